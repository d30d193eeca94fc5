/*
 * Creates GeoDataClient instances for the API framework, casting the opaque options object to
 * PlacesOptions, building a default one when none was given, and using the context's package name
 * as the client's identity.
 */
package places.autocomplete.data;

import android.content.Context;
import android.os.Looper;

import places.data.PlacesOptions;

public final class GeoDataClientBuilder extends c.e.a.a.e.a.a_2.a_3 {
    @Override
    public final c.e.a.a.e.a.a_2.f_2 a(Context context, Looper looper, c.e.a.a.e.d.c_2 settings, Object obj,
            c.e.a.a.e.a.f_2.a_2 connectionCallbacks, c.e.a.a.e.a.f_2.b_2 connectionFailedListener) {
        // A non-null obj of any other type throws ClassCastException here.
        PlacesOptions options = (PlacesOptions) obj;
        if (options == null) {
            options = new PlacesOptions.Builder().build();
        }
        return new GeoDataClient(context, looper, settings, connectionCallbacks, connectionFailedListener, context.getPackageName(), options, null);
    }
}
