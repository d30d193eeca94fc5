/*
 * A rebind callback for one mileage row. After each bind it turns the allowance's polyline into
 * map options and applies them to the row's map through PolylineMapController. The options are
 * built once for each distinct polyline and cached in the adapter, so rows showing the same route
 * reuse them.
 */
package app.mileage.places;

import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.MileageItemBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.lanretor.tiime.model.MileageAllowance;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MileageRowBinding
		extends OnRebindCallback {
	public final MileageListAdapter adapter;
	public final PolylineMapController mapHelper;
	
	@Override
	public void onBound(final ViewDataBinding viewDataBinding) {
		final MileageItemBinding binding = (MileageItemBinding) viewDataBinding;
		if (binding != null) {
			// This stays null when the row has no allowance or its polyline is null or empty. The
			// map then gets null options and nothing is cached.
			PolylineMapOptions mapOptions = null;
			final MileageAllowance mileageAllowance = binding.mileageAllowance;
			List<LatLng> polyline;
			if (mileageAllowance != null) {
				polyline = mileageAllowance.getPolyline();
			}
			else {
				polyline = null;
			}
			if (polyline != null && !polyline.isEmpty()) {
				final Map cache = adapter.polylineCache;
				// The lookup uses List equality, so equal point lists from different allowances
				// hit the same entry.
				Object o = cache.get(polyline);
				if (o == null) {
					// The options are built only on a cache miss and stored before use.
					o = adapter.mapRenderer.create(polyline);
					cache.put(polyline, o);
				}
				mapOptions = (PolylineMapOptions) o;
			}
			mapHelper.applyOptions(mapOptions);
			return;
		}
		Intrinsics.checkParameterIsNotNull(viewDataBinding, "binding");
		throw null;
	}
	
	/**
	 * Each binding instance wraps its row's MapView in one controller, which every later bind
	 * reuses.
	 */
	public MileageRowBinding(final MileageListAdapter adapter, final MileageItemBinding mileageItemBinding) {
		this.adapter = adapter;
		final MapView map = mileageItemBinding.map;
		Intrinsics.checkExpressionValueIsNotNull(map, "binding.map");
		mapHelper = new PolylineMapController(map);
	}
}
