package com.lanretor.tiime.model

/**
 * count is the total on the server, which can exceed invoices.size.
 */
data class InvoicesList(var invoices: List<Invoice> = emptyList(), var count: Int = 0)
