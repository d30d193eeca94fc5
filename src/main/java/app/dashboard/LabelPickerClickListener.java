/*
 * Opens the label picker for a transaction when the card's more-suggestions control is tapped, the
 * same screen that a tap on an already selected card opens.
 */
package app.dashboard;

import android.view.View;

import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.model.Transaction;

public class LabelPickerClickListener implements View.OnClickListener {

    public final Transaction transaction;
    public final DashboardAdapter.DashboardListener listener;

    public LabelPickerClickListener(DashboardAdapter.TransactionViewHolder viewHolder, DashboardAdapter.DashboardListener listener, Transaction transaction) {
        this.listener = listener;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        DashboardFragment fragment = (DashboardFragment) listener;
        // Started for a result with request code 0, the same code TransactionClickListener uses,
        // so the fragment receives the picker's outcome.
        fragment.startActivityForResult(LabelPickerFragment.Activity.createIntent(fragment.getContext(), transaction, true), 0);
    }
}
