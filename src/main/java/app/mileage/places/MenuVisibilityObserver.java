package app.mileage.places;

import android.view.MenuItem;

public final class MenuVisibilityObserver<T>
		implements b.r.z {
	public final MenuItem editDoneItem;
	public final MenuItem saveItem;
	
	public MenuVisibilityObserver(MenuItem editDoneItem, MenuItem saveItem) {
		this.editDoneItem = editDoneItem;
		this.saveItem = saveItem;
	}
	
	@Override
	public void a(final Object o) {
		final Boolean visible = (Boolean) o;
		editDoneItem.setVisible(e.d.b.h_2.a(visible, Boolean.TRUE));
		saveItem.setVisible(!e.d.b.h_2.a(visible, Boolean.TRUE));
	}
}
