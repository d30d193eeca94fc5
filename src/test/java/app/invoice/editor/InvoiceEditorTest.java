/*
 * Drives the invoice and quotation editor through the real screens under Robolectric and checks
 * the result in the session server's store. Each test opens a document from an invoicing list (or
 * the new-document button), edits views directly, then leaves with `saveOnLeaving`, which confirms
 * the save dialog and waits for the editor to finish. The static helpers share one pattern: idle
 * the main looper, lay out the window so views and rows exist, then read or click them. Dialogs
 * are always reached through Robolectric's latest-dialog shadow, so each step works on whatever
 * dialog the previous step opened. `openEditor`, `menu` and `saveOnLeaving` are public because the
 * list tests reuse them.
 */
package app.invoice.editor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;
import com.lanretor.tiime.app.settings.InvoicingSettingsFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.time.Duration;
import java.util.GregorianCalendar;

import app.invoices.InvoicesFragment;
import app.invoices.InvoicingListsTest;
import app.invoices.QuotationsFragment;
import app.ui.binding.AbstractInvoiceDetailBinding;
import app.ui.binding.InvoiceItemBinding;
import app.ui.helpers.MoneyFormats;
import host.PrintSpooler;
import server.Store;
import testing.Session;

import static app.invoices.InvoicingListsTest.laidOut;
import static app.invoices.InvoicingListsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invoice and quotation editor: edit and save, totals, convert, PDF preview, e-mail and print, recurrence. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEditorTest {

    /**
     * A fresh signed-in session per test, so store changes made by one test never reach another.
     */
    private Session session;

    @Before
    public void signIn() throws Exception {
        session = Session.signedIn();
    }

    @After
    public void stop() {
        // Closes the session opened in `signIn`; it runs after every test, including failed ones.
        session.close();
    }

    /** Opens the editor that a screen started, once it shows its document. */
    public static AppCompatActivity openEditor(Intent intent) throws ClassNotFoundException {
        // The editor class is taken from the intent's component by reflection, so the same helper
        // opens invoice and quotation editors and any copy or pending invoice that a list starts.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The editor loads its document asynchronously; callers would otherwise read empty fields
        // before `invoice` is bound.
        Session.await(() -> binding(activity).invoice != null);
        return activity;
    }

    /** Opens a document of a list of the invoicing section in its editor. */
    private AppCompatActivity openFromList(Class<?> page, int mode, String number) throws ClassNotFoundException {
        // The chain opens the section in the given mode, waits for the page of that fragment class
        // to load, finds the card showing `number`, clicks it and captures the editor intent the
        // click starts.
        return openEditor(started(InvoicingListsTest.card(InvoicingListsTest.page(InvoicingListsTest.open(session, mode), page), number).getRoot()::performClick));
    }

    /**
     * The editor fragment is the one hosted in the activity's content container; the wildcard
     * accepts invoice and quotation editors alike.
     */
    private static InvoiceEditorFragment2<?> editor(Activity activity) {
        return (InvoiceEditorFragment2<?>) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static AbstractInvoiceDetailBinding binding(Activity activity) {
        return (AbstractInvoiceDetailBinding) editor(activity).binding;
    }

    /** The line at a position of the editor. */
    private static InvoiceItemBinding line(Activity activity, int position) {
        // Idling first lets a just-added line be bound, and laying out the window makes the
        // recycler create view holders; without a layout `findViewHolderForAdapterPosition` finds
        // none.
        idle();
        laidOut(activity.getWindow().getDecorView());
        return DataBindingUtil.getBinding(binding(activity).itemsRecycler.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Runs an action of the editor's small toolbar, as a tap on it does. */
    public static void menu(Activity activity, int id) {
        // Runs the item's action without a real tap; flags 0 keeps the menu's default behaviour.
        binding(activity).toolbar.getMenu().performIdentifierAction(id, 0);
        // Actions often post work (dialogs, saves, new screens), which only runs once the looper
        // moves on.
        idle();
    }

    /** The views of the dialog shown, laid out. */
    private static View dialog() {
        // Waits until the dialog is actually showing, not just created, so a dialog from an
        // earlier step that has been dismissed is not picked up.
        Session.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        idle();
        // Laying out the decor view lets `findViewById` results report real visibility and be
        // clicked.
        return laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void confirm() {
        dialog();
        // The latest dialog may be an AppCompat alert or a framework one; a `DatePickerDialog` is
        // a framework `AlertDialog`, hence both casts.
        DialogInterface dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
    }

    /** Leaves the editor with its close button, choosing to save, until the saved editor closes. */
    public static void saveOnLeaving(Activity activity) {
        // Back on a changed document asks whether to save; the positive button of that dialog
        // saves.
        activity.onBackPressed();
        confirm();
        // Finishing only happens after the server save completes, so tests can read the store as
        // soon as this returns.
        Session.await(activity::isFinishing);
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, so delayed as well as posted tasks run,
        // unlike a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** What a view shows once the bindings have run. */
    private static String text(TextView view) {
        idle();
        return view.getText().toString();
    }

    private static String money(String amount) {
        // Uses the app's own currency format, so expected amounts match the screen whatever the
        // test locale.
        return MoneyFormats.currencyFormat().format(new BigDecimal(amount));
    }

    private static String date(int year, int month, int day) {
        // `GregorianCalendar` months are zero-based, matching `DatePicker.updateDate`; `date(2026,
        // 11, 20)` is 20 December 2026 in the device's short format.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(year, month, day).getTime());
    }

    private static String pdfText(InputStream in) throws Exception {
        try (PDDocument pdf = PDDocument.load(in)) {
            // Collapses runs of spaces and tabs to one space, so `contains` checks do not depend
            // on how the PDF positions words.
            return new PDFTextStripper().getText(pdf).replaceAll("[ \t]+", " ");
        }
    }

    private void chooseClient(Activity activity, String typed) {
        InvoiceEditorFragment2<?> editor = editor(activity);
        // Typing starts the client search; the text should match exactly one client.
        editor.binding.clientField.setText(typed);
        // Selecting before the suggestions load would pick nothing, so the wait requires exactly
        // one match.
        Session.await(() -> editor.clientController.adapter.getCount() == 1);
        // Position 0 is the only suggestion; null views are enough for the controller's click
        // handler.
        editor.clientController.onItemClick(null, null, 0, 0);
    }

    /** Lines added, moved, typed and swiped away, client, dates and title, then saved. */
    @Test
    public void editAndSaveInvoice() throws Exception {
        // Mode 0 opens the section as the drawer does; F-0002 starts with one line.
        AppCompatActivity activity = openFromList(InvoicesFragment.class, 0, "F-0002");
        AbstractInvoiceDetailBinding binding = binding(activity);
        assertEquals("Website", text(binding.titleEdit));

        binding.addItemButton.performClick();
        InvoiceItemBinding added = line(activity, 1);
        added.name.setText("Hosting");
        added.amount.setText("120");
        // The existing line and the new 120 line give 620 untaxed; 744 is that plus 20% VAT (620 ×
        // 1.2).
        assertEquals(money("620"), text(binding.untaxedAmountView));
        assertEquals(money("744"), text(binding.totalAmount));

        ItemMoveCallback rows = editor(activity).itemsAdapter.touchCallback;
        RecyclerView items = binding.itemsRecycler;
        // Moves the new line from position 1 to position 0, as a drag would; the original line is
        // now at position 1.
        rows.onMove(items, items.findViewHolderForAdapterPosition(1), items.findViewHolderForAdapterPosition(0));
        // Re-reads the line to lay the recycler out again after the move, so the view holder at
        // position 1 is current.
        line(activity, 1);
        rows.onSwiped(items.findViewHolderForAdapterPosition(1), 32);
        // Swiping the original line away leaves only the 120 line: 120 untaxed and 24 VAT at 20%.
        assertEquals(money("120"), text(binding.untaxedAmountView));
        assertEquals(money("24"), text(binding.vatAmountView));

        chooseClient(activity, "alp");
        binding.issueDateView.performClick();
        dialog();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 11, 20);
        confirm();
        assertEquals(date(2026, 11, 20), text(binding.issueDateView));
        // A long press on the due date sets it to payment upon receipt; it is saved as the issue
        // date, as the assertion below shows.
        binding.dueDateView.performLongClick();
        assertEquals(activity.getString(R.string.due_date_upon_receipt), text(binding.dueDateView));
        binding.titleEdit.setText("Hosting");
        saveOnLeaving(activity);

        // Invoice 2 is the store's record of F-0002, read after the editor has finished saving.
        Store.Invoice saved = Store.first(session.server.store().invoices, i -> i.id == 2);
        assertEquals("Hosting", saved.title);
        assertEquals("Hosting", saved.items.get(0).name);
        assertEquals(1, saved.items.size());
        assertEquals(Long.valueOf(1), saved.clientId);
        assertEquals("2026-12-20", saved.date);
        assertEquals("2026-12-20", saved.dueDate);
        // 120 plus 24 VAT; `compareTo` ignores the scale the server stores.
        assertEquals(0, new BigDecimal("144").compareTo(saved.amount));
    }

    /** A new invoice: quantified lines (quantity times unit price), the client's VAT rate, simple lines, legal infos. */
    @Test
    public void newInvoiceTotalsAndVat() throws Exception {
        // Gives the client matched by "beta" a 5.5% VAT rate before the editor loads it.
        Store.first(session.server.store().clients, c -> c.id == 2).vatRate = new BigDecimal("5.5");
        MainActivity main = InvoicingListsTest.open(session, 0);
        InvoicingListsTest.page(main, InvoicesFragment.class);
        // The new-document button on the invoices page starts an editor for a new invoice.
        AppCompatActivity activity = openEditor(started(main.findViewById(R.id.fab)::performClick));
        AbstractInvoiceDetailBinding binding = binding(activity);
        // New invoices start with quantified lines, shown by the checked menu item.
        assertTrue(binding.toolbar.getMenu().findItem(R.id.item_type_quantified).isChecked());

        binding.addItemButton.performClick();
        InvoiceItemBinding line = line(activity, 0);
        line.name.setText("Training");
        line.quantity.setText("2.5");
        line.unitPrice.setText("10");
        // The field holds the plain number; the currency symbol is drawn as its prefix.
        assertEquals(money("25"), line.amount.getPrefix() + text(line.amount));
        // Before a client is chosen VAT uses the default rate: 25 × 20% = 5.
        assertEquals(money("5"), text(binding.vatAmountView));
        chooseClient(activity, "beta");
        // With the client's 5.5%: 25 × 0.055 = 1.375, shown as 1.38.
        assertEquals(money("1.38"), text(binding.vatAmountView));
        assertEquals(money("26.38"), text(binding.totalAmount));

        // Running the checked quantified item switches the document to simple lines, which hide
        // the quantity field.
        menu(activity, R.id.item_type_quantified);
        line = line(activity, 0);
        assertEquals(View.GONE, line.quantity.getVisibility());
        line.amount.setText("40");
        // A simple line of 40 at the client's 5.5%: 40 × 1.055 = 42.2.
        assertEquals(money("42.2"), text(binding.totalAmount));

        // The legal mentions of the template: the bank details are left out.
        binding.legalInfosButton.performClick();
        ((SwitchCompat) dialog().findViewById(R.id.visible)).setChecked(false);
        confirm();
        saveOnLeaving(activity);

        // The new invoice has no id known to the test, so it is found by its first line's name.
        Store.Invoice saved = Store.first(session.server.store().invoices, i -> "Training".equals(i.items.get(0).name));
        assertEquals("simple", saved.itemsType);
        assertEquals(0, new BigDecimal("42.20").compareTo(saved.amount));
        assertEquals("draft", saved.status);
        // The first legal mention of the template is the bank details, which the switch hid.
        assertEquals("bankDetails", saved.legalInfos.get(0).type);
        assertFalse(saved.legalInfos.get(0).visible);
    }

    /** A quotation edited and saved, then made into an invoice that, saved, signs the quotation. */
    @Test
    public void editQuotationAndMakeInvoice() throws Exception {
        // Mode 6 opens the section on its quotations page.
        AppCompatActivity activity = openFromList(QuotationsFragment.class, 6, "D-0002");
        binding(activity).titleEdit.setText("Training offer 2027");
        // Spinner position 1 is stored as status "sent", as the assertion below shows.
        binding(activity).statusSpinner.setSelection(1);
        saveOnLeaving(activity);
        Store.Quotation quotation = Store.first(session.server.store().quotations, q -> q.id == 2);
        assertEquals("Training offer 2027", quotation.title);
        assertEquals("sent", quotation.status);

        // Reopens the quotation so the invoice is made from the saved version.
        AppCompatActivity reopened = openFromList(QuotationsFragment.class, 6, "D-0002");
        // The make-invoice action starts an invoice editor, prefilled from the quotation.
        AppCompatActivity invoiceEditor = openEditor(started(() -> menu(reopened, R.id.make_invoice)));
        assertEquals("Training offer 2027", text(binding(invoiceEditor).titleEdit));
        saveOnLeaving(invoiceEditor);
        // The invoice made from a quotation keeps the quotation's id.
        Store.Invoice invoice = Store.first(session.server.store().invoices, i -> Long.valueOf(2).equals(i.quotationId));
        assertEquals(0, new BigDecimal("1080").compareTo(invoice.amount));
        // The quotation object read earlier is the live store record, so it shows the status
        // change made when the invoice was saved.
        assertEquals("signed", quotation.status);
    }

    /** Preview opens the document's PDF; sending a draft numbers it and e-mails its PDF to the client, as a card does. */
    @Test
    public void previewAndEmailPdf() throws Exception {
        // Registers a PDF viewer so the preview's view intent has an app to resolve to.
        session.installApp(new ComponentName("viewer", "viewer.Pdf"), new IntentFilter(Intent.ACTION_VIEW, "application/pdf"));
        AppCompatActivity activity = openFromList(InvoicesFragment.class, 0, "F-0001");
        Intent view = started(() -> menu(activity, R.id.preview));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent's URI points at the generated PDF, read through the app's content
        // resolver.
        String text = pdfText(activity.getContentResolver().openInputStream(view.getData()));
        assertTrue(text, text.contains("Invoice F-0001 - Consulting October"));
        assertTrue(text.contains("Client: Alpha Industries"));
        assertTrue(text.contains("Consulting day 2 x 500 EUR 1000.00 EUR"));
        assertTrue(text.contains("Total: 1200.00 EUR"));

        // The draft shows an empty number on its card, as drafts have none yet.
        AppCompatActivity draft = openFromList(InvoicesFragment.class, 0, "");
        // Sending starts a chooser; the send intent itself is its `EXTRA_INTENT`.
        Intent email = started(() -> menu(draft, R.id.send)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("hello@gamma.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        text = pdfText(activity.getContentResolver().openInputStream(email.getParcelableExtra(Intent.EXTRA_STREAM)));
        // Sending numbers the draft with the next invoice number, F-0004, and its PDF carries it.
        assertTrue(text, text.contains("Invoice F-0004 - Logo"));
        // After sending, the former draft (invoice 4) is no longer a draft.
        assertEquals("pending", Store.first(session.server.store().invoices, i -> i.id == 4).status);

        MainActivity main = InvoicingListsTest.open(session, 0);
        // A card's e-mail button does the same from the list, addressed to that invoice's client.
        email = started(InvoicingListsTest.card(InvoicingListsTest.page(main, InvoicesFragment.class), "F-0002").emailButton::performClick)
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@beta.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Printing hands the document's PDF to Android's print framework. */
    @Test
    public void printInvoice() throws Exception {
        // `PrintSpooler.jobs` is static and outlives a test, so it is emptied before printing.
        PrintSpooler.jobs.clear();
        AppCompatActivity activity = openFromList(InvoicesFragment.class, 0, "F-0001");
        menu(activity, R.id.print);
        // The job is recorded before its PDF is written; waiting for `document` avoids reading a
        // half-done job.
        Session.await(() -> !PrintSpooler.jobs.isEmpty() && PrintSpooler.jobs.get(0).document != null);
        PrintSpooler.Job job = PrintSpooler.jobs.get(0);
        // The job name ends with the invoice title built from the same string resource the app
        // formats.
        assertTrue(job.name, job.name.endsWith(activity.getString(R.string.invoice_title_format, "F-0001")));
        assertTrue(pdfText(new ByteArrayInputStream(job.document)).contains("Invoice F-0001"));
        assertNull(job.failure);
    }

    /** The recurrence dialog changes how the invoice repeats; the settings screen opens from the menu. */
    @Test
    public void recurrenceAndSettings() throws Exception {
        AppCompatActivity activity = openFromList(InvoicesFragment.class, 0, "F-0003");
        // F-0003 is a repeating invoice, edited by the older editor fragment that owns the repeat
        // button.
        InvoiceEditorFragment fragment = (InvoiceEditorFragment) editor(activity);
        assertEquals(activity.getString(R.string.invoice_repeat_monthly_format, 15), text(fragment.mRepeatButton));
        fragment.mRepeatButton.performClick();
        ((RadioButton) dialog().findViewById(R.id.repeat_frequency_unique)).setChecked(true);
        ((DatePicker) dialog().findViewById(R.id.repeat_date)).updateDate(2027, 1, 1);
        confirm();
        assertEquals(activity.getString(R.string.invoice_repeat_once_format, date(2027, 1, 1)), text(fragment.mRepeatButton));

        Intent settings = started(() -> menu(activity, R.id.invoicing_settings));
        // The settings screen is built from the started intent to check it opens and shows its
        // title.
        Activity screen = Robolectric.buildActivity(InvoicingSettingsFragment.Activity.class, settings).setup().get();
        assertEquals(activity.getString(R.string.invoicing_settings), screen.getTitle().toString());

        saveOnLeaving(activity);
        Store.Invoice saved = Store.first(session.server.store().invoices, i -> i.id == 3);
        // A single repeat is stored with frequency "U" and the chosen date.
        assertEquals("U", saved.repeat.frequency);
        assertEquals("2027-02-01", saved.repeat.repeatDate);
    }
}
