/*
 * Checks the invoicing section of the main screen: its pager of invoice, pending invoice and
 * quotation lists, filtering, searching and paging, and the editor intents its cards and
 * new-document button start. The public static helpers are also used by the editor tests: `open`
 * builds the section in a mode, `page` waits for a list page to finish loading, `numbers` and
 * `card` read the rows laid out on a tall screen, and `started` captures the next activity the app
 * starts. Each test reads the session server's store to confirm what a save changed. Helpers must
 * run in that order: a page must have loaded before its cards are read.
 */
package app.invoices;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.google.android.material.tabs.TabLayout;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;
import com.lanretor.tiime.app.invoicing.editor.QuotationEditorFragment;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.invoice.editor.InvoiceEditorTest;
import app.ui.binding.InvoiceCardBinding;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invoicing section: its three lists, new documents, validation and duplication. */
@RunWith(RobolectricTestRunner.class)
public class InvoicingListsTest {

    /**
     * A fresh signed-in session per test, closed after it.
     */
    private Session session;

    @Before
    public void signIn() throws Exception {
        session = Session.signedIn();
    }

    @After
    public void stop() {
        session.close();
    }

    /** The invoicing section as the drawer (mode 0) or the dashboard (param_mode) opens it. */
    public static MainActivity open(Session session, int mode) {
        // Mode 0 adds no extra, as the drawer opens the section; other modes are passed as
        // `param_mode`, as the dashboard does.
        Intent intent = MainActivity.createSectionIntent(session.app, "invoices");
        if (mode != 0) intent.putExtra("param_mode", mode);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A page of the pager once its list has loaded. */
    public static InvoiceListFragment<?, ?> page(MainActivity activity, Class<?> type) {
        // The section fragment is the first fragment of the main activity; its pages are its child
        // fragments.
        InvoicingFragment invoicing = (InvoicingFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // A one-element array lets the polling lambda hand its result out, since a lambda can only
        // capture effectively final locals.
        InvoiceListFragment<?, ?>[] found = new InvoiceListFragment[1];
        Session.await(() -> {
            for (Fragment f : invoicing.getChildFragmentManager().getFragments()) {
                // A page counts only once it has a view and has stopped refreshing, so its list
                // holds the loaded documents.
                if (f.getClass() == type && f.getView() != null && !((InvoiceListFragment<?, ?>) f).refreshLayout.isRefreshing()) {
                    found[0] = (InvoiceListFragment<?, ?>) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A view measured and laid out on a tall screen. */
    public static <V extends View> V laidOut(V view) {
        // Exact 1080 × 4000 specs give a tall screen, so a list binds all rows the tests need
        // without scrolling.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** The numbers of the documents a list shows. */
    public static List<String> numbers(InvoiceListFragment<?, ?> page) {
        // Waits for any refresh to end so the rows are the loaded ones, not a stale list.
        Session.await(() -> !page.refreshLayout.isRefreshing());
        RecyclerView list = laidOut(page.getView().findViewById(R.id.invoices));
        List<String> shown = new ArrayList<>();
        // Reads only the children laid out, in screen order; rows below the 4000-pixel height are
        // not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.invoice_number)).getText().toString());
        }
        return shown;
    }

    public static InvoiceCardBinding card(InvoiceListFragment<?, ?> page, String number) {
        // The index in `numbers` is also the child index in the recycler, since both follow the
        // laid-out children.
        int position = numbers(page).indexOf(number);
        RecyclerView list = page.getView().findViewById(R.id.invoices);
        return DataBindingUtil.getBinding(list.getChildAt(position));
    }

    /** The intent of the screen that the app starts on an action. */
    public static Intent started(Runnable action) {
        // Clears the queue first, so an activity started by an earlier step is not returned.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        action.run();
        Intent[] started = new Intent[1];
        // Polls until the action's start is recorded, as some actions start the screen only after
        // async work.
        Session.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void browseInvoicesByStatusAndSearch() {
        InvoiceListFragment<?, ?> invoices = page(open(session, 0), InvoicesFragment.class);
        // The draft with no number comes first, then the numbered invoices from F-0003 down.
        assertEquals(List.of("", "F-0003", "F-0002", "F-0001"), numbers(invoices));

        TabLayout status = invoices.getView().findViewById(R.id.status);
        // The fifth status tab keeps only F-0001.
        status.getTabAt(4).select();
        assertEquals(List.of("F-0001"), numbers(invoices));

        status.getTabAt(0).select();
        // The search runs back on the first tab; "beta" matches only F-0002.
        invoices.onQueryTextSubmit("beta");
        assertEquals(List.of("F-0002"), numbers(invoices));
    }

    /** The dashboard opens the pending page (mode 5) or the quotations (mode 6); lists page by 20. */
    @Test
    public void dashboardModesAndPaging() {
        // Adds 25 sent quotations, each with a new store id and the first user as owner.
        for (int i = 0; i < 25; i++) {
            Store.Quotation q = new Store.Quotation();
            q.id = session.server.store().newId();
            q.owner = session.server.store().users.get(0).id;
            q.status = "sent";
            // Dates cycle months 01 to 09 and days 10 to 19; for example i = 12 gives
            // "2026-04-12".
            q.date = "2026-0" + (1 + i % 9) + "-1" + (i % 10);
            session.server.store().quotations.add(q);
        }
        MainActivity pending = open(session, 5);
        // Mode 5 opens the pager on its second page, the pending invoices.
        assertEquals(1, ((InvoicingFragment) pending.getSupportFragmentManager().getFragments().get(0)).pager.getCurrentItem());
        assertEquals(2, page(pending, PendingInvoicesFragment.class).adapter.getItemCount());

        InvoiceListFragment<?, ?> quotations = page(open(session, 6), QuotationsFragment.class);
        // The first load of quotations is one page of 20.
        assertEquals(20, quotations.adapter.getItemCount());
        // Scrolling far past the end makes the list load the next page.
        laidOut(quotations.getView().findViewById(R.id.invoices)).scrollBy(0, 100000);
        // 27 is the 25 added quotations plus the 2 already in the store.
        Session.await(() -> quotations.adapter.getItemCount() == 27);
        // The status filter holds while paging.
        ((TabLayout) quotations.getView().findViewById(R.id.status)).getTabAt(2).select();
        // Changing the status tab reloads from the first page, so the count drops back to 20.
        Session.await(() -> !quotations.refreshLayout.isRefreshing() && quotations.adapter.getItemCount() == 20);
        assertEquals("sent", ((InvoiceBase) quotations.adapter.items.get(0)).getStatus());
    }

    /** The button makes a new invoice on the invoices page, else a new quotation, from the server's template. */
    @Test
    public void newDocumentsFromTemplates() {
        MainActivity activity = open(session, 0);
        page(activity, InvoicesFragment.class);
        Intent intent = started(activity.findViewById(R.id.fab)::performClick);
        assertEquals(InvoiceEditorFragment.Activity.class.getName(), intent.getComponent().getClassName());
        Invoice invoice = intent.getParcelableExtra("invoice");
        // Id 0: the new invoice is not saved yet; its number is the next after F-0003.
        assertEquals(0, invoice.getId());
        assertEquals("F-0004", invoice.getNumber());
        assertEquals("draft", invoice.getStatus());

        ((InvoicingFragment) activity.getSupportFragmentManager().getFragments().get(0)).pager.setCurrentItem(2);
        intent = started(activity.findViewById(R.id.fab)::performClick);
        assertEquals(QuotationEditorFragment.Activity.class.getName(), intent.getComponent().getClassName());
        // The next quotation number after D-0002.
        assertEquals("D-0003", ((InvoiceBase) intent.getParcelableExtra("invoice")).getNumber());
    }

    /** A pending invoice (its card shows the number of the invoice it repeats, here once; a long press offers no actions) opens as a new invoice made from it; once saved, it leaves the pending list. */
    @Test
    public void validatePendingInvoice() throws Exception {
        InvoiceListFragment<?, ?> pending = page(open(session, 5), PendingInvoicesFragment.class);
        // On a pending card a long press leaves the action panel hidden.
        card(pending, "F-0002").getRoot().performLongClick();
        assertEquals(View.GONE, card(pending, "F-0002").contentLayout.getVisibility());
        Intent intent = started(card(pending, "F-0002").getRoot()::performClick);
        // The pending invoice's id travels in the editor's invoice, so the saved invoice can be
        // matched to it.
        Long pendingId = ((Invoice) intent.getParcelableExtra("invoice")).getPendingInvoiceId();
        InvoiceEditorTest.saveOnLeaving(InvoiceEditorTest.openEditor(intent));
        Store.Invoice saved = Store.first(session.server.store().invoices, i -> pendingId.equals(i.pendingInvoiceId));
        assertEquals("Website", saved.title);
        // The pending list drops from 2 to 1 once the saved invoice leaves it.
        Session.await(() -> pending.adapter.getItemCount() == 1);
    }

    /** An invoice's card (its actions shown by a long press), or a quotation's editor menu, opens a copy in the editor, saved as a new document. */
    @Test
    public void duplicateInvoiceAndQuotation() throws Exception {
        InvoiceListFragment<?, ?> invoices = page(open(session, 0), InvoicesFragment.class);
        card(invoices, "F-0001").getRoot().performLongClick();
        // On an invoice card a long press shows the action panel with the duplicate button.
        assertEquals(View.VISIBLE, card(invoices, "F-0001").contentLayout.getVisibility());
        Intent intent = started(card(invoices, "F-0001").duplicateButton::performClick);
        // The editor is told it holds a copy, so it saves a new document instead of updating
        // F-0001.
        assertTrue(intent.getBooleanExtra("is_duplicated", false));
        InvoiceEditorTest.saveOnLeaving(InvoiceEditorTest.openEditor(intent));
        // The copy has the original's title but a different id from invoice 1.
        Store.Invoice copy = Store.first(session.server.store().invoices, i -> i.id != 1 && "Consulting October".equals(i.title));
        assertEquals(0, new BigDecimal("1200").compareTo(copy.amount));
        // The list learns of the new invoice and loads it.
        Session.await(() -> invoices.adapter.getItemCount() == 5);

        InvoiceListFragment<?, ?> quotations = page(open(session, 6), QuotationsFragment.class);
        card(quotations, "D-0001").getRoot().performLongClick();
        assertEquals(View.VISIBLE, card(quotations, "D-0001").contentLayout.getVisibility());
        // The quotation's duplicate action is in its editor menu, so the editor is opened first.
        AppCompatActivity quotation = InvoiceEditorTest.openEditor(started(card(quotations, "D-0001").getRoot()::performClick));
        intent = started(() -> InvoiceEditorTest.menu(quotation, R.id.duplicate));
        assertTrue(intent.getBooleanExtra("is_duplicated", false));
        InvoiceEditorTest.saveOnLeaving(InvoiceEditorTest.openEditor(intent));
        // The saved copy gets the next quotation number, D-0003, and keeps the title.
        assertEquals("Consulting offer", Store.first(session.server.store().quotations, q -> "D-0003".equals(q.number)).title);
    }
}
