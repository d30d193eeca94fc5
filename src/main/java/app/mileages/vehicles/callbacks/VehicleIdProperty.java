package app.mileages.vehicles.callbacks;

import com.lanretor.tiime.model.Vehicle;

/**
 * Property reference for Vehicle.id; get boxes the id as a Long.
 */
public final class VehicleIdProperty extends e.d.b.j_2 {
    public static final e.f.f_2 ID_PROPERTY = new VehicleIdProperty();

    @Override
    public e.f.d_2 e() {
        return e.d.b.q.a.a(Vehicle.class);
    }

    @Override
    public String d() {
        return "id";
    }

    @Override
    public String f() {
        return "getId()J";
    }

    @Override
    public Object get(Object receiver) {
        return Long.valueOf((long) ((Vehicle) receiver).getId());
    }
}
