package app.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;

import app.gson.converter.GsonConverterFactory;

import b.B.Q;

import c.i.a.B;
import c.i.a.E;
import c.i.a.H;
import c.i.a.q;
import c.i.a.v;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.lanretor.tiime.api.gson.EntryDeserializer;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Entry;

import g.K;
import g.N;
import g.O;
import g.T;
import g.k;

import j.G;
import j.I;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClients {
    /**
     * Both maps cache one instance per account, keyed by Account; a null account gets its own
     * entry.
     */
    public static Map<Account, ApiService> apiServices = new HashMap<>();
    public static k httpCache;
    public static Map<Account, E> picassos = new HashMap<>();

    /**
     * Adds to the request the account's authentication token, the User-Agent,
     * the language and the app version.
     */
    public static void addHeaders(O.a_2 request, Context context, Account account) {
        // Set the authorization header if the user is logged.
        if (account != null) {
            AccountManager manager = AccountManager.get(context);
            // peekAuthToken returns only a cached token and does not fetch one, so the header may
            // read "Bearer null" when no token is stored.
            String token = manager.peekAuthToken(account, "api_token");
            request.c_4.c("Authorization", "Bearer " + token);
        }

        // Set the User-Agent.
        String userAgent = "com.example.expenses/" + "3.0.12" +
                " (Android " + Build.VERSION.RELEASE + ")";
        request.c_4.c("User-Agent", userAgent);

        // Set the app version header.
        request.c_4.c("App-Version", "3.0.12");

        // Set the language header.
        request.c_4.c("Accept-Language", Locale.getDefault().getLanguage());
    }

    /**
     * Builds a one-off client without the shared cache or interceptors, so error statuses are
     * returned rather than thrown.
     */
    public static T fetchResponse(Context context, String url, String contentType, Account account)
            throws IOException {
        O.a_2 preview = new O.a_2();
        preview.a(url);
        preview.c_4.c("Accept", contentType);
        addHeaders(preview, context, account);

        // A new client is built on every call.
        K localClient = new K(new K.a_2());
        return ((N)localClient.a(preview.a())).b();
    }

    /**
     * Gets the Picasso instance associated with an account.
     */
    public static synchronized E getPicasso(Context context) {
        return getPicasso(context, Q.c(context));
    }

    /**
     * Gets the Picasso instance associated with an account.
     */
    public static synchronized E getPicasso(Context context, Account account) {
        // Lookup and creation happen under the class lock, so concurrent callers share a single
        // instance per account.
        E picasso = picassos.get(account);
        if (picasso == null) {
            // The application context is used so cached instances do not hold an Activity alive.
            Context localContext = context.getApplicationContext();

            K.a_2 clientBuilder = new K.a_2();
            // Activate the HTTP cache.
            clientBuilder.a(getHttpCache(context));
            // Add an interceptor that sets the request headers for images.
            clientBuilder.b(new ImageAcceptInterceptor(localContext, account));
            // Set custom OkHttp client.
            K localClient = new K(clientBuilder);

            // Build the Picasso instance around the custom client.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            Context picassoContext = applicationContext.getApplicationContext();
            B downloader = new B(localClient);
            EmptyPicassoListener listener = new EmptyPicassoListener();
            v memoryCache = new v(picassoContext);
            H executor = new H();
            E.e_2 transformer = E.e_2.a;
            // The stats object and dispatcher share the memory cache, so all of them refer to one
            // image cache.
            c.i.a.O stats = new c.i.a.O(memoryCache);
            q dispatcher = new q(picassoContext, executor, E.a, downloader, memoryCache, stats);
            picasso = new E(picassoContext, dispatcher, memoryCache, listener, transformer, null, stats,
                    null, false, false);
            picassos.put(account, picasso);
        }
        return picasso;
    }

    /**
     * Gets the API service associated with an account.
     */
    public static synchronized ApiService getApiService(Context context) {
        return getApiService(context, Q.c(context));
    }

    public static T getInvoicePreview(Context context, long invoiceId, Account account)
            throws IOException {
        // The id is formatted with %s, so 42 yields "invoices/42/preview".
        return fetchResponse(context, String.format("https://api.bookkeeping.example/v2/" + "invoices/%s/preview",
                invoiceId), "application/pdf", account);
    }

    public static T getQuotationPreview(Context context, long quotationId, Account account)
            throws IOException {
        return fetchResponse(context, String.format("https://api.bookkeeping.example/v2/" + "quotations/%s/preview",
                quotationId), "application/pdf", account);
    }

    /**
     * Gets the API service associated with an account.
     */
    public static synchronized ApiService getApiService(Context context, Account account) {
        // The service is created once per account and reused, so headers and Gson settings are
        // fixed at first use.
        ApiService result = apiServices.get(account);
        if (result == null) {
            // Configure Gson to use the "yyyy-MM-dd" date format.
            c.e.d.k gsonBuilder = new c.e.d.k();
            // Dates are parsed and written as "yyyy-MM-dd", for example "2020-01-31"; a time of
            // day is dropped.
            gsonBuilder.h = "yyyy-MM-dd";
            // Configure Gson.
            gsonBuilder.a(Entry.class, new EntryDeserializer());
            Gson gson = gsonBuilder.a();

            Context localContext = context.getApplicationContext();
            K.a_2 clientBuilder = new K.a_2();
            // Activate the HTTP cache.
            clientBuilder.a(getHttpCache(context));
            // Add an interceptor to add headers that control the cache behaviour.
            clientBuilder.b(new CacheControlInterceptor(localContext, account));
            // Add an interceptor to handle API errors.
            clientBuilder.a(new ApiErrorInterceptor(gson));
            // Add debugging interceptor.
            clientBuilder.b(new StethoInterceptor());
            // Set custom timeouts.
            clientBuilder.a(10, TimeUnit.SECONDS);
            clientBuilder.b(40, TimeUnit.SECONDS);

            // Set custom OkHttp client.
            K localClient = new K(clientBuilder);

            // Configure Retrofit to use the client and Gson
            G.a_2 adapterBuilder = new G.a_2();
            adapterBuilder.a("https://api.bookkeeping.example/v2/");
            I.a(localClient, "client == null");
            I.a(localClient, "factory == null");
            adapterBuilder.b = localClient;
            GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
            I.a(converterFactory, "factory == null");
            // The two converter factories are tried in the order they are added, so the custom
            // GsonConverterFactory takes precedence.
            adapterBuilder.d.add(converterFactory);

            // Add a Gson converter.
            j.b.a.a_2 gsonConverter = new j.b.a.a_2(gson);
            I.a(gsonConverter, "factory == null");
            adapterBuilder.d.add(gsonConverter);

            // Create service with the configured adapter.
            result = adapterBuilder.a()
                    .a(ApiService.class);
            apiServices.put(account, result);
        }
        return result;
    }

    public static synchronized k getHttpCache(Context context) {
        // A single cache is shared by every account and by both the API and Picasso clients.
        if (httpCache == null) {
            // API responses are cached in the "api" subdirectory.
            File cacheDirectory = new File(context.getCacheDir(), "api");

            // 10MB limit.
            httpCache = new k(cacheDirectory, 10 * 1024 * 1024);
        }
        return httpCache;
    }

    public static String getBackgroundUrl() {
        return String.format("https://api.bookkeeping.example/v2/" + "background");
    }

    public static String getLogoUrl() {
        return String.format("https://api.bookkeeping.example/v2/" + "logo");
    }

    public static String getCategoryImageUrl(Category category) {
        // Labels use the image of their parent category.
        long categoryId = category.getParentId() != 0 ?
                category.getParentId() : category.getId();

        return String.format("https://api.bookkeeping.example/v2/" + "categories/%s.png",
                categoryId);
    }

    public static String getDocumentUrl(Document document) {
        return String.format("https://api.bookkeeping.example/v2/" + "documents/%s",
                document.getHandle());
    }
}
