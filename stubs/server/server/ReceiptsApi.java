// Stand-in server endpoints for receipts and stored files: GET receipts (search), POST receipts
// (multipart upload), POST receipts/{handle} (link to a transaction, 0 detaches, or rename),
// DELETE receipts/{handle}, GET documents/{handle} (the stored bytes, to the handle's holder).
package server;

import server.StubServer.ApiError;
import server.StubServer.Raw;
import server.StubServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ReceiptsApi {

    private final Store store;
    private final Views views;

    ReceiptsApi(StubServer server, Store store) {
        this.store = store;
        this.views = server.views;
        server.on("GET", "receipts", this::receipts);
        server.on("POST", "receipts", r -> views.document(views.upload(r.user, r.parts.get("attachment"), "receipt"), true));
        server.on("POST", "receipts/{handle}", this::update);
        server.on("DELETE", "receipts/{handle}", this::delete);
        // The app hands document addresses to other apps, which send no token: the handle is the key.
        server.open("GET", "documents/{handle}", r -> {
            Store.Document d = views.document(r.params.get("handle"));
            if (d == null) throw StubServer.notFound("Document " + r.params.get("handle"));
            return new Raw(d.mimetype == null ? "application/octet-stream" : d.mimetype, d.data);
        });
    }

    private Object receipts(Req r) {
        String search = r.query("search");
        List<Store.Document> found = new ArrayList<>();
        for (Store.Document d : Store.mine(store.documents, r.user)) {
            if (!"receipt".equals(d.kind)) continue;
            Store.Transaction t = views.transactionOrPersonal(d.owner, d.transactionId);
            if (Views.matches(search, d.name, d.date, t == null ? null : t.title, t == null ? null : t.comment)) found.add(d);
        }
        found.sort(Views.newestFirst(d -> d.date, store.documents::indexOf));
        JsonArray items = new JsonArray();
        for (Store.Document d : found) items.add(views.document(d, true));
        JsonObject o = new JsonObject();
        o.addProperty("required", Store.mine(store.transactions, r.user).stream().filter(BankingApi::needsAttachment).count());
        o.add("receipts", items);
        return o;
    }

    private Store.Document find(Req r) {
        String handle = r.params.get("handle");
        Store.Document d = views.document(handle);
        if (d == null || d.owner != r.user.id) throw StubServer.notFound("Document " + handle);
        return d;
    }

    private Object update(Req r) {
        Store.Document d = find(r);
        if (r.has("transactionId")) {
            Long id = Views.id(r.field("transactionId"));
            Store.Transaction t = id == null || id == 0 ? null : views.transactionOrPersonal(r.user.id, id);
            if (id != null && id != 0 && t == null) throw new ApiError(400, "invalidTransaction", "Unknown transaction " + id);
            views.link(d, t);
        } else if (r.has("name")) {
            String name = r.field("name");
            if (name == null || name.trim().isEmpty()) throw new ApiError(400, "invalidName", "A document needs a name");
            d.name = name.trim();
        } else {
            throw new ApiError(400, "missingField", "Send transactionId or name");
        }
        return views.document(d, true);
    }

    private Object delete(Req r) {
        Store.Document d = find(r);
        views.link(d, null);
        store.documents.remove(d);
        return null;
    }
}
