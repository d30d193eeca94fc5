/*
 * Loads one client's timeline; createCall builds the Retrofit call for the stored client id.
 */
package app.client.timeline;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;
import retrofit2.Call;

import com.lanretor.tiime.model.Timeline;

public class TimelineLoader extends ConnectivityLoader<Timeline> {
    public final long clientId;

    public TimelineLoader(Context context, long clientId) {
        super(context);
        this.clientId = clientId;
    }

    @Override
    public Call<? extends Timeline> createCall() {
        return ApiClients.getApiService(getContext()).getClientTimeline(clientId);
    }

    /**
     * Fixes the listener's result type to Timeline so TimelineCallbacks can extend it.
     */
    public static abstract class Callbacks extends ResultLoader.LoadCompleteListener<Timeline> {
    }

}
