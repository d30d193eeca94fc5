/*
 * Carries a quotation's invoice-like data as an InvoiceBase, plus its validity date fields, and
 * moves it between Android components as a Parcelable. writeToParcel writes every field in a fixed
 * order, and Creator.createFromParcel reads them back positionally in that same order, so adding,
 * removing or reordering a field means changing both in step. Nullable nested values are written
 * with a 1/0 presence flag first, and lists also carry their size, so the reader knows how much to
 * consume.
 */
package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date

data class Quotation(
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
    var validityDate: Date? = null,
    var validityDateAlt: String? = null
) : InvoiceBase {
    /**
     * copy() alone would share the item and legal-info lists with the original. Mapping each
     * element through its own copy() gives the clone new lists, while client stays the same shared
     * reference.
     */
    override fun clone(): Quotation {
        return copy(
            items = items?.map { it.copy() },
            legalInfos = legalInfos?.map { it.copy() }
        )
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(id)
        p.writeSerializable(date)
        p.writeString(title)
        p.writeString(kind)
        p.writeSerializable(postBalance)
        p.writeString(number)
        p.writeString(status)
        // Writes a flag of 1 followed by the client's own parcel data, or just 0 when client is
        // null. The reader checks this flag before calling Client.CREATOR.
        client?.let {
            p.writeInt(1)
            it.writeToParcel(p, 0)
        } ?: p.writeInt(0)
        p.writeInt(if (credit) 1 else 0)
        // A null list writes only 0, while an empty list writes 1 and then size 0, so the reader
        // can tell null apart from empty.
        items?.let {
            p.writeInt(1)
            p.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(p, 0) }
        } ?: p.writeInt(0)
        p.writeString(itemsType)
        p.writeSerializable(vatRate)
        p.writeSerializable(untaxedAmount)
        p.writeSerializable(vat)
        p.writeSerializable(amount)
        legalInfos?.let {
            p.writeInt(1)
            p.writeInt(it.size)
            it.forEach { li -> li.writeToParcel(p, 0) }
        } ?: p.writeInt(0)
        p.writeString(color)
        p.writeString(mailBody)
        p.writeString(mailSubject)
        // The validity fields come last, matching the named arguments at the end of
        // createFromParcel.
        p.writeSerializable(validityDate)   // Date?
        p.writeString(validityDateAlt)      // String?
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Quotation> {
        override fun createFromParcel(parcel: Parcel): Quotation {
            // Kotlin evaluates these arguments left to right, so each read takes the next value in
            // the order writeToParcel wrote them.
            return Quotation(
                parcel.readLong(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    Client.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                parcel.readInt() != 0,
                if (parcel.readInt() != 0) {
                    // The size is only present when the flag was non-zero. For example, a flag of
                    // 1 then 3 reads exactly three items.
                    val itemSize = parcel.readInt()
                    val items = ArrayList<InvoiceBase.Item>(itemSize)
                    repeat(itemSize) { items.add(InvoiceBase.Item.CREATOR.createFromParcel(parcel)) }
                    items
                } else {
                    null
                },
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                if (parcel.readInt() != 0) {
                    // The three readString calls after this list fill color, mailBody and
                    // mailSubject positionally.
                    val infoSize = parcel.readInt()
                    val infos = ArrayList<InvoiceBase.LegalInfo>(infoSize)
                    repeat(infoSize) { infos.add(InvoiceBase.LegalInfo.CREATOR.createFromParcel(parcel)) }
                    infos
                } else {
                    null
                }, parcel.readString(), parcel.readString(), parcel.readString(),
                validityDate = parcel.readSerializable() as Date?,
                validityDateAlt = parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Quotation>(size)
    }

    companion object {
        /**
         * This exposes CREATOR as a static field, which Android's Parcelable mechanism looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Quotation> = Creator()
    }
}
