package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rechecks the end after adapter changes, since no scroll event comes when a short list already
 * fits the screen.
 */
public class EndlessScrollObserver extends RecyclerView.AdapterDataObserver {
	public final EndlessScrollListener listener;

	public EndlessScrollObserver(EndlessScrollListener listener){
		super();
		this.listener = listener;
	}

	@Override public void onChanged(){
		EndlessScrollListener l = listener;
		// Data changed: allow loading again and check whether the end is already reached
		l.loading = true;
		int visibleItemCount = l.layoutManager.getChildCount();
		int totalItemCount = l.layoutManager.getItemCount();
		int visibleThreshold = l.layoutManager.findFirstVisibleItemPosition();

		if (l.loading && (totalItemCount - visibleItemCount <= visibleThreshold + 5)) {
			// End has been reached
			l.loading = false;
			l.onLoadMore();
		}
	}
}
