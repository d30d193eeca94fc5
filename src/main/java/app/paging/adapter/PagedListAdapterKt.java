/*
 * Gives a paged list to a RecyclerView's adapter when that adapter is a PagedListAdapter. Any
 * other adapter gets a warning logged with its string form. A RecyclerView with no adapter drops
 * the list without a log.
 */
package app.paging.adapter;

import android.util.Log;

import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class PagedListAdapterKt {
    public static final <T> void submitPagedList(RecyclerView receiver, PagedList<T> pagedList) {
        Intrinsics.checkParameterIsNotNull(receiver, "recyclerView");
        RecyclerView.Adapter adapter = receiver.getAdapter();
        if (adapter != null) {
            Class<PagedListAdapter> cls = (Class<PagedListAdapter>) PagedListAdapter.class;
            if (cls.isInstance(adapter)) {
                PagedListAdapter pagedListAdapter = (PagedListAdapter)adapter;
                // submitList then diffs the new list against the one shown, using the adapter's
                // own callback.
                pagedListAdapter.submitList(pagedList);
            } else {
                Log.w(PagedListAdapterKt.class.getSimpleName(), "Failed to bind items to " + adapter);
            }
        }
    }
}
