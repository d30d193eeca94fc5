package com.lanretor.tiime.model

import java.math.BigDecimal
import java.util.Date

/**
 * The properties of [Entry], declared in Kotlin so that Kotlin models can override them.
 */
interface EntryFields {
    /**
     * Only date and title can be reassigned through this interface.
     */
    val id: Long
    var date: Date?
    var title: String?
    val kind: String?
    val postBalance: BigDecimal?
}
