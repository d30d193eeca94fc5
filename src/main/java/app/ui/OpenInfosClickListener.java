/*
 * Click handler that opens the InfosFragment's nested Activity from the main activity through an
 * explicit intent, ignoring the clicked view.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.app.infos.InfosFragment;

public class OpenInfosClickListener implements android.view.View.OnClickListener {
	public final MainActivity activity;

	public OpenInfosClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, InfosFragment.Activity.class));
	}
}
