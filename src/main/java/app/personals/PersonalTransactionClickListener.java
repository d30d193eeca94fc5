/*
 * Forwards a tap on a transaction row to a TransactionClickListener. The transaction is read from
 * the holder at tap time, so a rebound row reports the transaction it shows now.
 */
package app.personals;

import android.view.View;

import com.lanretor.tiime.model.Transaction;

/**
 * Hands the row's current transaction to the listener (the personals list opens its editor).
 */
public class PersonalTransactionClickListener implements View.OnClickListener {
    public final TransactionViewHolder.TransactionClickListener listener;
    public final TransactionViewHolder holder;

    public PersonalTransactionClickListener(TransactionViewHolder holder, TransactionViewHolder.TransactionClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        TransactionViewHolder.TransactionClickListener transactionClickListener = this.listener;
        Transaction transaction = this.holder.transaction;
        // A row that has not yet been bound passes null.
        transactionClickListener.onTransactionClick(transaction);
    }
}
