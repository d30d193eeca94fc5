/*
 * Describes Vehicle's id as a Kotlin property reference. Code that expects a KProperty1 can then
 * read a vehicle's id through the shared ID_PROPERTY instance.
 */
package app.mileages.vehicles.callbacks;

import com.lanretor.tiime.model.Vehicle;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty1;

public final class VehicleIdProperty extends PropertyReference1 {
    public static final KProperty1 ID_PROPERTY = new VehicleIdProperty();

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(Vehicle.class);
    }

    @Override
    public String getName() {
        return "id";
    }

    @Override
    public String getSignature() {
        return "getId()J";
    }

    @Override
    public Object get(Object receiver) {
        // The receiver must be a Vehicle, or the cast throws; the id is returned boxed as a Long.
        return Long.valueOf((long) ((Vehicle) receiver).getId());
    }
}
