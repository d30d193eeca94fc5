/*
 * Hands each new paged list to the fragment's binding and stops the swipe-refresh spinner that
 * MileagesRefreshListener starts.
 */
package app.mileage.places;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.MileagesFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class PagedListObserver<T>
		implements Observer<T> {
	public final MileagesFragmentBinding binding;
	
	public PagedListObserver(MileagesFragmentBinding binding) {
		this.binding = binding;
	}
	
	@Override
	public void onChanged(final Object o) {
		final PagedList list = (PagedList) o;
		binding.setItems(list);
		final SwipeRefreshLayout refreshLayout = binding.refreshLayout;
		Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "binding.refreshLayout");
		// The spinner is cleared whenever a list arrives, including a null one.
		refreshLayout.setRefreshing(false);
	}
}
