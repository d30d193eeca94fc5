package app.mileage.places;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.MileagesFragmentBinding;

public final class PagedListObserver<T>
		implements b.r.z {
	public final MileagesFragmentBinding binding;
	
	public PagedListObserver(MileagesFragmentBinding binding) {
		this.binding = binding;
	}
	
	@Override
	public void a(final Object o) {
		final b.w.p list = (b.w.p) o;
		binding.setItems(list);
		final SwipeRefreshLayout refreshLayout = binding.refreshLayout;
		e.d.b.h_2.a(refreshLayout, "binding.refreshLayout");
		refreshLayout.setRefreshing(false);
	}
}
