/*
 * Runs when the date picker's positive button is clicked. It turns each selected CalendarDay into
 * its date and checks the result. With no dates it shows a long toast and leaves the dialog open;
 * otherwise it hands the list to the dialog's result callback and dismisses the dialog.
 */
package app.mileage.places;

import android.view.View;
import android.widget.Toast;

import com.cubber.tiimeexpress.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import shared.util.CoroutineHelper;

public final class DatesConfirmClickListener
		implements View.OnClickListener {
	public final DatesPickerDialog fragment;
	
	public DatesConfirmClickListener(DatesPickerDialog dialog) {
		this.fragment = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		Iterable iterable = DatesPickerDialog.getCalendarView(fragment).getSelectedDates();
		Intrinsics.checkExpressionValueIsNotNull(iterable, "calendarView.selectedDates");
		// The initial capacity is the iterable's size when it is a Collection, and 10 otherwise;
		// the list still grows as needed.
		ArrayList collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
		for (final Object next : iterable) {
			final CalendarDay it = (CalendarDay) next;
			Intrinsics.checkExpressionValueIsNotNull(it, "it");
			collection.add(it.getDate());
		}
		if (collection.isEmpty()) {
			// The dialog is not dismissed here, so the user can pick a date and confirm again.
			Toast.makeText(fragment.getContext(), R.string.dates_empty_error, Toast.LENGTH_LONG).show();
		}
		else {
			CoroutineHelper.getResultHolder(fragment).getOnResult().invoke(collection);
			fragment.dismiss();
		}
	}
}
