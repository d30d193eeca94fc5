// Stand-in server endpoints for personal expenses: GET personals (search), POST personals
// (multipart values and file), POST personals/{id} (values and/or file), DELETE personals/{id}.
package server;

import server.StubServer.ApiError;
import server.StubServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PersonalsApi {

    private final Store store;
    private final Views views;

    PersonalsApi(StubServer server, Store store) {
        this.store = store;
        this.views = server.views;
        server.on("GET", "personals", this::personals);
        server.on("POST", "personals", r -> save(r, new Store.Transaction(), true));
        server.on("POST", "personals/{id}", r -> save(r, find(r), false));
        server.on("DELETE", "personals/{id}", this::delete);
    }

    private Object personals(Req r) {
        String search = r.query("search");
        List<Store.Transaction> found = new ArrayList<>();
        for (Store.Transaction t : Store.mine(store.personals, r.user)) {
            Store.Category c = views.category(t.categoryId);
            if (Views.matches(search, t.title, t.comment, t.date, t.amount == null ? null : t.amount.toPlainString(),
                    c == null ? null : c.name)) found.add(t);
        }
        found.sort(Views.newestFirst(t -> t.date, t -> t.id));
        JsonArray items = new JsonArray();
        for (Store.Transaction t : found) items.add(views.transaction(t, true));
        JsonObject o = new JsonObject();
        o.add("personals", items);
        return o;
    }

    private Store.Transaction find(Req r) {
        long id = r.id();
        Store.Transaction t = Store.first(store.personals, x -> x.id == id && x.owner == r.user.id);
        if (t == null) throw StubServer.notFound("Personal expense " + id);
        return t;
    }

    private Object save(Req r, Store.Transaction t, boolean create) {
        if (r.has("amount")) t.amount = Views.money(Views.number(r.field("amount")));
        if (r.has("categoryId")) {
            Long id = Views.id(r.field("categoryId"));
            Store.Category c = views.category(id);
            if (c == null || (c.owner != 0 && c.owner != r.user.id)) throw new ApiError(400, "invalidCategory", "Unknown category " + id);
            t.categoryId = c.id;
            t.title = c.name;
        }
        if (r.has("vat")) t.vat = Views.money(Views.number(r.field("vat")));
        if (r.has("date")) t.date = Views.day(r.field("date"));
        if (r.has("comment")) t.comment = r.field("comment");
        if (create) {
            if (t.amount == null || t.categoryId == null) {
                throw new ApiError(400, "invalidPersonal", "An expense needs an amount and a category");
            }
            if (t.date == null) t.date = Views.today();
            t.owner = r.user.id;
            t.id = store.newId();
            store.personals.add(t);
        }
        if (r.parts.containsKey("attachment")) {
            Store.Document old = views.document(t.attachment);
            views.link(views.upload(r.user, r.parts.get("attachment"), "personal"), t);
            if (old != null && "personal".equals(old.kind)) store.documents.remove(old);
        }
        return views.transaction(t, true);
    }

    private Object delete(Req r) {
        Store.Transaction t = find(r);
        Store.Document d = views.document(t.attachment);
        if (d != null) {
            views.link(d, null);
            if ("personal".equals(d.kind)) store.documents.remove(d);
        }
        store.personals.remove(t);
        return null;
    }
}
