package app.dashboard;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.dashboard.FloatingActionMenu;
import com.lanretor.tiime.app.mileages.MileageActivity;

public class FabItemClickListener implements View.OnClickListener {
    public final FloatingActionMenu.FabOption itemListener;

    public FabItemClickListener(FloatingActionMenu.FabOption itemListener, FloatingActionMenu menu) {
        this.itemListener = itemListener;
    }

    @Override public void onClick(View v) {
        // Clicks do nothing while no item listener is registered.
        if (FloatingActionMenu.getOnItemClickListener(itemListener.menu) != null) {
            FloatingActionMenu.OnItemClickListener listener =
                    FloatingActionMenu.getOnItemClickListener(itemListener.menu);
            int id = itemListener.id;
            // The listener is cast to DashboardFragment, so any other listener type fails here.
            Fragment fragment = (DashboardFragment) listener;
            Intent intent;
            // Ids match the options added in DashboardFragment.onViewCreated.
            switch (id) {
                case 1:
                    intent = MainActivity.createIntent(fragment.getContext(), "receipts");
                    intent.putExtra("param_show_picker", true);
                    break;
                case 2:
                    intent = MainActivity.createIntent(fragment.getContext(), "personals");
                    intent.putExtra("param_show_picker", true);
                    break;
                case 3:
                    intent = MainActivity.createIntent(fragment.getContext(), "invoices");
                    // Both invoices entries open the same section; param_mode 2 goes with the
                    // quotation option, 1 with the invoice option.
                    intent.putExtra("param_mode", 2);
                    break;
                case 4:
                    intent = MainActivity.createIntent(fragment.getContext(), "invoices");
                    intent.putExtra("param_mode", 1);
                    break;
                case 5:
                    // Open the mileages section first, then the mileage editor on top of it
                    Intent mileagesIntent = MainActivity.createIntent(fragment.getContext(), "mileages");
                    // Without animation here, only the editor's transition is seen.
                    mileagesIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    fragment.startActivity(mileagesIntent);
                    intent = MileageActivity.newIntent(fragment.requireContext());
                    break;
                default:
                    intent = null;
                    break;
            }
            fragment.startActivity(intent);
        }
    }
}
