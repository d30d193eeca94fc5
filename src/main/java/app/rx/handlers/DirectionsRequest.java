package app.rx.handlers;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.DirectionsRoute;
import com.lanretor.tiime.model.MileageAllowance;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DirectionsRequest extends Lambda implements Function1 {
    public final DirectionsRepository repository;
    public final MileageAllowance mileageAllowance;

    public DirectionsRequest(DirectionsRepository repository, MileageAllowance mileageAllowance) {
        super(1);
        this.repository = repository;
        this.mileageAllowance = mileageAllowance;
    }

    @Override
    public Object invoke(Object o) {
        DirectionsResult result = (DirectionsResult) o;
        MileageAllowance mileageAllowance = this.mileageAllowance;
        // An empty route array fails here with an index error.
        DirectionsRoute route = result.routes[0];
        // The route's overview polyline, as map coordinates, becomes the allowance's polyline
        List<LatLng> polyline = new ArrayList<>();
        for (com.google.maps.model.LatLng point : route.overviewPolyline.decodePath()) {
            polyline.add(new LatLng(point.lat, point.lng));
        }
        mileageAllowance.setPolyline(polyline);
        // Drop the allowance from the pending set and publish the result, as on a failure
        Set set = (Set) DirectionsRepository.getIdsOf(this.repository).getValue();
        if (set != null) {
            set.remove(Long.valueOf(mileageAllowance.getId()));
        }
        DirectionsRepository.getIdsOf(this.repository).postValue(set);
        return Unit.INSTANCE;
    }
}
