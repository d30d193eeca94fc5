package app.mileage.places;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.rx.handlers.ApiClient;
import app.ui.binding.MileagesFragmentBinding;

import com.lanretor.tiime.app.mileages.MileagesFragment;

public final class MileagesRefreshListener
		implements SwipeRefreshLayout.OnRefreshListener {
	public final MileagesFragment fragment;
	public final MileagesFragmentBinding binding;
	
	public MileagesRefreshListener(MileagesFragment fragment, MileagesFragmentBinding binding) {
		this.fragment = fragment;
		this.binding = binding;
	}
	
	@Override
	public final void onRefresh() {
		final SwipeRefreshLayout refreshLayout = binding.refreshLayout;
		e.d.b.h_2.a(refreshLayout, "binding.refreshLayout");
		refreshLayout.setRefreshing(true);
		final ApiClient.Companion companion = ApiClient.companion;
		final Context context = this.fragment.l();
		if (context != null) {
			e.d.b.h_2.a(context, "context!!");
			ApiClient.Companion.getClient(companion, context, null, 2).results.a(e.a.f_2.a);
			return;
		}
		e.d.b.h_2.a();
		throw null;
	}
}
