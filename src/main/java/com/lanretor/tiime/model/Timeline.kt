/*
 * Pairs an optional list of Entry items with an optional BigDecimal preBalance, both null by
 * default.
 */
package com.lanretor.tiime.model

import java.math.BigDecimal

data class Timeline(var timeline: List<Entry>? = null, var preBalance: BigDecimal? = null)
