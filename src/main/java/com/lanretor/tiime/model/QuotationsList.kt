/*
 * Pairs a list of quotations with a separately stored count.
 */
package com.lanretor.tiime.model

data class QuotationsList(
    var quotations: List<Quotation>,
    var count: Int = 0,
)
