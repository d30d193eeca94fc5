package app.rx.handlers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.LiveData;

import app.mobile.core.geo.GeoContextHolder;

import b.r.y;

import g.K;
import g.x;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Process-wide holder of the Geo API context and of the ids of allowances whose route is still
 * pending.
 */
public final class DirectionsRepository {
    /**
     * Created lazily with no locking, so two threads calling getInstance at once can each build an
     * instance.
     */
    public static DirectionsRepository instance;
    public final c.e.e.c_2 geoApiContext;
    public final y<Set<Long>> routeIds;

    /**
     * Static accessor so handlers in this package can update the mutable id set.
     */
    public static final y getIdsOf(DirectionsRepository directionsRepository) {
        return directionsRepository.routeIds;
    }

    /**
     * Exposed as LiveData so callers can observe the ids but not post new values.
     */
    public final LiveData<? extends Set<Long>> getIds() {
        return this.routeIds;
    }

    public DirectionsRepository(c.e.e.c_2 geoApiContext) {
        this.geoApiContext = geoApiContext;
        this.routeIds = new y<>();
        // Starts empty rather than null; LinkedHashSet keeps the ids in insertion order.
        this.routeIds.b(new LinkedHashSet());
    }

    public static final DirectionsRepository getInstance(Context context) {
        DirectionsRepository directionsRepository = instance;
        if (directionsRepository == null) {
            // The Geo API context is shared and created once, keyed by the manifest API key
            c.e.e.c_2 geoContext = GeoContextHolder.geoApiContext;
            if (geoContext == null) {
                try {
                    // 128 is PackageManager.GET_META_DATA; without it metaData would be null and
                    // getString would fail.
                    String apiKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("com.google.android.geo.API_KEY");
                    c.e.e.b.c_2 retryExceptions = new c.e.e.b.c_2();
                    K.a_2 clientBuilder = new K.a_2();
                    c.e.e.b.i_2 rateLimitExecutor = new c.e.e.b.i_2();
                    clientBuilder.a(new x(rateLimitExecutor));
                    // Only this exception class is retried by the context.
                    retryExceptions.add(c.e.e.a.g_2.class);
                    K client = new K(clientBuilder);
                    c.e.e.f_2 requestHandler = new c.e.e.f_2(client, rateLimitExecutor);
                    // 60000 ms is the timeout setting, one minute.
                    geoContext = new c.e.e.c_2(requestHandler, apiKey, null, null, null, 60000L, retryExceptions, null);
                    GeoContextHolder.geoApiContext = geoContext;
                } catch (PackageManager.NameNotFoundException e2) {
                    // Only a missing own package leads here; a missing key in the metadata yields
                    // a null key instead.
                    throw new IllegalStateException("Failed to get API key", e2);
                }
            }
            directionsRepository = new DirectionsRepository(geoContext);
            instance = directionsRepository;
        }
        return directionsRepository;
    }
}
