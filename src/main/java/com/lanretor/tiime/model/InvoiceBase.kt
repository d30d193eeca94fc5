package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * The fields shared by invoices, pending invoices and quotations.
 */
interface InvoiceBase : Entry, Parcelable {
    var number: String?
    var status: String?
    var client: Client?
    var credit: Boolean
    var items: List<Item>?
    var itemsType: String?
    var vatRate: BigDecimal?
    var untaxedAmount: BigDecimal?
    var vat: BigDecimal?
    var amount: BigDecimal?
    var legalInfos: List<LegalInfo>?
    var color: String?
    var mailBody: String?
    var mailSubject: String?

    /**
     * A copy whose items and legal infos can be edited without touching this one.
     */
    fun clone(): InvoiceBase

    /**
     * One line of an invoice or quotation.
     */
    data class Item(
        var name: String? = null,
        var quantity: BigDecimal? = null,
        var unitPrice: BigDecimal? = null,
        var amount: BigDecimal? = null
    ) : Parcelable {
        /**
         * Lines are the same when their numbers are: 500 typed back into a field equals the 500.00
         * the server sent, so an untouched document has no unsaved changes.
         */
        override fun equals(other: Any?): Boolean = other is Item && name == other.name &&
                same(quantity, other.quantity) && same(unitPrice, other.unitPrice) && same(amount, other.amount)

        /**
         * Trailing zeros are stripped so that lines equal by value hash alike: 500 and 500.00 both
         * become 5E+2. This keeps hashCode in step with equals.
         */
        override fun hashCode(): Int = listOf(name, quantity?.stripTrailingZeros(), unitPrice?.stripTrailingZeros(),
                amount?.stripTrailingZeros()).hashCode()

        /**
         * Two nulls are the same, a null and a number never are, and numbers compare by value
         * whatever their scale.
         */
        private fun same(a: BigDecimal?, b: BigDecimal?): Boolean = if (a == null || b == null) a == b else a.compareTo(b) == 0

        /**
         * Fields are written in constructor order, and createFromParcel reads them back in that
         * same order. Change both together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeSerializable(quantity)
            parcel.writeSerializable(unitPrice)
            parcel.writeSerializable(amount)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item = Item(
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?
            )

            /**
             * Nulls fill the array until the platform puts the read items in.
             */
            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }

    /**
     * A legal mention printed on the document; a required one is always visible.
     */
    data class LegalInfo(
        val type: String? = null,
        var value: String? = null,
        var visible: Boolean = false,
        val required: Boolean = false,
        val editable: Boolean = false
    ) : Parcelable {
        /**
         * Booleans travel as 1 or 0 and are read back as "non-zero is true". The order must match
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(value)
            parcel.writeInt(if (visible) 1 else 0)
            parcel.writeInt(if (required) 1 else 0)
            parcel.writeInt(if (editable) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<LegalInfo> {
            override fun createFromParcel(parcel: Parcel): LegalInfo = LegalInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<LegalInfo?> = arrayOfNulls(size)
        }
    }
}
