/*
 * Tests the trip form's vehicle picker dialog with Robolectric and supplies static helpers that
 * the editor tests reuse. openPicker taps the form's vehicle field and waits for a given row
 * count, list and row reach into the dialog's data-bound RecyclerView, and menu uses find to
 * locate and tap an item in a row's popup menu. One test chooses a vehicle, deletes one after
 * confirming, and opens the editor both from a row and from the add button. The other points the
 * API client at a local HttpServer whose JSON carries a null date and reads the list.
 */
package com.lanretor.tiime.app.mileages.vehicles;

import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.Vehicle;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.api.ApiClients;
import app.dialog.AlertDialogFragment;
import app.rx.handlers.ApiClient;
import app.ui.binding.VehiclePickerBinding;
import app.ui.binding.VehiclePickerItemBinding;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class VehiclePickerFragmentTest {

    private Session session;

    @Before
    public void setUp() throws IOException {
        session = Session.signedIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** The vehicle picker of the trip form, opened from its vehicle field, once it shows its rows. */
    static VehiclePickerFragment openPicker(MileageActivity form, int rows) {
        // The picker is shown in the activity's fragment manager under the vehicle_picker tag;
        // waiting on a row count lets callers state how many rows they expect after a change.
        form.binding.vehicleLayout.performClick();
        FragmentManager fragments = form.getSupportFragmentManager();
        Session.await(() -> fragments.findFragmentByTag("vehicle_picker") != null);
        VehiclePickerFragment picker = (VehiclePickerFragment) fragments.findFragmentByTag("vehicle_picker");
        Session.await(() -> picker.getDialog() != null && list(picker).getChildCount() == rows);
        return picker;
    }

    static RecyclerView list(VehiclePickerFragment picker) {
        // The dialog's custom frame holds the inflated picker layout as its first child, and that
        // child's binding exposes the list.
        ViewGroup custom = picker.getDialog().findViewById(androidx.appcompat.R.id.custom);
        return DataBindingUtil.<VehiclePickerBinding>getBinding(custom.getChildAt(0)).list;
    }

    static VehiclePickerItemBinding row(VehiclePickerFragment picker, int row) {
        // The row index is a child index of the RecyclerView, so it only reaches rows that are
        // currently laid out.
        return DataBindingUtil.getBinding(list(picker).getChildAt(row));
    }

    /** Taps a row's menu button, then the menu item with the given id. */
    static void menu(VehiclePickerItemBinding row, int itemId) {
        row.menu.performClick();
        // The popup is taken as the application's latest PopupWindow, so it has to be the one the
        // click above just opened.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu items sit in a ListView somewhere under the popup's content view.
        ListView items = find(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick with a null view still runs the list's item click listener for
                // position i.
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Throws so that a missing menu item fails the test instead of doing nothing.
        throw new AssertionError("no menu item " + itemId);
    }

    static ListView find(View view) {
        // A depth-first search that returns the first ListView it meets, or null if the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The picker lists the active vehicles; a tap chooses one for the trip; the row menu
     * deletes one (once confirmed) or opens it in the editor; the add button opens a new one.
     */
    @Test
    public void chooseDeleteAndOpenEditor() {
        MileageActivity form = Robolectric.buildActivity(MileageActivity.class, MileageActivity.newIntent(session.app)).setup().get();
        // The seeded first vehicle is already chosen on the form before the picker opens.
        Session.await(() -> "Peugeot 208".contentEquals(form.binding.vehicleText.getText()));
        VehiclePickerFragment picker = openPicker(form, 2);
        assertEquals("Scooter", row(picker, 1).typeView.getText().toString());
        row(picker, 1).getRoot().performClick();
        Session.await(() -> "Scooter".contentEquals(form.binding.vehicleText.getText()));
        // Tapping row 1 sets the trip request's vehicle id to 2.
        assertEquals(Long.valueOf(2), MileageActivity.getViewModel(form).getRequest().getVehicleId());

        VehiclePickerFragment again = openPicker(form, 2);
        // Deleting from row 0 first asks for confirmation in a child fragment of the picker tagged
        // delete_vehicle.
        menu(row(again, 0), com.cubber.tiimeexpress.R.id.delete);
        Session.await(() -> again.getChildFragmentManager().findFragmentByTag("delete_vehicle") != null);
        AlertDialogFragment confirm = (AlertDialogFragment) again.getChildFragmentManager().findFragmentByTag("delete_vehicle");
        Session.await(() -> confirm.getDialog() != null);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.Vehicle car = session.server.store().vehicles.get(0);
        // Deletion sets the stored vehicle's deletionDate and does not remove the record; the
        // picker drops it, leaving one row.
        Session.await(() -> car.deletionDate != null && list(again).getChildCount() == 1);

        // After the deletion, row 0 is the remaining vehicle.
        menu(row(again, 0), com.cubber.tiimeexpress.R.id.edit);
        Session.await(() -> again.getFragmentManager().findFragmentByTag("edit_vehicle") != null);
        ((AlertDialog) again.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Session.await(() -> again.getFragmentManager().findFragmentByTag("create_vehicle") != null);
        assertNotNull(again.getFragmentManager().findFragmentByTag("create_vehicle"));
    }

    /** A date the server has not may come as null, as JSON allows: the vehicles are read all the same. */
    @Test
    public void nullDatesAreRead() throws IOException {
        // Port 0 lets the system choose a free loopback port, which is read back to build the
        // server URL.
        HttpServer nulls = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        nulls.createContext("/", exchange -> {
            // A hand-written reply with deletionDate set to null, so the JSON reading must accept
            // null for a date.
            byte[] body = "{\"id\": 1, \"vehicles\": [{\"id\": 1, \"name\": \"Peugeot 208\", \"type\": \"A\", \"deletionDate\": null}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        nulls.start();
        try {
            // commit writes synchronously, so the new URL is stored before the client is rebuilt.
            PreferenceManager.getDefaultSharedPreferences(session.app).edit().putString(ApiClients.SERVER_URL,
                    "http://127.0.0.1:" + nulls.getAddress().getPort() + "/v2/").commit();
            // Clears the cached client so that getInstance builds a new one from the changed
            // server URL.
            ApiClient.instance = null;
            // blockingFirst waits on the test thread for the first emitted list.
            List<Vehicle> vehicles = ApiClient.getInstance(session.app).getVehicles().blockingFirst();
            assertEquals("Peugeot 208", vehicles.get(0).getName());
        } finally {
            // Stopped in finally so the port is released even if the read fails.
            nulls.stop(0);
        }
    }
}
