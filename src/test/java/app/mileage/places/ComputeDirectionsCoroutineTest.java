/*
 * Checks that the mileage allowance form replaces a typed distance with the one computed from the
 * chosen route, lets a snackbar cancel undo it, doubles it for a round trip and leaves it alone
 * when no route is found. `shown` finds a message or button by its text anywhere under a view, so
 * snackbars can be read and clicked without knowing their layout.
 */
package app.mileage.places;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.app.mileages.MileageActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.ui.binding.MileageAllowanceFormBindingImpl;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ComputeDirectionsCoroutineTest {

    /**
     * A fresh signed-in session per test, closed after it.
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

    /** The view showing the text, in a snackbar under the view, or null. */
    static TextView shown(View view, String text) {
        // `contentEquals` compares with any `CharSequence`, so styled text on a snackbar still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            // Depth-first: the first matching text view in child order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The route's distance (the sum of its legs, in metres) replaces a typed one, which the
     * snackbar's cancel puts back; a round trip is sent with the distance doubled. Towards an
     * unknown address there is no route: a message, and the distance stays.
     */
    @Test
    public void routeDistanceUndoRoundTripAndNoRoute() {
        MileageActivity form = Robolectric.buildActivity(MileageActivity.class, MileageActivity.newIntent(session.app)).setup().get();
        MileageAllowanceFormBindingImpl binding = form.binding;
        MileageActivity.VM vm = MileageActivity.getViewModel(form);
        binding.distanceInput.setText("5000");
        // The typed distance is taken straight into the request.
        assertEquals(Integer.valueOf(5000), vm.getRequest().getDistance());
        MileageActivityTest.pick(binding.fromAddressInput, "Office", "Rue de Rivoli");
        // Picking both ends through the address suggestions starts the route lookup.
        MileageActivityTest.pick(binding.toAddressInput, "orly", "Orly Airport");
        // A polyline appears only once the route is computed, so the distance is read after that.
        Session.await(() -> vm.getRequest().getPolyline() != null);
        // 14394 metres is the sum of the route's legs, replacing the typed 5000.
        assertEquals(Integer.valueOf(14394), vm.getRequest().getDistance());
        assertNotNull(shown(binding.container, form.getString(R.string.distance_updated)));
        // The snackbar's cancel button is found by its text and pressed to restore the typed
        // distance.
        shown(binding.container, form.getString(android.R.string.cancel)).performClick();
        Session.await(() -> vm.getRequest().getDistance() == 5000);

        binding.roundTripSwitch.setChecked(true);
        // The round trip doubles the 5000 sent in the allowance request, while the form's own
        // request keeps 5000.
        assertEquals(Integer.valueOf(10000), vm.getAllowanceRequest().getDistance());

        // Focus is in the destination field while it is changed and then leaves it, as a user
        // moving on would.
        binding.toAddressInput.requestFocus();
        binding.toAddressInput.setText("Atlantis");
        binding.purposeInput.requestFocus();
        String none = form.getString(R.string.no_directions_found);
        // The message may show outside the form's container, so the whole window is searched.
        Session.await(() -> shown(form.getWindow().getDecorView(), none) != null);
        // No route leaves the restored 5000 in place.
        assertEquals(Integer.valueOf(5000), vm.getRequest().getDistance());
    }
}
