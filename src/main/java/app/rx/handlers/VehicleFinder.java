/*
 * Maps an Associate to the vehicle whose id equals vehicleId, scanning its vehicles in order and
 * returning the first match.
 */
package app.rx.handlers;

import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.Vehicle;

import java.util.NoSuchElementException;

public final class VehicleFinder<T, R> implements d.b.d.d_2<T, R> {
    public final long vehicleId;

    @Override
    public Object apply(Object o) {
        Associate associate = (Associate) o;
        for (Vehicle vehicle : associate.getVehicles()) {
            if (vehicle.getId() == this.vehicleId) {
                return vehicle;
            }
        }
        // When no vehicle has that id, the mapping ends with this exception and never returns
        // null.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    public VehicleFinder(ApiClient apiClient, long vehicleId) {
        this.vehicleId = vehicleId;
    }
}
