/*
 * Returns the first vehicle of an Associate whose id equals the VehicleLookup's vehicleId. It
 * throws NoSuchElementException when none matches, which makes the mapped Single fail.
 */
package app.rx.handlers;

import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.Vehicle;

import java.util.NoSuchElementException;

public final class VehicleByIdMapper<T, R> implements io.reactivex.functions.Function<T, R> {
    public final VehicleLookup lookup;

    @Override
    public final Object apply(Object o) {
        Associate it = (Associate) o;
        for (Vehicle vehicle : it.getVehicles()) {
            // If two vehicles share the id, the earlier one in the list wins.
            if (vehicle.getId() == lookup.vehicleId) {
                return vehicle;
            }
        }
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public VehicleByIdMapper(VehicleLookup lookup) {
        this.lookup = lookup;
    }
}
