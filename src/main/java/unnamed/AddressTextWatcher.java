/*
 * One-argument Kotlin function that runs with the new text of an address field of the
 * MileageActivity in base_1. Select 0 handles the from address and select 1 the to address. Each
 * branch sets the matching clear icon's visibility from the text and the field's current focus,
 * using the same rule as AddressFocusListener, and returns Unit.
 */
package unnamed;

import android.text.Editable;
import android.widget.ImageView;

import com.lanretor.tiime.app.mileages.MileageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AddressTextWatcher extends Lambda implements Function1 {
	
	public final int select;
	public final Object base_1;
	
	@Override
	public final Object invoke(final Object o) {
		switch (this.select) {
			case 0: {
				final Editable editable = (Editable) o;
				// A null argument fails Kotlin's parameter check on it and never reaches the
				// binding.
				if (editable == null) {
					Intrinsics.checkParameterIsNotNull(o, "it");
					throw null;
				}
				final ImageView fromAddressClear = MileageActivity.getBinding((MileageActivity) this.base_1).fromAddressClear;
				Intrinsics.checkExpressionValueIsNotNull(fromAddressClear, "binding.fromAddressClear");
				final Editable text = editable;
				final boolean empty;
				if (text.length() == 0) {
					empty = true;
				}
				else {
					empty = false;
				}
				byte visibility;
				// Focus is read from the field itself, since only the text is passed in. For
				// example, typing "a" into a focused field gives 0, and deleting back to empty
				// gives 8.
				if (empty || !MileageActivity.getBinding((MileageActivity) this.base_1).fromAddress.hasFocus()) {
					visibility = 8;
				}
				else {
					visibility = 0;
				}
				fromAddressClear.setVisibility(visibility);
				return Unit.INSTANCE;
			}
			case 1: {
				final Editable editable = (Editable) o;
				if (editable == null) {
					Intrinsics.checkParameterIsNotNull(o, "it");
					throw null;
				}
				final ImageView toAddressClear = MileageActivity.getBinding((MileageActivity) this.base_1).toAddressClear;
				Intrinsics.checkExpressionValueIsNotNull(toAddressClear, "binding.toAddressClear");
				final Editable text = editable;
				final boolean empty;
				if (text.length() == 0) {
					empty = true;
				}
				else {
					empty = false;
				}
				byte visibility;
				if (empty || !MileageActivity.getBinding((MileageActivity) this.base_1).toAddress.hasFocus()) {
					visibility = 8;
				}
				else {
					visibility = 0;
				}
				toAddressClear.setVisibility(visibility);
				return Unit.INSTANCE;
			}
			default:
				throw null;
		}
	}
	
	public AddressTextWatcher(final int select, final Object base_1) {
		// Arity 1 for Lambda, matching the single argument of invoke.
		super(1);
		this.select = select;
		this.base_1 = base_1;
	}
}
