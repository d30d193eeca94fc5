package testing;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.auth.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.api.ApiClients;
import app.rx.handlers.ApiClient;
import host.DirectionsStandIn;
import server.StubServer;
import shared.util.CoroutineHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server with the app's server setting pointed at it, a
 * user signed in through the login screen, and waiting for the app's background work.
 */
public final class Session implements AutoCloseable {

    public static final String DEMO = "demo@example.com";
    public static final String DEMO_PASSWORD = "Demo1234";

    public final StubServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    private Session() throws IOException {
        server = StubServer.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ApiClients.SERVER_URL, server.baseUrl()).commit();
        ApiClients.apiServices.clear();
        ApiClients.picassos.clear();
        ApiClients.httpCache = null;
        // the mileage repository keeps the server address and token of the account it was made for
        ApiClient.instance = null;
        DirectionsStandIn.use(server.baseUrl());
        // Library caches that keep the first test's application, where each test has its own: the
        // view models' factory, and FileProvider's file roots.
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in server, and the app pointed at it, with nobody signed in. */
    public static Session start() throws IOException {
        return new Session();
    }

    /** The stand-in server with the demo user signed in. */
    public static Session signedIn() throws IOException {
        Session session = start();
        session.signIn(DEMO, DEMO_PASSWORD);
        return session;
    }

    /** Signs in on the login screen as a user would, until the account holds its company. */
    public Account signIn(String email, String password) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.email)).setText(email);
        ((EditText) login.get().findViewById(R.id.password)).setText(password);
        login.get().findViewById(R.id.login).performClick();
        await(() -> {
            Account account = CoroutineHelper.getCurrentAccount(app);
            return account != null && account.name.equals(email)
                    && CoroutineHelper.getLogin(app) != null && CoroutineHelper.getLogin(app).getCompany() != null;
        });
        shadowOf(app).clearNextStartedActivities();
        return CoroutineHelper.getCurrentAccount(app);
    }

    /** Puts an app on the device whose activity answers the filter's intents, as a default action. */
    public void installApp(ComponentName activity, IntentFilter filter) {
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row of a list at a position, scrolled into view and laid out; null if the list shrinks below it meanwhile. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> position >= list.getAdapter().getItemCount() || list.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Override
    public void close() {
        server.stop();
    }
}
