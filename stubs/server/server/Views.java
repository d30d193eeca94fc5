// Stand-in server: builds the JSON the app reads (Transaction, Document, Category, Client, Invoice,
// Quotation, PendingInvoice) from the stored records, with the linked and computed fields
// (category, attachment, balances), plus small shared helpers (dates, amounts, search, paging).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Views {

    static final int PAGE = 20;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    static JsonObject tree(Object o) {
        return StubServer.GSON.toJsonTree(o).getAsJsonObject();
    }

    // ---- banking ----

    /** The VAT rate of a code valid today (or the latest one). */
    Store.Vat vat(String code) {
        if (code == null) return null;
        String today = today();
        Store.Vat found = null;
        for (Store.Vat v : store.vatRates) {
            if (!code.equals(v.code)) continue;
            found = v;
            if ((v.from == null || v.from.compareTo(today) <= 0) && (v.to == null || v.to.compareTo(today) >= 0)) return v;
        }
        return found;
    }

    Store.Category category(Long id) {
        return id == null ? null : Store.first(store.categories, c -> c.id == id);
    }

    /** A label's VAT code falls back to its category's. */
    String vatCode(Store.Category c) {
        if (c.vatCode != null || c.parentId == 0) return c.vatCode;
        Store.Category parent = category(c.parentId);
        return parent == null ? null : parent.vatCode;
    }

    JsonObject category(Store.Category c) {
        JsonObject o = tree(c);
        if (c.color == null && c.parentId != 0 && category(c.parentId) != null) o.addProperty("color", category(c.parentId).color);
        Store.Vat vat = vat(vatCode(c));
        if (vat != null) o.add("vat", tree(vat));
        return o;
    }

    JsonObject transaction(Store.Transaction t, boolean withAttachment) {
        JsonObject o = tree(t);
        o.addProperty("kind", "transaction");
        Store.Category c = category(t.categoryId);
        if (c != null) o.add("category", category(c));
        JsonArray suggestions = new JsonArray();
        for (Long id : t.suggestionIds) if (category(id) != null) suggestions.add(category(category(id)));
        o.add("suggestions", suggestions);
        Store.Document d = document(t.attachment);
        if (withAttachment && d != null) o.add("attachment", document(d, false));
        if (t.journalId != null) o.addProperty("postBalance", postBalance(t));
        return o;
    }

    /** Balance of the transaction's journal just after it (date then id order). */
    private BigDecimal postBalance(Store.Transaction t) {
        Store.Journal j = Store.first(store.journals, x -> x.id.equals(t.journalId) && x.owner == t.owner);
        BigDecimal sum = j == null ? BigDecimal.ZERO : j.openingBalance;
        for (Store.Transaction x : store.transactions) {
            if (x.owner != t.owner || !t.journalId.equals(x.journalId) || x.amount == null) continue;
            int cmp = x.date.compareTo(t.date);
            if (cmp < 0 || (cmp == 0 && x.id <= t.id)) sum = sum.add(x.amount);
        }
        return money(sum);
    }

    BigDecimal balance(Store.Journal j) {
        BigDecimal sum = j.openingBalance;
        for (Store.Transaction x : store.transactions) {
            if (x.owner == j.owner && j.id.equals(x.journalId) && x.amount != null) sum = sum.add(x.amount);
        }
        return money(sum);
    }

    Store.Document document(String handle) {
        return handle == null ? null : Store.first(store.documents, d -> d.handle.equals(handle));
    }

    JsonObject document(Store.Document d, boolean withTransaction) {
        JsonObject o = tree(d);
        Store.Transaction t = transactionOrPersonal(d.owner, d.transactionId);
        if (withTransaction && t != null) o.add("transaction", transaction(t, false));
        return o;
    }

    Store.Transaction transactionOrPersonal(long owner, Long id) {
        if (id == null) return null;
        Store.Transaction t = Store.first(store.transactions, x -> x.id == id && x.owner == owner);
        return t != null ? t : Store.first(store.personals, x -> x.id == id && x.owner == owner);
    }

    /** Stores an uploaded file as a document of the user. */
    Store.Document upload(Store.User user, StubServer.Part part, String kind) {
        if (part == null || part.data == null) throw new StubServer.ApiError(400, "missingFile", "No file was sent");
        Store.Document d = new Store.Document();
        d.owner = user.id;
        // 32 random hex digits, as a server makes them: the app hashes handles with HashCode.fromString
        // and takes a card's id from their first 8 bytes.
        d.handle = String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
        d.name = part.filename != null && !part.filename.isEmpty() ? part.filename : kind;
        d.mimetype = part.type;
        if (d.mimetype == null || d.mimetype.startsWith("application/octet-stream")) {
            String guessed = URLConnection.guessContentTypeFromName(d.name);
            d.mimetype = guessed != null ? guessed : sniff(part.data);
        }
        d.kind = kind;
        d.date = today();
        d.data = part.data;
        d.size = part.data.length;
        store.documents.add(d);
        return d;
    }

    private static String sniff(byte[] data) {
        if (data.length > 4 && data[0] == (byte) 0x89 && data[1] == 'P') return "image/png";
        if (data.length > 3 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) return "image/jpeg";
        if (data.length > 4 && data[0] == '%' && data[1] == 'P') return "application/pdf";
        return "application/octet-stream";
    }

    /** Links a document to a transaction or personal (null unlinks), keeping both sides in step. */
    void link(Store.Document d, Store.Transaction t) {
        Store.Transaction old = transactionOrPersonal(d.owner, d.transactionId);
        if (old != null && d.handle.equals(old.attachment)) old.attachment = null;
        d.transactionId = null;
        if (t == null) return;
        Store.Document previous = document(t.attachment);
        if (previous != null) previous.transactionId = null;
        t.attachment = d.handle;
        d.transactionId = t.id;
    }

    // ---- clients and invoicing ----

    Store.Client client(Store.User user, Long id) {
        return id == null ? null : Store.first(store.clients, c -> c.id == id && c.owner == user.id);
    }

    /** Whether an invoice counts in a client's balance. */
    static boolean charged(Store.Invoice i) {
        return !"draft".equals(i.status) && !"cancelled".equals(i.status);
    }

    static BigDecimal signed(Store.Invoice i) {
        BigDecimal amount = i.amount == null ? BigDecimal.ZERO : i.amount.abs();
        return "A".equals(i.type) || i.credit ? amount.negate() : amount;
    }

    JsonObject client(Store.Client c) {
        JsonObject o = tree(c);
        BigDecimal charged = BigDecimal.ZERO, paidIn = BigDecimal.ZERO;
        for (Store.Invoice i : store.invoices) {
            if (i.owner == c.owner && Long.valueOf(c.id).equals(i.clientId) && charged(i)) charged = charged.add(signed(i));
        }
        for (Store.Transaction t : store.transactions) {
            if (t.owner == c.owner && Long.valueOf(c.id).equals(t.clientId) && t.amount != null) paidIn = paidIn.add(t.amount);
        }
        o.addProperty("charged", money(charged));
        o.addProperty("paidIn", money(paidIn));
        o.addProperty("balance", money(charged.subtract(paidIn)));
        return o;
    }

    JsonObject bill(Store.Bill b) {
        JsonObject o = tree(b);
        o.addProperty("kind", "invoice");
        Store.Client c = Store.first(store.clients, x -> Long.valueOf(x.id).equals(b.clientId) && x.owner == b.owner);
        if (c != null) o.add("client", client(c));
        return o;
    }

    /** Item amounts, untaxed amount, VAT and total from the items and the VAT rate. */
    static void totals(Store.Bill b) {
        BigDecimal untaxed = BigDecimal.ZERO;
        if (b.items == null) b.items = new ArrayList<>();
        if (b.legalInfos == null) b.legalInfos = new ArrayList<>();
        for (Store.Item item : b.items) {
            if ("quantified".equals(b.itemsType)) {
                if (item.quantity == null) item.quantity = BigDecimal.ONE;
                if (item.unitPrice == null) item.unitPrice = BigDecimal.ZERO;
                item.amount = money(item.quantity.multiply(item.unitPrice));
            } else {
                if (item.amount == null) item.amount = item.unitPrice == null ? BigDecimal.ZERO
                        : item.unitPrice.multiply(item.quantity == null ? BigDecimal.ONE : item.quantity);
                item.amount = money(item.amount);
                item.quantity = BigDecimal.ONE;
                item.unitPrice = item.amount;
            }
            untaxed = untaxed.add(item.amount);
        }
        BigDecimal rate = b.vatRate == null ? BigDecimal.ZERO : b.vatRate;
        b.untaxedAmount = money(untaxed);
        b.vat = money(untaxed.multiply(rate).divide(BigDecimal.valueOf(100)));
        b.amount = money(b.untaxedAmount.add(b.vat));
    }

    // ---- helpers ----

    static String today() {
        return LocalDate.now().toString();
    }

    private static final Pattern ISO_DAY = Pattern.compile("^\"?(\\d{4}-\\d{2}-\\d{2})");

    /** A date as the app may send it ("yyyy-MM-dd", ISO date-time, Gson's default, epoch ms) as "yyyy-MM-dd". */
    static String day(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        Matcher m = ISO_DAY.matcher(s);
        if (m.find()) return m.group(1);
        if (s.startsWith("\"")) s = s.substring(1, s.length() - 1);
        try {
            return local(Long.parseLong(s));
        } catch (NumberFormatException ignored) {
            // not a number
        }
        for (DateFormat f : new DateFormat[]{DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US),
                new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US), new SimpleDateFormat("MMM d, yyyy", Locale.US)}) {
            try {
                return local(f.parse(s).getTime());
            } catch (ParseException ignored) {
                // next format
            }
        }
        throw new StubServer.ApiError(400, "invalidDate", "Unreadable date " + s);
    }

    private static String local(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static BigDecimal money(BigDecimal v) {
        return v == null ? null : v.setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal number(String s) {
        if (s == null) return null;
        try {
            return new BigDecimal(s.trim().replace("\"", ""));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "invalidNumber", "Not a number: " + s);
        }
    }

    static Long id(String s) {
        BigDecimal n = number(s);
        return n == null ? null : n.longValue();
    }

    /** Whether the search text (null = everything) is found in one of the values. */
    static boolean matches(String search, Object... values) {
        if (search == null || search.trim().isEmpty()) return true;
        String needle = search.trim().toLowerCase(Locale.ROOT);
        for (Object v : values) {
            if (v != null && v.toString().toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    /** One page (PAGE items) from the offset. */
    static <T> List<T> page(List<T> all, int offset) {
        return all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE, all.size()));
    }

    /** Newest first, then highest id. */
    static <T> Comparator<T> newestFirst(Function<T, String> date, ToLongFunction<T> id) {
        Comparator<T> c = Comparator.comparing(t -> date.apply(t) == null ? "" : date.apply(t));
        return c.thenComparingLong(id).reversed();
    }
}
