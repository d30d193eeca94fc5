/*
 * Extends a DataBufferEntry with readers that tolerate missing or null columns. They return a
 * caller-supplied default for strings and decode a column of serialized byte arrays into a list of
 * parcelable entities. getParcelableList builds on getByteArray, and AutocompletePredictionRef
 * uses both getString2 and getParcelableList.
 */
package places.autocomplete.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import shared.util.CoroutineHelper;

import com.google.android.gms.common.data.DataHolder;

import proto.wire.ByteArrayListProto;
import proto.wire.ProtoParseException;

import java.util.ArrayList;
import java.util.List;

public class ParcelableDataBufferRef extends base.data.DataBufferEntry {
    /**
     * A null column, a message with null values, or a ProtoParseException each return defaultValue
     * itself; otherwise each byte[] in values becomes one entity, kept in order.
     */
    public final <E extends base.internal.parcel.ParcelableEntity> List<E> getParcelableList(String column, Parcelable.Creator<E> creator, List<E> defaultValue) {
        byte[] byteArray = getByteArray(column, null);
        if (byteArray == null) {
            return defaultValue;
        }
        try {
            ByteArrayListProto proto = ByteArrayListProto.parseFrom(byteArray);
            if (proto.values == null) {
                return defaultValue;
            }
            List arrayList = new ArrayList(proto.values.length);
            // Each entry holds one marshalled item.
            for (byte[] bytes : proto.values) {
                // The creator is checked once per entry, so an empty values array never checks it.
                CoroutineHelper.checkNotNull(creator);
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the data, so it is reset to 0
                // before the creator reads.
                parcel.setDataPosition(0);
                base.internal.parcel.ParcelableEntity entity = creator.createFromParcel(parcel);
                parcel.recycle();
                arrayList.add(entity);
            }
            return arrayList;
        } catch (ProtoParseException e) {
            if (Log.isLoggable("SafeDataBufferRef", 6)) {
                Log.e("SafeDataBufferRef", "Cannot parse byte[]", e);
            }
            return defaultValue;
        }
    }

    public ParcelableDataBufferRef(DataHolder dataHolder, int row) {
        super(dataHolder, row);
    }

    /**
     * Falls back to defaultValue when either check fails; for example, getPlaceId returns null for
     * a row whose "ap_place_id" cell is null.
     */
    public final String getString2(String column, String defaultValue) {
        if (!this.holder.d.containsKey(column) || hasNull(column)) {
            return defaultValue;
        }
        DataHolder dataHolder = this.holder;
        dataHolder.a(column, this.row);
        return dataHolder.e[this.windowIndex].getString(this.row, dataHolder.d.getInt(column));
    }

    // The default value is not used: a missing or null column yields null.
    public final byte[] getByteArray(String column, byte[] defaultValue) {
        return (!this.holder.d.containsKey(column) || hasNull(column)) ? null : this.holder.getByteArray(column, this.row, this.windowIndex);
    }
}
