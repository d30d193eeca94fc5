/*
 * Models an invoice or credit note that can be passed through an Android Parcel. The constructor
 * takes the InvoiceBase fields first, then the invoice-only ones. writeToParcel writes them in a
 * fixed order, and the private Parcel constructor reads them back in exactly that order, so the
 * two must always change together. Nullable nested objects, lists and Longs are preceded by an int
 * flag (1 present, 0 absent), and lists also by their size. Repeat uses the same scheme for its
 * fields, and both classes expose a static CREATOR that Parcel uses to rebuild them.
 */
package com.lanretor.tiime.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringDef
import java.math.BigDecimal
import java.util.Date

data class Invoice(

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

    var dueDate: Date? = null,
    var dueDateAlt: String? = null,

    @Type
    var type: String? = null,
    var repeat: Repeat? = null,
    var quotationId: Long? = null,
    var pendingInvoiceId: Long? = null

) : InvoiceBase {

    // Copies every field, with fresh copies of the items and legal infos.
    override fun clone(): Invoice {
        // copy() only copies references, so client and repeat remain shared between the original
        // and the clone; only the two lists get new element copies.
        return copy(
                items = items?.map(InvoiceBase.Item::copy),
                legalInfos = legalInfos?.map(InvoiceBase.LegalInfo::copy)
        )
    }

    /**
     * Each argument consumes the next value written by writeToParcel. For example, two items are
     * written as 1, 2 and then two items; (1..2).map then reads both back. An empty list is
     * written as 1, 0, and (1..0) is an empty range, so it comes back empty rather than null.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readSerializable() as Date?,
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as BigDecimal?,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { Client.CREATOR.createFromParcel(parcel) },
            parcel.readInt() != 0,
            parcel.readInt().takeIf { it != 0 }?.let { (1..parcel.readInt()).map { InvoiceBase.Item.CREATOR.createFromParcel(parcel) } },
            parcel.readString(),
            parcel.readSerializable() as BigDecimal?,
            parcel.readSerializable() as BigDecimal?,
            parcel.readSerializable() as BigDecimal?,
            parcel.readSerializable() as BigDecimal?,
            parcel.readInt().takeIf { it != 0 }?.let { (1..parcel.readInt()).map { InvoiceBase.LegalInfo.CREATOR.createFromParcel(parcel) } },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readSerializable() as Date?,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { Repeat.CREATOR.createFromParcel(parcel) },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
    )

    /**
     * The flags argument is ignored, and nested objects are written with 0. Any new field must be
     * added here and at the matching position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeSerializable(date)
        parcel.writeString(title)
        parcel.writeString(kind)
        parcel.writeSerializable(postBalance)
        parcel.writeString(number)
        parcel.writeString(status)
        // The presence flag tells the reader whether to call Client.CREATOR; without it, a null
        // client would shift every later read.
        parcel.writeInt(1.takeIf { client != null } ?: 0)
        client?.writeToParcel(parcel, 0)
        // Written as an int because the reader decodes it with readInt() != 0.
        parcel.writeInt(if (credit) 1 else 0)
        parcel.writeInt(1.takeIf { items != null } ?: 0)
        items?.let {
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, 0) }
        }
        parcel.writeString(itemsType)
        parcel.writeSerializable(vatRate)
        parcel.writeSerializable(untaxedAmount)
        parcel.writeSerializable(vat)
        parcel.writeSerializable(amount)
        parcel.writeInt(1.takeIf { legalInfos != null } ?: 0)
        legalInfos?.let {
            parcel.writeInt(it.size)
            it.forEach { legalInfo -> legalInfo.writeToParcel(parcel, 0) }
        }
        parcel.writeString(color)
        parcel.writeString(mailBody)
        parcel.writeString(mailSubject)
        parcel.writeSerializable(dueDate)
        parcel.writeString(dueDateAlt)
        parcel.writeString(type)
        parcel.writeInt(1.takeIf { repeat != null } ?: 0)
        repeat?.writeToParcel(parcel, 0)
        // writeLong cannot carry null, so a presence flag precedes the value, and nothing follows
        // it when the value is null.
        parcel.writeInt(1.takeIf { quotationId != null } ?: 0)
        quotationId?.let {
            parcel.writeLong(it)
        }
        parcel.writeInt(1.takeIf { pendingInvoiceId != null } ?: 0)
        pendingInvoiceId?.let {
            parcel.writeLong(it)
        }
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Source retention means this check exists only for lint at compile time; at runtime type
     * still accepts any String.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(TYPE_INVOICE, TYPE_CREDIT_NOTE)
    annotation class Type

    /**
     * Recurrence settings attached to an invoice; every field may be null.
     */
    data class Repeat constructor(
            @Frequency
            var frequency: String? = null,
            var repeatDate: Date? = null,
            var repeatDay: Int? = null
    ) : Parcelable {

        @Retention(AnnotationRetention.SOURCE)
        @StringDef(FREQUENCY_UNIQUE, FREQUENCY_MONTHLY)
        annotation class Frequency;

        /**
         * repeatDay is read as a flag followed by the value, mirroring the let/elvis pair in
         * writeToParcel.
         */
        private constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(frequency)
            parcel.writeSerializable(repeatDate)
            // let returns Unit, which is non-null, after writing 1 and the day, so the elvis
            // branch writes 0 only when repeatDay is null.
            repeatDay?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Repeat> {
            override fun createFromParcel(parcel: Parcel): Repeat {
                return Repeat(parcel)
            }

            override fun newArray(size: Int): Array<Repeat?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * FREQUENCY_UNIQUE and FREQUENCY_MONTHLY are the only values the Frequency annotation
         * allows.
         */
        companion object {
            const val FREQUENCY_UNIQUE = "U"
            const val FREQUENCY_MONTHLY = "R"

            @JvmField
            val CREATOR: Parcelable.Creator<Repeat> = Creator()
        }
    }

    class Creator : Parcelable.Creator<Invoice> {
        override fun createFromParcel(parcel: Parcel): Invoice {
            return Invoice(parcel)
        }

        override fun newArray(size: Int): Array<Invoice?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * TYPE_INVOICE and TYPE_CREDIT_NOTE are the codes the Type annotation allows for type.
     */
    companion object {
        const val TYPE_INVOICE = "F"
        const val TYPE_CREDIT_NOTE = "A"

        @JvmField
        val CREATOR: Parcelable.Creator<Invoice> = Creator()
    }
}
