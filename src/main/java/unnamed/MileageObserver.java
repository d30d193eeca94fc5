/*
 * Observer for the MileageActivity in base_1, with select choosing the branch. Select 0 shows or
 * hides mapProgress, 1 passes a loading flag to the binding, and 2 shows or hides the hints group.
 * A null value counts as false in all three branches; for example, a null in case 2 hides the
 * hints.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MileageObserver<T> implements Observer {
	
	public final int select;
	public final Object base_1;
	
	@Override
	public final void onChanged(final Object t) {
		switch (this.select) {
			case 0: {
				if (Intrinsics.areEqual((Boolean) t, true)) {
					MileageActivity.getBinding((MileageActivity) this.base_1).mapProgress.show();
				} else {
					MileageActivity.getBinding((MileageActivity) this.base_1).mapProgress.hide();
				}
				break;
			}
			case 1: {
				final Boolean loading = (Boolean) t;
				MileageActivity.getBinding((MileageActivity) this.base_1).setLoading(loading != null ? loading.booleanValue() : false);
				break;
			}
			case 2: {
				Boolean b = (Boolean) t;
				ViewGroup hints = MileageActivity.getBinding((MileageActivity) this.base_1).hints;
				Intrinsics.checkExpressionValueIsNotNull(hints, "binding.hints");
				// GONE takes the hints out of the layout, not just out of sight.
				hints.setVisibility(Intrinsics.areEqual(b, true) ? View.VISIBLE : View.GONE);
				break;
			}
			default:
				throw null;
		}
	}
	
	public MileageObserver(final int select, final Object base_1) {
		this.select = select;
		this.base_1 = base_1;
	}
}
