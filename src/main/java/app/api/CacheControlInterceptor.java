package app.api;

import android.accounts.Account;
import android.content.Context;

import b.B.Q;

import g.G;
import g.O;
import g.T;

import java.io.IOException;

/**
 * Adds cache control headers.
 */
public final class CacheControlInterceptor implements G {
    public final Account account;
    public final Context context;

    public CacheControlInterceptor(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public T intercept(G.a_2 chain) throws IOException {
        g.a.c.g_2 realChain = (g.a.c.g_2) chain;
        O.a_2 request = realChain.f.c();
        ApiClients.addHeaders(request, context, account);
        request.c_4.c("Accept", "application/json");

        // If we are offline, force the cache by requesting only cached content.
        boolean online = Q.f(context);
        // Offline requests may only be answered from the HTTP cache, accepting entries up to
        // 172800 seconds (48 hours) stale.
        if (!online) {
            request.c_4.c("Cache-Control", "public, only-if-cached, max-stale=172800");
        }

        // The rebuilt request carries the added headers; the original chain values are passed
        // through unchanged.
        T response = realChain.a(request.a(), realChain.b,
                                realChain.c_4,
                                realChain.d);

        // If the request succeeded while online, set a Cache-Control header
        // so that we don't hit the network for the next hour.
        if (response.m() && online) {
            T.a_2 responseBuilder = new T.a_2(response);
            responseBuilder.f.c("Cache-Control", "public, max-age=3600");
            response = responseBuilder.a();
        }
        return response;
    }
}
