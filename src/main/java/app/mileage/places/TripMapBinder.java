/*
 * Redraws the trip map each time the form binding is rebound. It reads the polyline of the bound
 * request, builds route options with RouteMapBuilder, and passes them to a PolylineMapController
 * wrapping the activity's map view.
 */
package app.mileage.places;

import androidx.databinding.OnRebindCallback;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.model.MileageAllowanceRequest;

import app.ui.binding.MileageAllowanceFormBindingBase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** Observes the form binding to bind the trip map view. */
public final class TripMapBinder extends OnRebindCallback {

    public PolylineMapController mapController;

    public RouteMapBuilder routeBuilder;

    @Override
    public void onBound(ViewDataBinding binding) {
        MileageAllowanceFormBindingBase formBinding = (MileageAllowanceFormBindingBase) binding;
        Intrinsics.checkParameterIsNotNull(formBinding, "binding");

        MileageAllowanceRequest request = formBinding.request;
        List<LatLng> tripPolyline = request != null ? request.getPolyline() : null;

        // Without a request or a polyline, the controller receives null; a non-null polyline must
        // hold at least one point, since buildRoute reads its first and last.
        mapController.applyOptions(tripPolyline != null ? routeBuilder.buildRoute(tripPolyline) : null);
    }

    public TripMapBinder(MileageActivity activity) {
        super();

        MapView mapView = MileageActivity.getBinding(activity).map;
        Intrinsics.checkExpressionValueIsNotNull(mapView, "binding.map");
        mapController = new PolylineMapController(mapView);

        // Building the RouteMapBuilder here also initialises Maps with the activity.
        routeBuilder = new RouteMapBuilder(activity);
    }

}
