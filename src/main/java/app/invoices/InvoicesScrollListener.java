/*
 * Extends endless scrolling for the invoice list by asking the fragment's loader 0, the
 * SortedLoader that reloadInvoices restarts, to load its remaining items.
 */
package app.invoices;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EndlessScrollListener;
import app.ui.SortedLoader;

public class InvoicesScrollListener extends EndlessScrollListener {
    public final InvoiceListFragment fragment;

    public InvoicesScrollListener(InvoiceListFragment fragment, LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        super(layoutManager, adapter);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        ((SortedLoader) this.fragment.getLoaderManager().getLoader(0)).loadRemainingForSort();
    }
}
