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
		final b.o.a.h_2 host = fragment;
		final Context context = host.l();
		if (context != null) {
			e.d.b.h_2.a(context, "context!!");
			host.a(MileageActivity.getIntent(context));
		} else {
			e.d.b.h_2.a();
			throw null;
		}
	}
}
