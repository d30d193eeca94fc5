/*
 * Exercises the clients section through its screens with Robolectric: the list in balance order
 * with its totals and search, a client's timeline reached from its card, the details screen, and
 * the client form, both editing from the invoice editor and creating from a phone contact. A fresh
 * signed-in Session per test holds the server store that supplies the data and receives the saves
 * the assertions read back. Each screen hop takes the intent one activity started and builds the
 * next activity from it. Views are compared as text through texts, which takes one field from each
 * laid-out list child, and allText, which flattens a whole view tree.
 */
package app.client.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.clients.timeline.ClientTimelineFragment;
import com.lanretor.tiime.app.clients.details.ClientDetailsFragment;
import com.lanretor.tiime.app.invoicing.editor.ClientEditorFragment;
import com.lanretor.tiime.app.invoicing.editor.InvoiceEditorFragment;
import com.lanretor.tiime.model.Invoice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.binding.ClientEditorBinding;
import app.ui.helpers.MoneyFormats;
import host.SystemContacts;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clients list, timeline and form, each through its screens, as the signed-in demo user. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

    /**
     * Created for each test and closed after it, so changes made to store records stay within one
     * test.
     */
    private Session session;

    @Before
    public void signIn() throws IOException {
        session = Session.signedIn();
    }

    @After
    public void close() {
        session.close();
    }

    /**
     * The main screen opened directly on its clients section through the section intent.
     */
    private MainActivity clientsSection() {
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.createSectionIntent(session.app, "clients")).setup().get();
    }

    /**
     * Reads only the children the RecyclerView has laid out, not every adapter item; children
     * lacking the given view are skipped rather than failing the read.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The list in balance order (owed amounts first, highest first), its totals, and a search. */
    @Test
    public void listAndSearchClients() {
        // A smaller payment from Beta leaves it owing more than Alpha.
        Store.first(session.server.store().transactions, t -> t.id == 7).amount = new BigDecimal("100.00");
        // With transaction 7 set to 100.00, Beta owes 500.00 and Alpha 300.00, so Beta comes first
        // and Gamma, at zero, last.
        MainActivity main = clientsSection();
        RecyclerView list = main.findViewById(R.id.clients);
        Session.await(() -> texts(list, R.id.name).size() == 3);
        assertEquals(Arrays.asList("Beta Conseil", "Alpha Industries", "Gamma Studio"), texts(list, R.id.name));
        assertEquals(Arrays.asList(MoneyFormats.formatWhole(new BigDecimal("500.00")),
                MoneyFormats.formatWhole(new BigDecimal("300.00")), MoneyFormats.formatWhole(BigDecimal.ZERO)),
                texts(list, R.id.balance));
        // The header total is the sum of the card balances, 500 + 300 + 0 = 800, formatted whole
        // like each card.
        assertEquals(MoneyFormats.formatWhole(new BigDecimal("800.00")),
                ((TextView) main.findViewById(R.id.balance)).getText().toString());

        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        // The search action view is expanded before its query is set; submitting alpha narrows the
        // list to a single card.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("alpha", true);
        Session.await(() -> texts(list, R.id.name).equals(Arrays.asList("Alpha Industries")));
    }

    /** Opens a client's timeline from its card in the clients section. */
    private ClientTimelineFragment.Activity timeline(String name) {
        // Waits until the wanted name is among the laid-out cards, then clicks the child at that
        // name's index in texts and builds the timeline from the intent the click started.
        MainActivity main = clientsSection();
        RecyclerView list = main.findViewById(R.id.clients);
        Session.await(() -> texts(list, R.id.name).contains(name));
        list.getChildAt(texts(list, R.id.name).indexOf(name)).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ClientTimelineFragment.Activity.class, opened).setup().get();
    }

    /**
     * Concatenates the text of every TextView in the tree depth first, each followed by a bar, so
     * a card or a whole screen can be compared as one string; other leaf views add nothing.
     */
    private static String allText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(allText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Invoices and payments with the balance after each group; a new invoice for that client. */
    @Test
    public void timelineAndNewInvoice() {
        ClientTimelineFragment.Activity timeline = timeline("Beta Conseil");
        RecyclerView rows = timeline.findViewById(R.id.timeline);
        // Newest first: the balance, the payments' group (300 left), the invoices' group (600 owed).
        Session.await(() -> rows.getChildCount() == 5);
        assertEquals("Balance|€300|20 November 2026|€300|20 November 2026|TRANSFER BETA CONSEIL|€300|"
                + "1 November 2026|€600|1 November 2026|F-0002|Website|€600|", allText(rows));

        // The fab starts the invoice editor on a new invoice already bound to client 2, Beta
        // Conseil.
        timeline.findViewById(R.id.fab_menu).performClick();
        Session.await(() -> shadowOf(timeline).peekNextStartedActivity() != null);
        Intent invoice = shadowOf(timeline).getNextStartedActivity();
        assertEquals(2L, ((Invoice) invoice.getParcelableExtra("invoice")).getClient().getId());
        // Editing a client: the invoice editor's client button opens the client form on that client.
        InvoiceEditorFragment.Activity invoiceEditor = Robolectric.buildActivity(InvoiceEditorFragment.Activity.class, invoice).setup().get();
        // The client button starts the client form for result; building the form from that intent
        // opens client 2 for editing.
        invoiceEditor.findViewById(R.id.client_infos).performClick();
        ClientEditorFragment.Activity edit = Robolectric.buildActivity(ClientEditorFragment.Activity.class,
                shadowOf(invoiceEditor).getNextStartedActivityForResult().intent).setup().get();
        // Saving the changed e-mail finishes the form; the store's client 2 then holds the new
        // address.
        ClientEditorBinding form = form(edit);
        form.emailInput.setText("accounts@beta.example");
        shadowOf(edit).clickMenuItem(R.id.save);
        Session.await(edit::isFinishing);
        assertEquals("accounts@beta.example", Store.first(session.server.store().clients, c -> c.id == 2).email);
    }

    /** The details menu of the timeline shows the client as the server now holds it. */
    @Test
    public void clientDetails() {
        // The phone is changed in the store only after the timeline has loaded, so finding it on
        // the details screen shows the client was fetched again for that screen.
        ClientTimelineFragment.Activity timeline = timeline("Alpha Industries");
        Store.first(session.server.store().clients, c -> c.id == 1).phone = "+33 1 98 76 54 32";
        shadowOf(timeline).clickMenuItem(R.id.details);
        Session.await(() -> shadowOf(timeline).peekNextStartedActivity() != null);
        ClientDetailsFragment.Activity details = Robolectric.buildActivity(ClientDetailsFragment.Activity.class,
                shadowOf(timeline).getNextStartedActivity()).setup().get();
        String shown = allText(details.findViewById(android.R.id.content));
        // Each field must appear as a whole text between bars in the flattened screen; on failure
        // the assertion message is the full text shown.
        assertTrue(shown, shown.contains("|billing@alpha.example|") && shown.contains("|+33 1 98 76 54 32|"));
    }

    /** A new client filled from a phone contact, the form opened as an invoice without client opens it. */
    @Test
    public void createClientFromContacts() throws Exception {
        // Registers the contacts provider on the contacts authority, then inserts one raw contact
        // and its data rows in a single batch, each data row pointing back to the raw contact's
        // insert at index 0.
        Robolectric.setupContentProvider(SystemContacts.class, ContactsContract.AUTHORITY);
        ArrayList<ContentProviderOperation> contact = new ArrayList<>();
        contact.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
        contact.add(row(StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, "Delta Traiteur").build());
        // Two addresses, work and home; after the import the form and the saved client hold only
        // the work one.
        contact.add(row(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, "orders@delta.example").withValue(Email.TYPE, Email.TYPE_WORK).build());
        contact.add(row(Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, "me@home.example").withValue(Email.TYPE, Email.TYPE_HOME).build());
        contact.add(row(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, "+33 5 56 00 11 22").withValue(Phone.TYPE, Phone.TYPE_WORK).build());
        contact.add(row(StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.STREET, "8 Cours de l'Intendance")
                .withValue(StructuredPostal.POSTCODE, "33000").withValue(StructuredPostal.CITY, "Bordeaux")
                .withValue(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK).build());
        // The id is parsed from the first batch result, the raw contact's URI; READ_CONTACTS is
        // granted so the import is not held up by a permission request.
        long contactId = ContentUris.parseId(session.app.getContentResolver().applyBatch(ContactsContract.AUTHORITY, contact)[0].uri);
        shadowOf(session.app).grantPermissions(Manifest.permission.READ_CONTACTS);

        // A null client opens the form for a new client.
        ClientEditorFragment.Activity editor = Robolectric.buildActivity(ClientEditorFragment.Activity.class,
                ClientEditorFragment.Activity.newIntent(session.app, null)).setup().get();
        ClientEditorBinding form = form(editor);
        // The form's checks: a new client needs a name; an e-mail address, if any, must look like one.
        form.emailInput.setText("orders at delta");
        // Saving with an empty name and a malformed e-mail shows the required and format errors,
        // asserted on the phone and e-mail layouts, and adds no save_client fragment.
        shadowOf(editor).clickMenuItem(R.id.save);
        assertEquals(editor.getString(R.string.required_field), form.phoneLayout.getError());
        assertEquals(editor.getString(R.string.invalid_field_format), form.emailLayout.getError());
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("save_client"));

        // The import starts an ACTION_PICK; the form is filled only after the contact's URI is
        // returned, so the name is awaited before the other fields are read.
        editor.findViewById(R.id.import_from_contacts).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
        Session.await(() -> form.nameInput.getText().toString().equals("Delta Traiteur"));
        assertEquals("orders@delta.example|+33 5 56 00 11 22|8 Cours de l'Intendance|33000|Bordeaux",
                String.join("|", form.emailInput.getText(), form.phoneInput.getText(), form.addressInput.getText(),
                        form.postCodeInput.getText(), form.cityInput.getText()));
        // A valid save finishes the form with the e-mail error cleared; the stored client carries
        // the imported fields and a VAT rate of 20, which the contact did not supply.
        shadowOf(editor).clickMenuItem(R.id.save);
        Session.await(editor::isFinishing);
        assertNull(form.emailLayout.getError());
        Store.Client saved = Store.first(session.server.store().clients, c -> "Delta Traiteur".equals(c.name));
        assertEquals("orders@delta.example|+33 5 56 00 11 22|8 Cours de l'Intendance|33000|Bordeaux|20",
                String.join("|", saved.email, saved.phone, saved.address, saved.postCode, saved.city, saved.vatRate.toPlainString()));
    }

    /** The form of an opened client editor, once its VAT rates are there. */
    private static ClientEditorBinding form(ClientEditorFragment.Activity editor) {
        // Takes the editor's first fragment as the ClientEditorFragment and waits for the country
        // spinner's adapter, so fields are not filled before the form is ready.
        ClientEditorBinding form = ClientEditorFragment.getBinding((ClientEditorFragment) editor.getSupportFragmentManager().getFragments().get(0));
        Session.await(() -> form.countrySpinner.getAdapter() != null);
        return form;
    }

    /**
     * An insert of a data row with the given MIME type, whose raw contact id is back-referenced to
     * operation 0 of the batch.
     */
    private static ContentProviderOperation.Builder row(String mimeType) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimeType);
    }
}
