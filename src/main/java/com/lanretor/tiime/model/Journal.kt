package com.lanretor.tiime.model

import java.math.BigDecimal

/**
 * A bank account with its balance.
 */
data class Journal(val title: String? = null, val balance: BigDecimal = BigDecimal.ZERO)
