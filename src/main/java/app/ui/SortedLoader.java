package app.ui;

import android.content.Context;

import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;
import retrofit2.Call;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Sorted items (by date) ConnectivityLoader
 */
public abstract class SortedLoader<T, TItem>  extends ConnectivityLoader<T> {
	public boolean sortPending = false;
	public final Comparator<TItem> comparator = new ItemDateComparator(this);

	public SortedLoader(Context context){
		super(context);
	}

	public abstract static class SortedResult<T> extends ResultLoader.LoadCompleteListener<T> {
	}

	/**
	 * Count all items of a result
	 * @param result the result to count items for
	 * @return total number of items
	 */
	public abstract int countItems(T result);

	/**
	 * Get items for a result
	 * @param result the result to get items for
	 * @return list of items
	 */
	public abstract List<TItem> getItems(T result);

	/**
	 * Get item date (for sort)
	 * @param item the item to get the date of
	 * @return date of the item
	 */
	public abstract Date getItemDate(TItem item);
	/**
	 * Get item weight (for sort within a date, subclasses should implement this)
	 * @param item the item to get the weight
	 * @return weight of the item
	 */
	public abstract long getItemWeight(TItem item);

	/**
	 * A pending sort merges the old items into the new result before it is published.
	 */
	@Override public void setResult(T result){
		if(sortPending){
			sortPending = false;
			T existing = this.result;
			// Skipped when either result is null or both are the same object, which would add
			// items to themselves.
			if(null != existing && null != result && existing != result){
				// Merge existing items into the new result and sort
				List<TItem> items = getItems(result);
				// getItems must return a mutable list; this adds to and sorts the new result in
				// place.
				items.addAll(getItems(existing));
				Collections.sort(items, comparator);
			}
		}

		super.setResult(result);
	}

	/**
	 * Load more items, if any, and sort
	 * @return true if more items will be loaded (false if there is no result yet)
	 */
	public boolean loadRemainingForSort(){
		T existing = this.result;
		if(null != existing && getItems(existing).size() != countItems(existing) && !sortPending){
			sortPending = true;
			// Reloads now if started, otherwise marks the content as changed.
			super.onContentChanged();
			return true;
		}
		return false;
	}

	/**
	 * A plain reload cancels any pending merge so the new result replaces the old one.
	 */
	@Override public void onContentChanged(){
		sortPending = false;
		// Reload now if started, else mark the content as changed
		super.onContentChanged();
	}


	@Override
	public void setError(Exception error){
		super.setError(error);
		sortPending = false;
	}

	/**
	 * While sorting, skips the items already held so only the rest are fetched.
	 */
	@Override public final Call<? extends T> createCall(){
		return createFetchTask(sortPending ? Integer.valueOf(getItems(this.result).size()) : null);
	}

	public abstract Call<? extends T> createFetchTask(Integer skip);
}
