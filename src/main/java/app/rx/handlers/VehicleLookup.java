/*
 * Ignores its input and looks up one vehicle. It takes the first associate from the client's
 * associate source and maps it through VehicleByIdMapper, which reads vehicleId back from this
 * object.
 */
package app.rx.handlers;

public final class VehicleLookup<T, R> implements io.reactivex.functions.Function {
    public final ApiClient source;
    public final long vehicleId;

    @Override
    public final Object apply(Object it) {
        return ApiClient.getAssociateSource(source).firstOrError().map(new VehicleByIdMapper(this));
    }

    public VehicleLookup(ApiClient source, long vehicleId) {
        this.source = source;
        this.vehicleId = vehicleId;
    }
}
