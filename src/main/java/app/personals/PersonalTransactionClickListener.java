package app.personals;

import android.view.View;

import com.lanretor.tiime.app.personals.PersonalFragment;
import com.lanretor.tiime.model.Transaction;

/**
 * Opens the personal transaction screen for the row's current transaction.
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
        // The listener is cast to PersonalsFragment, so any other implementation throws here.
        b.o.a.h_2 host = (PersonalsFragment) transactionClickListener;
        host.a(PersonalFragment.Activity.createIntent(host.l(), transaction));
    }
}
