package com.lanretor.tiime.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A vehicle to create (id 0) or update; card is the picked image of its registration card.
 */
@Parcelize
data class VehicleRequest(
    var id: Long = 0,
    var name: String? = null,
    var type: String? = null,
    var fiscalPower: String? = null,
    var card: Uri? = null
) : Parcelable
