/*
 * Switches the picker to the full category list and hides the button. It sets showAll before
 * restarting loader 0, because the loader callbacks read that flag when they create the new
 * loader.
 */
package app.banking.labels;

import android.view.View;

import androidx.loader.app.LoaderManager;

public class ShowAllClickListener implements View.OnClickListener {

	public final CategoryPickerFragment fragment;

	public ShowAllClickListener(CategoryPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showAll = true;
		v.setVisibility(View.GONE);
		LoaderManager.getInstance(fragment).restartLoader(0, fragment.getArguments(), fragment.loaderCallbacks);
	}

}
