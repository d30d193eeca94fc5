/*
 * Maps an Associate to a new list of only the vehicles whose deletion date is null, keeping their
 * order; it holds no state.
 */
package app.rx.handlers;

import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.Vehicle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ActiveVehiclesMapper<T, R> implements io.reactivex.functions.Function<T, R> {
    /**
     * One shared instance serves every stream.
     */
    public static final app.rx.handlers.ActiveVehiclesMapper INSTANCE = new app.rx.handlers.ActiveVehiclesMapper();

    @Override
    public final Object apply(Object o) {
        Associate it = (Associate) o;
        Iterable vehicles = it.getVehicles();
        Collection destination = new ArrayList();
        Iterator iterator = vehicles.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            Vehicle vehicle = (Vehicle) element;
            // For example, three vehicles with only the second deleted give a two-element list of
            // the first and third.
            if(vehicle.getDeletionDate() == null) {
                destination.add(element);
            }
        }

        return destination;
    }

    public ActiveVehiclesMapper() {
    }
}
