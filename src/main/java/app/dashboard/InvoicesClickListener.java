/*
 * Opens the invoices section of the main activity, with the param_mode extra set to 5, when the
 * pending-invoices card is tapped.
 */
package app.dashboard;

import android.content.Intent;
import android.view.View;

import com.lanretor.tiime.app.MainActivity;

public class InvoicesClickListener implements View.OnClickListener {

    public final DashboardAdapter.RequirementsViewHolder holder;

    public InvoicesClickListener(DashboardAdapter.RequirementsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Reaches the fragment through the holder's adapter; the adapter's listener must be a
        // DashboardFragment.
        DashboardFragment fragment = (DashboardFragment) holder.getAdapter().listener;
        Intent intent = MainActivity.createSectionIntent(fragment.getContext(), "invoices");
        intent.putExtra("param_mode", 5);
        fragment.startActivity(intent);
    }
}
