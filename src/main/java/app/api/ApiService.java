package app.api;

import com.lanretor.tiime.model.CategoriesList;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.ClientsList;
import com.lanretor.tiime.model.Company;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoicesList;
import com.lanretor.tiime.model.JournalsList;
import com.lanretor.tiime.model.Login;
import com.lanretor.tiime.model.PendingInvoicesList;
import com.lanretor.tiime.model.PersonalsList;
import com.lanretor.tiime.model.Quotation;
import com.lanretor.tiime.model.QuotationsList;
import com.lanretor.tiime.model.ReceiptsList;
import com.lanretor.tiime.model.Settings;
import com.lanretor.tiime.model.Timeline;
import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;
import com.lanretor.tiime.model.VatList;

import g.I;

import j.c.k;
import j.c.n;
import j.c.p;
import j.c.r;
import j.c.s;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * Service for the API, used by Retrofit to perform requests.
 */
public interface ApiService {
    Object placeholder = "";

    /**
     * Form-encoded login that also sends device details and the push registration id.
     */
    @n("login")
    @j.c.e_2
    j.b_2<Login> login(@j.c.c_2("login") String email,
                                    @j.c.c_2("password") String password, @j.c.c_2("platform") String platform,
                                    @j.c.c_2("resolution") String resolution,
                                    @j.c.c_2("gcmRegistrationId") String registrationId,
                                    @j.c.c_2("appVersion") String appVersion,
                                    @j.c.c_2("platformVersion") String platformVersion,
                                    @j.c.c_2("platformModel") String platformModel);

    @n("logout")
    j.b_2<Void> logout();

    @j.c.f_2("company")
    j.b_2<Company> getCompany();

    @j.c.f_2("clients")
    j.b_2<ClientsList> getClients();

    /**
     * Form-encoded; a null field is left out of the body.
     */
    @n("clients")
    @j.c.e_2
    j.b_2<Client> createClient(@j.c.c_2("name") String name,
                                        @j.c.c_2("vatRate") BigDecimal vatRate,
                                        @j.c.c_2("intracomNumber") String intracomNumber,
                                        @j.c.c_2("email") String email,
                                        @j.c.c_2("address") String address,
                                        @j.c.c_2("postCode") String postCode, @j.c.c_2("city") String city,
                                        @j.c.c_2("phone") String phone);

    @j.c.f_2("clients/{id}")
    j.b_2<Client> getClient(@r("id") long id);

    /**
     * The same fields as createClient except the name.
     */
    @n("clients/{id}")
    @j.c.e_2
    j.b_2<Client> updateClient(@r("id") long id,
                                        @j.c.c_2("vatRate") BigDecimal vatRate,
                                        @j.c.c_2("intracomNumber") String intracomNumber,
                                        @j.c.c_2("email") String email,
                                        @j.c.c_2("address") String address,
                                        @j.c.c_2("postCode") String postCode, @j.c.c_2("city") String city,
                                        @j.c.c_2("phone") String phone);

    @j.c.f_2("clients/{id}/timeline")
    j.b_2<Timeline> getClientTimeline(@r("id") long id);

    /**
     * All filters are optional query parameters; a null value is left out of the URL.
     */
    @j.c.f_2("transactions")
    j.b_2<TransactionsList> getTransactions(
            @s("attachmentNeeded") Boolean attachmentNeeded,
            @s("journalId") String journal, @s("search") String search,
            @s("offset") Integer offset);

    /**
     * The pending filter is fixed in the path; only the offset varies.
     */
    @j.c.f_2("transactions?pending=true")
    j.b_2<TransactionsList> getPendingTransactions(
            @s("offset") Integer offset);

    /**
     * Form-encoded; only the given category, VAT and comment are sent.
     */
    @n("transactions/{id}")
    @j.c.e_2
    j.b_2<Transaction> updateTransaction(
            @r("id") long id,
            @j.c.c_2("categoryId") Long categoryId,
            @j.c.c_2("vat") BigDecimal vat,
            @j.c.c_2("comment") String comment);


    @j.c.f_2("quotations/{id}")
    j.b_2<Quotation> getQuotation(
            @r("id") long id);

    /**
     * The quotation is sent as the request body through the registered converters.
     */
    @n("quotations/{id}")
    j.b_2<Quotation> updateQuotation(
            @r("id") Long id,
            @j.c.a_2 Quotation quotation);


    @j.c.f_2("quotations")
    j.b_2<QuotationsList> getQuotations(
            @s("status") String status, @s("search") String search, @s("offset") Integer offset);


    /**
     * Either id may be null, in which case it is left out of the query.
     */
    @j.c.f_2("quotations/template")
    j.b_2<Quotation> getQuotationTemplate(
            @s("clientId") Long clientId,
            @s("quotationId") Long quotationId);


    @j.c.f_2("invoices/{id}")
    j.b_2<Invoice> getInvoice(@r("id") long id);

    /**
     * Any of the ids may be null, in which case it is left out of the query.
     */
    @j.c.f_2("invoices/template")
    j.b_2<Invoice> getInvoiceTemplate(
            @s("clientId") Long clientId,
            @s("quotationId") Long quotationId,
            @s("invoiceId") Long invoiceId,
            @s("pendingInvoiceId") Long pendingInvoiceId);

    @n("invoices/{id}")
    j.b_2<Invoice> updateInvoice(
            @r("id") Long id,
            @j.c.a_2 Invoice invoice);

    @j.c.f_2("invoices")
    j.b_2<InvoicesList> getInvoices(@s("status") String status,
                                             @s("search") String search,
                                             @s("offset") Integer offset);

    @j.c.f_2("invoices/pending")
    j.b_2<PendingInvoicesList> getPendingInvoices(
            @s("search") String search,
            @s("offset") Integer offset);

    /**
     * Multipart upload that replaces the file attached to a transaction.
     */
    @k
    @n("transactions/{id}")
    j.b_2<Transaction> updateTransactionFile(@r("id") long id,
                                                   @p I.b_2 file);

    /**
     * Every map entry becomes a form field of the split request.
     */
    @j.c.e_2
    @n("transactions/{id}/split")
    j.b_2<Void> splitTransaction(@r("id") long id,
                                          @j.c.d_2 Map<String, Object> categories);


    @j.c.f_2("receipts")
    j.b_2<ReceiptsList> getReceipts(@s("search") String search);

    @k
    @n("receipts")
    j.b_2<Document> uploadReceipt(@p I.b_2 file);

    /**
     * Links a receipt, identified by its handle, to a transaction.
     */
    @j.c.e_2
    @n("receipts/{handle}")
    j.b_2<Document> attachReceiptTransaction(
            @r("handle") String receipt, @j.c.c_2("transactionId") Long transaction);

    /**
     * Posts to the same path as attachReceiptTransaction, but with a name field.
     */
    @j.c.e_2
    @n("receipts/{handle}")
    j.b_2<Document> renameReceipt(
            @r("handle") String handle, @j.c.c_2("name") String newName);


    @j.c.b_2("receipts/{handle}")
    j.b_2<Void> deleteReceipt(@r("handle") String documentHandle);

    /**
     * The label query parameter receives the types argument.
     */
    @j.c.f_2("categories")
    j.b_2<CategoriesList> getCategories(
            @s("type") String type, @s("label") String types);

    /**
     * Same parameters as getCategories, sent to the labels endpoint.
     */
    @j.c.f_2("labels")
    j.b_2<CategoriesList> getLabels(
            @s("type") String type, @s("label") String types);


    @j.c.e_2
    @n("labels")
    j.b_2<Category> createLabel(
            @j.c.c_2("label") String name, @j.c.c_2("categoryId") Long categoryId,
            @j.c.c_2("vatCode") String vatCode, @j.c.c_2("comment") String comment);


    @j.c.f_2("vat")
    j.b_2<VatList> getVat();

    /**
     * The type is a primitive int, so it is always sent.
     */
    @j.c.f_2("journals")
    j.b_2<JournalsList> getJournals(
            @s("type") int type);

    @j.c.f_2("personals")
    j.b_2<PersonalsList> getPersonalTransactions(
            @s("search") String search);

    /**
     * Multipart: each value is a named part, and the file is a separate part.
     */
    @k
    @n("personals")
    j.b_2<Transaction> createPersonalTransaction(
            @p("amount") BigDecimal amount,
            @p(value = "categoryId") Long categoryId,
            @p("vat") BigDecimal vat,
            @p(value = "date") Date dateReceived,
            @p(value = "comment") String comment,
            @p I.b_2 file);

    @j.c.b_2("personals/{id}")
    j.b_2<Void> deletePersonalTransaction(
            @r("id") long id);

    /**
     * Same parts as createPersonalTransaction, aimed at an existing id.
     */
    @k
    @n("personals/{id}")
    j.b_2<Transaction> updatePersonalTransaction(
            @r("id") long id,
            @p("amount") BigDecimal amount,
            @p(value = "categoryId") Long categoryId,
            @p("vat") BigDecimal vat,
            @p(value = "date") Date dateReceived,
            @p(value = "comment") String comment,
            @p I.b_2 file);

    @n("personals/{id}")
    @k
    j.b_2<Transaction> updatePersonalTransactionFile(
            @r("id") long id,
            @p I.b_2 file);

    @j.c.f_2("settings")
    j.b_2<Settings> getSettings();

    /**
     * Shares the settings endpoint; only the password fields are sent.
     */
    @n("settings")
    @j.c.e_2
    j.b_2<Settings> updatePassword(@j.c.c_2("password") String password,
                                            @j.c.c_2("currentPassword") String currentPassword);

    /**
     * lowBalanceNotifications is typed Object so any value can be sent as the form field.
     */
    @n("settings")
    @j.c.e_2
    j.b_2<Settings> updateSettings(
            @j.c.c_2("pendingTransactionNotifications") Boolean pendingTransactionNotifications,
            @j.c.c_2("pendingInvoiceNotifications") Boolean pendingInvoiceNotifications,
            @j.c.c_2("lowBalanceNotifications") Object lowBalanceNotifications);

    /**
     * Posts to the login path again with only device details to register the device.
     */
    @n("login")
    @j.c.e_2
    j.b_2<Settings> registerDevice(@j.c.c_2("gcmRegistrationId") String registrationId,
                                            @j.c.c_2("appVersion") String appVersion,
                                            @j.c.c_2("platformVersion") String platformVersion,
                                            @j.c.c_2("platformModel") String platformModel);
}
