/*
 * Handles a swipe-to-refresh on the mileages list. It shows the refresh spinner, then pushes an
 * empty list into the results of the API client obtained from the companion with the fragment's
 * context. PagedListObserver turns the spinner off when the next list arrives.
 */
package app.mileage.places;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.rx.handlers.ApiClient;
import app.ui.binding.MileagesFragmentBinding;

import com.lanretor.tiime.app.mileages.MileagesFragment;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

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
		Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "binding.refreshLayout");
		// The spinner is set explicitly, so it shows even when the refresh is started in code.
		refreshLayout.setRefreshing(true);
		final ApiClient.Companion companion = ApiClient.companion;
		final Context context = this.fragment.getContext();
		if (context != null) {
			ApiClient.Companion.getClient(companion, context, null, 2).results.onNext(CollectionsKt.emptyList());
			return;
		}
		// The fragment has no context when it is detached, and this throws.
		Intrinsics.throwNpe();
		throw null;
	}
}
