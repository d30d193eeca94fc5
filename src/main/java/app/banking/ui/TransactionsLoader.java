/*
 * Pages through an account's transactions for a period, optionally the archived ones, and supplies
 * each item's date and its id as weight to SortedLoader. While loading is active, it listens for
 * local change broadcasts through TransactionChangeReceiver; notifyTransactionChanged is the
 * sending side, and onReset stops the listening.
 */
package app.banking.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.api.ApiClients;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.SortedLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;

import java.util.Date;
import java.util.List;

public class TransactionsLoader extends SortedLoader<TransactionsList, Transaction> {

	public static final String ACTION_TRANSACTION_CHANGED = "com.cubber.tiimeexpress.TRANSACTION_CHANGED";
	public static final String ACTION_TRANSACTIONS_CHANGED = "com.cubber.tiimeexpress.TRANSACTIONS_CHANGED";

	public final String accountIdentifier;
	public final boolean archived;
	public final String period;
	/**
	 * Non-null only between onStartLoading and onReset; the null check stops repeated starts from
	 * registering a second receiver.
	 */
	public BroadcastReceiver receiver2;

	public TransactionsLoader(Context context, boolean archived, String accountIdentifier, String period) {
		super(context);
		this.accountIdentifier = accountIdentifier;
		this.archived = archived;
		this.period = period;
	}

	public static void notifyTransactionChanged(Context context, Transaction transaction) {
		Intent intent = new Intent(ACTION_TRANSACTION_CHANGED);
		// The transaction travels as a parcelable extra, and the receiver reads it back under the
		// same key.
		intent.putExtra("transaction", transaction);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	public retrofit2.Call<? extends TransactionsList> createFetchTask(Integer next) {
		// archived true sends Boolean.TRUE, while false sends null rather than Boolean.FALSE; next
		// is passed through as given.
		return ApiClients.getApiService(getContext()).getTransactions(archived ? Boolean.TRUE : null, accountIdentifier, period, next);
	}

	@Override
	public void onStartLoading() {
		super.onStartLoading();

		if (receiver2 == null) {
			receiver2 = new TransactionChangeReceiver(this);

			IntentFilter filter = new IntentFilter(ACTION_TRANSACTION_CHANGED);
			filter.addAction(ACTION_TRANSACTIONS_CHANGED);

			LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver2, filter);
		}
	}

	@Override
	public void onReset() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver2);
		receiver2 = null;
	}

	/**
	 * Returns true here, so a changed transaction already in the list is replaced rather than
	 * removed.
	 */
	public boolean acceptsTransaction(Transaction transaction) {
		return true;
	}

	@Override
	public long getItemWeight(Transaction item) {
		return item.getId();
	}

	@Override
	public Date getItemDate(Transaction item) {
		return item.getDate();
	}

	@Override
	public List<Transaction> getItems(TransactionsList result) {
		return result.getTransactions();
	}

	@Override
	public int countItems(TransactionsList result) {
		return result.getCount();
	}

	public static abstract class Callbacks extends ResultLoader.LoadCompleteListener<TransactionsList> {
	}

}
