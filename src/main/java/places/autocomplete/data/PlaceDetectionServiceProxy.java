/*
 * Handle to a remote place-detection service, tagged with the same descriptor PlaceDetectionClient
 * uses when checking for a local binder.
 */
package places.autocomplete.data;

import android.os.IBinder;

public final class PlaceDetectionServiceProxy extends c.e.a.a.h.g.a_2 implements PlaceDetectionService {
    public PlaceDetectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.places.internal.IGooglePlaceDetectionService");
    }
}
