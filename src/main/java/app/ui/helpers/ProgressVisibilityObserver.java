/*
 * Extends RecyclerView.c_2. When its a method runs, it calls a on the progress bar if there is
 * one, then sets the empty view GONE if the adapter's a returns more than zero, and VISIBLE
 * otherwise.
 */
package app.ui.helpers;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

public final class ProgressVisibilityObserver extends RecyclerView.c_2 {
    public final ContentLoadingProgressBar progressBar;
    public final View emptyView;
    public final RecyclerView.a_2 adapter;

    @Override
    public void a() {
        // Either view may be null; a null one is skipped.
        if (progressBar != null) {
            progressBar.a();
        }
        // The empty view is only shown while the adapter has no items
        if (emptyView != null) {
            // For example, a() returning 0 makes the empty view VISIBLE, and 3 makes it GONE.
            emptyView.setVisibility(adapter.a() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    public ProgressVisibilityObserver(ContentLoadingProgressBar progressBar, View emptyView, RecyclerView.a_2 adapter) {
        this.progressBar = progressBar;
        this.emptyView = emptyView;
        this.adapter = adapter;
    }
}
