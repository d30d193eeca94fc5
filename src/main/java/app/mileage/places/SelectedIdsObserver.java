package app.mileage.places;

import com.lanretor.tiime.model.MileageAllowance;

import java.util.List;
import java.util.Set;

public final class SelectedIdsObserver<T>
		implements b.r.z<T> {
	public final MileageListAdapter adapter;
	
	public SelectedIdsObserver(MileageListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void a(final T o) {
		final Set value = (Set) o;
		final MileageListAdapter adapter = this.adapter;
		Set currentIds = adapter.selectedIds;
		if (currentIds == null) {
			currentIds = e.a.g_2.a;
		}
		Set identityIds;
		if (value != null) {
			identityIds = value;
		}
		else {
			identityIds = e.a.g_2.a;
		}
		b.B.Q.b(currentIds, "set1");
		b.B.Q.b(identityIds, "set2");
		final c.e.b.a.d_2 symmetricDiff = new c.e.b.a.d_2(currentIds, identityIds);
		e.d.b.h_2.a(symmetricDiff, "Sets.symmetricDifference\u2026Empty(), value.orEmpty())");
		final Set changedIds = e.a.c_2.b(symmetricDiff);
		// selectedIds is replaced before any row is redrawn, so rebinding rows read the new
		// selection; a null value stores null.
		adapter.selectedIds = ((value != null) ? e.a.c_2.b(value) : null);
		// Only the rows whose selection changed are redrawn
		for (final Long id : (Set<Long>) changedIds) {
			final b.w.d_2 differ = adapter.c_4;
			List items = differ.g;
			if (items == null) {
				items = differ.f;
			}
			int p;
			// Linear search for the id's position, -1 when there are no items or no match.
			// Example: 2 changed ids among 50 items cost up to 100 comparisons.
			found: {
				if (items != null) {
					p = 0;
					for (final MileageAllowance allowance : (List<MileageAllowance>) items) {
						final long allowanceId = allowance.getId();
						if (id != null && allowanceId == id.longValue()) {
							break found;
						}
						p++;
					}
				}
				p = -1;
			}
			if (p > -1) {
				adapter.e(p);
			}
		}
	}
}
