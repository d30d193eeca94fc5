/*
 * Tests a first sign-in with no account on the device. setUp creates the launcher activity,
 * expects it to finish and builds the login activity from the intent the application started. The
 * first test signs in and then checks the stored account, the server session, the notification
 * channels and the landing on the dashboard with its drawer items. The second checks the
 * required-field errors, then a wrong password, which shows the server's message and leaves no
 * session and no account.
 */
package com.lanretor.tiime.app.auth;

import android.accounts.Account;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cubber.tiimeexpress.R;
import com.google.android.material.navigation.NavigationView;
import com.lanretor.tiime.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.dashboard.DashboardFragment;
import shared.util.CoroutineHelper;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of a new user: from the launcher through the login screen to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Session session;
    private LoginActivity login;

    @Before
    public void setUp() throws IOException {
        session = Session.start();
        // Without an account the launcher asks the account manager, whose authenticator opens the login.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
        // Without an account the launcher finishes at once instead of showing its screen.
        assertTrue(launcher.isFinishing());
        // The login intent is read from the application's shadow, not the launcher's, as it is
        // started through the account manager.
        Intent next = shadowOf(session.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Fills both fields and taps login; validation and the request both start from the click.
     */
    private void submit(String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void signsInAndLandsOnTheDashboard() {
        submit(Session.DEMO, Session.DEMO_PASSWORD);
        // Sign-in is asynchronous, and the login screen finishes once it succeeds.
        Session.await(login::isFinishing);
        Account account = CoroutineHelper.getCurrentAccount(session.app);
        assertEquals(Session.DEMO, account.name);
        // The server records a session whose value is the demo user's id.
        assertTrue(session.server.store().sessions.containsValue(session.server.store().user(Session.DEMO).id));
        // The app's start made the message channel, the sign-in the new account's channels.
        NotificationManager notifications = session.app.getSystemService(NotificationManager.class);
        // The first channel group is named after the account.
        assertEquals(Session.DEMO, notifications.getNotificationChannelGroups().get(0).getName());
        // Four channels: the app-wide message channel plus those made for the new account.
        assertEquals(4, notifications.getNotificationChannels().size());

        // After sign-in the application starts the main activity, which is built from that intent.
        Intent next = shadowOf(session.app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until the content area holds the dashboard fragment.
        Session.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_content) instanceof DashboardFragment);
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_invoices).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.nav_mileages).isVisible());
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirMessage() {
        // An empty email with a password set marks the email field.
        submit("", "x");
        assertEquals(login.getString(R.string.required_field), ((EditText) login.findViewById(R.id.email)).getError().toString());
        // A valid email with an empty password marks the password field.
        submit(Session.DEMO, "");
        assertEquals(login.getString(R.string.required_field), ((EditText) login.findViewById(R.id.password)).getError().toString());

        // Both fields are filled, so the request reaches the server, and the failure comes back
        // asynchronously as a toast.
        submit(Session.DEMO, "Wrong123");
        Session.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong e-mail address or password", ShadowToast.getTextOfLatestToast());
        // The login screen stays open and the server has recorded no session.
        assertTrue(!login.isFinishing() && session.server.store().sessions.isEmpty());
        // The failed attempt adds no account.
        assertNull(CoroutineHelper.getCurrentAccount(session.app));
    }
}
