/*
 * Redraws only the rows whose selection changed. On each new id set, it takes the symmetric
 * difference with the adapter's previous set, counting null as empty, and then stores a copy of
 * the new set. For each changed id it looks up the row's position in the current list and posts
 * notifyItemChanged to the main thread. For example, a previous set of {1,2} and a new set of
 * {2,3} refresh the rows for ids 1 and 3.
 */
package app.mileage.places;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.google.common.collect.Sets;
import com.lanretor.tiime.model.MileageAllowance;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SelectedIdsObserver<T>
		implements Observer<T> {
	public final MileageListAdapter adapter;
	
	public SelectedIdsObserver(MileageListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onChanged(final T o) {
		final Set value = (Set) o;
		final MileageListAdapter adapter = this.adapter;
		Set currentIds = adapter.selectedIds;
		if (currentIds == null) {
			currentIds = SetsKt.emptySet();
		}
		Set identityIds;
		if (value != null) {
			identityIds = value;
		}
		else {
			identityIds = SetsKt.emptySet();
		}
		// Sets.symmetricDifference returns a live view over both sets.
		final Sets.SetView symmetricDiff = Sets.symmetricDifference(currentIds, identityIds);
		Intrinsics.checkExpressionValueIsNotNull(symmetricDiff, "Sets.symmetricDifference\u2026Empty(), value.orEmpty())");
		// The view is copied here, before selectedIds is replaced, so the changed ids are fixed
		// first.
		final Set changedIds = CollectionsKt.toSet(symmetricDiff);
		// A null value is stored as null, and the next update reads it as empty again.
		adapter.selectedIds = ((value != null) ? CollectionsKt.toSet(value) : null);
		// Only the rows whose selection changed are redrawn
		for (final Long id : (Set<Long>) changedIds) {
			List items = adapter.getCurrentList();
			int p;
			// A linear search; p ends at -1 when the list is null or no allowance has the id, and
			// that id is skipped.
			found: {
				if (items != null) {
					p = 0;
					for (final MileageAllowance allowance : (List<MileageAllowance>) items) {
						final long allowanceId = allowance.getId();
						// A null id never matches any row.
						if (id != null && allowanceId == id.longValue()) {
							break found;
						}
						p++;
					}
				}
				p = -1;
			}
			if (p > -1) {
				// Posted: the ids also change while a row is being bound, when no row may be redrawn.
				final int position = p;
				new Handler(Looper.getMainLooper()).post(() -> adapter.notifyItemChanged(position));
			}
		}
	}
}
