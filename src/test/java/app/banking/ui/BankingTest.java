/*
 * Drives the banking screens through Robolectric against a signed-in Session whose server store
 * the tests both seed and read back: the searchable transactions list with its paging, the list of
 * transactions needing an attachment, the transaction picker, and a single transaction's screen.
 * Each test builds an activity, clicks a row or menu item, then builds the next activity from the
 * intent the first one started, so a screen flow is followed one hop at a time. Saves made by the
 * app are checked by reading store records through stored, and results that arrive after a click
 * are waited for through Session.await.
 */
package app.banking.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.banking.PendingTransactionsFragment;
import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.app.banking.picker.TransactionPickerFragment;
import com.lanretor.tiime.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ui.helpers.FocusLostListener;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The banking lists (all transactions, those needing an attachment, the transaction picker) and the transaction screen. */
@RunWith(RobolectricTestRunner.class)
public class BankingTest {

    /**
     * Opened before each test and closed after it; the app under test and the assertions share its
     * server's store, so a record a test edits is what the screens load.
     */
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = Session.signedIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Finds the stored transaction with the given id in the server's transactions, where the app's
     * saves land, so comments and attachments can be checked after the screen sends them.
     */
    private Store.Transaction stored(long id) {
        return Store.first(session.server.store().transactions, t -> t.id == id);
    }

    /** The rows' texts (category or title) once the list shows the given number of rows. */
    private static List<String> rows(RecyclerView list, int count) {
        // Waits for the adapter to hold exactly count items before reading, so a call with 20
        // passes once the first page is in and one with 25 only after the next page; every row is
        // read through its category text view, even rows that show a title.
        Session.await(() -> list.getAdapter().getItemCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) titles.add(((TextView) Session.row(list, i).findViewById(R.id.category)).getText().toString());
        return titles;
    }

    /** The dashboard's search opens banking on the query; the rest comes by offset at the list end. */
    @Test
    public void bankingSearchAndPaging() {
        // Seeds 25 matching transactions, ids 301 to 325, dated 1 to 25 October, so a search for
        // shop needs more than one page: 20 rows come first and the other 5 only after scrolling.
        for (int day = 1; day <= 25; day++) {
            Store.Transaction t = new Store.Transaction();
            t.owner = 1;
            t.id = 300 + day;
            t.journalId = "J1";
            t.date = String.format("2026-10-%02d", day);
            t.title = "CARD SHOP " + day;
            t.amount = BigDecimal.ONE.negate();
            session.server.store().transactions.add(t);
        }
        // Opens the main screen straight on the banking section with the query extra, as the
        // dashboard search does, so the list starts filtered.
        Intent intent = MainActivity.createSectionIntent(session.app, "banking").putExtra(TransactionsFragment.EXTRA_QUERY, "shop");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = main.findViewById(R.id.transactions);
        // Newest first: the 25 October row heads the first page of 20.
        assertEquals("CARD SHOP 25", rows(list, 20).get(0));
        // Scrolling past the list end asks for the rest by offset; the list then holds all 25,
        // with the oldest, day 1, last.
        list.scrollBy(0, 10_000);
        List<String> all = rows(list, 25);
        assertEquals("CARD SHOP 1", all.get(24));

        // A new submitted query replaces the rows, leaving only the rail ticket; clearing it
        // without submitting reloads the unfiltered first page, whose fourth row shows its
        // category Bank fees.
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("rail", true);
        assertEquals("[CARD RAIL TICKET]", rows(list, 1).toString());
        search.setQuery("", false);
        assertEquals("Bank fees", rows(list, 20).get(3));

        // A locked transaction opens with its label and VAT rows disabled.
        Session.row(list, 3).performClick();
        // The row click starts the transaction screen, built here from the started intent; its
        // title shows the transaction's own label, where the list showed its category.
        Activity locked = Robolectric.buildActivity(TransactionFragment.Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("ACCOUNT FEES", ((TextView) locked.findViewById(R.id.title)).getText().toString());
        // Passes only when both the category and the VAT views are disabled.
        assertFalse(locked.findViewById(R.id.category).isEnabled() || locked.findViewById(R.id.vat).isEnabled());
    }

    /** The transactions still needing an attachment, as the dashboard card opens them. */
    @Test
    public void pendingAttachments() {
        // Built without an intent, as the dashboard card starts it; the two rows, in the order
        // asserted, are the seeded transactions needing an attachment.
        Activity pending = Robolectric.buildActivity(PendingTransactionsFragment.Activity.class).setup().get();
        assertEquals("[CARD RESTAURANT LE PETIT, CARD RAIL TICKET]", rows(pending.findViewById(R.id.transactions), 2).toString());
    }

    /** The picker narrows to transactions needing an attachment and returns the one tapped. */
    @Test
    public void transactionPicker() {
        // The document extra names the document the chosen transaction is for; the picker hands it
        // back unchanged in its result.
        Intent intent = TransactionPickerFragment.Activity.createIntent(session.app).putExtra("document", "a2");
        Activity picker = Robolectric.buildActivity(TransactionPickerFragment.Activity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.transactions);
        // Waits for all 8 rows before checking the box, so the later wait for 2 rows shows the
        // filter narrowed the list, not an unfinished load.
        rows(list, 8);
        ((CheckBox) picker.findViewById(R.id.attachment_needed)).setChecked(true);
        assertEquals("CARD RAIL TICKET", rows(list, 2).get(1));
        // Tapping the rail ticket finishes the picker with a result holding the Transaction
        // parcel, id 3, and the same document extra.
        Session.row(list, 1).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(3, ((Transaction) result.getParcelableExtra("transaction")).getId());
        assertEquals("a2", result.getStringExtra("document"));
    }

    /** A transaction's screen: comment it, attach a file, open, detach, link a receipt, delete it. */
    @Test
    public void transactionCommentAndDocument() throws Exception {
        // Reaches the screen as a user does, from the second pending row, the rail ticket stored
        // with id 3.
        Activity pending = Robolectric.buildActivity(PendingTransactionsFragment.Activity.class).setup().get();
        RecyclerView list = pending.findViewById(R.id.transactions);
        rows(list, 2);
        Session.row(list, 1).performClick();
        Activity screen = Robolectric.buildActivity(TransactionFragment.Activity.class, shadowOf(pending).getNextStartedActivity()).setup().get();
        assertEquals("CARD RAIL TICKET", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        EditText comment = screen.findViewById(R.id.comment);
        // Focus comes first so the FocusLostListener starts its action mode; that mode's done item
        // sends the comment, and store record 3 is then awaited until it holds the text.
        comment.requestFocus();
        comment.setText("Trip to the Lyon client");
        ((FocusLostListener) comment.getOnFocusChangeListener()).actionMode.getMenu().performIdentifierAction(R.id.done, 0);
        Session.await(() -> "Trip to the Lyon client".equals(stored(3).comment));

        // A small file in a fresh temporary directory; its name, not its path, is what the screen
        // must show once it is uploaded.
        File file = new File(Files.createTempDirectory("pick").toFile(), "ticket.png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        screen.findViewById(R.id.add_attachment).performClick();
        // pick answers the chooser that the add button opened with the file URI; the store then
        // gets an attachment handle and the name view shows ticket.png.
        pick(screen, Uri.fromFile(file));
        Session.await(() -> stored(3).attachment != null);
        TextView name = screen.findViewById(R.id.attachment_name);
        Session.await(() -> "ticket.png".equals(name.getText().toString()));

        // Registers a viewer for image types so the view intent has a handler; opening the
        // attachment must then start an ACTION_VIEW intent typed image/png.
        IntentFilter images = new IntentFilter(Intent.ACTION_VIEW);
        images.addDataType("image/*");
        session.installApp(new ComponentName("org.viewer", "org.viewer.View"), images);
        screen.findViewById(R.id.attachment).performClick();
        Session.await(() -> {
            Intent view = shadowOf(screen).peekNextStartedActivity();
            return view != null && Intent.ACTION_VIEW.equals(view.getAction());
        });
        assertEquals("image/png", shadowOf(screen).getNextStartedActivity().getType());

        // Detaching through the context menu clears the stored attachment and shows the add button
        // again, which the next step clicks.
        screen.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.detach));
        Session.await(() -> stored(3).attachment == null && screen.findViewById(R.id.add_attachment).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.add_attachment).performClick();
        // This time the chooser returns a tiime documents URI, linking an existing document
        // instead of uploading; the stored attachment becomes the URI's last path segment and the
        // name view shows that document's file name.
        pick(screen, Uri.parse("tiime:/documents/a2000000000000000000000000000001"));
        Session.await(() -> "a2000000000000000000000000000001".equals(stored(3).attachment));
        Session.await(() -> "rail-ticket.pdf".equals(name.getText().toString()));

        // Deleting asks for confirmation first; after the positive button the attachment is
        // cleared and no document whose handle starts with a2 is left in the store.
        screen.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.delete));
        Session.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Session.await(() -> stored(3).attachment == null
                && session.server.store().documents.stream().noneMatch(d -> d.handle.startsWith("a2")));
    }

    /** Answers the document chooser the screen opened with the picked document. */
    private static void pick(Activity screen, Uri picked) {
        // Waits for the screen to start an activity for result, then answers that same request
        // with RESULT_OK and the picked URI as the result intent's data.
        Session.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }
}
