/*
 * Binds to the places service over Android IPC and sends autocomplete queries to it. The
 * constructor fixes one ClientInfo holding the package name, the default locale and, when the
 * settings carry an account, its name. autocomplete fills in defaults for a null query or filter,
 * writes its arguments into a Parcel in a fixed order together with that ClientInfo and the
 * callback, and sends the parcel through the service proxy. The binder conversion and descriptor
 * overrides supply that proxy to the base class.
 */
package places.autocomplete.data;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import b.B.Q;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.maps.model.LatLngBounds;

import places.data.PlaceCallbacks;
import places.data.PlacesOptions;

import java.util.Arrays;
import java.util.Locale;

public final class GeoDataClient extends c.e.a.a.e.d.g_2 {
    public final ClientInfo searchParams;

    public GeoDataClient(Context context, Looper looper, c.e.a.a.e.d.c_2 settings, c.e.a.a.e.a.f_2.a_2 connectionCallbacks,
            c.e.a.a.e.a.f_2.b_2 connectionFailedListener, String packageName, PlacesOptions options, GeoDataOptions geoDataOptions) {
        super(context, looper, 65, settings, connectionCallbacks, connectionFailedListener);
        // Locale.getDefault() is read once here, so later changes to the default locale never
        // reach requests from this client.
        this.searchParams = new ClientInfo(packageName, Locale.getDefault(), settings.a != null ? settings.a.name : null, null, 0);
    }

    public final void autocomplete(PlaceCallbacks callback, String query, LatLngBounds bounds, int inferredCountry, AutocompleteFilter filter) {
        String real_query;
        AutocompleteFilter real_filter;
        Q.a(callback, "callback == null");
        // A null query is sent as an empty string, so the parcel always holds a string here.
        if (query == null) {
            real_query = "";
        } else {
            real_query = query;
        }

        if (filter == null) {
            // A null filter is replaced by a newly built default filter, so the service always
            // receives a filter object.
            real_filter = new AutocompleteFilter(1, false, Arrays.asList(new Integer[]{Integer.valueOf(0)}), "");
        } else {
            real_filter = filter;
        }

        c.e.a.a.h.g.a_2 proxy = (GooglePlacesServiceProxy) g();
        ClientInfo clientInfo = this.searchParams;

        // The service reads the parcel in write order: query, bounds, inferredCountry, filter,
        // client info, callback. Reordering or dropping a write misaligns every later field.
        Parcel parcel = proxy.c();
        parcel.writeString(real_query);
        c.e.a.a.h.g.c_2.a(parcel, bounds);
        parcel.writeInt(inferredCountry);
        c.e.a.a.h.g.c_2.a(parcel, real_filter);
        c.e.a.a.h.g.c_2.a(parcel, clientInfo);
        c.e.a.a.h.g.c_2.a(parcel, callback);
        proxy.a(28, parcel);
    }

    @Override
    public final int a() {
        return 12451000;
    }

    @Override
    public final IInterface a(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.places.internal.IGooglePlacesService");
        // A binder in the same process returns its local GooglePlacesService directly; otherwise
        // calls go through a new GooglePlacesServiceProxy wrapping the remote binder.
        return queryLocalInterface instanceof GooglePlacesService ? (GooglePlacesService) queryLocalInterface : new GooglePlacesServiceProxy(iBinder);
    }

    @Override
    public final String h() {
        // Same descriptor string as the one passed to queryLocalInterface above and to
        // GooglePlacesServiceProxy.
        return "com.google.android.gms.location.places.internal.IGooglePlacesService";
    }

    @Override
    public final String i() {
        return "com.google.android.gms.location.places.GeoDataApi";
    }
}
