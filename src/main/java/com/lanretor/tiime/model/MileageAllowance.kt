package com.lanretor.tiime.model

import com.google.android.gms.maps.model.LatLng
import java.util.Date

/**
 * A trip; polyline is its route, set empty when no route could be found.
 */
data class MileageAllowance(
    var id: Long = 0,
    var tripDate: Date? = null,
    var distance: Double? = null,
    var purpose: String? = null,
    var fromAddress: String? = null,
    var toAddress: String? = null,
    var polyline: List<LatLng>? = null
)
