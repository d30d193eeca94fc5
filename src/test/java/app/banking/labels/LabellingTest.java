/*
 * Drives the app's labelling screens under Robolectric against a signed-in Session, starting from
 * MainActivity's dashboard once it has rows. Robolectric does not run activities started for a
 * result on its own. The helpers therefore read the pending intent from the caller's shadow, build
 * the target with setup(), and once it has finished hand its result back through
 * callOnActivityResult, innermost screen first. Session.await polls each condition, because loads
 * and saves complete asynchronously. Each test ends by checking the records in the server's Store.
 */
package app.banking.labels;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.app.banking.annotation.MultiAnnotationFragment;
import com.lanretor.tiime.app.banking.annotation.NewLabelFragment;
import com.lanretor.tiime.model.Vat;
import com.lanretor.tiime.model.VatList;
import com.lanretor.tiime.widget.NumberEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import server.Store;
import testing.Session;

import static testing.Session.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Labelling a transaction with a category and VAT, a new label and a split. */
@RunWith(RobolectricTestRunner.class)
public class LabellingTest {

    /**
     * The signed-in session and its server are new for each test and are closed in tearDown.
     */
    private Session session;
    private MainActivity main;
    private RecyclerView dashboard;

    @Before
    public void setUp() throws Exception {
        session = Session.signedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dashboard = main.findViewById(R.id.dashboard);
        // Waits for the dashboard to load, so the tests can look up cards by title.
        Session.await(() -> dashboard.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Reads the server's record afresh on every call, so each check sees the latest write.
     */
    private Store.Transaction stored(long id) {
        return Store.first(session.server.store().transactions, t -> t.id == id);
    }

    /** The row of a list showing the name, once loaded. */
    private static View named(RecyclerView list, String name) {
        // A one-element array lets the lambda set the result. Rows not laid out yet (a null row)
        // are skipped, and the next poll tries them again.
        View[] found = new View[1];
        Session.await(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                View row = row(list, i);
                TextView text = row == null ? null : row.findViewById(R.id.name);
                // contentEquals compares the displayed text exactly, including case.
                if (text != null && name.contentEquals(text.getText())) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Unlike named, this does not wait. It expects every row to be present, and skips rows that
     * have no name view.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** Opens the label picker of a dashboard card (a first tap selects it, a second opens it); its request. */
    private int openPicker(String title) {
        // The click is repeated inside the wait until a start for a result is pending, so the
        // number of taps needed is not fixed here.
        Session.await(() -> {
            named(dashboard, title).findViewById(R.id.transaction_layout).performClick();
            return shadowOf(main).peekNextStartedActivityForResult() != null;
        });
        // request only peeks, leaving the intent queued for the launch call that follows.
        return request(main);
    }

    /** Starts the activity its caller asked for with a request. */
    private static <A extends Activity> A launch(Class<A> type, Activity caller) {
        Session.await(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult removes the pending intent, so each start is launched
        // once; setup() runs create, start, resume and visible.
        return Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The request code of the activity the caller asked for. */
    private static int request(Activity caller) {
        Session.await(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        // Because it peeks and does not remove, call this before launch, which consumes the same
        // pending start.
        return shadowOf(caller).peekNextStartedActivityForResult().requestCode;
    }

    /** Hands a finished activity's result back to the one that asked for it. */
    private static void answer(Activity caller, int request, Activity done) {
        // The finished activity must already have called finish; its result code and data are read
        // from its shadow.
        assertTrue(done.isFinishing());
        shadowOf(caller).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static RecyclerView dialogList(int id) {
        // getLatestDialog returns the most recently shown dialog, so the list is taken from
        // whichever dialog opened last.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** From the dashboard: search the expense labels, pick one and its VAT among the rates of the day. */
    @Test
    public void labelWithCategoryAndVat() {
        int request = openPicker("CARD RESTAURANT LE PETIT");
        LabelPickerFragment.Activity picker = launch(LabelPickerFragment.Activity.class, main);
        RecyclerView labels = picker.findViewById(R.id.labels);
        // Waits for the labels to load before searching, so the filter applies to a filled list.
        named(labels, "Meals");
        ((SearchView) ((Toolbar) picker.findViewById(R.id.filter_toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery("mea", false);
        // The query "mea" keeps Meals and also offers to create a label named after the query with
        // its first letter capitalised.
        assertEquals("[Meals, New label «Mea»]", names(labels).toString());
        // The VAT control inside the row, not the row itself, opens the dialog of rates.
        named(labels, "Meals").findViewById(R.id.vat).performClick();

        RecyclerView rates = dialogList(R.id.vats);
        // Six rates are expected for this transaction's date; the row at index 1 picks the second
        // rate.
        Session.await(() -> rates.getAdapter().getItemCount() == 6);
        row(rates, 1).performClick();
        // Picking the rate is expected to have finished the picker already.
        answer(main, request, picker);
        // The label reaches the server asynchronously, hence the wait before the values are
        // compared.
        Session.await(() -> stored(4).categoryId != null);
        assertEquals(5L, (long) stored(4).categoryId);
        assertEquals(new BigDecimal("2.95"), stored(4).vat);
    }

    /** On a transaction's screen: a tap on a label takes its VAT; the VAT row takes a custom amount. */
    @Test
    public void transactionScreenLabelAndCustomVat() {
        // A long press opens the transaction screen with a plain start, so it is taken with
        // getNextStartedActivity instead of the for-result queue.
        row(dashboard, 1).findViewById(R.id.transaction_layout).performLongClick();
        TransactionFragment.Activity screen = Robolectric.buildActivity(TransactionFragment.Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.category).performClick();
        int request = request(screen);
        LabelPickerFragment.Activity picker = launch(LabelPickerFragment.Activity.class, screen);
        named(picker.findViewById(R.id.labels), "Consulting").performClick();
        answer(screen, request, picker);
        // Waits until both the server record and the screen's VAT text reflect the label, which
        // brings its own VAT of 2.53.
        Session.await(() -> stored(8).categoryId != null && ((TextView) screen.findViewById(R.id.vat)).getText().toString().contains("2.53"));
        assertEquals(103L, (long) stored(8).categoryId);

        screen.findViewById(R.id.vat).performClick();
        dialogList(R.id.vats);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_vat).performClick();
        EditText amount = dialog.findViewById(R.id.vat);
        // First 16 is entered: it is refused with the vat_too_large toast and the dialog stays
        // open. Then 1.5 is entered and saved as 1.50; BigDecimal.equals is sensitive to scale, so
        // the scale of 2 must match.
        amount.setText("16");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(screen.getString(R.string.vat_too_large), ShadowToast.getTextOfLatestToast());
        amount.setText("1.5");
        dialog.findViewById(R.id.ok).performClick();
        Session.await(() -> new BigDecimal("1.50").equals(stored(8).vat));
    }

    /** A new label under a parent category, with its VAT code; later pickers offer it. */
    @Test
    public void newLabel() {
        int request = openPicker("CARD RESTAURANT LE PETIT");
        LabelPickerFragment.Activity picker = launch(LabelPickerFragment.Activity.class, main);
        RecyclerView labels = picker.findViewById(R.id.labels);
        named(labels, "Meals");
        ((SearchView) ((Toolbar) picker.findViewById(R.id.filter_toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery("team lunch", false);
        named(labels, "New label «Team lunch»").performClick();
        int newLabelRequest = request(picker);
        // The controller is kept so the screen can be recreated further down.
        ActivityController<NewLabelFragment.Activity> screen = Robolectric.buildActivity(NewLabelFragment.Activity.class,
                shadowOf(picker).getNextStartedActivityForResult().intent).setup();
        NewLabelFragment.Activity newLabel = screen.get();
        assertEquals("Team lunch", ((TextView) newLabel.findViewById(R.id.name)).getText().toString());

        newLabel.findViewById(R.id.category).performClick();
        named(dialogList(R.id.categories), "Meals").performClick();
        // The pick is kept when the screen is made again, as on a rotation.
        newLabel = screen.recreate().get();
        Spinner vat = newLabel.findViewById(R.id.vat_rate);
        Session.await(() -> vat.getSelectedItem() != null && "I10".equals(((Vat) vat.getSelectedItem()).getCode()));
        ((EditText) newLabel.findViewById(R.id.comment)).setText("Lunch with the team");
        // Calling onMenuItemSelected with FEATURE_OPTIONS_PANEL acts like a tap on the done
        // action.
        newLabel.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.done));
        Session.await(newLabel::isFinishing);
        Store.Category created = Store.first(session.server.store().categories, c -> "Team lunch".equals(c.name));
        // Parent 5 is the category id that labelWithCategoryAndVat stores for Meals.
        assertEquals(5L, created.parentId);
        assertEquals("I10", created.vatCode);
        assertEquals("Lunch with the team", created.comment);

        // Results are handed back innermost first: the new label to the picker, then the picker to
        // the dashboard.
        answer(picker, newLabelRequest, newLabel);
        answer(main, request, picker);
        Session.await(() -> stored(4).categoryId != null);
        assertEquals(created.id, (long) stored(4).categoryId);
        assertEquals(new BigDecimal("2.95"), stored(4).vat);

        // A picker opened from another card must list the new label, which shows that it outlives
        // the picker that created it.
        openPicker("CARD RAIL TICKET");
        LabelPickerFragment.Activity later = launch(LabelPickerFragment.Activity.class, main);
        named(later.findViewById(R.id.labels), "Team lunch");
    }

    /** A split across two labels is sent once its lines add up to the transaction's amount. */
    @Test
    public void splitTransaction() {
        int request = openPicker("CARD RAIL TICKET");
        LabelPickerFragment.Activity picker = launch(LabelPickerFragment.Activity.class, main);
        picker.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.multi_annotation));
        int splitRequest = request(picker);
        MultiAnnotationFragment.Activity split = launch(MultiAnnotationFragment.Activity.class, picker);
        RecyclerView lines = split.findViewById(R.id.multi_transactions);

        String[] categories = {"Travel", "Meals"};
        for (int line = 0; line < 2; line++) {
            // Rows 1 and 2 of the list are filled as the two lines; row 0 is not treated as a line
            // here.
            View row = row(lines, line + 1);
            // Only the first amount is typed. The second line is expected to take the remainder:
            // 89 − 60 = 29.
            if (line == 0) ((EditText) row.findViewById(R.id.amount)).setText("60");
            row.findViewById(R.id.category).performClick();
            int lineRequest = request(split);
            LabelPickerFragment.Activity linePicker = launch(LabelPickerFragment.Activity.class, split);
            named(linePicker.findViewById(R.id.labels), categories[line]).performClick();
            answer(split, lineRequest, linePicker);
        }
        assertEquals(4, lines.getAdapter().getItemCount());
        EditText second = row(lines, 2).findViewById(R.id.amount);
        // compareTo ignores scale, so a value of 29.00 also passes.
        assertEquals(0, new BigDecimal(29).compareTo((BigDecimal) ((NumberEditText) second).getValue()));

        // With 60 + 20 = 80, which is not 89, done must send nothing, and the stored amount stays
        // −89.
        second.setText("20");
        split.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.done));
        assertEquals(-89, stored(3).amount.intValue());
        second.setText("29");
        // With 60 + 29 = 89 the split is sent: transaction 3 keeps −60.00 under Travel (4), and a
        // new transaction with the same title gets −29.00 under Meals (5).
        split.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.done));
        Session.await(split::isFinishing);
        assertEquals(new BigDecimal("-60.00"), stored(3).amount);
        assertEquals(4L, (long) stored(3).categoryId);
        Store.Transaction rest = Store.first(session.server.store().transactions, t -> t.id != 3 && "CARD RAIL TICKET".equals(t.title));
        assertEquals(new BigDecimal("-29.00"), rest.amount);
        assertEquals(5L, (long) rest.categoryId);

        answer(picker, splitRequest, split);
        answer(main, request, picker);
        // Waits until the dashboard no longer lists the split card's title.
        Session.await(() -> !names(dashboard).contains("CARD RAIL TICKET"));
    }

    /** Only the rates valid on the transaction's date are offered; the first and last days count. */
    @Test
    public void vatRatesOfTheDate() {
        // Gson's default leniency accepts the unquoted names and values in the JSON below.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        // A is valid from 2014-01-01, B is valid until 2013-12-31, and C has no bounds.
        String json = "{vatRates: [{code: A, from: '2014-01-01'}, {code: B, to: '2013-12-31'}, {code: C}]}";
        VatList rates = gson.fromJson(json, VatList.class);
        // GregorianCalendar months start at zero, so 11 is December. setResult filters the list it
        // is given in place, which is why the JSON is parsed again before the second check.
        new VatRatesLoader(session.app, new GregorianCalendar(2013, 11, 31).getTime()).setResult(rates);
        assertEquals("[B, C]", codes(rates));
        rates = gson.fromJson(json, VatList.class);
        new VatRatesLoader(session.app, new GregorianCalendar(2014, 0, 1).getTime()).setResult(rates);
        // 2014-01-01 is A's first day and the day after B's last, so the result is A and C. Both
        // bounds are inclusive.
        assertEquals("[A, C]", codes(rates));
    }

    private static String codes(VatList rates) {
        List<String> codes = new ArrayList<>();
        for (Vat vat : rates.getVatRates()) codes.add(vat.getCode());
        return codes.toString();
    }
}
