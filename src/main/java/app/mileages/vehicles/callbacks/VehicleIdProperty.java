package app.mileages.vehicles.callbacks;

import com.lanretor.tiime.model.Vehicle;

/**
 * Property reference for Vehicle.id; get boxes the id as a Long.
 */
public final class VehicleIdProperty extends kotlin.jvm.internal.PropertyReference1 {
    public static final kotlin.reflect.KProperty1 ID_PROPERTY = new VehicleIdProperty();

    @Override
    public kotlin.reflect.KDeclarationContainer getOwner() {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(Vehicle.class);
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
        return Long.valueOf((long) ((Vehicle) receiver).getId());
    }
}
