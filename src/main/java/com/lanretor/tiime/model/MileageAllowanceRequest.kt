package com.lanretor.tiime.model

import com.google.android.gms.maps.model.LatLng
import java.util.Date

/**
 * The trip being entered; one allowance is made for each of the trip dates. distance is in metres.
 */
data class MileageAllowanceRequest(
    var fromAddress: String? = null,
    var toAddress: String? = null,
    var purpose: String? = null,
    var distance: Int? = null,
    var tripDates: Set<Date>? = null,
    var vehicleId: Long? = null,
    var polyline: List<LatLng>? = null
)
