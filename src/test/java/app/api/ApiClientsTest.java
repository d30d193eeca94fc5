/*
 * Exercises ApiClients against a fresh StubServer for each test. setUp stores the server's base
 * URL under ApiClients.SERVER_URL and empties the static caches in ApiClients, so that services,
 * Picasso instances and the HTTP cache are built anew for this server; tearDown stops the server.
 * logIn goes through the real login call, then registers the returned account and token with
 * AccountManager before the tests make their authenticated calls. Assertions compare parsed
 * responses against the server's Store as well as against fixed values.
 */
package app.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanretor.tiime.api.gson.DateAdapter;
import com.lanretor.tiime.api.gson.LatLngAdapter;
import com.lanretor.tiime.model.Company;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.Login;
import com.lanretor.tiime.model.MileageAllowancesList;
import com.lanretor.tiime.model.MileageAllowance;
import com.lanretor.tiime.model.Timeline;
import com.lanretor.tiime.model.Transaction;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import server.Store;
import server.StubServer;
import shared.util.CoroutineHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The API clients against the stand-in server, which the server_url setting points them at. They
 * need no more of the app than a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientsTest {

    /**
     * Replaced in every setUp, so no test sees sessions or records left by another.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiClients.SERVER_URL, server.baseUrl()).commit();
        // These fields are static and outlive a test; clearing them ensures nothing built in an
        // earlier test, against another server URL, is reused here.
        ApiClients.apiServices.clear();
        ApiClients.picassos.clear();
        ApiClients.httpCache = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in like the login screen and stores the account and its token like it. */
    private Account logIn() throws IOException {
        Login login = ApiClients.getApiService(context)
                .login("demo@example.com", "Demo1234", "android", "1080x1920", "push-1", "3.0.12", "15", "robolectric")
                .execute().body();
        // Checks that the server recorded a session mapping the returned token to the user's id.
        // The id is boxed so that assertEquals compares objects; a missing session (null) fails
        // the check.
        assertEquals(Long.valueOf(login.getId()), server.store().sessions.get(login.getToken()));
        Account account = new Account(login.getLogin(), CoroutineHelper.ACCOUNT_TYPE);
        // The account is added with no password and no extras; the token is then stored under
        // CoroutineHelper.TOKEN_TYPE for this account.
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        AccountManager.get(context).setAuthToken(account, CoroutineHelper.TOKEN_TYPE, login.getToken());
        return account;
    }

    @Test
    public void logsInAndReadsTheCompany() throws IOException {
        logIn();
        Company company = ApiClients.getApiService(context).getCompany().execute().body();
        assertEquals(1001, company.getDossierNumber());
        assertEquals("Atelier Demo", company.getDisplayName());
        assertTrue(company.getInvoicingEnabled());
    }

    /** Images come through the account's Picasso, which sends its token for them. */
    @Test
    public void loadsTheCompanyLogo() throws Exception {
        logIn();
        Picasso picasso = ApiClients.getPicasso(context);
        // Picasso's blocking get() throws when called on the main thread, so the load runs on a
        // single-thread executor. The test waits at most 30 seconds, and a slow load ends in a
        // TimeoutException.
        Bitmap logo = Executors.newSingleThreadExecutor()
                .submit(() -> picasso.load(ApiClients.getLogoUrl()).get()).get(30, TimeUnit.SECONDS);
        assertEquals(96, logo.getWidth());
    }

    @Test
    public void wrongPasswordGivesTheServersError() throws IOException {
        try {
            ApiClients.getApiService(context)
                    .login("demo@example.com", "wrong", "android", null, null, "3.0.12", "15", "robolectric")
                    .execute();
            fail("logged in with a wrong password");
        } catch (ApiException e) {
            assertEquals(401, e.code);
            assertEquals("invalidCredentials", e.error.getCode());
            assertEquals("Wrong e-mail address or password", e.error.getMessage());
        }
        // A rejected login must leave no session at all on the server.
        assertTrue(server.store().sessions.isEmpty());
    }

    /** EntryDeserializer picks each timeline entry's class from its kind. */
    @Test
    public void readsAClientTimelineOfInvoicesAndPayments() throws IOException {
        logIn();
        Timeline timeline = ApiClients.getApiService(context).getClientTimeline(1).execute().body();
        // The flags are OR-ed over every entry, so the test passes when at least one dated invoice
        // and one payment with an amount appear, in any order.
        boolean invoice = false, payment = false;
        for (Object entry : timeline.getTimeline()) {
            invoice |= entry instanceof Invoice && ((Invoice) entry).getDate() != null;
            payment |= entry instanceof Transaction && ((Transaction) entry).getAmount() != null;
        }
        assertTrue(invoice && payment);
        // The first entry is cast to Entry; if it is some other type, the test fails with a
        // ClassCastException.
        assertNotNull(((com.lanretor.tiime.model.Entry) timeline.getTimeline().get(0)).getPostBalance());
    }

    /** The mileage client's adapters on the server's mileages: dates, routes as [lng, lat]. */
    @Test
    public void readsMileagesWithTheirDatesAndRoutes() throws Exception {
        Account account = logIn();
        // Dates are read with the pattern yyyy-MM-dd through Date::new, and LatLng values go
        // through LatLngAdapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateAdapter<Date>("yyyy-MM-dd", Date::new))
                .registerTypeAdapter(LatLng.class, new LatLngAdapter())
                .create();
        // fetchResponse sends the request with the account's credentials, and the body is read as
        // a string so that this Gson, not the service's own converter, does the parsing.
        String json = ApiClients.fetchResponse(context, ApiClients.getServerUrl(context)
                + "associates/me/mileages?active=true", "application/json", account).body().string();
        MileageAllowance mileage = gson.fromJson(json, MileageAllowancesList.class).getMileages().get(0);
        Store.Mileage stored = Store.first(server.store().mileages, m -> m.id == mileage.getId());
        // Both the adapter and this SimpleDateFormat parse the same pattern in the default time
        // zone, so matching dates compare equal as Date objects.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(stored.tripDate), mileage.getTripDate());
        double[] start = stored.polyline.get(0);
        // Stored points are [lng, lat], so index 1 is the latitude: a stored [2.35, 48.85] must
        // read back as LatLng(48.85, 2.35).
        assertEquals(new LatLng(start[1], start[0]), mileage.getPolyline().get(0));
        // Serializing both routes with the same Gson compares every point, and also shows that
        // LatLngAdapter writes points back in [lng, lat] order.
        assertEquals(gson.toJson(stored.polyline), gson.toJson(mileage.getPolyline()));
    }
}
