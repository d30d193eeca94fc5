/*
 * Rebuilds a PlaceEntity from a Parcel of numbered fields. The low 16 bits of each header pick
 * which local is filled, unlisted numbers are handed to Q.n, and any field never seen keeps its
 * null, false or zero default. The seventeen locals are then passed to the PlaceEntity constructor
 * in an order that differs from the field numbers.
 */
package places.autocomplete.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import b.B.Q;

import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public final class PlaceEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Q.b(parcel);
        String id = null;
        ArrayList types = null;
        String name = null;
        String address = null;
        String phoneNumber = null;
        ArrayList attributions = null;
        LatLng latLng = null;
        float level = 0.0f;
        LatLngBounds latLngBounds = null;
        String timeZone = null;
        Uri uri = null;
        boolean permanentlyClosed = false;
        float rating = 0.0f;
        int i = 0;
        PlaceAttributes attributes = null;
        PlaceDetails placeDetails = null;
        String formattedAddress = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Field numbers are not contiguous: 2, 3, 12, 13, 16 and 18 have no case and fall to
            // the default branch, as do 0 and anything above 23.
            switch (65535 & readInt) {
                case 1:
                    id = Q.c(parcel, readInt);
                    break;
                case 4:
                    latLng = Q.a(parcel, readInt, LatLng.CREATOR);
                    break;
                case 5:
                    level = Q.h(parcel, readInt);
                    break;
                case 6:
                    latLngBounds = Q.a(parcel, readInt, LatLngBounds.CREATOR);
                    break;
                case 7:
                    timeZone = Q.c(parcel, readInt);
                    break;
                case 8:
                    uri = Q.a(parcel, readInt, Uri.CREATOR);
                    break;
                case 9:
                    permanentlyClosed = Q.f(parcel, readInt);
                    break;
                case 10:
                    rating = Q.h(parcel, readInt);
                    break;
                case 11:
                    i = Q.k(parcel, readInt);
                    break;
                case 14:
                    address = Q.c(parcel, readInt);
                    break;
                case 15:
                    phoneNumber = Q.c(parcel, readInt);
                    break;
                case 17:
                    // Attributions are read with Q.d, while types (field 20) use Q.b, the same
                    // reader PlaceDetails uses for its integer list.
                    attributions = Q.d(parcel, readInt);
                    break;
                case 19:
                    name = Q.c(parcel, readInt);
                    break;
                case 20:
                    types = Q.b(parcel, readInt);
                    break;
                case 21:
                    // Nested values are rebuilt through their own CREATOR, so field 22 arrives by
                    // way of PlaceDetailsCreator.
                    attributes = Q.a(parcel, readInt, PlaceAttributes.CREATOR);
                    break;
                case 22:
                    placeDetails = Q.a(parcel, readInt, PlaceDetails.CREATOR);
                    break;
                case 23:
                    formattedAddress = Q.c(parcel, readInt);
                    break;
                default:
                    Q.n(parcel, readInt);
                    break;
            }
        }
        Q.e(parcel, end);
        // Arguments follow the constructor's order, not the field numbers: name is field 19 but
        // third here, address is field 14 but fourth. A new field must be added both as a case and
        // at the right constructor position.
        return new PlaceEntity(id, types, name, address, phoneNumber, attributions, latLng, level, latLngBounds, timeZone, uri, permanentlyClosed, rating, i, attributes, placeDetails, formattedAddress);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaceEntity[i];
    }
}
