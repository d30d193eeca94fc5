/*
 * Forwards each change of the switch to setSwitchValue on the activity's view model, passing the
 * new checked state.
 */
package app.mileage.places;

import android.widget.CompoundButton;

import com.lanretor.tiime.app.mileages.MileageActivity;

public final class MileageSwitchListener
		implements CompoundButton.OnCheckedChangeListener {
	public final MileageActivity activity;
	
	public MileageSwitchListener(MileageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton button, boolean isChecked) {
		MileageActivity.getViewModel(activity).setSwitchValue(isChecked);
	}
}
