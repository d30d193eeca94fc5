/*
 * Tests the trip form, always opened from the add button of the mileage list. The first test picks
 * both ends from address suggestions and waits for the route's distance and map line. It then
 * picks today in the calendar dialog, adds a purpose and saves, and checks what the server stored.
 * The second takes the purpose and destination from a client hint and the start from places around
 * a granted device location. The third gives an empty permission result and expects no place
 * lookup. pick is public static, so other tests can drive an address field the same way.
 */
package com.lanretor.tiime.app.mileages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.mileage.places.AddressSuggestionAdapter;
import app.mileage.places.DatesPickerDialog;
import app.ui.binding.MileageAllowanceFormBindingImpl;
import app.ui.binding.MileagesFragmentBinding;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MileageActivityTest {

    private Session session;

    @Before
    public void setUp() throws IOException {
        // Each test gets a fresh signed-in session, closed in tearDown.
        session = Session.signedIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** Opens the trip form from the mileage list's add button, as a user would. */
    private MileageActivity openForm() {
        // The "mileages" section intent opens the list fragment in the content area.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createSectionIntent(session.app, "mileages")).setup().get();
        // The list's binding is taken from the fragment's view to reach its add button.
        MileagesFragmentBinding list = DataBindingUtil.getBinding(
                main.getSupportFragmentManager().findFragmentById(R.id.nav_content).requireView());
        list.addButton.performClick();
        // The form is built from the intent the list started, so it gets whatever that intent
        // carries.
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MileageActivity.class, started).setup().get();
    }

    /** The device's last known place: near the office of the places' data file. */
    private void deviceNearTheOffice() {
        // A GPS fix set as the last known location on the LocationManager shadow, so a location
        // lookup returns it at once.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.8557);
        here.setLongitude(2.3601);
        shadowOf((LocationManager) session.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Types a query in an address field and picks the suggestion that holds the text. */
    public static void pick(AutoCompleteTextView field, String query, String text) {
        // Focus comes before the text, as when typing in the field.
        field.requestFocus();
        field.setText(query);
        ListAdapter suggestions = field.getAdapter();
        // A one-element array carries the found position out of the lambda; it stays -1 only when
        // the await times out and fails.
        int[] at = {-1};
        // Waits for a suggestion that is an AddressItem whose address holds the text, and skips
        // items of other kinds.
        Session.await(() -> {
            for (int i = 0; i < suggestions.getCount(); i++) {
                Object item = suggestions.getItem(i);
                if (item instanceof AddressSuggestionAdapter.AddressItem
                        && ((AddressSuggestionAdapter.AddressItem) item).address.contains(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // what a tap on the drop-down row does: the row's text in the field, then the item listener
        field.setText(((Filterable) suggestions).getFilter().convertResultToString(suggestions.getItem(at[0])));
        // The listener gets null for the parent and the view, so only the position, given also as
        // the id, reaches it.
        field.getOnItemClickListener().onItemClick(null, null, at[0], at[0]);
    }

    /**
     * A trip from Office to Gare de Lyon (places of the data file) picked among the Places
     * suggestions; the route from Directions gives its distance and map line; a date picked in the
     * calendar, the associate's default vehicle, a purpose; saving sends it to the server.
     */
    @Test
    public void addTripWithRouteAndSave() {
        MileageActivity form = openForm();
        MileageAllowanceFormBindingImpl binding = form.binding;
        MileageActivity.VM vm = MileageActivity.getViewModel(form);
        // The associate's default vehicle loads asynchronously and shows in the vehicle field.
        Session.await(() -> "Peugeot 208".contentEquals(binding.vehicleText.getText()));

        pick(binding.fromAddressInput, "Office", "Rue de Rivoli");
        pick(binding.toAddressInput, "gare de lyon", "Louis-Armand");
        // The route is requested once both ends are set, and a non-null polyline marks its
        // arrival.
        Session.await(() -> vm.getRequest().getPolyline() != null);
        int metres = vm.getRequest().getDistance();
        // The distance is in metres and must fall between 1000 and 2000 exclusive; the message
        // shows the value on failure.
        assertTrue(String.valueOf(metres), metres > 1000 && metres < 2000);
        // The distance field shows the same whole number of metres.
        assertEquals(metres, binding.distanceInput.getValue().intValue());

        binding.datesLayout.performClick();
        // The tap on the dates row shows the picker dialog, found by its tag.
        Session.await(() -> form.getSupportFragmentManager().findFragmentByTag("dates_picker") != null);
        DatesPickerDialog dates = (DatesPickerDialog) form.getSupportFragmentManager().findFragmentByTag("dates_picker");
        Session.await(() -> dates.getDialog() != null && dates.getDialog().isShowing());
        // Today is selected through the calendar view, then confirmed with the dialog's positive
        // button.
        DatesPickerDialog.getCalendarView(dates).setDateSelected(CalendarDay.today(), true);
        ((AlertDialog) dates.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request now holds exactly one trip date.
        Session.await(() -> vm.getRequest().getTripDates().size() == 1);

        binding.purposeInput.setText("Visit at the station");
        // A RoboMenuItem with the save id acts as the toolbar's save action.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        Session.await(form::isFinishing);
        // The trip just saved is the last one in the server's list.
        Store.Mileage saved = session.server.store().mileages.get(session.server.store().mileages.size() - 1);
        assertEquals("Visit at the station", saved.purpose);
        // The stored trip date is today, written yyyy-MM-dd in the root locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()), saved.tripDate);
        // The server stores kilometres, so for example 1500 m must be stored as 1.5 within 0.01.
        assertEquals(metres / 1000.0, saved.distance, 0.01);
        // The saved route line has 11 points.
        assertEquals(11, saved.polyline.size());
        assertEquals(Long.valueOf(1), saved.vehicleId);
    }

    /**
     * Suggestions: a typed purpose offers the matching client, whose name becomes the purpose
     * and whose address the end; the current-location entry of the start field offers the places
     * around the device (location granted), nearest first; the route follows.
     */
    @Test
    public void clientAndLocationHints() {
        // Fine location is granted before the form opens, so no permission request is needed.
        shadowOf(session.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceNearTheOffice();
        MileageActivity form = openForm();
        MileageAllowanceFormBindingImpl binding = form.binding;
        MileageActivity.VM vm = MileageActivity.getViewModel(form);

        binding.purposeInput.requestFocus();
        // Typing "alpha" in the purpose field must show exactly one visible hint row.
        binding.purposeInput.setText("alpha");
        RecyclerView hints = binding.hintsList;
        Session.await(() -> hints.getVisibility() == View.VISIBLE && hints.getChildCount() == 1);
        // Tapping the client hint sets the client's name as the purpose and its address as the
        // destination.
        hints.getChildAt(0).performClick();
        assertEquals("Alpha Industries", vm.getRequest().getPurpose());
        assertEquals("12 Rue de la Paix, 75002 Paris", vm.getRequest().getToAddress());

        // Cast to reach placeSuggestions, which stays null until the places around the device are
        // loaded.
        AddressSuggestionAdapter starts = (AddressSuggestionAdapter) binding.fromAddressInput.getAdapter();
        binding.fromAddressInput.requestFocus();
        // Position 0 of the start field is taken as the current-location entry, clicked with null
        // parent and view.
        binding.fromAddressInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Session.await(() -> starts.placeSuggestions != null);
        // An empty query leaves the loaded places as suggestions, and the row holding "Rue de
        // Rivoli" is picked.
        pick(binding.fromAddressInput, "", "Rue de Rivoli");
        assertEquals("Office, 10 Rue de Rivoli, 75004 Paris", vm.getRequest().getFromAddress());
        // With both ends set, the route is requested again and its distance must exceed 1000 m.
        Session.await(() -> vm.getRequest().getDistance() != null && vm.getRequest().getDistance() > 1000);
    }

    /** An interrupted location request (no results) grants nothing: no places around are looked up. */
    @Test
    public void interruptedLocationRequest() {
        // The device has a location, but no permission is granted in this test.
        deviceNearTheOffice();
        MileageActivity form = openForm();
        AddressSuggestionAdapter starts = (AddressSuggestionAdapter) form.binding.fromAddressInput.getAdapter();
        form.binding.fromAddressInput.requestFocus();
        form.binding.fromAddressInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // Choosing the current-location entry adds the permission fragment, found by its tag.
        Session.await(() -> form.getSupportFragmentManager().findFragmentByTag("location_permission") != null);
        // Empty permission and result arrays stand for a request that was interrupted without an
        // answer.
        form.getSupportFragmentManager().findFragmentByTag("location_permission")
                .onRequestPermissionsResult(0, new String[0], new int[0]);
        // The permission fragment removes itself after the result.
        Session.await(() -> form.getSupportFragmentManager().findFragmentByTag("location_permission") == null);
        // The clock is moved on a second so any delayed work would already have run before
        // checking that nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The loading state is still null, so no place lookup began.
        assertNull(MileageActivity.getViewModel(form).getLoading().getValue());
        assertNull(starts.placeSuggestions);
    }
}
