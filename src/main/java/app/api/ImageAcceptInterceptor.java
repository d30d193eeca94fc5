package app.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Build;

import g.G;
import g.O;
import g.T;

import java.io.IOException;

/**
 * Sets the "Accept" header to allow WebP images on Android API >= 17.
 */
public final class ImageAcceptInterceptor implements G {
    public final Account account;
    public final Context context;

    public ImageAcceptInterceptor(Context context, Account account) {
        this.context = context;
        this.account = account;
    }

    @Override
    public T intercept(G.a_2 chain) throws IOException {
        g.a.c.g_2 realChain = (g.a.c.g_2) chain;
        O.a_2 request = realChain.f.c();
        ApiClients.addHeaders(request, context, account);

        // WebP is only advertised from JELLY_BEAN_MR1 (API 17) on; older devices ask for PNG only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Replaces any Accept header set earlier, so image requests never ask for JSON.
            request.c_4.c("Accept", "image/webp, image/png");
        } else {
            request.c_4.c("Accept", "image/png");
        }
        // The rebuilt request is sent with the original chain values, so the headers added here
        // reach the network.
        return realChain.a(request.a(), realChain.b,
                                 realChain.c_4,
                                 realChain.d);
    }
}
