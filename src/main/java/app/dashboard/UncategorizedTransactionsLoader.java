/*
 * Transactions loader for pending transactions. Each page comes from the API's
 * getPendingTransactions call, and acceptsTransaction returns true only for transactions that have
 * no category or still need an attachment.
 */
package app.dashboard;

import android.content.Context;

import app.api.ApiClients;
import app.banking.ui.TransactionsLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;

public class UncategorizedTransactionsLoader extends TransactionsLoader {

    public static abstract class UncategorizedTransactionsCallbacks
            extends ResultLoader.LoadCompleteListener<TransactionsList> {}

    /**
     * Creates a new uncategorized transactions loader.
     */
    public UncategorizedTransactionsLoader(Context context) { super(context, false, null, null); }

    @Override
    public retrofit2.Call<? extends TransactionsList> createFetchTask(Integer page) {
        return ApiClients.getApiService(getContext()).getPendingTransactions(page);
    }

    @Override public boolean acceptsTransaction(Transaction transaction) {
        // Example: a categorised transaction that needs no attachment gives false; a transaction
        // with no category gives true whatever its attachment flag.
        return transaction.getCategory() == null || transaction.getAttachmentNeeded();
    }
}
