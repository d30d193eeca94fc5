package app.rx.handlers;

/**
 * Looks up one vehicle by id from the associate source; the input is ignored.
 */
public final class VehicleLookup<T, R> implements d.b.d.d_2 {
    public final ApiClient source;
    public final long vehicleId;

    @Override
    public final Object apply(Object it) {
        return ApiClient.getAssociateSource(source).b().a(new VehicleByIdMapper(this));
    }

    public VehicleLookup(ApiClient source, long vehicleId) {
        this.source = source;
        this.vehicleId = vehicleId;
    }
}
