/*
 * Two-argument function that inflates the layout resource in layout into a given parent. Select 0
 * and 1 run the same steps and differ only in the text of their null-check message, which names
 * layout or dropDownLayout. Any other select throws NullPointerException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LayoutInflateAdapter extends Lambda implements Function2 {
	
	public final int select;
	public final int layout;
	
	@Override
	public final Object invoke(final Object inflaterArg, final Object parentArg) {
		switch (this.select) {
			case 0: {
				final LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
				final ViewGroup viewGroup = (ViewGroup) parentArg;
				// A null inflater or parent fails the Kotlin parameter check before anything is
				// inflated.
				if (layoutInflater == null) {
					Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
					throw null;
				}
				if (viewGroup == null) {
					Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
					throw null;
				}
				// false gives the new view the parent's layout parameters without adding it to the
				// parent, leaving attachment to the caller. With true, inflate would return the
				// parent instead of the new view.
				final View inflate = layoutInflater.inflate(this.layout, viewGroup, false);
				Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(layout, parent, false)");
				return inflate;
			}
			case 1: {
				final LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
				final ViewGroup viewGroup = (ViewGroup) parentArg;
				if (layoutInflater == null) {
					Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
					throw null;
				}
				if (viewGroup == null) {
					Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
					throw null;
				}
				final View inflate = layoutInflater.inflate(this.layout, viewGroup, false);
				Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(dropDownLayout, parent, false)");
				return inflate;
			}
			default:
				throw null;
		}
	}
	
	public LayoutInflateAdapter(final int select, final int layout) {
		super(2);
		this.select = select;
		this.layout = layout;
	}
}
