package app.api;

import android.accounts.Account;
import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import shared.util.CoroutineHelper;

import java.io.IOException;

/**
 * Adds cache control headers.
 */
public final class CacheControlInterceptor implements Interceptor {
    public final Account account;
    public final Context context;

    public CacheControlInterceptor(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        ApiClients.addHeaders(request, context, account);
        request.header("Accept", "application/json");

        // If we are offline, force the cache by requesting only cached content.
        boolean online = CoroutineHelper.isOnline(context);
        // Offline requests may only be answered from the HTTP cache, accepting entries up to
        // 172800 seconds (48 hours) stale.
        if (!online) {
            request.header("Cache-Control", "public, only-if-cached, max-stale=172800");
        }

        // The rebuilt request carries the added headers; the original chain values are passed
        // through unchanged.
        Response response = chain.proceed(request.build());

        // If the request succeeded while online, set a Cache-Control header
        // so that we don't hit the network for the next hour.
        if (response.isSuccessful() && online) {
            response = response.newBuilder().header("Cache-Control", "public, max-age=3600").build();
        }
        return response;
    }
}
