/*
 * Checks the personal expenses screens: the section's list, the expense editor it starts for a
 * result, the label and VAT pickers, attachments and deletion, the editor's input checks, search,
 * and opening a new expense from the dashboard. `signIn` opens the section and waits for its two
 * stored expenses; helpers then lay out the list and find a card by the item id of the transaction
 * at a position, read the editor from the next activity started for a result, and answer the label
 * and file pickers by handing their results back with Robolectric shadows. Each test checks both
 * the store and the list's refreshed adapter.
 */
package app.personals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.app.personals.PersonalFragment;
import com.lanretor.tiime.model.Transaction;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal expenses screens, from the main screen's personals section. */
@RunWith(RobolectricTestRunner.class)
public class PersonalsTest {

    /**
     * A fresh signed-in session per test, closed after it.
     */
    private Session session;
    private MainActivity main;
    /**
     * The expense list on the main screen; reassigned by the dashboard test to the list of the
     * screen it opens.
     */
    private PersonalsFragment list;

    @Before
    public void signIn() throws Exception {
        session = Session.signedIn();
        main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createSectionIntent(session.app, "personals")).setup().get();
        list = (PersonalsFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_content);
        // The store starts with two expenses; tests rely on that count and order.
        Session.await(() -> list.adapter.getItemCount() == 2);
    }

    @After
    public void stop() {
        session.close();
    }

    private View card(int position) {
        RecyclerView rows = list.getView().findViewById(R.id.personals);
        // Zero specs measure unspecified, then a 1080 × 1920 layout creates the rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The row is found by the transaction's id, not by child index, so it works whatever the
        // row order in the recycler.
        return rows.findViewHolderForItemId(((Transaction) list.adapter.items.get(position)).getId()).itemView;
    }

    private String card(int position, int id) {
        return ((TextView) card(position).findViewById(id)).getText().toString();
    }

    /** The editor the last click started. */
    private PersonalFragment editor() {
        // The editor is started for a result from the application, which records it on the app's
        // shadow.
        Intent intent = shadowOf(session.app).getNextStartedActivityForResult().intent;
        assertEquals(PersonalFragment.Activity.class.getName(), intent.getComponent().getClassName());
        // The editor fragment is the one in the activity's content container.
        return (PersonalFragment) Robolectric.buildActivity(PersonalFragment.Activity.class, intent).setup().get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Picks the label in the label picker that the editor's label field opens. */
    private static void pickLabel(PersonalFragment form, long id) {
        Activity editor = form.getActivity();
        form.categoryView.performClick();
        // The label field starts the picker for a result from the editor activity.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        LabelPickerFragment.Activity labels = Robolectric.buildActivity(LabelPickerFragment.Activity.class, pick.intent).setup().get();
        RecyclerView rows = labels.findViewById(R.id.labels);
        // Waits for more than one row, so the labels have loaded past any first row.
        Session.await(() -> rows.getAdapter().getItemCount() > 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForItemId(id).itemView.performClick();
        // The picker's result code and data are delivered back to the editor as the framework
        // would on its return.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
    }

    /** Answers the document picker's chooser with a file of the device. */
    private static void pickFile(Activity host, File file) {
        // Idling runs the posted start of the chooser before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Answers with the file's URI, as a document picker would on success.
        shadowOf(host).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent(null, Uri.fromFile(file)));
    }

    /** The FAB opens the editor; amount, label (with its VAT), date and document are saved. */
    @Test
    public void createExpense() throws Exception {
        list.getView().findViewById(R.id.fab).performClick();
        PersonalFragment form = editor();
        Activity editor = form.getActivity();
        assertEquals(editor.getString(R.string.new_personal), ((Toolbar) editor.findViewById(R.id.toolbar)).getTitle().toString());
        // Amounts are typed positive; they are stored as negatives.
        form.amountField.setText("42.50");
        form.commentField.setText("Taxi home");

        pickLabel(form, 9);
        // Label 9 is Parking.
        assertEquals("Parking", form.categoryNameView.getText().toString());

        form.dateView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().minusDays(3);
        // `LocalDate` months run 1 to 12, `DatePicker` months 0 to 11, hence the minus one.
        dates.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File file = new File(session.app.getCacheDir(), "taxi.png");
        // A small file written to the cache, picked below as the attachment.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        form.getView().findViewById(R.id.add_attachment).performClick();
        pickFile(editor, file);
        assertEquals("taxi.png", form.attachmentView.getText().toString());

        shadowOf(editor).clickMenuItem(R.id.save);
        Session.await(editor::isFinishing);
        // The new expense is appended after the two stored ones, so it sits at index 2.
        Store.Transaction saved = session.server.store().personals.get(2);
        assertEquals(new BigDecimal("-42.50"), saved.amount);
        assertEquals(Long.valueOf(9), saved.categoryId);
        // The VAT comes from the label: 7.08 is 20% VAT included in 42.50 (42.50 × 20 / 120 ≈
        // 7.08).
        assertEquals(new BigDecimal("7.08"), saved.vat);
        assertEquals(day.toString(), saved.date);
        assertEquals("Taxi home", saved.comment);
        // The attachment is uploaded as a document whose handle the expense stores.
        assertEquals("taxi.png", session.server.store().documents.stream()
                .filter(d -> d.handle.equals(saved.attachment)).findFirst().get().name);
        Session.await(() -> list.adapter.getItemCount() == 3);
    }

    /** A card tap opens its expense; a new amount and a VAT from the picker are saved. */
    @Test
    public void editExpense() {
        // The list's second card is the Fuel expense.
        assertEquals("Fuel", card(1, R.id.category));
        card(1).performClick();
        PersonalFragment form = editor();
        Activity editor = form.getActivity();
        assertEquals("fuel.png", form.attachmentView.getText().toString());
        form.amountField.setText("55");
        form.vatView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView vats = dialog.findViewById(R.id.vats);
        Session.await(() -> vats.getAdapter().getItemCount() > 0);
        vats.measure(0, 0);
        vats.layout(0, 0, 1080, 1920);
        for (int i = 0; i < vats.getChildCount(); i++) {
            if ("10 %".equals(((TextView) vats.getChildAt(i).findViewById(R.id.amount)).getText().toString())) vats.getChildAt(i).performClick();
        }
        // VAT of 10% included in 55: 55 × 10 / 110 = 5.00.
        assertEquals(new BigDecimal("5.00"), form.transaction.getVat());
        shadowOf(editor).clickMenuItem(R.id.save);
        Session.await(editor::isFinishing);
        // Store order is not list order: the Fuel expense is the store's first and the list's
        // second.
        Store.Transaction saved = session.server.store().personals.get(0);
        assertEquals(new BigDecimal("-55.00"), saved.amount);
        assertEquals(new BigDecimal("5.00"), saved.vat);
        // The existing attachment handle is kept when only the amount and VAT change.
        assertEquals("b1000000000000000000000000000001", saved.attachment);
        Session.await(() -> new BigDecimal("-55.00").equals(((Transaction) list.adapter.items.get(1)).getAmount()));
    }

    /** The card menu (long press) attaches a file of the device, then a receipt, to one expense and deletes another. */
    @Test
    public void attachAndDelete() throws Exception {
        File file = new File(session.app.getCacheDir(), "ticket.pdf");
        // A small file with PDF content, so the stored document's type is PDF.
        Files.write(file.toPath(), "%PDF-1.4".getBytes());
        card(0).performLongClick();
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.menu).getVisibility());
        card(0).findViewById(R.id.menu_attachment).performClick();
        // The card menu is part of the list, so the chooser is started from the main activity.
        pickFile(main, file);
        // The Parking expense is store index 1 and list index 0, the list being newest first.
        Store.Transaction parking = session.server.store().personals.get(1);
        Session.await(() -> ((Transaction) list.adapter.items.get(0)).getAttachment() != null);
        assertEquals("ticket.pdf", ((Transaction) list.adapter.items.get(0)).getAttachment().getName());
        assertEquals("application/pdf", session.server.store().documents.stream()
                .filter(d -> d.handle.equals(parking.attachment)).findFirst().get().mimetype);
        card(0).findViewById(R.id.menu_attachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second attachment is an existing document picked through an app URI rather than a
        // device file.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent(null, Uri.parse("tiime:/documents/a2000000000000000000000000000001")));
        Session.await(() -> "rail-ticket.pdf".equals(((Transaction) list.adapter.items.get(0)).getAttachment().getName()));
        // The expense now holds the picked document's handle, replacing the uploaded one.
        assertEquals("a2000000000000000000000000000001", parking.attachment);

        card(1).performLongClick();
        // Deletes the second card, the Fuel expense.
        card(1).findViewById(R.id.menu_delete).performClick();
        Session.await(() -> list.adapter.getItemCount() == 1);
        assertEquals(1, session.server.store().personals.size());
        assertEquals("Parking", session.server.store().personals.get(0).title);
    }

    /** The editor's checks: an amount before the label, VAT or save, stored negative; a label before
     * the save; a date no later than today. */
    @Test
    public void editorChecks() {
        list.getView().findViewById(R.id.fab).performClick();
        PersonalFragment form = editor();
        Activity editor = form.getActivity();
        String required = editor.getString(R.string.required_field);
        // Saving with no amount shows the required error on the amount field.
        shadowOf(editor).clickMenuItem(R.id.save);
        assertEquals(required, form.amountLayout.getError().toString());
        // The error is cleared before each step, so each later assertion proves that step set it
        // again.
        form.amountLayout.setError(null);
        form.categoryView.performClick();
        assertEquals(required, form.amountLayout.getError().toString());
        form.amountLayout.setError(null);
        form.vatView.performClick();
        assertEquals(required, form.amountLayout.getError().toString());
        // Neither the label nor the VAT picker opened, as the amount is missing.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        form.amountField.setText("12.5");
        // The typed amount reaches the transaction at once, negated.
        assertEquals(new BigDecimal("-12.5"), form.transaction.getAmount());
        assertNull(form.amountLayout.getError());
        shadowOf(editor).clickMenuItem(R.id.save);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving without a label keeps the editor open and stores nothing.
        assertFalse(editor.isFinishing());
        assertEquals(2, session.server.store().personals.size());

        form.dateView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long max = dates.getDatePicker().getMaxDate();
        // The latest selectable date is now, within the last minute, so no future date can be
        // chosen.
        assertTrue(max <= System.currentTimeMillis() && max > System.currentTimeMillis() - 60_000);
    }

    /** The list shows the newest expense first; a search narrows it, one with no match shows
     * the empty state; closing the search, by its back arrow or its close button, shows the whole
     * list again. */
    @Test
    public void listAndSearch() {
        // The newest expense, Parking, is shown first.
        assertEquals("Parking", card(0, R.id.category));
        Toolbar toolbar = list.getView().findViewById(R.id.toolbar);
        MenuItem item = toolbar.getMenu().findItem(R.id.search);
        SearchView search = (SearchView) item.getActionView();
        item.expandActionView();
        // `true` submits the query, which runs the search.
        search.setQuery("fuel", true);
        Session.await(() -> list.adapter.getItemCount() == 1);
        assertEquals("Fuel", card(0, R.id.category));
        search.setQuery("no such expense", true);
        Session.await(() -> list.getView().findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        // Collapsing the search view brings back the full list.
        item.collapseActionView();
        Session.await(() -> list.adapter.getItemCount() == 2);

        item.expandActionView();
        search.setQuery("fuel", true);
        Session.await(() -> list.adapter.getItemCount() == 1);
        // Clears the text without submitting, then closes with the close button, which must
        // restore the list on its own.
        search.setQuery("", false);
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        Session.await(() -> list.adapter.getItemCount() == 2);
    }

    /** The dashboard's add menu, option 2, opens the new expense editor over the list, once; the
     * expense saved there reaches the server and the list. */
    @Test
    public void newExpenseFromDashboard() {
        // Without a section intent the main screen opens the dashboard.
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = dashboard.findViewById(R.id.floating_menu);
        menu.findViewById(R.id.fab_menu).performClick();
        // Option 2 of the add menu, looked up by its view id.
        menu.findViewById(2).performClick();
        // The dashboard starts the personals section; its intent is used to build that screen.
        Intent section = shadowOf(dashboard).getNextStartedActivity();
        // Clears the app's started activities, so `editor` reads the editor the new section
        // starts, not an older start.
        shadowOf(session.app).clearNextStartedActivities();
        ActivityController<MainActivity> personals = Robolectric.buildActivity(MainActivity.class, section).setup();
        list = (PersonalsFragment) personals.get().getSupportFragmentManager().findFragmentById(R.id.nav_content);
        PersonalFragment form = editor();
        form.amountField.setText("9.90");
        pickLabel(form, 9);
        shadowOf(form.getActivity()).clickMenuItem(R.id.save);
        // Waits for both the store and the list of the new screen to hold the third expense.
        Session.await(() -> session.server.store().personals.size() == 3 && list.adapter.getItemCount() == 3);
        assertEquals(new BigDecimal("-9.90"), session.server.store().personals.get(2).amount);

        shadowOf(session.app).clearNextStartedActivities();
        // Cycling the screen through pause, stop, start and resume must not open the editor a
        // second time.
        personals.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(session.app).getNextStartedActivity());
    }
}
