package com.lanretor.tiime.model

/**
 * count is the total on the server, which can exceed transactions.size.
 */
data class TransactionsList(
    var transactions: List<Transaction> = emptyList(),
    var count: Int = 0,
    var attachmentNeededCount: Int = 0,
    var pendingInvoicesCount: Int = 0
)
