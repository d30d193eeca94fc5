/*
 * Tests the main screen with two accounts on the device: one signed in as second and the demo
 * account signed in last. The first test opens on the demo data, then switches accounts through
 * the header spinner. It expects the content, the drawer items and the company shown by the info
 * button to follow the chosen account. The second starts the activity as a notification would,
 * with a section and an account in the extras. It expects that section and account, a toast naming
 * the account, a snackbar about missing Play services whose action opens the error dialog, and a
 * working settings item.
 */
package com.lanretor.tiime.app;

import android.accounts.Account;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cubber.tiimeexpress.R;
import com.google.android.material.navigation.NavigationView;
import com.lanretor.tiime.app.infos.InfosFragment;
import com.lanretor.tiime.app.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

import app.invoices.InvoicingFragment;
import shared.util.CoroutineHelper;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen of a signed-in user: drawer, account spinner, header and sections. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Session session;
    /**
     * The account switched to, compared with the current account after each switch.
     */
    private Account second;

    @Before
    public void setUp() throws IOException {
        // Each test starts from a fresh session, which tearDown closes.
        session = Session.start();
        second = session.signIn("second@example.com", "Second123");
        // Signed in after second; the tests expect the demo data, shown by "INTEREST", when the
        // screen opens.
        session.signIn(Session.DEMO, Session.DEMO_PASSWORD);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Every text shown under the view, one per line. */
    private static String texts(View view) {
        // Checks only this view's own visibility, so a GONE or INVISIBLE subtree adds no text and
        // hidden rows cannot satisfy a contains check.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView adds its text and a newline, and any other view adds nothing itself. Children
        // of a ViewGroup are then walked recursively.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void switchingAccountChangesTheDrawerAndTheData() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.nav_content);
        // The main screen loads the data asynchronously, so the test waits for a demo-only row to
        // appear.
        Session.await(() -> texts(content).contains("INTEREST"));
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        // The mileages item is visible for the demo account.
        assertTrue(menu.findItem(R.id.nav_mileages).isVisible());

        Spinner spinner = main.findViewById(R.id.account);
        // Selects second by its index in the adapter's account array, as a tap on the spinner
        // would.
        spinner.setSelection(Arrays.asList(main.accountAdapter.accounts).indexOf(second));
        // Waits for a row that belongs only to second's data.
        Session.await(() -> texts(content).contains("CARD HOSTING"));
        assertEquals(second, CoroutineHelper.getCurrentAccount(main));
        assertFalse(texts(content).contains("INTEREST"));
        // The drawer changes with the account: mileages is hidden for second while invoices stays
        // visible.
        assertFalse(menu.findItem(R.id.nav_mileages).isVisible());
        assertTrue(menu.findItem(R.id.nav_invoices).isVisible());

        // The header's info button shows the company of the account now chosen.
        main.findViewById(R.id.info).performClick();
        // The info button starts an activity, read here from the main activity's shadow.
        Intent infos = shadowOf(main).getNextStartedActivity();
        assertEquals(InfosFragment.Activity.class.getName(), infos.getComponent().getClassName());
        // The started intent is used to build the info activity, so the test checks what that
        // screen shows for second.
        InfosFragment.Activity shown = Robolectric.buildActivity(InfosFragment.Activity.class, infos).setup().get();
        assertEquals("EURL Studio Second", ((TextView) shown.findViewById(R.id.name)).getText().toString());
    }

    /** As from a notification: the section and the account of the extras, then a drawer item. */
    @Test
    public void opensTheSectionAndAccountOfItsExtrasAndOffersToSolvePlayServices() {
        // createSectionIntent names the invoices section, and the extra carries the account to
        // switch to.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createSectionIntent(session.app, "invoices").putExtra("account", second)).setup().get();
        Session.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_content) instanceof InvoicingFragment);
        assertEquals(second, CoroutineHelper.getCurrentAccount(main));
        // Switching account from the extras shows the account name as a toast.
        assertEquals(second.name, ShadowToast.getTextOfLatestToast());
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_invoices).isChecked());

        // Play services are not installed here: the snackbar says so and its action opens the error dialog.
        Session.await(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        View bar = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.google_play_services_error), ((TextView) bar).getText().toString());
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The error dialog is shown as a fragment, found by its tag.
        Session.await(() -> main.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog") != null);

        // performIdentifierAction acts as a tap on the drawer's settings item.
        menu.performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
