package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Both select values inflate this.layout the same way and differ only in the label passed after
 * inflating.
 */
public final class LayoutInflateAdapter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	
	public final int select;
	public final int layout;
	
	@Override
	public final Object invoke(final Object inflaterArg, final Object parentArg) {
		switch (this.select) {
			case 0: {
				final LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
				final ViewGroup viewGroup = (ViewGroup) parentArg;
				// A null inflater or parent ends in a thrown exception before anything is
				// inflated.
				if (layoutInflater == null) {
					kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
					throw null;
				}
				if (viewGroup == null) {
					kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
					throw null;
				}
				// attachToRoot is false: the parent only supplies layout params, and the caller
				// adds the returned view.
				final View inflate = layoutInflater.inflate(this.layout, viewGroup, false);
				kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(layout, parent, false)");
				return inflate;
			}
			case 1: {
				final LayoutInflater layoutInflater = (LayoutInflater) inflaterArg;
				final ViewGroup viewGroup = (ViewGroup) parentArg;
				if (layoutInflater == null) {
					kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
					throw null;
				}
				if (viewGroup == null) {
					kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
					throw null;
				}
				final View inflate = layoutInflater.inflate(this.layout, viewGroup, false);
				kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(dropDownLayout, parent, false)");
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
