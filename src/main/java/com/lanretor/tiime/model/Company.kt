/*
 * Holds a company's registration details, capital, VAT regime and four feature switches, and lets
 * Android pass it through a Parcel. writeToParcel and Creator.createFromParcel must keep the same
 * field order, since a Parcel stores only values in sequence. Unlike the other fields, the four
 * Boolean switches have no default values, so every Company must be built with all four given.
 */
package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class Company(
        var dossierNumber: Long = 0,
        var displayName: String? = null,
        var siret: String? = null,
        var nafCode: String? = null,
        var rcsCity: String? = null,
        var capital: BigDecimal? = null,
        var legalForm: String? = null,
        var vatRegimeCode: String? = null,
        var vatRegime: String? = null,
        var intracomNumber: String? = null,
        var invoicingEnabled: Boolean,
        var mileagesEnabled: Boolean,
        var wagesEnabled: Boolean,
        var vatEnabled: Boolean
) : Parcelable{

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Company> = Creator()
    }

    class Creator : Parcelable.Creator<Company> {

        /**
         * Reads the dossier number, four strings, the capital, four more strings and then the four
         * switches. Each switch is read as an Int, and any non-zero value becomes true.
         */
        override fun createFromParcel(`in`: Parcel): Company = Company(
                `in`.readLong(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readSerializable() as BigDecimal?,
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readInt() != 0,
                `in`.readInt() != 0,
                `in`.readInt() != 0,
                `in`.readInt() != 0
        )

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<Company?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.dossierNumber)
        parcel.writeString(this.displayName)
        parcel.writeString(this.siret)
        parcel.writeString(this.nafCode)
        parcel.writeString(this.rcsCity)
        // Serializing the capital keeps a null capital null and keeps the exact scale of a set
        // one.
        parcel.writeSerializable(this.capital)
        parcel.writeString(this.legalForm)
        parcel.writeString(this.vatRegimeCode)
        parcel.writeString(this.vatRegime)
        parcel.writeString(this.intracomNumber)
        // A Parcel has no direct Boolean write here, so true is written as 1 and false as 0, which
        // the `!= 0` check turns back into a Boolean on read.
        parcel.writeInt(if (this.invoicingEnabled) 1 else 0)
        parcel.writeInt(if (this.mileagesEnabled) 1 else 0)
        parcel.writeInt(if (this.wagesEnabled) 1 else 0)
        parcel.writeInt(if (this.vatEnabled) 1 else 0)
    }
}
