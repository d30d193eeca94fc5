/*
 * Exposes each app account's receipts, invoices and quotations to the Android storage framework as
 * a three-level tree. Document ids are slash-joined paths that start with the account's index in
 * CoroutineHelper.getAccounts, so splitting an id on "/" gives its depth: account root, kind
 * directory or single item. Listing a directory or searching fetches items from the API and stores
 * them in receiptCache or invoiceBaseCache under their document ids. queryDocument and
 * openDocument only look items up in those maps, so an item must be listed or found by search
 * before either can use it.
 */
package com.lanretor.tiime.provider;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.text.TextUtils;
import android.util.Log;

import shared.util.CoroutineHelper;

import app.api.ApiClients;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.InvoicesList;
import com.lanretor.tiime.model.Quotation;
import com.lanretor.tiime.model.QuotationsList;
import com.lanretor.tiime.model.ReceiptsList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DocumentsProvider exists from API 19, which TargetApi marks for the whole class.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class TiimeDocumentsProvider extends DocumentsProvider {
    /**
     * Log tag for every warning written below.
     */
    public static final String tag = TiimeDocumentsProvider.class.getSimpleName();

    /**
     * Default root columns, used by queryRoots when the caller passes a null projection.
     */
    public static final String[] rootProjection = new String[] {
            DocumentsContract.Root.COLUMN_ROOT_ID,
            DocumentsContract.Root.COLUMN_TITLE,
            DocumentsContract.Root.COLUMN_SUMMARY,
            DocumentsContract.Root.COLUMN_ICON,
            DocumentsContract.Root.COLUMN_MIME_TYPES,
            DocumentsContract.Root.COLUMN_FLAGS,
            DocumentsContract.Root.COLUMN_DOCUMENT_ID
    };
    /**
     * Default document columns for every document cursor built here when the caller's projection
     * is null.
     */
    public static final String[] documentProjection = new String[] {
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_SUMMARY,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_FLAGS
    };
    /**
     * MIME types every root advertises; queryRoots joins them with newlines, the separator
     * COLUMN_MIME_TYPES expects.
     */
    public static String[] supportedMimeTypes = new String[] {
            "image/png",
            "image/gif",
            "image/jpeg",
            "image/pjpeg",
            "image/bmp",
            "image/x-windows-bmp",
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/csv",
            "text/plain",
    };

    /**
     * Receipts keyed by full document id, e.g. "0/receipts/<handle>". queryChildDocuments and
     * querySearchDocuments fill it, and queryDocument and openDocument read it. Entries are added
     * or replaced here but never removed, not even by deleteDocument.
     */
    public final Map<String, Document> receiptCache = new HashMap<>();
    /**
     * Invoices and quotations share this map. The directory segment of the key keeps them apart,
     * so "0/invoices/12" and "0/quotations/12" are separate entries.
     */
    public final Map<String, InvoiceBase> invoiceBaseCache = new HashMap<>();

    @Override
    public void deleteDocument(String documentId) throws FileNotFoundException {
        // Only three-segment ids under the receipts directory can be deleted, which matches
        // FLAG_SUPPORTS_DELETE being set only on receipt rows.
        String[] fileParts = documentId.split("/");
        // The account is resolved before the id's shape is checked, so a root index past the
        // account list fails first, with its own message.
        final Account account = getAccountForRoot(fileParts[0], getContext());
        if(fileParts.length == 3 && "receipts".equals(fileParts[1])) {
            try {
                // The third segment is the receipt handle that queryChildDocuments or
                // querySearchDocuments put into the id.
                ApiClients.getApiService(getContext(), account).deleteReceipt(fileParts[2]).execute();
            } catch (IOException e) {
                Log.w(tag, "Failed to delete receipt " + documentId, e);
                // A failed request comes out as FileNotFoundException because that is the only
                // checked exception this override declares.
                throw new FileNotFoundException("Failed to delete " + documentId);
            }
        } else {
            throw new FileNotFoundException("Cannot delete " + documentId);
        }
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        final String[] fileParts = documentId.split("/");
        final Account account = getAccountForRoot(fileParts[0], getContext());

        // Only item ids (root/directory/item) name files. A root or a directory has no content to
        // open.
        if(fileParts.length == 3) {
            File file = null;
            try {
                switch (fileParts[1]) {
                    case "receipts":
                        // This is a lookup only, so an item that no listing or search has cached
                        // since the provider started is unknown here.
                        Document receipt = receiptCache.get(documentId);
                        if(receipt == null) {
                            throw new FileNotFoundException("Receipt " + documentId + " was not found");
                        }
                        file = CoroutineHelper.downloadReceipt(getContext(), receipt, account);
                        break;
                    case "invoices":
                        InvoiceBase invoice = invoiceBaseCache.get(documentId);
                        if(invoice == null) {
                            throw new FileNotFoundException("Invoice " + documentId + " was not found");
                        }
                        // Invoices and quotations come from the same cache but go through separate
                        // download helpers.
                        file = CoroutineHelper.downloadInvoice(getContext(), invoice, account);
                        break;
                    case "quotations":
                        InvoiceBase quotation = invoiceBaseCache.get(documentId);
                        if(quotation == null) {
                            throw new FileNotFoundException("Quotation " + documentId + " was not found");
                        }
                        file = CoroutineHelper.downloadQuotation(getContext(), quotation, account);
                        break;
                    default:
                        throw new FileNotFoundException("Document " + documentId + " was not found");
                }
            } catch (IOException e) {
                // FileNotFoundException is an IOException, so the not-found throws in the switch
                // also land here. They leave with the "Failed to download" message instead of
                // their own.
                Log.w(tag,  "Failed to download file " + documentId, e);
                throw new FileNotFoundException("Failed to download " + documentId);
            }
            // The descriptor is opened read-only, whatever mode the caller asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            throw new FileNotFoundException("Document " + documentId + " was not found");
        }
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        MatrixCursor result;
        // The segment count picks the level: one segment is an account root, two is a kind
        // directory.
        String[] parts = parentDocumentId.split("/");
        final Account account = getAccountForRoot(parts[0], getContext());
        if(parts.length == 1) {
            // A capacity of 3 covers the most directory rows a root can have.
            result = new MatrixCursor(projection != null ? projection : documentProjection, 3);
            addDirectoryRow(result.newRow(), joinPath(parentDocumentId, "receipts"), R.string.receipts);
            // An account without invoicing shows receipts only, e.g. root "0" then lists
            // "0/receipts" alone.
            if(CoroutineHelper.hasInvoicing(getContext(), account)) {
                addDirectoryRow(result.newRow(), joinPath(parentDocumentId, "invoices"), R.string.invoices);
                addDirectoryRow(result.newRow(), joinPath(parentDocumentId, "quotations"), R.string.quotations);
            }
        } else if(parts.length == 2) {
            MatrixCursor cursor;
            switch (parts[1]) {
                case "receipts":
                    ReceiptsList receipts;
                    try {
                        // A null argument here lists every receipt. querySearchDocuments passes
                        // its search text in the same place.
                        receipts = ApiClients.getApiService(getContext(), account).getReceipts(null).execute().body();
                    } catch (IOException e) {
                        Log.w(tag, "Failed to load receipts list for account " + account.name);
                        // The failure is only logged, and the caller gets null instead of a cursor
                        // or an exception.
                        return null;
                    }
                    cursor = new MatrixCursor(projection != null ? projection : documentProjection, receipts.getReceipts().size());
                    for (Document receipt : receipts.getReceipts()) {
                        // Receipts are keyed by handle: parent "0/receipts" and handle h give
                        // "0/receipts/h". openDocument and deleteDocument later split that id
                        // again.
                        String documentId = joinPath(parentDocumentId, receipt.getHandle());
                        // Caching the receipt here is what lets queryDocument and openDocument
                        // resolve this id later.
                        receiptCache.put(documentId, receipt);
                        addDocumentRow(cursor.newRow(), documentId, receipt);
                    }
                    result = cursor;
                    break;
                case "invoices":
                    InvoicesList invoices;
                    try {
                        invoices = ApiClients.getApiService(getContext(), account).getInvoices(null, null, null).execute().body();
                    } catch (IOException e) {
                        Log.w(tag, "Failed to load invoices list for account " + account.name);
                        return null;
                    }
                    cursor = new MatrixCursor(projection != null ? projection : documentProjection, invoices.getInvoices().size());
                    for (Invoice invoice : invoices.getInvoices()) {
                        // Invoices are keyed by their numeric id, not by a handle, e.g.
                        // "0/invoices/12".
                        String documentId = joinPath(parentDocumentId, Long.toString(invoice.getId()));
                        invoiceBaseCache.put(documentId, invoice);
                        addInvoiceRow(cursor.newRow(), documentId, invoice);
                    }
                    result = cursor;
                    break;
                case "quotations":
                    QuotationsList quotations;
                    try {
                        quotations = ApiClients.getApiService(getContext(), account).getQuotations(null, null, null).execute().body();
                    } catch (IOException e) {
                        Log.w(tag, "Failed to load quotations list for account " + account.name);
                        return null;
                    }
                    cursor = new MatrixCursor(projection != null ? projection : documentProjection, quotations.getQuotations().size());
                    for (Quotation quotation : quotations.getQuotations()) {
                        String documentId = joinPath(parentDocumentId, Long.toString(quotation.getId()));
                        // Quotations go into the same map as invoices. The "quotations" segment in
                        // the key prevents clashes with invoice ids.
                        invoiceBaseCache.put(documentId, quotation);
                        addInvoiceRow(cursor.newRow(), documentId, quotation);
                    }
                    result = cursor;
                    break;
                default:
                    throw new FileNotFoundException("Unknown dir " + parentDocumentId);
            }
        } else {
            // Items have no children, so ids with three or more segments fail here.
            throw new FileNotFoundException("Unknown document " + parentDocumentId);
        }
        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        // A capacity of 1 is enough because each branch below adds at most one row or throws.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : documentProjection, 1);
        String[] parts = documentId.split("/");
        // The account root's display name is the account name, the same text queryRoots shows as
        // that root's summary.
        if(parts.length == 1) {
            Account account = getAccountForRoot(parts[0], getContext());
            cursor.newRow()
                .add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, documentId)
                .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, account.name)
                .add(DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR);
        } else if(parts.length == 2) {
            switch (parts[1]) {
                case "receipts":
                    addDirectoryRow(cursor.newRow(), documentId, R.string.receipts);
                    break;
                case "invoices":
                    addDirectoryRow(cursor.newRow(), documentId, R.string.invoices);
                    break;
                case "quotations":
                    // The same title as queryChildDocuments gives this directory.
                    addDirectoryRow(cursor.newRow(), documentId, R.string.quotations);
                    break;
                default:
                    throw new FileNotFoundException("Unknown document " + documentId);
            }
        } else if(parts.length == 3) {
            switch (parts[1]) {
                case "receipts":
                    // As in openDocument, this only answers for items that a listing or search has
                    // already cached.
                    Document receipt = receiptCache.get(documentId);
                    if (receipt != null) {
                        addDocumentRow(cursor.newRow(), documentId, receipt);
                    } else {
                        throw new FileNotFoundException("Receipt " + documentId + " was not found");
                    }
                    break;
                case "invoices":
                // Both kinds read the shared map, and the not-found message says "Invoice" for
                // either one.
                case "quotations":
                    InvoiceBase invoice = invoiceBaseCache.get(documentId);
                    if (invoice != null) {
                        addInvoiceRow(cursor.newRow(), documentId, invoice);
                    } else {
                        throw new FileNotFoundException("Invoice " + documentId + " was not found");
                    }
                    break;
                default:
                    throw new FileNotFoundException("Unknown document " + documentId);
            }
        } else {
            throw new FileNotFoundException("Unknown document " + documentId);
        }
        return cursor;
    }

    public static Account getAccountForRoot(String rootId, Context context) throws FileNotFoundException {
        // The root id is the account's position in CoroutineHelper.getAccounts, so ids stay
        // meaningful only while that list keeps its order. An index past its end, e.g. "2" with
        // two accounts, throws FileNotFoundException.
        int index = Integer.parseInt(rootId);
        final Account[] accounts = CoroutineHelper.getAccounts(context);
        if(index < accounts.length) {
            return accounts[index];
        } else {
            throw new FileNotFoundException("Root " + rootId + " unavailable");
        }
    }

    // Document ids have the form "<account index>/<directory>/<item>"
    public static String joinPath(String left, String right) {
        // For example, joinPath("0", "receipts") gives "0/receipts", and joining "12" to that
        // gives "0/receipts/12".
        return left + "/" + right;
    }

    public final void addDirectoryRow(MatrixCursor.RowBuilder builder, String path, int title) {
        // RowBuilder.add by column name skips columns missing from the cursor's projection, so
        // these builders can add every column whatever the caller asked for.
        // FLAG_DIR_PREFERS_LAST_MODIFIED asks for the directory to be shown sorted by
        // last-modified time.
        builder.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, path)
                .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, getContext().getString(title))
                .add(DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR)
                .add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_DIR_PREFERS_LAST_MODIFIED);
    }

    public final void addDocumentRow(MatrixCursor.RowBuilder builder, String documentId, Document receipt) {
        // The summary names the linked transaction through linked_format, or is null when none is
        // linked. The last-modified value is the date in epoch milliseconds, or null.
        builder.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, documentId)
                .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, receipt.getName())
                .add(DocumentsContract.Document.COLUMN_SUMMARY, receipt.getTransaction() != null ? getContext().getString(R.string.linked_format, receipt.getTransaction().getTitle()) : null)
                .add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, receipt.getDate() != null ? receipt.getDate().getTime() : null)
                .add(DocumentsContract.Document.COLUMN_MIME_TYPE, receipt.getMimetype())
                .add(DocumentsContract.Document.COLUMN_SIZE, receipt.getSize())
                .add(DocumentsContract.Document.COLUMN_FLAGS, DocumentsContract.Document.FLAG_SUPPORTS_DELETE);
    }

    public final void addInvoiceRow(MatrixCursor.RowBuilder builder, String path, InvoiceBase invoice) {
        // The display name is the client name, plus an en dash and the title when one is set:
        // client C and title T give "C – T". An empty title leaves just C. Rows get no size and no
        // flags, so invoices and quotations don't advertise delete.
        builder.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, path)
                .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, invoice.getClient().getName() + (!TextUtils.isEmpty(invoice.getTitle()) ? " \u2013 " + invoice.getTitle() : ""))
                .add(DocumentsContract.Document.COLUMN_SUMMARY, getContext().getString(R.string.number_format, invoice.getNumber()))
                .add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, invoice.getDate() != null ? invoice.getDate().getTime() : null)
                .add(DocumentsContract.Document.COLUMN_MIME_TYPE, "application/pdf");
    }

    @Override
    public boolean onCreate() {
        // Telling observers that this authority's roots URI changed prompts clients watching it to
        // query the roots again, and so pick up the per-account list.
        getContext().getContentResolver().notifyChange(
                DocumentsContract.buildRootsUri(
                        getContext().getString(R.string.documents_provider_authority)
                ),
                null, true);
        // Returning true reports a successful start. The caches need no setup because they fill as
        // directories are listed or searched.
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        final Account[] accounts = CoroutineHelper.getAccounts(getContext());
        final MatrixCursor cursor = new MatrixCursor(projection != null ? projection : rootProjection, accounts.length);
        // Root i serves accounts[i]. Its root id is "user:i" but its document id is plain "i", the
        // form getAccountForRoot parses and every document id starts with.
        for (int i = 0; i < accounts.length; i++) {
            final Account account = accounts[i];
            cursor.newRow().
                    add(DocumentsContract.Root.COLUMN_ROOT_ID, "user:" + i).
                    add(DocumentsContract.Root.COLUMN_TITLE, getContext().getString(R.string.app_name)).
                    add(DocumentsContract.Root.COLUMN_SUMMARY, account.name).
                    add(DocumentsContract.Root.COLUMN_ICON, R.mipmap.ic_document_provider).
                    add(DocumentsContract.Root.COLUMN_MIME_TYPES, TextUtils.join("\n", supportedMimeTypes)).
                    add(DocumentsContract.Root.COLUMN_FLAGS, DocumentsContract.Root.FLAG_SUPPORTS_SEARCH).
                    add(DocumentsContract.Root.COLUMN_DOCUMENT_ID, Integer.toString(i));
        }
        return cursor;
    }

    /**
     * The search the roots advertise (FLAG_SUPPORTS_SEARCH): the account's receipts matching the
     * query, plus its invoices and quotations when it has invoicing, with the same document ids
     * queryChildDocuments gives them.
     */
    @Override
    public Cursor querySearchDocuments(String rootId, String query, String[] projection) throws FileNotFoundException {
        // Root ids are "user:<account index>", and the root's document id is the index alone.
        final String root = rootId.substring(rootId.indexOf(':') + 1);
        // Without a colon, indexOf returns -1, so the substring is the whole root id and it is
        // parsed as the index directly.
        final Account account = getAccountForRoot(root, getContext());
        // No initial capacity is given because the number of matches is unknown until the requests
        // return.
        final MatrixCursor cursor = new MatrixCursor(projection != null ? projection : documentProjection);
        try {
            ReceiptsList receipts = ApiClients.getApiService(getContext(), account).getReceipts(query).execute().body();
            for (Document receipt : receipts.getReceipts()) {
                // Ids are built exactly as queryChildDocuments builds them, so a search result can
                // be opened or queried without listing its directory first.
                String documentId = joinPath(joinPath(root, "receipts"), receipt.getHandle());
                receiptCache.put(documentId, receipt);
                addDocumentRow(cursor.newRow(), documentId, receipt);
            }
            if (CoroutineHelper.hasInvoicing(getContext(), account)) {
                InvoicesList invoices = ApiClients.getApiService(getContext(), account).getInvoices(null, query, null).execute().body();
                // Invoices and quotations are searched in two separate requests, both with the
                // same query text.
                QuotationsList quotations = ApiClients.getApiService(getContext(), account).getQuotations(null, query, null).execute().body();
                List<InvoiceBase> found = new ArrayList<>();
                found.addAll(invoices.getInvoices());
                found.addAll(quotations.getQuotations());
                for (InvoiceBase invoice : found) {
                    // Both lists are merged as InvoiceBase, so the runtime type picks the
                    // directory: a Quotation goes under "quotations" and anything else under
                    // "invoices".
                    String documentId = joinPath(joinPath(root, invoice instanceof Quotation ? "quotations" : "invoices"), Long.toString(invoice.getId()));
                    invoiceBaseCache.put(documentId, invoice);
                    addInvoiceRow(cursor.newRow(), documentId, invoice);
                }
            }
        } catch (IOException e) {
            // A failed request is only logged. The cursor still returns with the rows added before
            // it, e.g. just the receipts if the invoice request fails.
            Log.w(tag, "Failed to search the documents of account " + account.name, e);
        }
        return cursor;
    }
}
