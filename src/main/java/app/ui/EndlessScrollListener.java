/*
 * Asks a subclass for more items when a list scrolls near its end. The loading flag is an armed
 * switch: the adapter observer sets it true when data changes, and a scroll within five items of
 * the end sets it false before calling onLoadMore, so each data change allows one load.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
	public boolean loading = false;
	public final LinearLayoutManager layoutManager;

	public abstract void onLoadMore();

	public EndlessScrollListener(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
		this.layoutManager = layoutManager;
		adapter.registerAdapterDataObserver(new EndlessScrollObserver(this));
	}

	@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int visibleItemCount = layoutManager.getChildCount();
		int totalItemCount = layoutManager.getItemCount();
		int visibleThreshold = layoutManager.findFirstVisibleItemPosition();

		// Example: 50 items, 10 visible and first visible 36 give 40 <= 41, so it loads.
		if (loading && (totalItemCount - visibleItemCount <= visibleThreshold + 5)) {
			// End has been reached
			loading = false;
			onLoadMore();
		}
	}
}
