/*
 * Carries one transaction's fields and makes it Parcelable by hand. writeToParcel writes every
 * field in a fixed order, and the Parcel constructor reads them back in exactly that order. The
 * nullable Int, Category, suggestion list and Document fields are each preceded by a 1/0 int flag,
 * so the reader knows whether a value follows. Booleans travel as 1 or 0. The CREATOR companion
 * sends createFromParcel to the Parcel constructor, so any change to the order on one side must be
 * mirrored on the other.
 */
package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import java.math.BigDecimal
import java.util.Date

data class Transaction(
    override var id: Long = 0L,
    override var date: Date? = null,
    override var title: String? = null,
    override var kind: String? = null,
    override var postBalance: BigDecimal? = null,
    var type: Int? = null,
    var amount: BigDecimal? = null,
    var vat: BigDecimal? = null,
    var reference: String? = null,
    var additionalTitle: String? = null,
    var category: Category? = null,
    var suggestions: List<Category>? = null,
    var attachmentNeeded: Boolean = false,
    var comment: String? = null,
    var attachment: Document? = null,
    var journalId : String? = null,
    var locked : Boolean = false
) : Entry, Parcelable {
    /**
     * Mirrors writeToParcel read for read. A Date or BigDecimal that was written as null comes
     * back null through the safe cast.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readSerializable() as? Date,
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as? BigDecimal,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readSerializable() as? BigDecimal,
        parcel.readSerializable() as? BigDecimal,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            parcelableCreator<Category>().createFromParcel(parcel)
        } else {null},
        if (parcel.readInt() != 0) {
            // The size precedes the items. With a size of 0 the range 1..0 reads nothing, so an
            // empty list comes back empty rather than null.
            val length = parcel.readInt()
            val list = ArrayList<Category>(length)
            for (i in 1..length) {
                list.add(parcelableCreator<Category>().createFromParcel(parcel))
            }
            list
        } else {null},
        parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            Document.CREATOR.createFromParcel(parcel)
        } else {null},
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    /**
     * A write added, removed or reordered here without the same change in the constructor shifts
     * every later field. For example, an extra int before journalId would be read as journalId's
     * string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeSerializable(date)
        dest.writeString(title)
        dest.writeString(kind)
        dest.writeSerializable(postBalance)
        if (type != null) {
            dest.writeInt(1)
            dest.writeInt(type!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeSerializable(amount)
        dest.writeSerializable(vat)
        dest.writeString(reference)
        dest.writeString(additionalTitle)
        if (category != null) {
            dest.writeInt(1)
            // A nested Category is written inline with flags 0 and is read back through Category's
            // own creator.
            category!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (suggestions != null) {
            dest.writeInt(1)
            dest.writeInt(suggestions!!.size)
            for (s in suggestions!!) {
                s.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (attachmentNeeded) 1 else 0)
        dest.writeString(comment)
        if (attachment != null) {
            dest.writeInt(1)
            attachment!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(journalId)
        dest.writeInt(if (locked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR, the field name that Parcelable looks up. newArray returns an array of the
     * requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<Transaction> {
        override fun createFromParcel(source: Parcel): Transaction = Transaction(source)
        override fun newArray(size: Int): Array<Transaction?> = arrayOfNulls(size)
    }
}
