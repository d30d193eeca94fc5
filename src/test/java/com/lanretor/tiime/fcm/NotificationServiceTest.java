/*
 * Tests the push notification service the way a message arrives on a device: deliver builds an FCM
 * data message, passes its broadcast to the Firebase receiver, and starts the service the receiver
 * requested. Every test has two signed-in accounts, the demo account and a second one.
 * Notifications are read back from the shadowed NotificationManager by tag and id, and their
 * channel ids are group, a hash of the account name, followed by a type suffix. The tests cover
 * posting and tapping each message type, channel groups following the accounts, and registering a
 * new token for every account.
 */
package com.lanretor.tiime.fcm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.common.hash.Hashing;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.messaging.RemoteMessage;
import com.lanretor.tiime.app.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import app.banking.ui.BankingFragment;
import server.Store;
import shared.util.CoroutineHelper;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages delivered as the system does, their notifications and taps, channels and the token. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private Session session;
    private NotificationManager notifications;
    /**
     * demo signs in first and stays current; second is added in setUp, so every test starts with
     * two accounts.
     */
    private Account demo, second;

    @Before
    public void signIn() throws Exception {
        session = Session.signedIn();
        demo = CoroutineHelper.getCurrentAccount(session.app);
        second = session.signIn("second@example.com", "Second123");
        notifications = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void close() {
        session.close();
    }

    /** The broadcast FCM sends for a high priority data message, through the receiver to the service. */
    private void deliver(String... data) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("1234@fcm.googleapis.com");
        // data holds alternating key and value pairs; an odd count would read past the end.
        for (int i = 0; i < data.length; i += 2) {
            builder.addData(data[i], data[i + 1]);
        }
        // The receive action and the foreground flag mark the broadcast as a high priority data
        // message.
        Intent broadcast = builder.build().toIntent().setAction("com.google.android.c2dm.intent.RECEIVE")
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        new FirebaseInstanceIdReceiver().onReceive(session.app, broadcast);
        // The receiver starts the service and does not handle the message itself; the service is
        // built from the intent the shadow app recorded.
        Intent start = shadowOf(session.app).getNextStartedService();
        // startCommand calls onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
    }

    private Notification await(String tag, int id) {
        Session.await(() -> shadowOf(notifications).getNotification(tag, id) != null);
        return shadowOf(notifications).getNotification(tag, id);
    }

    private static String group(Account account) {
        // The MD5 hex of the account name in the default charset, which must match the service's
        // group ids.
        return Hashing.md5().hashString(account.name, Charset.defaultCharset()).toString();
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** Taps the notification; the screen it opens and the extras it hands MainActivity. */
    private Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        return shadowOf(session.app).getNextStartedActivity();
    }

    @Test
    public void eachMessageTypeNotifiesItsAccountAndOpensItsSection() throws Exception {
        String demoToken = CoroutineHelper.getLogin(AccountManager.get(session.app), demo).getToken();
        // The first low balance message is addressed to the demo token; the one without dest
        // reaches both accounts, so demo gets two lines and second gets one.
        deliver("type", "lb", "dest", demoToken);
        deliver("type", "lb");
        deliver("type", "pt", "dest", demoToken);
        deliver("type", "pi", "dest", demoToken);
        // A message with no type is posted with a null tag and id 2 on the shared message channel.
        deliver("message", "Your accounts are closed for the year");

        Notification demoBalance = await(demo.name, 1), secondBalance = await(second.name, 1);
        // Ids by type: pt is 0, lb is 1, the plain message is 2, and pi is 3, each with the
        // account name as tag.
        Notification pending = await(demo.name, 0), invoices = await(demo.name, 3), message = await(null, 2);
        assertEquals(group(demo) + ".lb", demoBalance.getChannelId());
        assertEquals(group(second) + ".lb", secondBalance.getChannelId());
        assertEquals(group(demo) + ".pt", pending.getChannelId());
        assertEquals(group(demo) + ".pi", invoices.getChannelId());
        assertEquals("message", message.getChannelId());
        for (Notification n : new Notification[] {demoBalance, secondBalance, pending, invoices, message}) {
            assertNotNull(notifications.getNotificationChannel(n.getChannelId()));
        }
        assertEquals(session.app.getString(com.cubber.tiimeexpress.R.string.low_balance), title(secondBalance));
        assertEquals("Your accounts are closed for the year", message.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The demo account's two low balance messages are combined into one notification with two
        // text lines.
        assertEquals(2, demoBalance.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);

        // Every notification has its own tap, to its section and account.
        Object[][] taps = {{demoBalance, "banking", demo}, {secondBalance, "banking", second},
                {pending, "dashboard", demo}, {invoices, "dashboard", demo}, {message, null, null}};
        List<Intent> opened = new ArrayList<>();
        for (Object[] expected : taps) {
            Intent intent = tap((Notification) expected[0]);
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[1], intent.getStringExtra("section"));
            assertEquals(expected[2], intent.getParcelableExtra("account"));
            opened.add(intent);
        }
        // Distinct PendingIntents, so one tap's extras do not replace another's.
        assertNotEquals(demoBalance.contentIntent, secondBalance.contentIntent);
        assertNotEquals(pending.contentIntent, invoices.contentIntent);

        // Tapping the second account's low balance shows that account's banking.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened.get(1)).setup().get();
        assertEquals(second, CoroutineHelper.getCurrentAccount(main));
        assertTrue(main.getSupportFragmentManager().findFragmentById(com.cubber.tiimeexpress.R.id.nav_content)
                instanceof BankingFragment);
    }

    @Test
    public void channelsFollowTheAccounts() {
        // Creates one group per signed-in account, each group holding an lb, a pt and a pi
        // channel.
        NotificationService.createNotificationChannels(session.app);
        List<String> groups = new ArrayList<>();
        for (NotificationChannelGroup g : notifications.getNotificationChannelGroups()) groups.add(g.getId());
        assertTrue(groups.contains(group(demo)) && groups.contains(group(second)) && groups.size() == 2);
        for (String type : new String[] {"lb", "pt", "pi"}) {
            assertEquals(group(second), notifications.getNotificationChannel(group(second) + "." + type).getGroup());
        }
        // Low balance channels use high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel(group(demo) + ".lb").getImportance());

        CoroutineHelper.removeAccount(session.app, second);
        // Running it again after the removal deletes that account's group and channels, and keeps
        // the demo account's channels and the shared message channel.
        NotificationService.createNotificationChannels(session.app);
        assertEquals(1, notifications.getNotificationChannelGroups().size());
        assertNull(notifications.getNotificationChannel(group(second) + ".lb"));
        assertNotNull(notifications.getNotificationChannel(group(demo) + ".lb"));
        assertNotNull(notifications.getNotificationChannel("message"));
    }

    @Test
    public void aNewTokenIsRegisteredForEveryAccountAndSentWithTheNextSignIn() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // onNewToken runs on its own thread, and join waits up to 20 seconds for it to finish.
        Thread worker = new Thread(() -> service.onNewToken("token-2"));
        worker.start();
        worker.join(20_000);
        List<Long> owners = new ArrayList<>();
        for (Store.Device d : session.server.store().devices) {
            // Each signed-in account gets its own device record carrying the new token.
            if (d.gcmRegistrationId.equals("token-2")) {
                owners.add(d.owner);
                assertEquals("3.0.12", d.appVersion);
            }
        }
        assertEquals(2, owners.size());
        // The token is also kept locally for later sign-ins.
        assertEquals("token-2", NotificationService.getStoredToken(session.app));

        CoroutineHelper.removeAccount(session.app, second);
        // Clears the devices so that the next sign-in's registration is the only entry.
        session.server.store().devices.clear();
        session.signIn("second@example.com", "Second123");
        // Signing in again registers the stored token for that user without another onNewToken
        // call.
        assertEquals("token-2", session.server.store().devices.get(0).gcmRegistrationId);
        assertEquals(session.server.store().user("second@example.com").id, session.server.store().devices.get(0).owner);
    }
}
