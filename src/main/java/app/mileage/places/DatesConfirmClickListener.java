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
		e.d.b.h_2.a(iterable, "calendarView.selectedDates");
		ArrayList collection = new ArrayList<>(d.b.h.a_2.a(iterable, 10));
		for (final Object next : iterable) {
			final c.h.a.c_2 it = (c.h.a.c_2) next;
			e.d.b.h_2.a(it, "it");
			collection.add(it.b());
		}
		if (collection.isEmpty()) {
			Toast.makeText(fragment.l(), R.string.dates_empty_error, Toast.LENGTH_LONG).show();
		}
		else {
			b.B.Q.a(fragment).getDatesModel().setDates(collection);
			fragment.a(false, false);
		}
	}
}
