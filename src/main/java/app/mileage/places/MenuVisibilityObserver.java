package app.mileage.places;

import android.view.MenuItem;

public final class MenuVisibilityObserver<T>
		implements androidx.lifecycle.Observer {
	public final MenuItem editDoneItem;
	public final MenuItem saveItem;
	
	public MenuVisibilityObserver(MenuItem editDoneItem, MenuItem saveItem) {
		this.editDoneItem = editDoneItem;
		this.saveItem = saveItem;
	}
	
	@Override
	public void onChanged(final Object o) {
		final Boolean visible = (Boolean) o;
		editDoneItem.setVisible(kotlin.jvm.internal.Intrinsics.areEqual(visible, Boolean.TRUE));
		saveItem.setVisible(!kotlin.jvm.internal.Intrinsics.areEqual(visible, Boolean.TRUE));
	}
}
