/*
 * Binds to the place-detection service over Android IPC and sends current-place requests to it.
 * The ClientInfo built in the constructor, holding the package name, the locale captured at
 * construction and the account name when settings carry one, travels with every request.
 * requestCurrentPlace substitutes a default filter when none is given, then writes the filter, the
 * ClientInfo and the callback into a Parcel and sends it through the proxy.
 */
package places.autocomplete.data;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import b.B.Q;

import places.data.CurrentPlaceFilter;
import places.data.PlaceCallbacks;
import places.data.PlacesOptions;

import java.util.Locale;

public final class PlaceDetectionClient extends c.e.a.a.e.d.g_2 {
    /**
     * Field initializers run before the constructor body, so searchParams below can use this
     * locale; it stays fixed for the client's lifetime.
     */
    public final Locale locale = Locale.getDefault();
    public final ClientInfo searchParams;

    public PlaceDetectionClient(Context context, Looper looper, c.e.a.a.e.d.c_2 settings, c.e.a.a.e.a.f_2.a_2 connectionCallbacks,
            c.e.a.a.e.a.f_2.b_2 connectionFailedListener, String packageName, PlacesOptions options, PlaceDetectionOptions placeDetectionOptions) {
        super(context, looper, 67, settings, connectionCallbacks, connectionFailedListener);
        this.searchParams = new ClientInfo(packageName, this.locale, settings.a == null ? null : settings.a.name, null, 0);
    }

    public final void requestCurrentPlace(PlaceCallbacks callback, CurrentPlaceFilter options) {
        CurrentPlaceFilter real_options;

        Q.a(callback, "callback == null");
        if (options == null) {
            // A null filter becomes one built from null and false arguments, so the service always
            // receives a filter object.
            real_options = new CurrentPlaceFilter(null, false, null, null);
        } else {
            real_options = options;
        }

        c.e.a.a.h.g.a_2 proxy = (PlaceDetectionServiceProxy) g();
        ClientInfo clientInfo = this.searchParams;

        // The service reads filter, client info and callback in this same sequence; reordering the
        // writes misaligns them.
        Parcel parcel = proxy.c();
        c.e.a.a.h.g.c_2.a(parcel, real_options);
        c.e.a.a.h.g.c_2.a(parcel, clientInfo);
        c.e.a.a.h.g.c_2.a(parcel, callback);
        proxy.a(6, parcel);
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
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.places.internal.IGooglePlaceDetectionService");
        // A same-process binder returns its local PlaceDetectionService; otherwise calls go
        // through a new PlaceDetectionServiceProxy.
        return queryLocalInterface instanceof PlaceDetectionService ? (PlaceDetectionService) queryLocalInterface : new PlaceDetectionServiceProxy(iBinder);
    }

    @Override
    public final String h() {
        // Same descriptor string as the one passed to queryLocalInterface above and to
        // PlaceDetectionServiceProxy.
        return "com.google.android.gms.location.places.internal.IGooglePlaceDetectionService";
    }

    @Override
    public final String i() {
        return "com.google.android.gms.location.places.PlaceDetectionApi";
    }
}
