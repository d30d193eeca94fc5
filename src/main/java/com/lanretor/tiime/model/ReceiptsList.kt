/*
 * Holds an Int count named required, defaulting to zero, and an optional list of Document receipts
 * that is null by default.
 */
package com.lanretor.tiime.model

data class ReceiptsList(
    var required: Int = 0,
    var receipts: List<Document>? = null
)
