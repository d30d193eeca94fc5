/*
 * Keeps a TransactionsLoader in step with local broadcasts. For a single changed transaction, it
 * swaps the matching item in a copy of the loaded list, or drops it if the loader no longer
 * accepts it. It then publishes that list and falls through to the reload; a bulk change only
 * triggers the reload.
 */
package app.banking.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class TransactionChangeReceiver extends BroadcastReceiver {

	public final TransactionsLoader loader;

	public TransactionChangeReceiver(TransactionsLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean updated = false;
		switch (intent.getAction()) {
			case TransactionsLoader.ACTION_TRANSACTION_CHANGED:
				Transaction modified = intent.getParcelableExtra("transaction");
				TransactionsList currentResult = loader.result;
				if (currentResult != null && modified != null) {
					// Copying leaves the previous result's list untouched; a transaction that is
					// not in the list changes nothing in the copy but still counts as updated.
					List<Transaction> tList = new ArrayList<>(currentResult.getTransactions());
					for (ListIterator<Transaction> iterator = tList.listIterator(); iterator.hasNext(); ) {
						Transaction current = iterator.next();
						if (current.getId() == modified.getId()) {
							if (loader.acceptsTransaction(modified)) {
								iterator.set(modified);
							} else {
								iterator.remove();
							}
							break;
						}
					}
					loader.setResult(new TransactionsList(tList, 0, 0, 0));
					updated = true;
				}
				if (!updated) {
					break;
				}
				// an updated result is reloaded as well
			case TransactionsLoader.ACTION_TRANSACTIONS_CHANGED:
				loader.onContentChanged();
				break;
		}
	}

}
