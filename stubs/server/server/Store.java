// Stand-in for the bookkeeping REST server's storage: what the server holds, in memory, seeded
// from seed.json (and places.json for the directions stand-in). Field names are the JSON names the
// app reads; fields marked @Hidden are server-side only and never sent.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Store {

    /** Server-side only: left out of every JSON answer. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Hidden {}

    public final List<User> users = new ArrayList<>();
    /** token -> user id of the logged-in sessions. */
    public final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** Push registrations (login's gcmRegistrationId and the device registration). */
    public final List<Device> devices = new ArrayList<>();
    public final List<Vat> vatRates = new ArrayList<>();
    /** Categories (parentId 0) and labels (parentId = their category); owner 0 = shared. */
    public final List<Category> categories = new ArrayList<>();
    public final List<Journal> journals = new ArrayList<>();
    public final List<Transaction> transactions = new ArrayList<>();
    public final List<Transaction> personals = new ArrayList<>();
    /** Receipts, personal attachments and vehicle cards (kind receipt / personal / card). */
    public final List<Document> documents = new ArrayList<>();
    public final List<Client> clients = new ArrayList<>();
    public final List<Invoice> invoices = new ArrayList<>();
    public final List<Quotation> quotations = new ArrayList<>();
    public final List<PendingInvoice> pendingInvoices = new ArrayList<>();
    public final List<Vehicle> vehicles = new ArrayList<>();
    public final List<Mileage> mileages = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();

    public long nextId = 1000;

    public synchronized long newId() {
        return nextId++;
    }

    public User user(String login) {
        return first(users, u -> u.login.equalsIgnoreCase(login));
    }

    public User user(long id) {
        return first(users, u -> u.id == id);
    }

    public static <T> T first(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    public static <T extends Owned> List<T> mine(List<T> list, User u) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (t.owner == u.id) out.add(t);
        return out;
    }

    // ---- kinds of data ----

    public static class Owned {
        @Hidden public long owner;
    }

    public static class User {
        public long id;
        public String login;
        @Hidden public String password;
        public String displayName, siret, nafCode, intracomNumber, rcsCity;
        public BigDecimal capital;
        public String legalForm, vatRegime, vatRegimeCode;
        /** "D" director, "C" employee. */
        public String access;
        public Company company;
        @Hidden public Settings settings;
        @Hidden public InvoicingSettings invoicing;
        @Hidden public String defaultFromAddress;
        @Hidden public Long defaultVehicleId;
    }

    public static class Company {
        public long dossierNumber;
        public String displayName, siret, nafCode, rcsCity;
        public BigDecimal capital;
        public String legalForm, vatRegimeCode, vatRegime, intracomNumber;
        public boolean invoicingEnabled, mileagesEnabled, wagesEnabled, vatEnabled;
    }

    public static class Settings {
        public Boolean pendingTransactionNotifications, pendingInvoiceNotifications;
        public BigDecimal lowBalanceNotifications;
    }

    /** Defaults of new invoices and quotations, and their number counters. */
    public static class InvoicingSettings {
        public String color, mailSubject, mailBody, invoicePrefix, quotationPrefix;
        public BigDecimal vatRate;
        public int nextInvoiceNumber = 1, nextQuotationNumber = 1, dueDays = 30, validityDays = 30;
        public List<LegalInfo> legalInfos = new ArrayList<>();
    }

    public static class Device extends Owned {
        public String gcmRegistrationId, platform, resolution, appVersion, platformVersion, platformModel;
    }

    public static class Vat {
        public String code, name;
        public BigDecimal rate;
        public String from, to;
    }

    public static class Category extends Owned {
        public long id, parentId;
        public String name, color;
        public boolean forceVat, nameNeeded;
        /** income / expense / personal (of the category, or of a label's category). */
        @Hidden public String type;
        @Hidden public String vatCode, comment;
    }

    public static class Journal extends Owned {
        public String id, title;
        @Hidden public int type = 1;
        @Hidden public BigDecimal openingBalance = BigDecimal.ZERO;
    }

    public static class Transaction extends Owned {
        public long id;
        public String date, title, additionalTitle, reference, comment, journalId;
        public Integer type;
        public BigDecimal amount, vat;
        public boolean attachmentNeeded, locked;
        @Hidden public Long categoryId, clientId;
        @Hidden public List<Long> suggestionIds = new ArrayList<>();
        /** Handle of the attached document. */
        @Hidden public String attachment;
    }

    public static class Document extends Owned {
        public String handle, name, date, mimetype;
        public long size;
        @Hidden public String kind = "receipt";
        /** Id of the linked bank or personal transaction. */
        @Hidden public Long transactionId;
        @Hidden public byte[] data;
    }

    public static class Client extends Owned {
        public long id;
        public String name;
        public BigDecimal vatRate;
        public String intracomNumber, email, address, postCode, city, phone, directionsAddress;
    }

    public static class Item {
        public String name;
        public BigDecimal quantity, unitPrice, amount;
    }

    public static class LegalInfo {
        public String type, value;
        public boolean visible, required, editable;
    }

    public static class Repeat {
        public String frequency, repeatDate;
        public Integer repeatDay;
    }

    /** Fields shared by invoices, quotations and pending invoices. */
    public static class Bill extends Owned {
        public long id;
        public String date, title, number, status;
        public boolean credit;
        public List<Item> items = new ArrayList<>();
        public String itemsType;
        public BigDecimal vatRate, untaxedAmount, vat, amount;
        public List<LegalInfo> legalInfos = new ArrayList<>();
        public String color, mailBody, mailSubject;
        @Hidden public Long clientId;
    }

    public static class Invoice extends Bill {
        public String dueDate, dueDateAlt;
        /** "F" invoice, "A" credit note. */
        public String type;
        public Repeat repeat;
        public Long quotationId, pendingInvoiceId;
        /** Last repeat date already turned into a pending invoice. */
        @Hidden public String repeatDone;
    }

    public static class Quotation extends Bill {
        public String validityDate, validityDateAlt;
    }

    public static class PendingInvoice extends Bill {
        public String repeatDate, originalInvoiceNumber;
        @Hidden public Long invoiceId;
    }

    public static class Vehicle extends Owned {
        public long id;
        public String name, type, fiscalPower, deletionDate;
        @Hidden public String card;
    }

    public static class Mileage extends Owned {
        public long id;
        public String tripDate, purpose, fromAddress, toAddress;
        /** Kilometres. */
        public double distance;
        /** [longitude, latitude] pairs. */
        public List<double[]> polyline = new ArrayList<>();
        @Hidden public Long vehicleId;
    }

    public static class Place {
        public String name, address, placeId;
        public double lat, lng;
    }

    // ---- seed ----

    static class SeedUser extends User {
        List<Journal> journals = new ArrayList<>();
        List<Transaction> transactions = new ArrayList<>(), personals = new ArrayList<>();
        List<Document> documents = new ArrayList<>();
        List<Category> labels = new ArrayList<>();
        List<Client> clients = new ArrayList<>();
        List<Invoice> invoices = new ArrayList<>();
        List<Quotation> quotations = new ArrayList<>();
        List<PendingInvoice> pendingInvoices = new ArrayList<>();
        List<Vehicle> vehicles = new ArrayList<>();
        List<Mileage> mileages = new ArrayList<>();
    }

    static class Seed {
        List<Vat> vatRates = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<SeedUser> users = new ArrayList<>();
    }

    /** Loads seed.json and places.json from the classpath (next to this class). */
    static Store load() throws IOException {
        Gson gson = new Gson();
        Store s = new Store();
        Seed seed = gson.fromJson(read("seed.json"), Seed.class);
        s.vatRates.addAll(seed.vatRates);
        s.categories.addAll(seed.categories);
        for (SeedUser u : seed.users) {
            s.users.add(gson.fromJson(gson.toJsonTree(u), User.class));
            s.journals.addAll(own(u.journals, u.id));
            s.transactions.addAll(own(u.transactions, u.id));
            s.personals.addAll(own(u.personals, u.id));
            s.documents.addAll(own(u.documents, u.id));
            s.categories.addAll(own(u.labels, u.id));
            s.clients.addAll(own(u.clients, u.id));
            s.invoices.addAll(own(u.invoices, u.id));
            s.quotations.addAll(own(u.quotations, u.id));
            s.pendingInvoices.addAll(own(u.pendingInvoices, u.id));
            s.vehicles.addAll(own(u.vehicles, u.id));
            s.mileages.addAll(own(u.mileages, u.id));
        }
        for (Document d : s.documents) {
            if (d.data == null) d.data = Media.sample(d.mimetype, d.name);
            d.size = d.data.length;
        }
        s.places.addAll(gson.fromJson(read("places.json"), new TypeToken<List<Place>>() {}.getType()));
        return s;
    }

    private static <T extends Owned> List<T> own(List<T> list, long owner) {
        if (list == null) return Collections.emptyList();
        for (T t : list) t.owner = owner;
        return list;
    }

    private static String read(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the classpath");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
