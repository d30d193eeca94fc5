package app.mileage.places;

import android.content.Context;
import android.view.View;

import com.lanretor.tiime.app.mileages.MileageActivity;
import com.lanretor.tiime.app.mileages.MileagesFragment;

public final class OpenMileageClickListener
		implements View.OnClickListener {
	public final MileagesFragment fragment;
	
	public OpenMileageClickListener(MileagesFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(final View view) {
		final androidx.fragment.app.Fragment host = fragment;
		final Context context = host.getContext();
		if (context != null) {
			kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
			host.startActivity(MileageActivity.newIntent(context));
		} else {
			kotlin.jvm.internal.Intrinsics.throwNpe();
			throw null;
		}
	}
}
