/*
 * Opens the banking section of the main activity when the dashboard's banking control is tapped,
 * starting the section intent from the hosting fragment.
 */
package app.dashboard;

import android.view.View;

import com.lanretor.tiime.app.MainActivity;

public class BankingClickListener implements View.OnClickListener {

    public final DashboardFragment fragment;

    public BankingClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(MainActivity.createSectionIntent(fragment.getContext(), "banking"));
    }
}
