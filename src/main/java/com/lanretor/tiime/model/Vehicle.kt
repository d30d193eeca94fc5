package com.lanretor.tiime.model

import java.util.Date

/**
 * type is "A", "C" or "M"; a vehicle with a deletionDate is deleted.
 */
data class Vehicle(
    var id: Long = 0,
    var name: String? = null,
    var type: String? = null,
    var fiscalPower: String? = null,
    var card: Document? = null,
    var deletionDate: Date? = null
)
