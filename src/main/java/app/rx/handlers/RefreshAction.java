package app.rx.handlers;

public final class RefreshAction implements d.b.d.a_2 {
    public final ApiClient store;

    @Override
    public final void run() {
        // Signals a refresh to all subscribers.
        store.refreshes.a(e.a.f_2.a);
    }

    public RefreshAction(ApiClient store) {
        this.store = store;
    }
}
