/*
 * Drives the vehicle editor dialog inside a Robolectric-run trip form, against the test server of
 * a signed-in Session that each test opens in setUp and closes in tearDown. The static editor and
 * ok helpers are reused by other tests: editor waits for a tagged editor fragment and its showing
 * dialog, and ok waits for the positive button to be enabled before tapping it. One test creates a
 * vehicle with a picked card file, checks the server store, reopens the vehicle to view the card
 * and rename it, then opens a second stored vehicle. The other test injects an edit reply during
 * the fiscal power spinner's first selection notice and checks that the vehicle's own value
 * survives.
 */
package com.lanretor.tiime.app.mileages.vehicles;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.VehicleRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.ui.binding.VehicleEditorBinding;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleEditorFragmentTest {

    /**
     * A fresh signed-in session per test; it gives access to the app, to the server with its
     * store, and to the wait helper.
     */
    private Session session;

    @Before
    public void setUp() throws IOException {
        session = Session.signedIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** The editor dialog once shown, from the picker's add button or a row's edit item. */
    static VehicleEditorFragment editor(FragmentManager fragments, String tag) {
        // The fragment is found by tag before its dialog exists, so there are two waits: first for
        // the fragment, then for its dialog to be created and showing.
        Session.await(() -> fragments.findFragmentByTag(tag) != null);
        VehicleEditorFragment editor = (VehicleEditorFragment) fragments.findFragmentByTag(tag);
        Session.await(() -> editor.getDialog() != null && editor.getDialog().isShowing());
        return editor;
    }

    static void ok(VehicleEditorFragment editor) {
        AlertDialog dialog = (AlertDialog) editor.getDialog();
        // The tap is made only after the button reports enabled, which is the state in which a
        // user could save the form.
        Session.await(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * A new car named, typed and given a fiscal power among the car's choices, with its
     * registration card picked as a file; saved, the server holds it with the card; then the
     * vehicle opened from the picker's edit item, with its own type, fiscal power and card, and
     * renamed. A scooter stored as M / 6CV opens with its own too.
     */
    @Test
    public void createWithCardThenRename() throws IOException {
        // Builds the trip form and takes it through its full lifecycle; the picker opens from this
        // form with the two seeded rows.
        MileageActivity form = Robolectric.buildActivity(MileageActivity.class, MileageActivity.newIntent(session.app)).setup().get();
        VehiclePickerFragment picker = VehiclePickerFragmentTest.openPicker(form, 2);
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The picker's neutral button opens the editor in the picker's fragment manager under the
        // create_vehicle tag.
        VehicleEditorFragment editor = editor(picker.getFragmentManager(), "create_vehicle");
        VehicleEditorBinding binding = VehicleEditorFragment.getBinding(editor);
        binding.nameInput.setText("Clio");
        binding.type.setSelection(0);
        // Choosing type index 0 refills the fiscal power spinner, so the test waits for all five
        // entries before choosing index 4; the store check below shows that entry saved as 7CV.
        Session.await(() -> binding.fiscalPower.getAdapter() != null && binding.fiscalPower.getAdapter().getCount() == 5);
        binding.fiscalPower.setSelection(4);

        // Eight bytes go into a cache file named card.png; their content matters only because the
        // view check later compares them byte for byte.
        File card = new File(session.app.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // Registers the png extension with the shadowed MimeTypeMap so that the picked file's type
        // can be resolved from its name.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // In this editor, clicking the view bound as fiscalPowerHelp starts the file pick, and the
        // host activity's shadow records it as started for result.
        binding.fiscalPowerHelp.performClick();
        ShadowActivity host = shadowOf(form);
        Session.await(() -> host.peekNextStartedActivityForResult() != null);
        Intent pick = host.getNextStartedActivityForResult().intent;
        // The started intent wraps the GET_CONTENT request in EXTRA_INTENT, the way a chooser
        // does, so the action is read from the inner intent.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        // Hands back the card file's Uri as a successful result, as a file picker app would.
        host.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        // Saving before the view model's request holds the card would send the vehicle without it.
        Session.await(() -> VehicleEditorFragment.getViewModel(editor).getVehicleRequest().getValue().getCard() != null);
        ok(editor);

        Store store = session.server.store();
        // The store held three vehicles, so the new one is the fourth and sits at index 3.
        Session.await(() -> store.vehicles.size() == 4);
        Store.Vehicle clio = store.vehicles.get(3);
        assertEquals("Clio", clio.name);
        assertEquals("A", clio.type);
        assertEquals("7CV", clio.fiscalPower);
        assertNotNull(clio.card);
        // The list grows from two rows to three once the new vehicle is back, which puts it at row
        // 2.
        Session.await(() -> VehiclePickerFragmentTest.list(picker).getChildCount() == 3);

        VehiclePickerFragmentTest.menu(VehiclePickerFragmentTest.row(picker, 2), com.cubber.tiimeexpress.R.id.edit);
        VehicleEditorFragment edit = editor(picker.getFragmentManager(), "edit_vehicle");
        VehicleEditorBinding editing = VehicleEditorFragment.getBinding(edit);
        // The name is filled in after the dialog shows, so the fields are only read once it
        // appears.
        Session.await(() -> "Clio".contentEquals(editing.nameInput.getText()));
        // Both spinners are joined into one string so that a single assert checks the A and 7CV
        // chosen at creation.
        assertEquals("A 7CV", editing.type.getSelectedItem() + " " + editing.fiscalPower.getSelectedItem());
        // The card opens in another app, which fetches its address without the app's token.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Registers an activity for http VIEW intents, so the card's view intent resolves and is
        // recorded as started.
        web.addDataScheme("http");
        session.installApp(new ComponentName("browser", "browser.View"), web);
        // Here typeHelp opens the stored card through a VIEW intent whose data is an http address.
        editing.typeHelp.performClick();
        Intent view = shadowOf(session.app).getNextStartedActivity();
        // A plain URL connection without the app's token must return exactly the bytes written to
        // the card file.
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            assertArrayEquals(Files.readAllBytes(card.toPath()), in.readAllBytes());
        }
        editing.nameInput.setText("Clio V");
        ok(edit);
        // The server updates the same Store.Vehicle object in place, so the earlier reference sees
        // the new name.
        Session.await(() -> "Clio V".equals(clio.name));
        // Renaming keeps the fiscal power that the editor loaded.
        assertEquals("7CV", clio.fiscalPower);

        // Changes the stored scooter directly on the server, so the editor can only show 6CV if it
        // reads the value from there.
        store.vehicles.get(1).fiscalPower = "6CV";
        VehiclePickerFragmentTest.menu(VehiclePickerFragmentTest.row(picker, 1), com.cubber.tiimeexpress.R.id.edit);
        VehicleEditorBinding scooter = VehicleEditorFragment.getBinding(editor(picker.getFragmentManager(), "edit_vehicle"));
        Session.await(() -> "Scooter".contentEquals(scooter.nameInput.getText()));
        // M with 6CV shows that the fiscal power choices follow the vehicle's own type and are not
        // limited to the car's list.
        assertEquals("M 6CV", scooter.type.getSelectedItem() + " " + scooter.fiscalPower.getSelectedItem());
    }

    /**
     * The seeded Peugeot 208 (A / 5CV) opened with Edit, its answer handed to the editor just
     * before the fiscal power spinner tells of its first choice (3CV): it shows its own 5CV, and
     * the request keeps it.
     */
    @Test
    public void editAnsweredBeforeTheFirstFiscalPowerNotice() {
        MileageActivity form = Robolectric.buildActivity(MileageActivity.class, MileageActivity.newIntent(session.app)).setup().get();
        VehiclePickerFragment picker = VehiclePickerFragmentTest.openPicker(form, 2);
        FragmentManager fragments = picker.getFragmentManager();
        VehicleEditorFragment edit;
        // The server's answer is held until the spinner's notice has run.
        synchronized (session.server.store()) {
            VehiclePickerFragmentTest.menu(VehiclePickerFragmentTest.row(picker, 0), com.cubber.tiimeexpress.R.id.edit);
            // Runs main-looper tasks one at a time until the edit fragment exists and its spinner
            // has a selection listener, the earliest point at which the first notice can be
            // intercepted.
            while (fragments.findFragmentByTag("edit_vehicle") == null
                    || VehicleEditorFragment.getBinding((VehicleEditorFragment) fragments.findFragmentByTag("edit_vehicle")).fiscalPower.getOnItemSelectedListener() == null) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            edit = (VehicleEditorFragment) fragments.findFragmentByTag("edit_vehicle");
            AdapterView<?> fiscalPower = VehicleEditorFragment.getBinding(edit).fiscalPower;
            // The editor's own listener is kept and called after the injection, so its behaviour
            // is unchanged.
            AdapterView.OnItemSelectedListener bound = fiscalPower.getOnItemSelectedListener();
            // A one-element array lets the anonymous listener set the flag; only the first
            // onItemSelected call injects the reply.
            boolean[] noticed = {false};
            fiscalPower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!noticed[0]) {
                        noticed[0] = true;
                        // Places the reply directly in the view model before the editor's listener
                        // sees the first selection, the 3CV at the start of the list.
                        VehicleEditorFragment.getViewModel(edit).getVehicleRequest().setValue(new VehicleRequest(1, "Peugeot 208", "A", "5CV", null));
                    }
                    bound.onItemSelected(parent, view, position, id);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    bound.onNothingSelected(parent);
                }
            });
            // The wait stays inside the lock, so the notice and the injection both happen before
            // the server can answer.
            Session.await(() -> noticed[0]);
        }
        VehicleEditorBinding editing = VehicleEditorFragment.getBinding(edit);
        Session.await(() -> "Peugeot 208".contentEquals(editing.nameInput.getText()));
        // 5CV and not 3CV: handling the first notice must not overwrite the request that was set
        // just before it.
        assertEquals("A 5CV", editing.type.getSelectedItem() + " " + editing.fiscalPower.getSelectedItem());
        // The view model keeps 5CV as well, so a save would not send the spinner's first entry.
        assertEquals("5CV", VehicleEditorFragment.getViewModel(edit).getVehicleRequest().getValue().getFiscalPower());
    }
}
