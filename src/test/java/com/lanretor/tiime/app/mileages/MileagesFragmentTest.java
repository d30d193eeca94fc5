package com.lanretor.tiime.app.mileages;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.model.MileageAllowance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.mileage.places.MileageListAdapter;
import app.ui.binding.MileagesFragmentBinding;
import server.Store;
import testing.Session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MileagesFragmentTest {

    private Session session;

    @Before
    public void setUp() throws IOException {
        session = Session.signedIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** A trip of the demo user in the stand-in server; without route, the list asks Directions. */
    private Store.Mileage trip(String date, String from, String to, boolean route) {
        Store store = session.server.store();
        Store.Mileage m = new Store.Mileage();
        // The owner is the store's first user, the one signed in.
        m.owner = store.users.get(0).id;
        m.id = store.newId();
        m.tripDate = date;
        m.purpose = "Trip " + m.id;
        m.fromAddress = from;
        m.toAddress = to;
        m.distance = 12.5;
        m.vehicleId = 1L;
        // A null polyline means no route, so the list asks Directions for one. Each point is a
        // pair with longitude first.
        m.polyline = route ? Arrays.asList(new double[]{2.36, 48.8556}, new double[]{2.3743, 48.8443}) : null;
        store.mileages.add(m);
        return m;
    }

    /**
     * The mileage section lists the trips (2 seeded, 62 added) newest first, 60 at first and more when scrolled to
     * the end; a trip without route gets one from Directions for its map (its row shows loading
     * meanwhile); a pull to refresh shows a trip added since.
     */
    @Test
    public void listPagedWithRoutesAndRefresh() throws Exception {
        // 61 trips here plus the newest below makes 62 added to the 2 seeded, 64 in all.
        for (int i = 0; i < 61; i++) {
            // Days cycle through 10 to 24, so several trips share a date.
            trip("2026-01-" + (10 + i % 15), "Office", "Gare de Lyon", true);
        }
        Store.Mileage newest = trip("2026-12-01", "Gamma Studio", "Orly Airport", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createSectionIntent(session.app, "mileages")).setup().get();
        MileagesFragmentBinding binding = DataBindingUtil.getBinding(
                main.getSupportFragmentManager().findFragmentById(com.cubber.tiimeexpress.R.id.nav_content).requireView());
        RecyclerView list = binding.list;
        MileageListAdapter adapter = (MileageListAdapter) list.getAdapter();
        // The first page holds 60 trips.
        Session.await(() -> adapter.getItemCount() == 60);
        MileageAllowance first = adapter.getCurrentList().get(0);
        // The December trip is the newest, so it comes first.
        assertEquals(newest.id, first.getId());
        // The trip stored without route gets an 11-point line from Directions.
        Session.await(() -> first.getPolyline() != null && first.getPolyline().size() == 11);
        Session.await(() -> adapter.selectedIds != null && adapter.selectedIds.isEmpty());
        // Scrolling to the last loaded row asks for the next page.
        list.scrollToPosition(59);
        // 64 is all trips: 2 seeded and 62 added.
        Session.await(() -> adapter.getItemCount() == 64);

        Store.Mileage added = trip("2026-12-24", "Office", "Alpha Industries", true);
        // The refresh listener is private to SwipeRefreshLayout. Calling it is what a pull does,
        // without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(binding.refreshLayout)).onRefresh();
        // The list is reloaded from where it was scrolled to; the newer trips come back above it.
        list.scrollToPosition(0);
        Session.await(() -> adapter.getItemCount() > 0 && adapter.getCurrentList().get(0).getId() == added.id);
        // The refresh indicator is cleared once the reload is done.
        assertFalse(binding.refreshLayout.isRefreshing());
        // Each trip is listed once.
        Set<Long> ids = new HashSet<>();
        // add returns false on a repeated id, so a trip listed twice fails with its id.
        for (MileageAllowance m : adapter.getCurrentList()) assertTrue(String.valueOf(m.getId()), ids.add(m.getId()));
    }
}
