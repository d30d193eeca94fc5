package app.mileage.places;

import android.view.View;
import android.widget.Toast;

import com.cubber.tiimeexpress.R;

import java.util.ArrayList;

public final class DatesConfirmClickListener
		implements View.OnClickListener {
	public final DatesPickerDialog fragment;
	
	public DatesConfirmClickListener(DatesPickerDialog dialog) {
		this.fragment = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		Iterable iterable = DatesPickerDialog.getCalendarView(fragment).getSelectedDates();
		kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(iterable, "calendarView.selectedDates");
		ArrayList collection = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
		for (final Object next : iterable) {
			final com.prolificinteractive.materialcalendarview.CalendarDay it = (com.prolificinteractive.materialcalendarview.CalendarDay) next;
			kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(it, "it");
			collection.add(it.getDate());
		}
		if (collection.isEmpty()) {
			Toast.makeText(fragment.getContext(), R.string.dates_empty_error, Toast.LENGTH_LONG).show();
		}
		else {
			shared.util.CoroutineHelper.getResultHolder(fragment).getOnResult().invoke(collection);
			fragment.dismiss();
		}
	}
}
