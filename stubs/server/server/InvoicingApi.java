// Stand-in server endpoints for invoicing: invoices, pending (recurring, to validate) invoices and
// quotations: lists (status filter, search, offset paging with counts), templates (new with the
// next number, from a client, from a quotation, duplicate, from a pending invoice), read, save
// (id 0 = new) and PDF previews rendered from the stored document.
package server;

import server.StubServer.ApiError;
import server.StubServer.Raw;
import server.StubServer.Req;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

final class InvoicingApi {

    private static final Gson PLAIN = new Gson();
    private static final List<String> INVOICE_STATUSES = Arrays.asList("draft", "pending", "sent", "paid", "cancelled");
    private static final List<String> QUOTATION_STATUSES = Arrays.asList("draft", "pending", "sent", "signed", "cancelled");
    private static final List<String> EDITABLE = Arrays.asList("draft", "pending", "sent");

    private final Store store;
    private final Views views;

    InvoicingApi(StubServer server, Store store) {
        this.store = store;
        this.views = server.views;
        for (Store.Bill b : store.invoices) Views.totals(b);
        for (Store.Bill b : store.quotations) Views.totals(b);
        for (Store.Bill b : store.pendingInvoices) Views.totals(b);
        server.on("GET", "invoices/pending", this::pendingInvoices);
        server.on("GET", "invoices/template", this::invoiceTemplate);
        server.on("GET", "invoices", r -> list(r, store.invoices, "invoices"));
        server.on("GET", "invoices/{id}", r -> views.bill(find(r, store.invoices)));
        server.on("POST", "invoices/{id}", this::saveInvoice);
        server.on("GET", "invoices/{id}/preview", r -> preview(r.user, find(r, store.invoices)));
        server.on("GET", "quotations/template", this::quotationTemplate);
        server.on("GET", "quotations", r -> list(r, store.quotations, "quotations"));
        server.on("GET", "quotations/{id}", r -> views.bill(find(r, store.quotations)));
        server.on("POST", "quotations/{id}", this::saveQuotation);
        server.on("GET", "quotations/{id}/preview", r -> preview(r.user, find(r, store.quotations)));
    }

    private static <T> T copy(Object from, Class<T> type) {
        return PLAIN.fromJson(PLAIN.toJsonTree(from), type);
    }

    private <T extends Store.Bill> T find(Req r, List<T> list) {
        long id = r.id();
        T b = Store.first(list, x -> x.id == id && x.owner == r.user.id);
        if (b == null) throw StubServer.notFound("Document " + id);
        return b;
    }

    private <T extends Store.Bill> Object list(Req r, List<T> all, String name) {
        String status = r.query("status"), search = r.query("search");
        List<T> found = new ArrayList<>();
        for (T b : Store.mine(all, r.user)) {
            if (status != null && !status.equals(b.status)) continue;
            if (matches(r.user, b, search)) found.add(b);
        }
        return page(found, r.offset(), name);
    }

    private boolean matches(Store.User user, Store.Bill b, String search) {
        Store.Client c = views.client(user, b.clientId);
        return Views.matches(search, b.number, b.title, b.status, b.date, b.amount == null ? null : b.amount.toPlainString(),
                c == null ? null : c.name, b instanceof Store.PendingInvoice ? ((Store.PendingInvoice) b).originalInvoiceNumber : null);
    }

    private <T extends Store.Bill> JsonObject page(List<T> found, int offset, String name) {
        found.sort(Views.newestFirst(b -> b.date, b -> b.id));
        JsonArray items = new JsonArray();
        for (T b : Views.page(found, offset)) items.add(views.bill(b));
        JsonObject o = new JsonObject();
        o.add(name, items);
        o.addProperty("count", found.size());
        return o;
    }

    private Object pendingInvoices(Req r) {
        String search = r.query("search");
        List<Store.PendingInvoice> found = new ArrayList<>();
        for (Store.PendingInvoice p : pending(store, r.user)) if (matches(r.user, p, search)) found.add(p);
        return page(found, r.offset(), "pendingInvoices");
    }

    /**
     * The user's pending invoices, after turning due repeats into them: an invoice repeated once
     * ("U") gives one at its repeat date; a monthly one ("R") always has its next occurrence (on
     * the repeat day, from today on) waiting to be validated.
     */
    static List<Store.PendingInvoice> pending(Store store, Store.User user) {
        for (Store.Invoice inv : Store.mine(store.invoices, user)) {
            if (inv.repeat == null || inv.repeat.frequency == null || "draft".equals(inv.status) || "cancelled".equals(inv.status)) continue;
            if (Store.first(store.pendingInvoices, p -> Objects.equals(p.invoiceId, inv.id)) != null) continue;
            String next = null;
            if ("U".equals(inv.repeat.frequency) && inv.repeatDone == null && inv.repeat.repeatDate != null) {
                next = inv.repeat.repeatDate;
            } else if ("R".equals(inv.repeat.frequency)) {
                LocalDate start = LocalDate.parse(inv.repeatDone != null ? inv.repeatDone : inv.date);
                int day = inv.repeat.repeatDay != null ? inv.repeat.repeatDay : LocalDate.parse(inv.date).getDayOfMonth();
                LocalDate date = monthDay(start, day);
                LocalDate today = LocalDate.now();
                while (!date.isAfter(start) || date.isBefore(today)) date = monthDay(date.plusMonths(1).withDayOfMonth(1), day);
                next = date.toString();
            }
            if (next == null) continue;
            Store.PendingInvoice p = copy(inv, Store.PendingInvoice.class);
            p.id = store.newId();
            p.invoiceId = inv.id;
            p.number = null;
            p.status = "pending";
            p.date = next;
            p.repeatDate = next;
            p.originalInvoiceNumber = inv.number;
            store.pendingInvoices.add(p);
            inv.repeatDone = next;
        }
        return Store.mine(store.pendingInvoices, user);
    }

    private static LocalDate monthDay(LocalDate month, int day) {
        return month.withDayOfMonth(Math.min(Math.max(day, 1), month.lengthOfMonth()));
    }

    private static Store.InvoicingSettings settings(Store.User user) {
        if (user.invoicing == null) user.invoicing = new Store.InvoicingSettings();
        return user.invoicing;
    }

    private static String number(String prefix, int n) {
        return (prefix == null ? "" : prefix) + String.format("%04d", n);
    }

    /** Defaults of a new document: company settings, client, today's date. */
    private void defaults(Store.User user, Store.Bill b, Long clientId) {
        Store.InvoicingSettings s = settings(user);
        b.owner = user.id;
        b.id = 0;
        b.date = Views.today();
        b.color = s.color;
        b.mailSubject = s.mailSubject;
        b.mailBody = s.mailBody;
        b.legalInfos = copyList(s.legalInfos);
        b.vatRate = user.company != null && !user.company.vatEnabled ? BigDecimal.ZERO : s.vatRate;
        b.itemsType = "quantified";
        if (clientId != null) {
            Store.Client c = views.client(user, clientId);
            if (c == null) throw new ApiError(400, "invalidClient", "Unknown client " + clientId);
            b.clientId = c.id;
            if (c.vatRate != null && user.company != null && user.company.vatEnabled) b.vatRate = c.vatRate;
        }
    }

    private static List<Store.LegalInfo> copyList(List<Store.LegalInfo> infos) {
        List<Store.LegalInfo> out = new ArrayList<>();
        if (infos != null) for (Store.LegalInfo i : infos) out.add(copy(i, Store.LegalInfo.class));
        return out;
    }

    /** Copies the content (client, items, rates, texts) of one document into a new one. */
    private static <T extends Store.Bill> T content(Store.Bill from, Class<T> type) {
        T b = copy(from, type);
        b.id = 0;
        b.number = null;
        b.date = Views.today();
        return b;
    }

    private Object invoiceTemplate(Req r) {
        Store.User user = r.user;
        Store.InvoicingSettings s = settings(user);
        Long quotationId = Views.id(r.query("quotationId")), invoiceId = Views.id(r.query("invoiceId"));
        Long pendingId = Views.id(r.query("pendingInvoiceId"));
        Store.Invoice inv;
        if (invoiceId != null) {
            inv = content(byId(store.invoices, user, invoiceId), Store.Invoice.class);
            inv.repeat = null;
            inv.quotationId = null;
            inv.pendingInvoiceId = null;
        } else if (quotationId != null) {
            Store.Quotation q = byId(store.quotations, user, quotationId);
            inv = content(q, Store.Invoice.class);
            inv.quotationId = q.id;
        } else if (pendingId != null) {
            pending(store, user);
            Store.PendingInvoice p = byId(store.pendingInvoices, user, pendingId);
            inv = content(p, Store.Invoice.class);
            inv.date = p.repeatDate;
            inv.pendingInvoiceId = p.id;
        } else {
            inv = new Store.Invoice();
            defaults(user, inv, Views.id(r.query("clientId")));
        }
        inv.repeatDone = null;
        inv.owner = user.id;
        inv.status = "draft";
        inv.type = inv.type == null ? "F" : inv.type;
        inv.number = number(s.invoicePrefix, s.nextInvoiceNumber);
        inv.dueDate = LocalDate.parse(inv.date).plusDays(s.dueDays).toString();
        inv.dueDateAlt = null;
        Views.totals(inv);
        return views.bill(inv);
    }

    private Object quotationTemplate(Req r) {
        Store.User user = r.user;
        Store.InvoicingSettings s = settings(user);
        Long quotationId = Views.id(r.query("quotationId"));
        Store.Quotation q;
        if (quotationId != null) {
            q = content(byId(store.quotations, user, quotationId), Store.Quotation.class);
            if (r.query("clientId") != null) q.clientId = Views.id(r.query("clientId"));
        } else {
            q = new Store.Quotation();
            defaults(user, q, Views.id(r.query("clientId")));
        }
        q.owner = user.id;
        q.status = "pending";
        q.number = number(s.quotationPrefix, s.nextQuotationNumber);
        q.validityDate = LocalDate.parse(q.date).plusDays(s.validityDays).toString();
        q.validityDateAlt = null;
        Views.totals(q);
        return views.bill(q);
    }

    private static <T extends Store.Bill> T byId(List<T> list, Store.User user, long id) {
        T b = Store.first(list, x -> x.id == id && x.owner == user.id);
        if (b == null) throw StubServer.notFound("Document " + id);
        return b;
    }

    /** Reads the sent document and checks the fields shared by invoices and quotations. */
    private <T extends Store.Bill> T read(Req r, Class<T> type, List<String> statuses) {
        JsonElement json = JsonParser.parseString(r.json());
        if (!json.isJsonObject()) throw new ApiError(400, "invalidBody", "A JSON document is expected");
        JsonObject o = json.getAsJsonObject();
        for (String hidden : Arrays.asList("owner", "clientId", "repeatDone", "invoiceId")) o.remove(hidden);
        T b = PLAIN.fromJson(o, type);
        JsonElement client = o.get("client");
        if (client != null && client.isJsonObject() && client.getAsJsonObject().has("id")) {
            long id = client.getAsJsonObject().get("id").getAsLong();
            if (views.client(r.user, id) == null) throw new ApiError(400, "invalidClient", "Unknown client " + id);
            b.clientId = id;
        }
        if (b.status == null) b.status = statuses.get(0);
        if (!statuses.contains(b.status)) throw new ApiError(400, "invalidStatus", "Unknown status " + b.status);
        b.date = b.date == null ? Views.today() : Views.day(b.date);
        if (!"draft".equals(b.status)) {
            if (b.clientId == null) throw new ApiError(400, "missingClient", "Choose a client first");
            if (b.items == null || b.items.isEmpty()) throw new ApiError(400, "missingItems", "Add at least one line");
        }
        b.owner = r.user.id;
        Views.totals(b);
        return b;
    }

    /** Keeps the stored id and number rules: new documents get the next number, typed ones must be unique. */
    private <T extends Store.Bill> T store(Req r, T b, List<T> list, boolean numbered, String prefix, int[] counter) {
        long id = r.id();
        T old = id == 0 ? null : byId(list, r.user, id);
        if (old != null && !EDITABLE.contains(old.status)) {
            throw new ApiError(403, "notEditable", "A " + old.status + " document can no longer be changed");
        }
        String predicted = number(prefix, counter[0]);
        if (!numbered) {
            b.number = null;
        } else if (old != null && old.number != null && (b.number == null || b.number.isEmpty())) {
            b.number = old.number;
        } else if (b.number == null || b.number.trim().isEmpty() || b.number.equals(predicted)) {
            b.number = predicted;
            counter[0]++;
        } else {
            String n = b.number.trim();
            if (Store.first(list, x -> x.owner == b.owner && x != old && n.equals(x.number)) != null) {
                throw new ApiError(400, "numberExists", "The number " + n + " is already used");
            }
            b.number = n;
        }
        b.id = old == null ? store.newId() : old.id;
        if (old != null) list.set(list.indexOf(old), b);
        else list.add(b);
        return b;
    }

    private Object saveInvoice(Req r) {
        Store.Invoice inv = read(r, Store.Invoice.class, INVOICE_STATUSES);
        Store.InvoicingSettings s = settings(r.user);
        Store.Invoice old = r.id() == 0 ? null : byId(store.invoices, r.user, r.id());
        if (inv.type == null) inv.type = "F";
        inv.dueDate = Views.day(inv.dueDate);
        if (inv.repeat != null) inv.repeat.repeatDate = Views.day(inv.repeat.repeatDate);
        boolean sameRepeat = old != null && old.repeat != null && inv.repeat != null
                && Objects.equals(old.repeat.frequency, inv.repeat.frequency) && Objects.equals(old.repeat.repeatDay, inv.repeat.repeatDay)
                && Objects.equals(old.repeat.repeatDate, inv.repeat.repeatDate);
        inv.repeatDone = sameRepeat ? old.repeatDone : null;
        if (!sameRepeat && old != null) store.pendingInvoices.removeIf(p -> Objects.equals(p.invoiceId, old.id));
        int[] counter = {s.nextInvoiceNumber};
        store(r, inv, store.invoices, !"draft".equals(inv.status), s.invoicePrefix, counter);
        s.nextInvoiceNumber = counter[0];
        if (inv.quotationId != null) {
            Store.Quotation q = Store.first(store.quotations, x -> x.id == inv.quotationId && x.owner == inv.owner);
            if (q != null && !"cancelled".equals(q.status)) q.status = "signed";
        }
        if (inv.pendingInvoiceId != null) store.pendingInvoices.removeIf(p -> p.id == inv.pendingInvoiceId && p.owner == inv.owner);
        return views.bill(inv);
    }

    private Object saveQuotation(Req r) {
        Store.Quotation q = read(r, Store.Quotation.class, QUOTATION_STATUSES);
        Store.InvoicingSettings s = settings(r.user);
        q.validityDate = Views.day(q.validityDate);
        int[] counter = {s.nextQuotationNumber};
        store(r, q, store.quotations, true, s.quotationPrefix, counter);
        s.nextQuotationNumber = counter[0];
        return views.bill(q);
    }

    /** A PDF of the stored document: company, client, lines, totals and visible legal mentions. */
    private Object preview(Store.User user, Store.Bill b) {
        List<String> lines = new ArrayList<>();
        Store.Company co = user.company;
        lines.add(co != null ? co.displayName : user.displayName);
        if (co != null && co.siret != null) lines.add("SIRET " + co.siret + (co.legalForm == null ? "" : " - " + co.legalForm));
        lines.add("");
        String what = b instanceof Store.Quotation ? "Quotation" : "A".equals(((Store.Invoice) b).type) ? "Credit note" : "Invoice";
        lines.add(what + " " + (b.number == null ? "(draft)" : b.number) + (b.title == null ? "" : " - " + b.title));
        lines.add("Date: " + b.date);
        if (b instanceof Store.Invoice) {
            Store.Invoice inv = (Store.Invoice) b;
            lines.add("Due: " + (inv.dueDate != null ? inv.dueDate : inv.dueDateAlt != null ? inv.dueDateAlt : "-"));
        } else {
            Store.Quotation q = (Store.Quotation) b;
            lines.add("Valid until: " + (q.validityDate != null ? q.validityDate : q.validityDateAlt != null ? q.validityDateAlt : "-"));
        }
        Store.Client c = views.client(user, b.clientId);
        if (c != null) {
            lines.add("");
            lines.add("Client: " + c.name);
            if (c.address != null) lines.add(c.address);
            if (c.postCode != null || c.city != null) lines.add((c.postCode == null ? "" : c.postCode + " ") + (c.city == null ? "" : c.city));
            if (c.intracomNumber != null) lines.add("VAT number: " + c.intracomNumber);
        }
        lines.add("");
        for (Store.Item item : b.items) {
            lines.add((item.name == null ? "" : item.name) + ("quantified".equals(b.itemsType)
                    ? "   " + item.quantity.stripTrailingZeros().toPlainString() + " x " + item.unitPrice + " EUR" : "")
                    + "   " + item.amount + " EUR");
        }
        lines.add("");
        lines.add("Untaxed amount: " + b.untaxedAmount + " EUR");
        lines.add("VAT " + (b.vatRate == null ? "0" : b.vatRate.stripTrailingZeros().toPlainString()) + " %: " + b.vat + " EUR");
        lines.add("Total: " + b.amount + " EUR");
        for (Store.LegalInfo info : b.legalInfos) {
            if (info.visible && info.value != null) {
                lines.add("");
                lines.addAll(Arrays.asList(info.value.split("\n")));
            }
        }
        return new Raw("application/pdf", Media.pdf(lines));
    }
}
