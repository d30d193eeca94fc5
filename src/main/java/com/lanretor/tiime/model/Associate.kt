/*
 * Associate record with id, optional default start address and vehicle, and vehicles.
 */
package com.lanretor.tiime.model

data class Associate(
    var id: Long = 0,
    var defaultFromAddress: String? = null,
    var defaultVehicleId: Long? = null,
    var vehicles: List<Vehicle>
)
