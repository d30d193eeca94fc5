package com.lanretor.tiime.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal
import java.util.Date

/**
 * A VAT rate in percent, valid from one date to another; a null rate means no VAT.
 */
@Parcelize
data class Vat(
    val code: String? = null,
    val name: String? = null,
    val rate: BigDecimal? = null,
    val from: Date? = null,
    val to: Date? = null
) : Parcelable
