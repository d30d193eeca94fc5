package app.dashboard;

import android.view.View;

import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;

/**
 * A tap on a suggestion chip applies that category through the fragment, passing false as the last
 * flag. The holder argument is not kept.
 */
public class CategoryClickListener implements View.OnClickListener {

    public final Transaction transaction;
    public final Category category;
    public final DashboardAdapter.DashboardListener listener;

    public CategoryClickListener(DashboardAdapter.TransactionViewHolder transactionViewHolder, DashboardAdapter.DashboardListener listener, Transaction transaction, Category category) {
        this.listener = listener;
        this.transaction = transaction;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        ((DashboardFragment) listener).promptVat(transaction, category, false);
    }
}
