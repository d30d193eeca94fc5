/*
 * Checks the main screen's dashboard through Robolectric: the balance and requirement cards, the
 * suggestion chips that label a transaction and the snackbar undo, search, the floating new-item
 * menu, and the placeholder shown when nothing is left. setUp signs in, builds MainActivity and
 * waits until the dashboard list has items, so each test starts on a loaded list. Cards are found
 * by their flattened text through position and text, and the screens the dashboard opens are read
 * one intent at a time through started. Tests change the session's server store directly and then
 * check what the dashboard shows or writes back.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.banking.PendingTransactionsFragment;
import com.lanretor.tiime.app.mileages.MileageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.banking.ui.TransactionsFragment;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard of the main screen against the stand-in server's transactions. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Session session;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        session = Session.signedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.dashboard);
        // Tests read rows straight away, so setUp holds until the first load has filled the
        // adapter.
        Session.await(() -> list.getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        session.close();
    }

    private View row(int position) {
        return Session.row(list, position);
    }

    /**
     * Returns the first adapter position whose row text contains the given text, and fails the
     * test naming that text when no row does.
     */
    private int position(String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(i)).contains(text)) return i;
        }
        throw new AssertionError(text + " not on the dashboard");
    }

    /**
     * Joins the text of every TextView depth first, each with a trailing space, so several views
     * of one card can be matched with contains.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Takes the next started intent off the shadow, so each call consumes one; with nothing
     * started it returns null.
     */
    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** Uncategorised transactions as cards; tapping a suggestion chip labels one with its VAT. */
    @Test
    public void suggestionChipLabelsTheTransaction() {
        Store.Transaction mobile = Store.first(session.server.store().transactions, t -> t.id == 6);
        // The balance is matched as a fragment of its formatted text; the first row counts the
        // five uncategorised transactions.
        assertTrue(text(main.findViewById(R.id.accounts_balance)).contains("18,306"));
        assertTrue(text(row(0)).contains("5 transactions to label"));
        View card = row(position("DIRECT DEBIT MOBILE OPERATOR"));
        // The click expands the card and the list rebinds it, so the card is looked up again
        // before reading its first chip, Telecom at 20.
        card.findViewById(R.id.transaction_layout).performClick();
        card = row(position("DIRECT DEBIT MOBILE OPERATOR"));
        ViewGroup chips = card.findViewById(R.id.suggestions_layout);
        View chip = chips.getChildAt(0);
        assertTrue(text(chip).startsWith("Telecom 20"));
        // The chip labels transaction 6 with category 7 and a VAT of 5.00, and its card then
        // leaves the list.
        chip.performClick();
        Session.await(() -> mobile.categoryId != null && !text(list).contains("MOBILE OPERATOR"));
        assertEquals(7L, (long) mobile.categoryId);
        assertEquals(new BigDecimal("5.00"), mobile.vat);

        // The snackbar's undo takes the label off again.
        View[] undo = new View[1];
        // The snackbar is searched for from the window's decor view; the one-element array carries
        // the found view out of the lambda.
        Session.await(() -> (undo[0] = undo(main.getWindow().getDecorView())) != null);
        undo[0].performClick();
        // Undo clears the category again and the card comes back.
        Session.await(() -> mobile.categoryId == null && text(list).contains("MOBILE OPERATOR"));
    }

    /** The action of the snackbar telling a transaction was labelled. */
    private static View undo(View view) {
        // Takes a snackbar action only when its parent's text holds Transaction labelled, so
        // another snackbar's action is not returned; otherwise searches the children depth first
        // and returns null when none matches.
        if (view.getId() == com.google.android.material.R.id.snackbar_action
                && text((View) view.getParent()).contains("Transaction labelled")) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = undo(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The balance, the requirement cards, search and the new-item menu open their screens. */
    @Test
    public void cardsSearchAndMenuOpenTheirScreens() {
        // Each click is checked through the one intent it started; since started consumes it, the
        // checks must follow the clicks in order.
        main.findViewById(R.id.accounts_balance).performClick();
        assertEquals("banking", started().getStringExtra("section"));

        ((ViewGroup) row(position("need an attachment"))).getChildAt(0).performClick();
        assertEquals(PendingTransactionsFragment.Activity.class.getName(), started().getComponent().getClassName());
        ((ViewGroup) row(position("pending invoice"))).getChildAt(0).performClick();
        Intent invoices = started();
        assertEquals("invoices", invoices.getStringExtra("section"));
        // The pending invoices card opens the invoices section with param_mode 5.
        assertEquals(5, invoices.getIntExtra("param_mode", 0));

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar))
                .getMenu().findItem(R.id.search).getActionView();
        search.setQuery("rail", true);
        Intent banking = started();
        assertEquals("banking", banking.getStringExtra("section"));
        assertEquals("rail", banking.getStringExtra(TransactionsFragment.EXTRA_QUERY));

        View menu = main.findViewById(R.id.floating_menu);
        menu.findViewById(R.id.fab_menu).performClick();
        // The menu's items use ids 1 to 4 here; index 0 is left null so sections[id] lines up with
        // the id, and ids 3 and 4 both open invoices.
        String[] sections = {null, "receipts", "personals", "invoices", "invoices"};
        for (int id = 1; id <= 4; id++) {
            menu.findViewById(id).performClick();
            assertEquals(sections[id], started().getStringExtra("section"));
        }
        // Item 5 opens the mileage screen, checked for its class and its mileages section.
        menu.findViewById(5).performClick();
        assertEquals(MileageActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("mileages", started().getStringExtra("section"));
    }

    /** With every transaction labelled and attached the dashboard shows its placeholder. */
    @Test
    public void placeholderWhenNothingIsLeft() {
        // Labels every transaction, clears attachment needs and empties both invoice lists, so no
        // requirement card is left.
        for (Store.Transaction t : session.server.store().transactions) {
            t.categoryId = 1L;
            t.attachmentNeeded = false;
        }
        session.server.store().pendingInvoices.clear();
        session.server.store().invoices.clear();
        // The refresh indicator is set on the UI thread, then the dashboard fragment is asked to
        // reload as a pull to refresh would.
        main.runOnUiThread(() -> ((SwipeRefreshLayout) main.findViewById(R.id.refresh_layout)).setRefreshing(true));
        ((DashboardFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_content)).onRefresh();
        // Two items remain, with the placeholder in the row at position 1, and the reload started
        // no screen.
        Session.await(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(row(1).findViewById(R.id.placeholder));
        assertNull(started());
    }
}
