package app.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;

import app.gson.converter.GsonConverterFactory;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanretor.tiime.api.gson.EntryDeserializer;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Entry;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import shared.util.CoroutineHelper;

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
    public static Cache httpCache;
    public static Map<Account, Picasso> picassos = new HashMap<>();
    /**
     * The default SharedPreferences key holding the server's address, ending with "/".
     */
    public static final String SERVER_URL = "server_url";
    /**
     * The application context, kept at first use for the URL builders that take none.
     */
    public static Context appContext;

    /**
     * The server's address: the "server_url" setting, by default the production server.
     */
    public static String getServerUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SERVER_URL, "https://api.bookkeeping.example/v2/");
    }

    /**
     * Adds to the request the account's authentication token, the User-Agent,
     * the language and the app version.
     */
    public static void addHeaders(Request.Builder request, Context context, Account account) {
        // Set the authorization header if the user is logged.
        if (account != null) {
            AccountManager manager = AccountManager.get(context);
            // peekAuthToken returns only a cached token and does not fetch one, so the header may
            // read "Bearer null" when no token is stored.
            String token = manager.peekAuthToken(account, "api_token");
            request.header("Authorization", "Bearer " + token);
        }

        // Set the User-Agent.
        String userAgent = "com.example.expenses/" + "3.0.12" +
                " (Android " + Build.VERSION.RELEASE + ")";
        request.header("User-Agent", userAgent);

        // Set the app version header.
        request.header("App-Version", "3.0.12");

        // Set the language header.
        request.header("Accept-Language", Locale.getDefault().getLanguage());
    }

    /**
     * Builds a one-off client without the shared cache or interceptors, so error statuses are
     * returned rather than thrown.
     */
    public static Response fetchResponse(Context context, String url, String contentType, Account account)
            throws IOException {
        Request.Builder preview = new Request.Builder();
        preview.url(url);
        preview.header("Accept", contentType);
        addHeaders(preview, context, account);

        // A new client is built on every call.
        return new OkHttpClient().newCall(preview.build()).execute();
    }

    /**
     * Gets the Picasso instance associated with an account.
     */
    public static synchronized Picasso getPicasso(Context context) {
        return getPicasso(context, CoroutineHelper.getCurrentAccount(context));
    }

    /**
     * Gets the Picasso instance associated with an account.
     */
    public static synchronized Picasso getPicasso(Context context, Account account) {
        // Lookup and creation happen under the class lock, so concurrent callers share a single
        // instance per account.
        Picasso picasso = picassos.get(account);
        if (picasso == null) {
            // The application context is used so cached instances do not hold an Activity alive.
            Context localContext = context.getApplicationContext();

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Activate the HTTP cache.
            clientBuilder.cache(getHttpCache(context));
            // Add an interceptor that sets the request headers for images.
            clientBuilder.addNetworkInterceptor(new ImageAcceptInterceptor(localContext, account));
            // Set custom OkHttp client.
            OkHttpClient localClient = clientBuilder.build();

            // Build the Picasso instance around the custom client.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            Context picassoContext = applicationContext.getApplicationContext();
            OkHttp3Downloader downloader = new OkHttp3Downloader(localClient);
            EmptyPicassoListener listener = new EmptyPicassoListener();
            LruCache memoryCache = new LruCache(picassoContext);
            // The stats object and dispatcher share the memory cache, so all of them refer to one
            // image cache.
            picasso = new Picasso.Builder(picassoContext).downloader(downloader).memoryCache(memoryCache)
                    .listener(listener).requestTransformer(Picasso.RequestTransformer.IDENTITY).build();
            picassos.put(account, picasso);
        }
        return picasso;
    }

    /**
     * Gets the API service associated with an account.
     */
    public static synchronized ApiService getApiService(Context context) {
        return getApiService(context, CoroutineHelper.getCurrentAccount(context));
    }

    public static Response getInvoicePreview(Context context, long invoiceId, Account account)
            throws IOException {
        // The id is formatted with %s, so 42 yields "invoices/42/preview".
        return fetchResponse(context, String.format(getServerUrl(context) + "invoices/%s/preview",
                invoiceId), "application/pdf", account);
    }

    public static Response getQuotationPreview(Context context, long quotationId, Account account)
            throws IOException {
        return fetchResponse(context, String.format(getServerUrl(context) + "quotations/%s/preview",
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
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Dates are parsed and written as "yyyy-MM-dd", for example "2020-01-31"; a time of
            // day is dropped.
            gsonBuilder.setDateFormat("yyyy-MM-dd");
            // Configure Gson.
            gsonBuilder.registerTypeAdapter(Entry.class, new EntryDeserializer());
            Gson gson = gsonBuilder.create();

            Context localContext = context.getApplicationContext();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Activate the HTTP cache.
            clientBuilder.cache(getHttpCache(context));
            // Add an interceptor to add headers that control the cache behaviour.
            clientBuilder.addNetworkInterceptor(new CacheControlInterceptor(localContext, account));
            // Add an interceptor to handle API errors.
            clientBuilder.addInterceptor(new ApiErrorInterceptor(gson));
            // Add debugging interceptor.
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
            // Set custom timeouts.
            clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
            clientBuilder.readTimeout(40, TimeUnit.SECONDS);

            // Set custom OkHttp client.
            OkHttpClient localClient = clientBuilder.build();

            // Configure Retrofit to use the client and Gson
            Retrofit.Builder adapterBuilder = new Retrofit.Builder();
            adapterBuilder.baseUrl(getServerUrl(context));
            adapterBuilder.client(localClient);
            GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
            // The two converter factories are tried in the order they are added, so the custom
            // GsonConverterFactory takes precedence.
            adapterBuilder.addConverterFactory(converterFactory);

            // Add a Gson converter.
            adapterBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));

            // Create service with the configured adapter.
            result = adapterBuilder.build()
                    .create(ApiService.class);
            apiServices.put(account, result);
        }
        return result;
    }

    public static synchronized Cache getHttpCache(Context context) {
        appContext = context.getApplicationContext();
        // A single cache is shared by every account and by both the API and Picasso clients.
        if (httpCache == null) {
            // API responses are cached in the "api" subdirectory.
            File cacheDirectory = new File(context.getCacheDir(), "api");

            // 10MB limit.
            httpCache = new Cache(cacheDirectory, 10 * 1024 * 1024);
        }
        return httpCache;
    }

    public static String getBackgroundUrl() {
        return getServerUrl(appContext) + "background";
    }

    public static String getLogoUrl() {
        return getServerUrl(appContext) + "logo";
    }

    public static String getCategoryImageUrl(Category category) {
        // Labels use the image of their parent category.
        long categoryId = category.getParentId() != 0 ?
                category.getParentId() : category.getId();

        return String.format(getServerUrl(appContext) + "categories/%s.png",
                categoryId);
    }

    public static String getDocumentUrl(Document document) {
        return String.format(getServerUrl(appContext) + "documents/%s",
                document.getHandle());
    }
}
