/*
 * Adapter for mileage allowance rows with stable ids. Each row's id is its allowance id, or -1
 * when getItem returns null. The adapter holds a RouteMapBuilder and a cache of map options keyed
 * by polyline point lists, both used by MileageRowBinding, plus the selected ids that
 * SelectedIdsObserver keeps up to date.
 */
package app.mileage.places;

import android.content.Context;

import app.binding.recycler.MileageAllowanceAdapter;
import app.rx.handlers.DirectionsRepository;
import app.ui.binding.MileageItemBinding;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.lanretor.tiime.model.MileageAllowance;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class MileageListAdapter
		extends MileageAllowanceAdapter<MileageAllowance, MileageItemBinding> {
	public RouteMapBuilder mapRenderer;
	public DirectionsRepository settings;
	// settings and mapCallback under the names the base adapter uses
	public DirectionsRepository directions;
	public final OnMapReadyCallback mapReadyCallback = MapInitializer.INSTANCE;
	/**
	 * This is null until SelectedIdsObserver first stores a set; that observer reads null as an
	 * empty set.
	 */
	public Set<Long> selectedIds;
	/**
	 * Keys are compared with List equality, so equal point lists share one cached options entry.
	 */
	public Map<List<LatLng>, PolylineMapOptions> polylineCache = new LinkedHashMap<List<LatLng>, PolylineMapOptions>();
	public final OnMapReadyCallback mapCallback;
	
	public MileageListAdapter(Context context) {
		super(MileageAllowanceIdProperty.INSTANCE);
		if (context != null) {
			mapRenderer = new RouteMapBuilder(context);
			settings = DirectionsRepository.getInstance(context);
			directions = settings;
			// Stable ids work with getItemId below, so the RecyclerView can match rows by
			// allowance id across updates.
			setHasStableIds(true);
			mapCallback = MapInitializer.INSTANCE;
			return;
		}
		// This throws for a null context, so the final fields are never left unset.
		Intrinsics.checkParameterIsNotNull(context, "context");
		throw null;
	}
	
	@Override
	public long getItemId(final int pos) {
		final MileageAllowance item = getItem(pos);
		return (item != null) ? item.getId() : -1L;
	}
}
