/*
 * Category with a parent id, VAT fields and an optional colour. Through @Parcelize it is
 * Parcelable and can be put in bundles. The Type annotation limits marked strings to the three
 * companion type constants.
 */
package com.lanretor.tiime.model

import android.os.Parcelable
import androidx.annotation.StringDef
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Category(val id: Long, val parentId: Long, val name: String, val forceVat: Boolean, val color: String?, val vat: Vat?,
                    val nameNeeded: Boolean = false) : Parcelable {
    companion object {
        const val TYPE_PERSONAL = "personal"
        const val TYPE_EXPENSE = "expense"
        const val TYPE_INCOME = "income"

        const val NO_PARENT = 0L
        const val CATEGORY_NONE = 0
    }

    @Retention(AnnotationRetention.SOURCE)
    @StringDef(TYPE_PERSONAL, TYPE_EXPENSE, TYPE_INCOME)
    annotation class Type
}
