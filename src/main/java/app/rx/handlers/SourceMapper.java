package app.rx.handlers;

// Maps the associate source to the associate's vehicles that are not deleted
public final class SourceMapper<T, R> implements io.reactivex.functions.Function {
    public final ApiClient source;

    @Override
    public final Object apply(Object it) {
        // The input is ignored; each call looks up the associate source again.
        return ApiClient.getAssociateSource(source).firstOrError().map(ActiveVehiclesMapper.INSTANCE);
    }

    public SourceMapper(ApiClient apiClient) {
        this.source = apiClient;
    }
}
