/*
 * Document is a Parcelable data class, so it can travel inside Intents and Bundles, including a
 * nested Transaction. writeToParcel and the CREATOR must keep the same field order, because a
 * Parcel is read back strictly in the order it was written.
 */
package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A stored file (receipt or vehicle card); the handle identifies it in the API's URLs.
 */
data class Document(
    var handle: String = "",
    var name: String? = null,
    var mimetype: String? = null,
    var date: Date? = null,
    var size: Long? = null,
    var transaction: Transaction? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(handle)
        parcel.writeString(name)
        parcel.writeString(mimetype)
        // The nullable Date is written as a Serializable and the nullable Long with writeValue, so
        // either can be read back as null.
        parcel.writeSerializable(date)
        parcel.writeValue(size)
        parcel.writeParcelable(transaction, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document = Document(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Date?,
            parcel.readValue(Long::class.java.classLoader) as Long?,
            parcel.readParcelable(Transaction::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
    }
}
