/*
 * Handle to a remote places service, tagged with the same descriptor GeoDataClient uses when
 * checking for a local binder.
 */
package places.autocomplete.data;

import android.os.IBinder;

public final class GooglePlacesServiceProxy extends c.e.a.a.h.g.a_2 implements GooglePlacesService {
    public GooglePlacesServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.places.internal.IGooglePlacesService");
    }
}
