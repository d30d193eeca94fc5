/*
 * Opens the company information from the drawer header of the main screen and checks what it shows
 * for the signed-in demo account: the name, the logo loaded from the server, the capital and the
 * RCS city. For the SIRET, NAF code and intracom number it checks the text shown, then taps the
 * row and expects the same value on the clipboard. The session is closed by try-with-resources.
 */
package com.lanretor.tiime.app.infos;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cubber.tiimeexpress.R;
import com.google.android.material.navigation.NavigationView;
import com.lanretor.tiime.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.Duration;

import app.ui.helpers.MoneyFormats;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The company information opened from the drawer header, and copying its identifiers. */
@RunWith(RobolectricTestRunner.class)
public class InfosFragmentTest {

    @Test
    public void showsTheCompanyAndCopiesItsIdentifiers() throws Exception {
        // try-with-resources closes the session even when an assertion fails.
        try (Session session = Session.signedIn()) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            NavigationView drawer = main.findViewById(R.id.navigation_view);
            // The info button sits in the first header view of the drawer.
            drawer.getHeaderView(0).findViewById(R.id.info).performClick();
            Intent next = shadowOf(session.app).getNextStartedActivity();
            InfosFragment.Activity infos = Robolectric.buildActivity(InfosFragment.Activity.class, next).setup().get();

            assertEquals("SARL Atelier Demo", text(infos, R.id.name));
            // The logo from the server; Picasso hands its images over in batches after a short delay.
            Session.await(() -> {
                // Each poll moves the main looper's clock on 100 ms, so delayed posts run; a plain
                // idle() runs only the tasks already due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ((ImageView) infos.findViewById(R.id.logo)).getDrawable() != null;
            });
            // The expected text is built with the same resource and formatter, so the check does
            // not depend on how the locale formats 5000.
            assertEquals(infos.getString(R.string.capital_format, MoneyFormats.formatWhole(new BigDecimal(5000))),
                    text(infos, R.id.capital));
            assertEquals(infos.getString(R.string.rcs_city_format, "Paris"), text(infos, R.id.rcs_city));
            ClipboardManager clipboard = (ClipboardManager) infos.getSystemService(Context.CLIPBOARD_SERVICE);
            // Each pair holds the view to tap and the view showing the text; for the intracom
            // number a single view is both.
            int[][] rows = {{R.id.siret_layout, R.id.siret}, {R.id.naf_code_layout, R.id.naf_code},
                    {R.id.intracom_number, R.id.intracom_number}};
            // The values are index-aligned with rows.
            String[] values = {"12345678900012", "7410Z", "FR12123456789"};
            for (int i = 0; i < rows.length; i++) {
                assertEquals(values[i], text(infos, rows[i][1]));
                infos.findViewById(rows[i][0]).performClick();
                // A tap puts the value into the clipboard as the first item of its primary clip.
                assertEquals(values[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            }
        }
    }

    /**
     * Returns the text of a TextView found by id in the activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
