/*
 * Drives the settings activity with Robolectric against the session's test server. Each test signs
 * in the demo account and opens the screen through open, then reaches an account's preferences
 * through find, which looks in the fragment's per-account groups. tap waits for the account's
 * settings to load before clicking a preference and returns the dialog it shows; press and submit
 * operate those dialogs. The tests cover per-account switches and how they are saved, demo mode,
 * adding an account, sections surviving a logout, the low balance threshold, password change
 * errors, and logging out the last account.
 */
package com.lanretor.tiime.app.settings;

import android.accounts.Account;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.auth.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Objects;

import app.settings.ChangePasswordDialog;
import app.ui.binding.MileagesFragmentBinding;
import app.settings.LowBalanceDialog;
import app.ui.helpers.MoneyFormats;
import server.Store;
import shared.util.CoroutineHelper;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: one section per account filled from the server, its switches, demo mode,
 * adding an account, the low balance threshold, changing the password and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Session session;
    private Account demo;
    /**
     * Set by open, so open must be called before find or tap.
     */
    private SettingsActivity.AccountSettingsFragment fragment;

    @Before
    public void signIn() throws Exception {
        session = Session.signedIn();
        // The first signed-in account; tap always works on this account's preferences.
        demo = CoroutineHelper.getCurrentAccount(session.app);
    }

    @After
    public void close() {
        // Masking is global state that demo mode turns on, so it is reset here to keep it from
        // changing amounts in the next test.
        MoneyFormats.setMaskDigits(false);
        session.close();
    }

    private void open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The activity places AccountSettingsFragment directly in android.R.id.content.
        fragment = (SettingsActivity.AccountSettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /** The account's preference, once its section is in the screen shown. */
    private Preference find(Account account, String key) {
        PreferenceGroup group = fragment.accountGroups.get(account);
        // A group that is still in accountGroups but detached from the current screen counts as
        // absent, so the waits only pass once the section is actually shown.
        return group == null || group.getParent() != fragment.getPreferenceScreen() ? null : group.findPreference(key);
    }

    /** Taps the account's preference once its settings are loaded, and returns the dialog it opens. */
    private <T extends DialogFragment> T tap(String key, String tag) {
        // A summary on balance_notifications is the sign used here that the account's settings
        // have been loaded.
        Session.await(() -> find(demo, "balance_notifications") != null
                && find(demo, "balance_notifications").getSummary() != null);
        find(demo, key).performClick();
        Session.await(() -> fragment.getFragmentManager().findFragmentByTag(tag) != null);
        // Unchecked cast: the caller's T must match the dialog type shown under the tag.
        T dialog = (T) fragment.getFragmentManager().findFragmentByTag(tag);
        Session.await(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    private static void press(DialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
    }

    @Test
    public void eachAccountShowsItsSettingsAndChangesReachTheServer() {
        Account second = session.signIn("second@example.com", "Second123");
        open();
        // Waits for both sections, the second account's switch wired to its change listener, and
        // the demo account's threshold summary.
        Session.await(() -> find(demo, "balance_notifications") != null
                && find(second, "balance_notifications") != null
                && find(second, "invoices_notifications").getOnPreferenceChangeListener() != null
                && find(demo, "balance_notifications").getSummary() != null);

        assertEquals(demo.name, fragment.accountGroups.get(demo).getTitle().toString());
        // These switch states are the values each user's settings hold on the server when the test
        // starts.
        assertTrue(((SwitchPreference) find(demo, "annotation_notifications")).isChecked());
        assertFalse(((SwitchPreference) find(demo, "invoices_notifications")).isChecked());
        assertTrue(((SwitchPreference) find(second, "invoices_notifications")).isChecked());
        // The summary shows the threshold formatted as money, here 500.
        assertEquals(MoneyFormats.formatAmount(new BigDecimal(500)), find(demo, "balance_notifications").getSummary().toString());

        // Turning the second account's pending invoices off is saved for that account only.
        find(second, "invoices_notifications").performClick();
        // Only the second user's stored settings change; the demo user's values checked below stay
        // as they were.
        Store.User user = session.server.store().user("second@example.com");
        Session.await(() -> Boolean.FALSE.equals(user.settings.pendingInvoiceNotifications));
        assertEquals(Boolean.FALSE, session.server.store().user(Session.DEMO).settings.pendingInvoiceNotifications);
        assertEquals(Boolean.TRUE, session.server.store().user(Session.DEMO).settings.pendingTransactionNotifications);

        // Demo mode masks amounts; adding an account opens the sign-in screen.
        fragment.findPreference("demo_mode").performClick();
        // With masking on, 12.5 is formatted with no digit 1, so the digits are hidden.
        assertTrue(MoneyFormats.formatAmount(12.5).indexOf('1') < 0);
        fragment.findPreference("add_account").performClick();
        // Adding an account starts LoginActivity, which the shadow application records as the next
        // started intent.
        Intent next = shadowOf(session.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** After a logout the other account takes the first place in the list, and shows its own settings. */
    @Test
    public void sectionsKeepTheirAccountsWhenTheListChanges() {
        Account second = session.signIn("second@example.com", "Second123");
        open();
        // Also waits for the second account's switch to show checked, so its own value is loaded
        // before the logout moves the section.
        Session.await(() -> find(demo, "logout") != null && find(second, "invoices_notifications") != null
                && ((SwitchPreference) find(second, "invoices_notifications")).isChecked());
        find(demo, "logout").performClick();
        // After the logout the second account is the only one; the wait also requires the switch
        // to be wired to its listener again after the sections are rebuilt.
        Session.await(() -> CoroutineHelper.getAccounts(session.app).length == 1 && find(second, "invoices_notifications") != null
                && find(second, "invoices_notifications").getOnPreferenceChangeListener() != null);
        // Still checked: the section keeps the second account's true and does not take the demo
        // account's false from the first place.
        assertTrue(((SwitchPreference) find(second, "invoices_notifications")).isChecked());
    }

    /** A threshold set through the dialog, then disabled, then set again. */
    @Test
    public void lowBalanceThresholdDialog() {
        open();
        Store.Settings held = session.server.store().user(Session.DEMO).settings;
        // Three rounds: 250 is set with the positive button, null presses the neutral button to
        // disable the threshold, then 300 is set; each round waits for both the server value and
        // the summary.
        for (String typed : new String[] {"250", null, "300"}) {
            LowBalanceDialog dialog = tap("balance_notifications", "low_balance_dialog");
            if (typed != null) {
                dialog.valueInput.setText(typed);
            }
            press(dialog, typed != null ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL);
            // Expected summary: the disabled string when the threshold is off, otherwise the
            // formatted amount, for example formatAmount of 250.
            String summary = typed == null ? session.app.getString(R.string.disabled)
                    : MoneyFormats.formatAmount(new BigDecimal(typed));
            // BigDecimal is compared with equals, so the server value must have the same scale as
            // new BigDecimal(typed).
            Session.await(() -> Objects.equals(typed == null ? null : new BigDecimal(typed), held.lowBalanceNotifications)
                    && find(demo, "balance_notifications") != null
                    && summary.equals(String.valueOf(find(demo, "balance_notifications").getSummary())));
        }
    }

    /**
     * Fills all three fields and presses the positive button; the dialog stays open on errors, so
     * it can be submitted again.
     */
    private void submit(ChangePasswordDialog dialog, String current, String password, String confirm) {
        dialog.currentPassword.setText(current);
        dialog.newPassword.setText(password);
        dialog.confirmPassword.setText(confirm);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The form's and the server's errors show on their fields until the server takes the password. */
    @Test
    public void changePassword() {
        open();
        ChangePasswordDialog dialog = tap("edit_password", "edit_password");
        Store.User user = session.server.store().user(Session.DEMO);

        // An empty current password is rejected by the form itself.
        submit(dialog, "", "Better123", "Better123");
        assertEquals(session.app.getString(R.string.required_field), dialog.currentPassword.getError().toString());
        // A mismatched confirmation is flagged on the new password field and clears the
        // confirmation.
        submit(dialog, Session.DEMO_PASSWORD, "Better123", "Better124");
        assertEquals(session.app.getString(R.string.passwords_mismatch), dialog.newPassword.getError().toString());
        assertEquals("", dialog.confirmPassword.getText().toString());

        // A wrong current password is refused by the server, so the error arrives later, hence the
        // wait.
        submit(dialog, "Wrong1234", "Better123", "Better123");
        Session.await(() -> dialog.currentPassword.getError() != null);
        assertEquals(session.app.getString(R.string.invalid_authentication), dialog.currentPassword.getError().toString());
        // A short password passes the form, but the server rejects its format and the new password
        // field is cleared.
        submit(dialog, Session.DEMO_PASSWORD, "short", "short");
        Session.await(() -> dialog.newPassword.getError() != null);
        assertEquals(session.app.getString(R.string.invalid_field_format), dialog.newPassword.getError().toString());
        assertEquals("", dialog.newPassword.getText().toString());
        // After all the failed attempts the stored password is unchanged.
        assertEquals(Session.DEMO_PASSWORD, user.password);

        submit(dialog, Session.DEMO_PASSWORD, "Better123", "Better123");
        // On success the server holds the new password and the dialog is dismissed.
        Session.await(() -> "Better123".equals(user.password) && !dialog.isAdded());
    }

    /** Logging out the only account tells the server, removes it and leads back to signing in. */
    @Test
    public void logoutOfTheLastAccount() {
        // The token is read before the logout so the test can check afterwards that the server
        // dropped that session.
        String token = CoroutineHelper.getLogin(session.app).getToken();
        // Two mileages before the logout give the baseline for after signing in again.
        assertEquals(2, mileages().getItemCount());
        open();
        Session.await(() -> find(demo, "logout") != null);
        find(demo, "logout").performClick();
        Session.await(() -> CoroutineHelper.getAccounts(session.app).length == 0);
        assertFalse(session.server.store().sessions.containsKey(token));

        Intent main = shadowOf(session.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With no account the main screen asks the account manager for one, and closes.
        assertTrue(Robolectric.buildActivity(MainActivity.class, main).create().get().isFinishing());
        // MainActivity's closing is followed by LoginActivity, the next entry in the
        // started-activity queue.
        Intent login = shadowOf(session.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Signed in again, the same user's sections work with the new session.
        session.signIn(Session.DEMO, Session.DEMO_PASSWORD);
        // The same two mileages after the new sign-in show the data is reached with the new
        // session.
        assertEquals(2, mileages().getItemCount());
    }

    /** The mileage list of the main screen, once loaded. */
    private RecyclerView.Adapter<?> mileages() {
        // Opens MainActivity directly on the mileages section and reads the list from the fragment
        // in nav_content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createSectionIntent(session.app, "mileages")).setup().get();
        RecyclerView list = ((MileagesFragmentBinding) DataBindingUtil.getBinding(
                main.getSupportFragmentManager().findFragmentById(R.id.nav_content).requireView())).list;
        // Waits for at least one item so that the returned adapter holds loaded data, not the
        // empty starting list.
        Session.await(() -> list.getAdapter().getItemCount() > 0);
        return list.getAdapter();
    }
}
