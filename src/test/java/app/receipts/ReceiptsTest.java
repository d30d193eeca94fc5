/*
 * Drives the receipts screen of MainActivity under Robolectric and checks both what the list shows
 * and what the server's Store holds. Each test signs in through Session, opens the "receipts"
 * section and waits for the list to load before acting on views. The shown() and row() helpers lay
 * the list out at a fixed 480 by 4000 size so that RecyclerView creates the rows to inspect. add()
 * answers the chooser that the add button starts and waits for the upload. Tests depend on the
 * Store's starting order, where index 1 is rail-ticket.pdf and index 2 is lunch.png.
 */
package app.receipts;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.gson.converter.ContentUriRequestBody;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.banking.TransactionFragment;
import com.lanretor.tiime.app.banking.picker.TransactionPickerFragment;
import com.lanretor.tiime.app.documents.ImageDocumentFragment;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The receipts screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptsTest {

    /**
     * Owns the signed-in app, its server and the Store; it is created anew in signIn and ended in
     * close, so no test sees another's documents.
     */
    private Session session;
    /**
     * Set in signIn and already resumed, so tests can find views on it at once.
     */
    private MainActivity activity;

    @Before
    public void signIn() throws Exception {
        // The FileProvider keeps its roots for the process; each test has other storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be opened before get(null) can read it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        session = Session.signedIn();
        // setup() drives the activity through create, start and resume, so the receipts section
        // has started loading when this returns.
        activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createSectionIntent(session.app, "receipts")).setup().get();
    }

    @After
    public void close() {
        // Ends the session so the next test signs in to a fresh one.
        session.close();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.receipts);
    }

    /** The names the list shows, section titles included, in order. */
    private List<String> shown() {
        RecyclerView list = list();
        // RecyclerView only creates the rows that fit the measured height, so the tall, exact size
        // is what makes getChildCount cover every item.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.name);
            // Section title rows have no R.id.name view, so their text is read from
            // android.R.id.text1 instead.
            names.add(name != null ? name.getText().toString()
                    : ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }

    /** Answers the chooser the add button opens, as the system does, and awaits the upload. */
    private Store.Document add(Intent picked) {
        // Both counts are taken before the chooser is answered, so the wait further on can tell
        // when the new document is stored and also listed.
        int before = session.server.store().documents.size();
        int rows = list().getAdapter().getItemCount();
        // The chooser may be started after a delay, so this peeks without consuming until it
        // appears.
        Session.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers the picked item as if the user chose it; a null intent is the camera's case,
        // where the photo is already at the requested output.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        // Waiting on the store alone could return before the list refreshed, and later row lookups
        // would then miss the new name.
        Session.await(() -> session.server.store().documents.size() > before && list().getAdapter().getItemCount() > rows);
        // The first document past the old size is the new one, as long as the Store appends in
        // upload order.
        return session.server.store().documents.get(before);
    }

    /** A file picked in another app is uploaded as multipart, with its name and type; two in a
     * row show their names with their menus closed, and each opens its own document. */
    @Test
    public void addPickedFile() throws Exception {
        // Waits for the first load, so the row count that add() records is that of the loaded
        // list.
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        File file = new File(activity.getCacheDir(), "documents/taxi.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4 taxi".getBytes());
        activity.findViewById(R.id.fab).performClick();
        // An intent carrying only a content URI, which is what a document picker returns as its
        // result.
        Store.Document added = add(new Intent(null, FileProvider.getUriForFile(activity,
                activity.getString(R.string.file_provider_authority), file)));
        // The three fields are joined into one string, so a failure shows name, type and content
        // together.
        assertEquals("taxi.pdf application/pdf %PDF-1.4 taxi", added.name + " " + added.mimetype + " " + new String(added.data));
        assertTrue(shown().contains("taxi.pdf"));

        File photo = new File(activity.getCacheDir(), "documents/hotel.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        activity.findViewById(R.id.fab).performClick();
        Store.Document hotel = add(new Intent(null, FileProvider.getUriForFile(activity,
                activity.getString(R.string.file_provider_authority), photo)));
        for (String name : new String[] {"taxi.pdf", "hotel.png"}) {
            // Adding a second document leaves the card menus of both rows closed.
            assertEquals(View.INVISIBLE, row(list(), name).findViewById(R.id.menu).getVisibility());
        }
        row(list(), "hotel.png").performClick();
        // The click starts a viewer whose "document" extra must carry the server's handle for the
        // row clicked.
        Document opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("document");
        assertEquals(hotel.handle, opened.getHandle());
    }

    /** With storage allowed, the camera writes its photo where the app asked and it is uploaded. */
    @Test
    public void addPhoto() throws Exception {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        // The camera feature and mounted storage let the picker offer a photo capture.
        shadowOf(session.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One storage, as on a device (Robolectric gives the public folders another one).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Without an app that answers ACTION_IMAGE_CAPTURE, the capture intent would have nothing
        // to resolve to.
        session.installApp(new ComponentName("camera.app", "camera.app.Capture"), new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        // The permission screen closed with no answer (an interrupted request, no results): the
        // picker closes, as on a cancel; a new tap asks again.
        activity.findViewById(R.id.fab).performClick();
        // The first tap asks for storage access before any chooser is shown.
        Session.await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // Cancelled with no result data, as an interrupted permission request returns.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Runs the posted work, so the picker fragment is gone before the check that follows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("document_picker") == null);
        activity.findViewById(R.id.fab).performClick();
        Session.await(() -> activity.getSupportFragmentManager().findFragmentByTag("document_picker") != null);
        // The shadow app has to agree with the grant that onRequestPermissionsResult reports, or
        // later permission checks would still see it as denied.
        shadowOf(session.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Uses the request code the activity itself sent, so the callback matches its pending
        // request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Peeks rather than takes, so that add() can still consume this same chooser.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The capture intent rides in the chooser as its first initial intent, and its
        // EXTRA_OUTPUT is where the app expects the photo.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // Writing the six bytes here stands in for the camera writing to the requested output.
        try (OutputStream out = activity.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        // No data is returned, since a capture leaves its result at the output URI.
        Store.Document added = add(null);
        assertEquals("image/jpeg", added.mimetype);
        // The name is the failure message; the length of 6 matches the bytes written above.
        assertTrue(added.name, added.name.endsWith(".jpg") && added.data.length == 6);
    }

    /** The row of a list that shows the text, laid out as on a phone screen. */
    public static View row(RecyclerView list, String text) {
        // Uses the same fixed layout as shown(), so every row exists before the search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any view containing the text, ignoring case, so a partial
            // name also finds a row.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        // Fails the test with the text it was looking for.
        throw new AssertionError("no row shows " + text);
    }

    /** A pending receipt is linked to the transaction picked in the transaction picker. */
    @Test
    public void linkToTransaction() {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        row(list(), "lunch.png").findViewById(R.id.link).performClick();
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // Robolectric does not start the picker itself, so it is built from the intent the
        // receipts screen sent.
        TransactionPickerFragment.Activity picker = Robolectric.buildActivity(TransactionPickerFragment.Activity.class, pick).setup().get();
        RecyclerView transactions = picker.findViewById(R.id.transactions);
        Session.await(() -> transactions.getAdapter() != null && transactions.getAdapter().getItemCount() > 0);
        row(transactions, "CARD RESTAURANT LE PETIT").performClick();
        // Hands the picker's result code and intent back to the receipts screen, as the system
        // would.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Store.Document lunch = session.server.store().documents.get(2);
        // The wait ends once lunch.png has the picked transaction (id 4) on the server and the
        // list has moved it out of the pending section, putting the "Linked receipts" title third.
        Session.await(() -> Long.valueOf(4).equals(lunch.transactionId) && shown().get(2).equals("Linked receipts"));
        assertEquals(List.of("Receipts to link", "rail-ticket.pdf", "Linked receipts", "lunch.png", "office-store.png"), shown());

        // Unlinked on the transaction's screen, from the menu of its attachment.
        ReceiptAdapter adapter = ((ReceiptsFragment) activity.getSupportFragmentManager().getFragments().get(0)).adapter;
        Document receipt = (Document) adapter.items.get(1);
        Transaction linked = receipt.getTransaction();
        linked.setAttachment(receipt); // as the bank account's list gives it
        TransactionFragment.Activity screen = Robolectric.buildActivity(TransactionFragment.Activity.class,
                TransactionFragment.Activity.createIntent(activity, linked)).setup().get();
        // Selects the detach action as the attachment's context menu would.
        screen.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.detach));
        // With two receipts pending again, the "Linked receipts" title moves to the fourth place.
        Session.await(() -> lunch.transactionId == null && shown().get(3).equals("Linked receipts"));
        assertEquals(List.of("Receipts to link", "lunch.png", "rail-ticket.pdf", "Linked receipts", "office-store.png"), shown());
    }

    /** Opens the menu of a receipt's card with a long press and clicks one of its actions. */
    private void menu(String receipt, int action) {
        View card = row(list(), receipt);
        // The long press opens the card's menu, so the action views can be clicked.
        card.performLongClick();
        card.findViewById(action).performClick();
        // Runs the work the click posted, such as showing a dialog, before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A receipt is renamed in the dialog of its menu; an empty name is refused there. */
    @Test
    public void rename() {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        menu("rail-ticket.pdf", R.id.menu_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.name);
        name.setText("");
        // The empty name is refused: the dialog stays open and the field shows an error.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.invalid_field_format), name.getError());
        name.setText("Train to Lyon");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait covers both the list refresh and the dialog closing after a valid name.
        Session.await(() -> shown().contains("Train to Lyon") && !dialog.isShowing());
        assertEquals("Train to Lyon", session.server.store().documents.get(1).name);
    }

    /** A receipt is deleted once the user confirms. */
    @Test
    public void delete() {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        menu("rail-ticket.pdf", R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Four entries are the two section titles and the two receipts that remain.
        Session.await(() -> shown().size() == 4);
        assertEquals(List.of("Receipts to link", "lunch.png", "Linked receipts", "office-store.png"), shown());
        assertTrue(session.server.store().documents.stream().noneMatch(d -> d.name.equals("rail-ticket.pdf")));
    }

    /** An image receipt opens zoomable in the viewer, whose menu can delete it. */
    @Test
    public void viewImage() {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        row(list(), "office-store.png").performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        ImageDocumentFragment.Activity viewer = Robolectric.buildActivity(ImageDocumentFragment.Activity.class, view).setup().get();
        ImageView image = viewer.findViewById(R.id.document);
        // Picasso hands its results over after a delay of the (paused) Android clock.
        Session.await(() -> {
            // Each poll moves the paused clock 100 ms, so Picasso's delayed delivery can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        // MATRIX scaling is what the viewer uses for its zoomable image.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The viewer closes itself after the deletion is done.
        Session.await(viewer::isFinishing);
        assertTrue(session.server.store().documents.stream().noneMatch(d -> d.name.equals("office-store.png")));
    }

    /** Another document is downloaded and handed to an app that views its type, if there is one. */
    @Test
    public void openInAnotherApp() throws Exception {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        row(list(), "rail-ticket.pdf").performClick();
        // No app views PDF files yet, so the screen shows this message instead of starting one.
        String none = activity.getString(R.string.no_compatible_app);
        Session.await(() -> {
            ArrayList<View> found = new ArrayList<>();
            // The message is searched for in the whole window, since it is not part of the list.
            activity.getWindow().getDecorView().findViewsWithText(found, none, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        session.installApp(new ComponentName("pdf.reader", "pdf.reader.View"), new IntentFilter(Intent.ACTION_VIEW, "application/pdf"));
        row(list(), "rail-ticket.pdf").performClick();
        // The view intent is started through the application, so its shadow is the one checked.
        Session.await(() -> shadowOf(session.app).peekNextStartedActivity() != null);
        Intent view = shadowOf(session.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf", view.getAction() + " " + view.getType());
        try (InputStream in = activity.getContentResolver().openInputStream(view.getData())) {
            // The bytes read through the handed-over URI match the server's copy of
            // rail-ticket.pdf.
            assertArrayEquals(session.server.store().documents.get(1).data, in.readAllBytes());
        }
    }

    /** Menus of the cards: one open at a time, kept open on the same receipt across a reload, closed by its button. */
    @Test
    public void menuState() {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        // Long-pressing a second card closes the first card's menu.
        row(list(), "lunch.png").performLongClick();
        row(list(), "rail-ticket.pdf").performLongClick();
        // Gives the menu animations a second to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        session.server.store().documents.get(2).name = "dinner.png";
        // Reloads the list after the server-side rename, so the row shows the changed name.
        ReceiptsLoader.sendReceiptsChanged(activity);
        Session.await(() -> shown().contains("dinner.png"));
        // The renamed receipt's menu stays closed while rail-ticket.pdf's stays open, so the open
        // menu follows the receipt across the reload.
        assertEquals(View.INVISIBLE, row(list(), "dinner.png").findViewById(R.id.menu).getVisibility());
        View menu = row(list(), "rail-ticket.pdf").findViewById(R.id.menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewById(R.id.menu_close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }

    /** The upload's part: the picked file's name, size and type, from its provider or, for a plain file, its extension. */
    @Test
    public void uploadPart() throws Exception {
        File csv = new File(activity.getCacheDir(), "documents/expenses.csv");
        csv.getParentFile().mkdirs();
        Files.write(csv.toPath(), "a;b".getBytes());
        // A file URI and a FileProvider URI for the same file must give the same name, type and
        // length, which is 3 bytes for "a;b".
        for (Uri picked : new Uri[] {Uri.fromFile(csv), FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), csv)}) {
            ContentUriRequestBody part = new ContentUriRequestBody(activity.getContentResolver(), picked);
            assertEquals("expenses.csv text/comma-separated-values 3", part.displayName + " " + part.contentType() + " " + part.contentLength());
        }
        // Once written to the network, the stream of the picked file is closed.
        Uri shared = Uri.parse("content://other.app/expenses.csv");
        // An array, so the anonymous stream below can record the close.
        boolean[] closed = {false};
        // The resolver returns this stream for the URI, and its close override shows whether
        // writeTo closed it.
        shadowOf(activity.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("a;b".getBytes()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        Buffer sent = new Buffer();
        new ContentUriRequestBody(activity.getContentResolver(), shared).writeTo(sent);
        assertEquals("a;b", sent.readUtf8());
        assertTrue(closed[0]);
    }

    /** The list groups pending receipts before linked ones; a search narrows it. */
    @Test
    public void listAndSearch() {
        Session.await(() -> list().getAdapter().getItemCount() > 0);
        assertEquals(List.of("Receipts to link", "lunch.png", "rail-ticket.pdf", "Linked receipts", "office-store.png"), shown());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("rail", true);
        // Two entries are the pending title and the one matching receipt.
        Session.await(() -> list().getAdapter().getItemCount() == 2);
        assertEquals(List.of("Receipts to link", "rail-ticket.pdf"), shown());
    }
}
