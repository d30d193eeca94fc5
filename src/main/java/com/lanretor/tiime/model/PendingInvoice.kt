/*
 * Holds one invoice's fields, plus a repeat date and an original invoice number, as a mutable data
 * class that can be copied and sent through an Android Parcel. writeToParcel flattens the fields
 * one by one, and CREATOR.createFromParcel reads them back in the same order to build a new
 * instance. A nullable nested object or list is written as an int presence flag, and a list also
 * gets its size. clone returns a copy whose item and legal-info lists hold copied elements.
 */
package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.util.Date

data class PendingInvoice(
        override var id: Long = 0,
        override var date: Date? = null,
        override var title: String? = null,
        override var kind: String? = null,
        override var postBalance: BigDecimal? = null,
        override var number: String? = null,
        override var status: String? = null,
        override var client: Client? = null,
        override var credit: Boolean = false,
        override var items: List<InvoiceBase.Item>? = null,
        override var itemsType: String? = null,
        override var vatRate: BigDecimal? = null,
        override var untaxedAmount: BigDecimal? = null,
        override var vat: BigDecimal? = null,
        override var amount: BigDecimal? = null,
        override var legalInfos: List<InvoiceBase.LegalInfo>? = null,
        override var color: String? = null,
        override var mailBody: String? = null,
        override var mailSubject: String? = null,

        var repeatDate: Date? = null,
        var originalInvoiceNumber: String? = null
) : InvoiceBase, Parcelable {


    /**
     * The write order here must match the read order in createFromParcel exactly, because a Parcel
     * has no field names. A field added or moved in only one place shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeSerializable(date)
        parcel.writeString(title)
        parcel.writeString(kind)
        parcel.writeSerializable(postBalance)
        parcel.writeString(number)
        parcel.writeString(status)
        // Client writes itself through its own writeToParcel, which has no way to encode null. The
        // 1/0 flag tells the reader whether to call Client.CREATOR at all.
        if (client != null) {
            parcel.writeInt(1)
            client!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (credit) 1 else 0)
        // A list is written as flag, size, then elements. Two items give 1, 2, item0, item1, and
        // an empty list gives 1, 0. A null list gives only 0, so null and empty stay distinct
        // after reading.
        if (items != null) {
            parcel.writeInt(1)
            parcel.writeInt(items!!.size)
            for (item in items!!) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(itemsType)
        parcel.writeSerializable(vatRate)
        parcel.writeSerializable(untaxedAmount)
        parcel.writeSerializable(vat)
        parcel.writeSerializable(amount)
        if (legalInfos != null) {
            parcel.writeInt(1)
            parcel.writeInt(legalInfos!!.size)
            for (legalInfo in legalInfos!!) {
                legalInfo.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(color)
        parcel.writeString(mailBody)
        parcel.writeString(mailSubject)
        // These two fields are not part of the inherited InvoiceBase members, and they are written
        // last and read last.
        parcel.writeSerializable(repeatDate)
        parcel.writeString(originalInvoiceNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A data class copy shares the same list objects, so both lists are rebuilt from copied
     * elements. The client object is still shared with the original.
     */
    override fun clone(): PendingInvoice {
        return copy(
                items = items?.map { it.copy() },
                legalInfos = legalInfos?.map { it.copy() })
    }

    /**
     * Android looks up this object by the CREATOR name to rebuild PendingInvoice instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PendingInvoice> {
        override fun createFromParcel(parcel: Parcel): PendingInvoice {
            return PendingInvoice(
                    id = parcel.readLong(),
                    date = parcel.readSerializable() as Date?,
                    title = parcel.readString(),
                    kind = parcel.readString(),
                    postBalance = parcel.readSerializable() as BigDecimal?,
                    number = parcel.readString(),
                    status = parcel.readString(),
                    client = if (parcel.readInt() != 0) Client.CREATOR.createFromParcel(parcel) else null,
                    credit = parcel.readInt() != 0,
                    items = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { InvoiceBase.Item.createFromParcel(parcel) } else null,
                    itemsType = parcel.readString(),
                    vatRate = parcel.readSerializable() as BigDecimal?,
                    untaxedAmount = parcel.readSerializable() as BigDecimal?,
                    vat = parcel.readSerializable() as BigDecimal?,
                    amount = parcel.readSerializable() as BigDecimal?,
                    legalInfos = if (parcel.readInt() != 0) (0 until parcel.readInt()).map { InvoiceBase.LegalInfo.createFromParcel(parcel) } else null,
                    color = parcel.readString(),
                    mailBody = parcel.readString(),
                    mailSubject = parcel.readString(),
                    repeatDate = parcel.readSerializable() as Date?,
                    originalInvoiceNumber = parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, for the framework to fill.
         */
        override fun newArray(size: Int): Array<PendingInvoice?> {
            return arrayOfNulls(size)
        }
    }
}
