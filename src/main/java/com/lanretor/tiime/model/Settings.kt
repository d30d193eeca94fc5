/*
 * Groups three nullable settings values, all null by default: two Boolean flags and one BigDecimal
 * amount.
 */
package com.lanretor.tiime.model

import java.math.BigDecimal

data class Settings(
    var pendingTransactionNotifications: Boolean? = null,
    var pendingInvoiceNotifications: Boolean? = null,
    var lowBalanceNotifications: BigDecimal? = null
)
