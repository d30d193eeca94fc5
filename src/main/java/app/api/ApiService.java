/*
 * Declares the REST endpoints as a Retrofit interface: ApiClients.getApiService builds one
 * implementation per account with Retrofit.create, and each method turns its annotations and
 * arguments into a request relative to the "server_url" base address. Every method returns a Call,
 * which sends nothing until the caller executes or enqueues it. Requests pass through the client
 * built there, so they carry the account headers and use the HTTP cache, and a non-2xx reply
 * surfaces as an ApiException instead of a body.
 */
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

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * Service for the API, used by Retrofit to perform requests.
 */
public interface ApiService {
    /**
     * As an interface field this is implicitly public, static and final; Retrofit builds requests
     * only from methods, so it adds no endpoint.
     */
    Object placeholder = "";

    @POST("login")
    @FormUrlEncoded
    Call<Login> login(@Field("login") String email,
                                    @Field("password") String password, @Field("platform") String platform,
                                    @Field("resolution") String resolution,
                                    @Field("gcmRegistrationId") String registrationId,
                                    @Field("appVersion") String appVersion,
                                    @Field("platformVersion") String platformVersion,
                                    @Field("platformModel") String platformModel);

    /**
     * Void means the response body is discarded; only success or failure matters.
     */
    @POST("logout")
    Call<Void> logout();

    @GET("company")
    Call<Company> getCompany();

    @GET("clients")
    Call<ClientsList> getClients();

    /**
     * Non-string fields such as vatRate are turned into text by Retrofit's string conversion
     * before being form-encoded.
     */
    @POST("clients")
    @FormUrlEncoded
    Call<Client> createClient(@Field("name") String name,
                                        @Field("vatRate") BigDecimal vatRate,
                                        @Field("intracomNumber") String intracomNumber,
                                        @Field("email") String email,
                                        @Field("address") String address,
                                        @Field("postCode") String postCode, @Field("city") String city,
                                        @Field("phone") String phone);

    @GET("clients/{id}")
    Call<Client> getClient(@Path("id") long id);

    /**
     * Posts to the same path that getClient reads; the name is not among the fields sent.
     */
    @POST("clients/{id}")
    @FormUrlEncoded
    Call<Client> updateClient(@Path("id") long id,
                                        @Field("vatRate") BigDecimal vatRate,
                                        @Field("intracomNumber") String intracomNumber,
                                        @Field("email") String email,
                                        @Field("address") String address,
                                        @Field("postCode") String postCode, @Field("city") String city,
                                        @Field("phone") String phone);

    @GET("clients/{id}/timeline")
    Call<Timeline> getClientTimeline(@Path("id") long id);

    /**
     * All parameters are boxed so they can be null, and null query values are dropped:
     * getTransactions(null, null, "rent", 20) requests transactions?search=rent&offset=20.
     */
    @GET("transactions")
    Call<TransactionsList> getTransactions(
            @Query("attachmentNeeded") Boolean attachmentNeeded,
            @Query("journalId") String journal, @Query("search") String search,
            @Query("offset") Integer offset);

    /**
     * The fixed query stays in the path and offset is appended, so an offset of 40 gives
     * transactions?pending=true&offset=40.
     */
    @GET("transactions?pending=true")
    Call<TransactionsList> getPendingTransactions(
            @Query("offset") Integer offset);

    /**
     * updateTransactionFile posts to this same path as multipart; this variant sends the editable
     * fields form-encoded.
     */
    @POST("transactions/{id}")
    @FormUrlEncoded
    Call<Transaction> updateTransaction(
            @Path("id") long id,
            @Field("categoryId") Long categoryId,
            @Field("vat") BigDecimal vat,
            @Field("comment") String comment);


    @GET("quotations/{id}")
    Call<Quotation> getQuotation(
            @Path("id") long id);

    @POST("quotations/{id}")
    Call<Quotation> updateQuotation(
            @Path("id") Long id,
            @Body Quotation quotation);


    @GET("quotations")
    Call<QuotationsList> getQuotations(
            @Query("status") String status, @Query("search") String search, @Query("offset") Integer offset);


    /**
     * Each id left null is omitted from the query, so only the ids given are sent.
     */
    @GET("quotations/template")
    Call<Quotation> getQuotationTemplate(
            @Query("clientId") Long clientId,
            @Query("quotationId") Long quotationId);


    @GET("invoices/{id}")
    Call<Invoice> getInvoice(@Path("id") long id);

    /**
     * Same null-omission rule over four optional ids; fetchInvoice below declares the identical
     * request.
     */
    @GET("invoices/template")
    Call<Invoice> getInvoiceTemplate(
            @Query("clientId") Long clientId,
            @Query("quotationId") Long quotationId,
            @Query("invoiceId") Long invoiceId,
            @Query("pendingInvoiceId") Long pendingInvoiceId);

    @POST("invoices/{id}")
    Call<Invoice> updateInvoice(
            @Path("id") Long id,
            @Body Invoice invoice);

    @GET("invoices")
    Call<InvoicesList> getInvoices(@Query("status") String status,
                                             @Query("search") String search,
                                             @Query("offset") Integer offset);

    @GET("invoices/pending")
    Call<PendingInvoicesList> getPendingInvoices(
            @Query("search") String search,
            @Query("offset") Integer offset);

    @Multipart
    @POST("transactions/{id}")
    Call<Transaction> updateTransactionFile(@Path("id") long id,
                                                   @Part MultipartBody.Part file);

    /**
     * Each map entry becomes one form field, in the map's iteration order; Retrofit rejects a null
     * key or value with an IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("transactions/{id}/split")
    Call<Void> splitTransaction(@Path("id") long id,
                                          @FieldMap Map<String, Object> categories);


    @GET("receipts")
    Call<ReceiptsList> getReceipts(@Query("search") String search);

    @Multipart
    @POST("receipts")
    Call<Document> uploadReceipt(@Part MultipartBody.Part file);

    /**
     * The handle is path-encoded, so a "/" inside it is sent as %2F and stays one path segment;
     * renameReceipt posts to the same path with a name field instead.
     */
    @FormUrlEncoded
    @POST("receipts/{handle}")
    Call<Document> attachReceiptTransaction(
            @Path("handle") String receipt, @Field("transactionId") Long transaction);

    @FormUrlEncoded
    @POST("receipts/{handle}")
    Call<Document> renameReceipt(
            @Path("handle") String handle, @Field("name") String newName);


    @DELETE("receipts/{handle}")
    Call<Void> deleteReceipt(@Path("handle") String documentHandle);

    /**
     * The argument named types is sent as the "label" query parameter; getLabels uses the same
     * pair on its own path.
     */
    @GET("categories")
    Call<CategoriesList> getCategories(
            @Query("type") String type, @Query("label") String types);

    @GET("labels")
    Call<CategoriesList> getLabels(
            @Query("type") String type, @Query("label") String types);


    /**
     * A null categoryId, vatCode or comment is left out of the form.
     */
    @FormUrlEncoded
    @POST("labels")
    Call<Category> createLabel(
            @Field("label") String name, @Field("categoryId") Long categoryId,
            @Field("vatCode") String vatCode, @Field("comment") String comment);


    @GET("vat")
    Call<VatList> getVat();

    /**
     * type is a primitive int, so it is always sent, 0 included.
     */
    @GET("journals")
    Call<JournalsList> getJournals(
            @Query("type") int type);

    @GET("personals")
    Call<PersonalsList> getPersonalTransactions(
            @Query("search") String search);

    /**
     * Each named part is converted to a request body by the registered converters and a null part
     * is skipped; the unnamed file part is a MultipartBody.Part that names itself.
     */
    @Multipart
    @POST("personals")
    Call<Transaction> createPersonalTransaction(
            @Part("amount") BigDecimal amount,
            @Part(value = "categoryId") Long categoryId,
            @Part("vat") BigDecimal vat,
            @Part(value = "date") Date dateReceived,
            @Part(value = "comment") String comment,
            @Part MultipartBody.Part file);

    @DELETE("personals/{id}")
    Call<Void> deletePersonalTransaction(
            @Path("id") long id);

    /**
     * Same parts as createPersonalTransaction, posted to the transaction's own path;
     * updatePersonalTransactionFile and uploadAttachment send only the file there.
     */
    @Multipart
    @POST("personals/{id}")
    Call<Transaction> updatePersonalTransaction(
            @Path("id") long id,
            @Part("amount") BigDecimal amount,
            @Part(value = "categoryId") Long categoryId,
            @Part("vat") BigDecimal vat,
            @Part(value = "date") Date dateReceived,
            @Part(value = "comment") String comment,
            @Part MultipartBody.Part file);

    @POST("personals/{id}")
    @Multipart
    Call<Transaction> updatePersonalTransactionFile(
            @Path("id") long id,
            @Part MultipartBody.Part file);

    @GET("settings")
    Call<Settings> getSettings();

    /**
     * Shares the settings path with updateSettings; each sends only its own fields, and both
     * replies are read as Settings.
     */
    @POST("settings")
    @FormUrlEncoded
    Call<Settings> updatePassword(@Field("password") String password,
                                            @Field("currentPassword") String currentPassword);

    /**
     * lowBalanceNotifications is typed Object so any value can be passed; it is sent as its text
     * form, and null leaves the field out.
     */
    @POST("settings")
    @FormUrlEncoded
    Call<Settings> updateSettings(
            @Field("pendingTransactionNotifications") Boolean pendingTransactionNotifications,
            @Field("pendingInvoiceNotifications") Boolean pendingInvoiceNotifications,
            @Field("lowBalanceNotifications") Object lowBalanceNotifications);

    /**
     * Posts to login with only the device fields and no credentials, reading the reply as Settings
     * rather than Login.
     */
    @POST("login")
    @FormUrlEncoded
    Call<Settings> registerDevice(@Field("gcmRegistrationId") String registrationId,
                                            @Field("appVersion") String appVersion,
                                            @Field("platformVersion") String platformVersion,
                                            @Field("platformModel") String platformModel);

    // The names some screens call for endpoints above.

    @GET("invoices/template")
    Call<Invoice> fetchInvoice(@Query("clientId") Long clientId, @Query("quotationId") Long quotationId,
            @Query("invoiceId") Long invoiceId, @Query("pendingInvoiceId") Long pendingInvoiceId);

    /**
     * Same request as getInvoices.
     */
    @GET("invoices")
    Call<InvoicesList> listInvoices(@Query("status") String status, @Query("search") String search,
            @Query("offset") Integer offset);

    /**
     * Same request as attachReceiptTransaction.
     */
    @FormUrlEncoded
    @POST("receipts/{handle}")
    Call<Document> linkDocument(@Path("handle") String receipt, @Field("transactionId") Long transaction);

    /**
     * Same request as deleteReceipt.
     */
    @DELETE("receipts/{handle}")
    Call<Void> deleteDocument(@Path("handle") String documentHandle);

    /**
     * Same request as updatePersonalTransactionFile.
     */
    @POST("personals/{id}")
    @Multipart
    Call<Transaction> uploadAttachment(@Path("id") long id, @Part MultipartBody.Part file);
}
