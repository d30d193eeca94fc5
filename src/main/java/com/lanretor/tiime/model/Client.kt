/*
 * Holds one client's contact details, VAT data and money figures, and lets Android pass it between
 * components through a Parcel. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order. The two lists must change together,
 * because a Parcel stores no field names and one mismatch shifts every later value.
 */
package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Client(
        var id: Long = 0,
        var name: String? = null,
        var charged: BigDecimal? = null,
        var paidIn: BigDecimal? = null,
        var balance: BigDecimal? = null,
        var vatRate: BigDecimal? = null,
        var intracomNumber: String? = null,
        var email: String? = null,
        var address: String? = null,
        var postCode: String? = null,
        var city: String? = null,
        var phone: String? = null,
        var directionsAddress: String? = null
): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Client> = Creator()
    }

    class Creator : Parcelable.Creator<Client> {

        /**
         * Reads the id, the name, the four amounts and then seven strings. The `as BigDecimal?`
         * cast accepts a null that was written for an unset amount.
         */
        override fun createFromParcel(`in`: Parcel): Client = Client(
            `in`.readLong(),
            `in`.readString(),
            `in`.readSerializable() as BigDecimal?,
            `in`.readSerializable() as BigDecimal?,
            `in`.readSerializable() as BigDecimal?,
            `in`.readSerializable() as BigDecimal?,
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString()
        )

        override fun newArray(size: Int): Array<Client?> = arrayOfNulls(size)

    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeString(this.name)
        // writeSerializable accepts null, so unset amounts come back as null and set amounts keep
        // their exact BigDecimal scale.
        parcel.writeSerializable(this.charged)
        parcel.writeSerializable(this.paidIn)
        parcel.writeSerializable(this.balance)
        parcel.writeSerializable(this.vatRate)
        parcel.writeString(this.intracomNumber)
        parcel.writeString(this.email)
        parcel.writeString(this.address)
        parcel.writeString(this.postCode)
        parcel.writeString(this.city)
        parcel.writeString(this.phone)
        parcel.writeString(this.directionsAddress)
    }
}
