/*
 * On a click, starts MileageActivity using the intent from newIntent and the fragment's context.
 */
package app.mileage.places;

import android.content.Context;
import android.view.View;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.app.mileages.MileagesFragment;

import kotlin.jvm.internal.Intrinsics;

public final class OpenMileageClickListener
		implements View.OnClickListener {
	public final MileagesFragment fragment;
	
	public OpenMileageClickListener(MileagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View view) {
		final Context context = fragment.getContext();
		if (context != null) {
			fragment.startActivity(MileageActivity.newIntent(context));
		} else {
			// A detached fragment has no context, and throwNpe throws.
			Intrinsics.throwNpe();
			throw null;
		}
	}
}
