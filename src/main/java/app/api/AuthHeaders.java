package app.api;

import android.os.Build;

import okhttp3.Request;

import java.util.Locale;

/**
 * Authorization headers.
 */
public final class AuthHeaders {
    public static final AuthHeaders INSTANCE = new AuthHeaders();

    /**
     * Adds to the request the account's authentication token, the User-Agent,
     * the language and the app version.
     */
    public final void addHeaders(Request.Builder request, String token) {
        String localToken = token;
        // Set the authorization header if the user is logged.
        if (localToken != null) {
            request.header("Authorization", "Bearer " + localToken);
        }

        // Set the User-Agent.
        String userAgent = "com.example.expenses/" + "3.0.12" +
                " (Android " + Build.VERSION.RELEASE + ")";
        request.header("User-Agent", userAgent);

        // Set the app version header.
        request.header("App-Version", "3.0.12");

        // Set the language header.
        String language = Locale.getDefault().getLanguage();
        // Only the language code is sent, without the country.
        request.header("Accept-Language", language);
    }
}
