/*
 * RxJava mapping step that unwraps a ClientsList into its clients; it keeps no state, so the
 * shared INSTANCE serves any stream.
 */
package app.rx.handlers;

import com.lanretor.tiime.model.ClientsList;

public final class ClientsExtractor<T, R> implements io.reactivex.functions.Function<T, R> {
    public static final app.rx.handlers.ClientsExtractor INSTANCE = new app.rx.handlers.ClientsExtractor();

    @Override
    public final Object apply(Object o) {
        ClientsList it = (ClientsList) o;
        return it.getClients();
    }

    public ClientsExtractor() {
    }
}
