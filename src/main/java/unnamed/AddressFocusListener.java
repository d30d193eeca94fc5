/*
 * Focus listener for the MileageActivity held in base_1, with select choosing the branch. Cases 0
 * and 1 set the visibility of the clear icon for the from-address and to-address fields. Case 2
 * sets the view model's address-focused value to false when focus is lost. AddressTextWatcher
 * applies the same visibility rule when text changes, so the icon state depends on both listeners.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AddressFocusListener implements View.OnFocusChangeListener {
	
	/**
	 * Picks the branch in onFocusChange. It is fixed at construction, so one instance serves one
	 * field.
	 */
	public final int select;
	public final Object base_1;
	
	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		switch (this.select) {
			case 0: {
				final ImageView fromAddressClear = MileageActivity.getBinding((MileageActivity) this.base_1).fromAddressClear;
				Intrinsics.checkExpressionValueIsNotNull(fromAddressClear, "binding.fromAddressClear");
				final AutoCompleteTextView fromAddress = MileageActivity.getBinding((MileageActivity) this.base_1).fromAddress;
				Intrinsics.checkExpressionValueIsNotNull(fromAddress, "binding.fromAddress");
				final Editable text = fromAddress.getText();
				Intrinsics.checkExpressionValueIsNotNull(text, "binding.fromAddress.text");
				final boolean empty;
				if (text.length() == 0) {
					empty = true;
				}
				else {
					empty = false;
				}
				byte visibility;
				// Passes 0 only when the field has text and has focus. For example, focus arriving
				// on an empty field still gives 8, and so does losing focus on a filled field.
				if (empty || !hasFocus) {
					visibility = 8;
				}
				else {
					visibility = 0;
				}
				fromAddressClear.setVisibility(visibility);
				break;
			}
			case 1: {
				final ImageView toAddressClear = MileageActivity.getBinding((MileageActivity) this.base_1).toAddressClear;
				Intrinsics.checkExpressionValueIsNotNull(toAddressClear, "binding.toAddressClear");
				final AutoCompleteTextView toAddress = MileageActivity.getBinding((MileageActivity) this.base_1).toAddress;
				Intrinsics.checkExpressionValueIsNotNull(toAddress, "binding.toAddress");
				final Editable text2 = toAddress.getText();
				Intrinsics.checkExpressionValueIsNotNull(text2, "binding.toAddress.text");
				final boolean empty2;
				if (text2.length() == 0) {
					empty2 = true;
				}
				else {
					empty2 = false;
				}
				boolean visible;
				// Same rule as case 0, applied to the to-address field through an extra boolean.
				if (empty2 || !hasFocus) {
					visible = false;
				}
				else {
					visible = true;
				}
				byte visibility2;
				if (visible) {
					visibility2 = 0;
				}
				else {
					visibility2 = 8;
				}
				toAddressClear.setVisibility(visibility2);
				break;
			}
			case 2: {
				// Gaining focus does nothing here; only losing it writes false.
				if (!hasFocus) {
					MileageActivity.getViewModel((MileageActivity) this.base_1).getAddressFocused().setValue(false);
				}
				break;
			}
			default:
				// throw null raises NullPointerException for any select other than 0, 1 or 2.
				throw null;
		}
	}
	
	public AddressFocusListener(final int select, final Object base_1) {
		this.select = select;
		this.base_1 = base_1;
	}
}
