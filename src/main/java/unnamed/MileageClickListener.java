/*
 * Click listener for the MileageActivity in base_1, with select choosing the action. Select 0
 * calls save on the view model and 1 swaps the from and to addresses. Select 2 and 3 empty the
 * from or to field, and 4 and 5 call selectVehicle or selectDate on the view model.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MileageClickListener implements View.OnClickListener {
	
	public final int select;
	public final Object base_1;
	
	@Override
	public final void onClick(final View view) {
		switch (this.select) {
			case 1: {
				MileageActivity.swapAddresses((MileageActivity) this.base_1, MileageActivity.getBinding((MileageActivity) this.base_1));
				// After the swap, focus moves to the from field whichever field held it before.
				MileageActivity.getBinding((MileageActivity) this.base_1).fromAddress.requestFocus();
				break;
			}
			case 0: {
				MileageActivity.getViewModel((MileageActivity) this.base_1).save();
				break;
			}
			case 5: {
				MileageActivity.getViewModel((MileageActivity) this.base_1).selectDate();
				break;
			}
			case 2: {
				final AutoCompleteTextView fromAddress = MileageActivity.getBinding((MileageActivity) this.base_1).fromAddress;
				Intrinsics.checkExpressionValueIsNotNull(fromAddress, "binding.fromAddress");
				// null empties the field, and requesting focus afterwards leaves that field ready
				// for new input.
				fromAddress.setText(null);
				MileageActivity.getBinding((MileageActivity) this.base_1).fromAddress.requestFocus();
				break;
			}
			case 3: {
				final AutoCompleteTextView toAddress = MileageActivity.getBinding((MileageActivity) this.base_1).toAddress;
				Intrinsics.checkExpressionValueIsNotNull(toAddress, "binding.toAddress");
				toAddress.setText(null);
				MileageActivity.getBinding((MileageActivity) this.base_1).toAddress.requestFocus();
				break;
			}
			case 4: {
				MileageActivity.getViewModel((MileageActivity) this.base_1).selectVehicle();
				break;
			}
			default:
				// Any other select throws NullPointerException.
				throw null;
		}
	}
	
	public MileageClickListener(final int select, final Object base_1) {
		this.select = select;
		this.base_1 = base_1;
	}
}
