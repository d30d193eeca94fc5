/*
 * Keeps one process-wide repository that pairs a shared Geo API context with a live set of
 * allowance ids, the set that the directions callbacks in this package remove ids from and then
 * re-post. getInstance builds the context on first use from the API key in the app's manifest
 * metadata, stores it in ServiceHolder.service for reuse, and caches the repository in the static
 * instance. The id set starts as an empty LinkedHashSet, so it keeps insertion order.
 */
package app.rx.handlers;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import app.util2.ServiceHolder;

import com.google.maps.GeoApiContext;

import java.util.LinkedHashSet;
import java.util.Set;

public final class DirectionsRepository {
    public static DirectionsRepository instance;
    public final GeoApiContext geoApiContext;
    public final MutableLiveData<Set<Long>> routeIds;
    // the same live data as routeIds
    public final MutableLiveData<Set<Long>> loadingIds;

    /**
     * Static access to the mutable LiveData, which callers need in order to post an updated set;
     * the instance getters return it only as read-only LiveData.
     */
    public static final MutableLiveData getIdsOf(DirectionsRepository directionsRepository) {
        return directionsRepository.routeIds;
    }

    public final LiveData<? extends Set<Long>> getIds() {
        return this.routeIds;
    }

    public final LiveData<? extends Set<Long>> getLoadingIds() {
        return this.routeIds;
    }

    public DirectionsRepository(GeoApiContext geoApiContext) {
        this.geoApiContext = geoApiContext;
        this.routeIds = new MutableLiveData<>();
        this.loadingIds = this.routeIds;
        // LiveData.setValue must run on the main thread, so the first getInstance call has to come
        // from there.
        this.routeIds.setValue(new LinkedHashSet());
    }

    public static final DirectionsRepository getInstance(Context context) {
        DirectionsRepository directionsRepository = instance;
        if (directionsRepository == null) {
            // The Geo API context is shared and created once, keyed by the manifest API key
            GeoApiContext geoContext = ServiceHolder.service;
            if (geoContext == null) {
                try {
                    // Flag 128 asks the package manager to include the manifest metadata bundle
                    // that holds the key.
                    String apiKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("com.google.android.geo.API_KEY");
                    // Only this exception class is retried by the context.
                    // 60000 ms is the timeout setting, one minute.
                    geoContext = new GeoApiContext.Builder().apiKey(apiKey).build();
                    ServiceHolder.service = geoContext;
                } catch (PackageManager.NameNotFoundException e2) {
                    throw new IllegalStateException("Failed to get API key", e2);
                }
            }
            directionsRepository = new DirectionsRepository(geoContext);
            instance = directionsRepository;
        }
        return directionsRepository;
    }
}
