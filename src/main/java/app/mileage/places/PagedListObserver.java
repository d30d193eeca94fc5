package app.mileage.places;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.MileagesFragmentBinding;

public final class PagedListObserver<T>
		implements androidx.lifecycle.Observer<T> {
	public final MileagesFragmentBinding binding;
	
	public PagedListObserver(MileagesFragmentBinding binding) {
		this.binding = binding;
	}
	
	@Override
	public void onChanged(final Object o) {
		final androidx.paging.PagedList list = (androidx.paging.PagedList) o;
		binding.setItems(list);
		final SwipeRefreshLayout refreshLayout = binding.refreshLayout;
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "binding.refreshLayout");
		refreshLayout.setRefreshing(false);
	}
}
