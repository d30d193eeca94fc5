/*
 * Network interceptor for the image client built in ApiClients.getPicasso: it rebuilds each
 * request with the account headers from ApiClients.addHeaders, sets an Accept header that lists
 * WebP ahead of PNG only on Android 4.2 and later, and passes the rebuilt request on.
 */
package app.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Sets the "Accept" header to allow WebP images on Android API >= 17.
 */
public final class ImageAcceptInterceptor implements Interceptor {
    /**
     * A null account sends no Authorization header.
     */
    public final Account account;
    public final Context context;

    public ImageAcceptInterceptor(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        ApiClients.addHeaders(request, context, account);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            request.header("Accept", "image/webp, image/png");
        } else {
            request.header("Accept", "image/png");
        }
        return chain.proceed(request.build());
    }
}
