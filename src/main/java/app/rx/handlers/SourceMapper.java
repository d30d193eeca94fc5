package app.rx.handlers;

// Maps the associate source to the associate's vehicles that are not deleted
public final class SourceMapper<T, R> implements d.b.d.d_2 {
    public final ApiClient source;

    @Override
    public final Object apply(Object it) {
        // The input is ignored; each call looks up the associate source again.
        return ApiClient.getAssociateSource(source).b().a(ActiveVehiclesMapper.INSTANCE);
    }

    public SourceMapper(ApiClient apiClient) {
        this.source = apiClient;
    }
}
