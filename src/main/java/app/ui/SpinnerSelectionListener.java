/*
 * Reacts to an account picked in the main activity's spinner. The position indexes the adapter's
 * accounts array, that account goes to CoroutineHelper.consume, and the menu and content are
 * refreshed only when consume returns true. Clearing the selection does nothing.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.MainActivity;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
	public final MainActivity activity;

	public SpinnerSelectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
		if(CoroutineHelper.consume(activity, MainActivity.getAccountAdapter(activity).accounts[position])) {
			MainActivity.updateMenuFor(activity);
			MainActivity.updateContentFor(activity);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}
}
