package app.dashboard;

import android.view.View;

import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;

/**
 * A long press on a suggestion chip applies that category with the flag set to true. Returning
 * true consumes the event, so no click follows.
 */
public class CategoryLongClickListener implements View.OnLongClickListener {

    public final Transaction transaction;
    public final Category category;
    public final DashboardAdapter.DashboardListener listener;

    public CategoryLongClickListener(DashboardAdapter.TransactionViewHolder transactionViewHolder, DashboardAdapter.DashboardListener listener, Transaction transaction, Category category) {
        this.listener = listener;
        this.transaction = transaction;
        this.category = category;
    }

    @Override
    public boolean onLongClick(View v) {
        ((DashboardFragment) listener).promptVat(transaction, category, true);
        return true;
    }
}
