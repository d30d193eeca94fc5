/*
 * Opens the pending transactions screen when the attachments-needed card is tapped, reaching the
 * fragment through the holder's adapter listener, which must be a DashboardFragment.
 */
package app.dashboard;

import android.view.View;

import com.lanretor.tiime.app.banking.PendingTransactionsFragment;

public class PendingTransactionsClickListener implements View.OnClickListener {
    public final DashboardAdapter.RequirementsViewHolder holder;

    public PendingTransactionsClickListener(DashboardAdapter.RequirementsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DashboardFragment fragment = (DashboardFragment) holder.getAdapter().listener;
        fragment.startActivity(PendingTransactionsFragment.Activity.createIntent(fragment.getContext()));
    }
}
