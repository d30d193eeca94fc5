/*
 * Holds pending invoices with a separate count, which defaults to zero and is not computed from
 * the list.
 */
package com.lanretor.tiime.model

data class PendingInvoicesList (

        var pendingInvoices: List<PendingInvoice>,
        var count: Int = 0
)
