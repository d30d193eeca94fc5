// Stand-in server endpoints for clients: GET clients, POST clients, GET/POST clients/{id} and
// GET clients/{id}/timeline (invoices and payments with the running balance). Balances are
// computed from the stored invoices and the payments (bank transactions linked to the client).
package server;

import server.StubServer.ApiError;
import server.StubServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ClientsApi {

    private final Store store;
    private final Views views;

    ClientsApi(StubServer server, Store store) {
        this.store = store;
        this.views = server.views;
        server.on("GET", "clients", r -> {
            List<Store.Client> mine = Store.mine(store.clients, r.user);
            mine.sort(Comparator.comparing(c -> c.name == null ? "" : c.name.toLowerCase()));
            JsonArray items = new JsonArray();
            for (Store.Client c : mine) items.add(views.client(c));
            JsonObject o = new JsonObject();
            o.add("clients", items);
            return o;
        });
        server.on("POST", "clients", r -> {
            String name = r.field("name");
            if (name == null || name.trim().isEmpty()) throw new ApiError(400, "missingName", "A client needs a name");
            Store.Client c = new Store.Client();
            c.owner = r.user.id;
            c.id = store.newId();
            c.name = name.trim();
            fill(c, r);
            store.clients.add(c);
            return views.client(c);
        });
        server.on("GET", "clients/{id}", r -> views.client(find(r)));
        server.on("POST", "clients/{id}", r -> {
            Store.Client c = find(r);
            fill(c, r);
            return views.client(c);
        });
        server.on("GET", "clients/{id}/timeline", this::timeline);
    }

    private Store.Client find(Req r) {
        Store.Client c = views.client(r.user, r.id());
        if (c == null) throw StubServer.notFound("Client " + r.params.get("id"));
        return c;
    }

    /** Sets the sent fields (absent ones stay) and the address used for directions. */
    private static void fill(Store.Client c, Req r) {
        String email = r.field("email");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "invalidEmail", "Not an e-mail address: " + email);
        }
        if (r.has("vatRate")) c.vatRate = Views.number(r.field("vatRate"));
        if (r.has("intracomNumber")) c.intracomNumber = r.field("intracomNumber");
        if (r.has("email")) c.email = email;
        if (r.has("address")) c.address = r.field("address");
        if (r.has("postCode")) c.postCode = r.field("postCode");
        if (r.has("city")) c.city = r.field("city");
        if (r.has("phone")) c.phone = r.field("phone");
        String town = ((c.postCode == null ? "" : c.postCode) + " " + (c.city == null ? "" : c.city)).trim();
        String full = (c.address == null ? "" : c.address) + (c.address != null && !town.isEmpty() ? ", " : "") + town;
        c.directionsAddress = full.isEmpty() ? null : full;
    }

    /** Invoices (charged) and payments, newest first, each with the client's balance after it. */
    private Object timeline(Req r) {
        Store.Client c = find(r);
        List<Object[]> entries = new ArrayList<>(); // date, id, amount, view
        for (Store.Invoice i : Store.mine(store.invoices, r.user)) {
            if (Long.valueOf(c.id).equals(i.clientId) && Views.charged(i)) entries.add(new Object[]{i.date, i.id, Views.signed(i), views.bill(i)});
        }
        for (Store.Transaction t : Store.mine(store.transactions, r.user)) {
            if (Long.valueOf(c.id).equals(t.clientId) && t.amount != null) {
                entries.add(new Object[]{t.date, t.id, t.amount.negate(), views.transaction(t, true)});
            }
        }
        entries.sort(Comparator.comparing((Object[] e) -> (String) e[0]).thenComparing(e -> (Long) e[1]));
        BigDecimal balance = BigDecimal.ZERO;
        JsonArray timeline = new JsonArray();
        for (Object[] e : entries) {
            balance = balance.add((BigDecimal) e[2]);
            JsonObject view = (JsonObject) e[3];
            view.addProperty("postBalance", Views.money(balance));
            timeline.add(view);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = timeline.size() - 1; i >= 0; i--) newestFirst.add(timeline.get(i));
        JsonObject o = new JsonObject();
        o.add("timeline", newestFirst);
        o.addProperty("preBalance", Views.money(BigDecimal.ZERO));
        return o;
    }
}
