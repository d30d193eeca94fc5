/*
 * Toggles two menu items from a Boolean. When the value is true, the edit-done item shows and save
 * hides; false or null does the reverse, so exactly one of them is visible.
 */
package app.mileage.places;

import android.view.MenuItem;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class MenuVisibilityObserver<T>
		implements Observer {
	public final MenuItem editDoneItem;
	public final MenuItem saveItem;
	
	public MenuVisibilityObserver(MenuItem editDoneItem, MenuItem saveItem) {
		this.editDoneItem = editDoneItem;
		this.saveItem = saveItem;
	}
	
	@Override
	public void onChanged(final Object o) {
		final Boolean visible = (Boolean) o;
		editDoneItem.setVisible(Intrinsics.areEqual(visible, Boolean.TRUE));
		saveItem.setVisible(!Intrinsics.areEqual(visible, Boolean.TRUE));
	}
}
