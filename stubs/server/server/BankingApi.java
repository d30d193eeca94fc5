// Stand-in server endpoints for banking: GET transactions (filters, pending, offset paging),
// POST transactions/{id} (category, VAT, comment or an attachment), POST transactions/{id}/split,
// GET journals, GET categories, GET labels, POST labels, GET vat, GET categories/{id}.png.
package server;

import server.StubServer.ApiError;
import server.StubServer.Raw;
import server.StubServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers banking handlers on the server when constructed; each works on the shared Store and
 * renders through the server's Views. The transaction list keeps the user's transactions that pass
 * every given filter (pending means uncategorised), sorts them newest first and pages them by
 * offset, adding the match count and counts of pending invoices and of transactions still needing
 * an attachment. Posting an attachment skips the lock check that category, VAT and comment changes
 * must pass. A new category also sets VAT from the category's code, unless VAT is sent or the
 * company has VAT off. VAT is the share included in the amount: 120.00 at rate 20 gives 120×20/120
 * = 20.00. A split needs at least two positive lines that sum to the amount's absolute value. The
 * first line rewrites the original transaction, and the others are copies with new ids; each line
 * takes the original's sign. A new label placed under a label moves beside it, and its name must
 * be unique among its siblings, ignoring case.
 */
final class BankingApi {

    private final Store store;
    private final Views views;

    BankingApi(StubServer server, Store store) {
        this.store = store;
        this.views = server.views;
        server.on("GET", "transactions", this::transactions);
        server.on("POST", "transactions/{id}", this::update);
        server.on("POST", "transactions/{id}/split", this::split);
        server.on("GET", "journals", this::journals);
        server.on("GET", "categories", r -> categories(r, false));
        server.on("GET", "labels", r -> categories(r, true));
        server.on("POST", "labels", this::createLabel);
        server.on("GET", "vat", r -> {
            JsonObject o = new JsonObject();
            o.add("vatRates", StubServer.GSON.toJsonTree(store.vatRates));
            return o;
        });
        server.on("GET", "categories/{id}.png", this::icon);
    }

    static boolean needsAttachment(Store.Transaction t) {
        return t.attachmentNeeded && t.attachment == null;
    }

    private Object transactions(Req r) {
        boolean pending = "true".equals(r.query("pending"));
        boolean attachment = "true".equals(r.query("attachmentNeeded"));
        String journal = r.query("journalId"), search = r.query("search");
        List<Store.Transaction> mine = Store.mine(store.transactions, r.user);
        List<Store.Transaction> found = new ArrayList<>();
        for (Store.Transaction t : mine) {
            Store.Category c = views.category(t.categoryId);
            if (pending && t.categoryId != null) continue;
            if (attachment && !needsAttachment(t)) continue;
            if (journal != null && !journal.equals(t.journalId)) continue;
            if (!Views.matches(search, t.title, t.additionalTitle, t.reference, t.comment, t.date,
                    t.amount == null ? null : t.amount.toPlainString(), c == null ? null : c.name)) continue;
            found.add(t);
        }
        found.sort(Views.newestFirst(t -> t.date, t -> t.id));
        JsonArray items = new JsonArray();
        for (Store.Transaction t : Views.page(found, r.offset())) items.add(views.transaction(t, true));
        JsonObject o = new JsonObject();
        o.add("transactions", items);
        o.addProperty("count", found.size());
        o.addProperty("pendingInvoicesCount", InvoicingApi.pending(store, r.user).size());
        o.addProperty("attachmentNeededCount", mine.stream().filter(BankingApi::needsAttachment).count());
        return o;
    }

    private Store.Transaction find(Req r) {
        long id = r.id();
        Store.Transaction t = Store.first(store.transactions, x -> x.id == id && x.owner == r.user.id);
        if (t == null) throw StubServer.notFound("Transaction " + id);
        return t;
    }

    private static void checkUnlocked(Store.Transaction t) {
        if (t.locked) throw new ApiError(403, "locked", "This transaction is locked by your accountant");
    }

    private Object update(Req r) {
        Store.Transaction t = find(r);
        if (r.parts.containsKey("attachment")) {
            views.link(views.upload(r.user, r.parts.get("attachment"), "receipt"), t);
            return views.transaction(t, true);
        }
        checkUnlocked(t);
        if (r.has("categoryId")) {
            Long id = Views.id(r.field("categoryId"));
            Store.Category c = id == null || id == 0 ? null : category(r, id);
            t.categoryId = c == null ? null : c.id;
            // A company without VAT keeps its transactions' VAT empty.
            if (c != null && !r.has("vat") && (r.user.company == null || r.user.company.vatEnabled)) t.vat = vatOf(t.amount, views.vat(views.vatCode(c)));
        }
        if (r.has("vat")) t.vat = Views.money(Views.number(r.field("vat")));
        if (r.has("comment")) t.comment = r.field("comment");
        return views.transaction(t, true);
    }

    private Store.Category category(Req r, long id) {
        Store.Category c = views.category(id);
        if (c == null || (c.owner != 0 && c.owner != r.user.id)) {
            throw new ApiError(400, "invalidCategory", "Unknown category " + id);
        }
        return c;
    }

    /** VAT included in an amount at the rate (positive; null without a rate). */
    static BigDecimal vatOf(BigDecimal amount, Store.Vat vat) {
        if (amount == null || vat == null || vat.rate == null) return null;
        return amount.abs().multiply(vat.rate).divide(vat.rate.add(BigDecimal.valueOf(100)), 2, RoundingMode.HALF_UP);
    }

    private Object split(Req r) {
        Store.Transaction t = find(r);
        checkUnlocked(t);
        List<BigDecimal> amounts = new ArrayList<>();
        List<Store.Category> categories = new ArrayList<>();
        List<BigDecimal> vats = new ArrayList<>();
        for (int i = 0; r.has("amount[" + i + "]"); i++) {
            BigDecimal amount = Views.number(r.field("amount[" + i + "]"));
            Long categoryId = Views.id(r.field("categoryId[" + i + "]"));
            if (amount == null || amount.signum() <= 0 || categoryId == null) {
                throw new ApiError(400, "invalidSplit", "Line " + (i + 1) + " needs a positive amount and a category");
            }
            amounts.add(amount);
            categories.add(category(r, categoryId));
            vats.add(Views.number(r.field("vat[" + i + "]")));
        }
        BigDecimal total = amounts.stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        if (amounts.size() < 2 || total.compareTo(t.amount.abs()) != 0) {
            throw new ApiError(400, "invalidSplit", "The lines must add up to " + t.amount.abs());
        }
        for (int i = 0; i < amounts.size(); i++) {
            Store.Transaction line = t;
            if (i > 0) {
                line = new Store.Transaction();
                line.owner = t.owner;
                line.id = store.newId();
                line.journalId = t.journalId;
                line.date = t.date;
                line.title = t.title;
                line.additionalTitle = t.additionalTitle;
                line.reference = t.reference;
                line.type = t.type;
                line.clientId = t.clientId;
                line.comment = t.comment;
                line.attachmentNeeded = t.attachmentNeeded && t.attachment == null;
                store.transactions.add(line);
            }
            line.amount = Views.money(t.amount.signum() < 0 ? amounts.get(i).negate() : amounts.get(i));
            line.categoryId = categories.get(i).id;
            line.vat = vats.get(i) != null ? Views.money(vats.get(i))
                    : vatOf(line.amount, views.vat(views.vatCode(categories.get(i))));
            line.suggestionIds = new ArrayList<>();
        }
        return null;
    }

    private Object journals(Req r) {
        String type = r.query("type");
        JsonArray items = new JsonArray();
        for (Store.Journal j : Store.mine(store.journals, r.user)) {
            if (type != null && !type.equals(String.valueOf(j.type))) continue;
            JsonObject o = Views.tree(j);
            o.addProperty("balance", views.balance(j));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("journals", items);
        return o;
    }

    private boolean visible(Store.Category c, Req r) {
        return c.owner == 0 || c.owner == r.user.id;
    }

    /**
     * Categories of a type, each followed by the user's labels under it (GET categories, what the
     * label pickers read), or the labels alone (GET labels); the label text narrows them down.
     */
    private Object categories(Req r, boolean labels) {
        String type = r.query("type"), label = r.query("label");
        JsonArray items = new JsonArray();
        for (Store.Category c : store.categories) {
            if (!visible(c, r) || c.parentId != 0 || (type != null && !type.equals(c.type))) continue;
            List<Store.Category> children = new ArrayList<>();
            for (Store.Category child : store.categories) {
                if (child.parentId == c.id && visible(child, r) && named(label, child)) children.add(child);
            }
            if (!labels && (named(label, c) || !children.isEmpty())) items.add(views.category(c));
            for (Store.Category child : children) items.add(views.category(child));
        }
        JsonObject o = new JsonObject();
        o.add("categories", items);
        return o;
    }

    /** Whether a category's name is found in the label text, or the text in its name. */
    private static boolean named(String label, Store.Category c) {
        return Views.matches(label, c.name) || (label != null && label.toLowerCase().contains(c.name.toLowerCase()));
    }

    private Object createLabel(Req r) {
        String name = r.field("label");
        if (name == null || name.trim().isEmpty()) throw new ApiError(400, "invalidLabel", "A label needs a name");
        Long parentId = Views.id(r.field("categoryId"));
        Store.Category parent = parentId == null || parentId == 0 ? null : category(r, parentId);
        // A label chosen as the parent puts the new label beside it, under its category.
        if (parent != null && parent.parentId != 0) parent = category(r, parent.parentId);
        for (Store.Category c : store.categories) {
            if (visible(c, r) && c.parentId == (parent == null ? 0 : parent.id) && c.name.equalsIgnoreCase(name.trim())) {
                throw new ApiError(400, "labelExists", "The label " + name.trim() + " already exists");
            }
        }
        String vatCode = r.field("vatCode");
        if (vatCode != null && views.vat(vatCode) == null) throw new ApiError(400, "invalidVat", "Unknown VAT code " + vatCode);
        Store.Category label = new Store.Category();
        label.owner = r.user.id;
        label.id = store.newId();
        label.parentId = parent == null ? 0 : parent.id;
        label.name = name.trim();
        label.type = parent == null ? "expense" : parent.type;
        label.forceVat = parent != null && parent.forceVat;
        label.vatCode = vatCode;
        label.comment = r.field("comment");
        store.categories.add(label);
        return views.category(label);
    }

    /** A category icon: a white disc on transparency, drawn by the app on the category colour. */
    private Object icon(Req r) {
        Store.Category c = views.category(r.id());
        if (c == null || !visible(c, r)) throw StubServer.notFound("Category " + r.params.get("id"));
        int size = 48;
        return new Raw("image/png", Media.png(size, size, (x, y) -> {
            double dx = x - size / 2.0 + 0.5, dy = y - size / 2.0 + 0.5;
            return dx * dx + dy * dy <= (size * 0.35) * (size * 0.35) ? 0xFFFFFFFF : 0x00000000;
        }));
    }
}
