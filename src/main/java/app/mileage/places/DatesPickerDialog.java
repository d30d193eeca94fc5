package app.mileage.places;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.arch.Tagged;

import com.cubber.tiimeexpress.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Dialog around a calendar view; preselected dates arrive through the "dates" argument written by
 * newInstance.
 */
public final class DatesPickerDialog
		extends b.c.a.E
		implements Tagged<Collection<? extends Date>>, DialogInterface.OnShowListener {
	public c.h.a.q calendarView;
	public HashMap viewCache;
	
	@Override
	public void G() {
		super.G();
		HashMap cache = viewCache;
		if (cache != null) {
			cache.clear();
		}
	}
	
	@Override
	public Dialog g(final Bundle bundle) {
		// "dates" is missing when newInstance got null, so nothing is preselected.
		final Bundle arguments = this.h;
		ArrayList dates;
		if (arguments != null) {
			dates = (ArrayList) arguments.getSerializable("dates");
		}
		else {
			dates = null;
		}
		Object calendarConstant = c.h.a.q.a;
		final Context context = this.l();
		if (context != null) {
			this.calendarView = new c.h.a.q(context);
			calendarView.setHeaderTextAppearance(com.facebook.stetho.R.style.TextAppearance_AppCompat_Widget_Button);
			final int pixelOffset = this.u().getDimensionPixelSize(R.dimen.spacing);
			final c.h.a.q calendarView = this.calendarView;
			if (calendarView == null) {
				e.d.b.h_2.b("calendarView");
				throw null;
			}
			calendarView.setPadding(pixelOffset, 0, pixelOffset, 0);
			final c.h.a.q calendarView2 = this.calendarView;
			if (calendarView2 == null) {
				e.d.b.h_2.b("calendarView");
				throw null;
			}
			calendarView2.setSelectionMode(2);
			final Calendar then = Calendar.getInstance();
			final c.h.a.q calendarView3 = this.calendarView;
			if (calendarView3 == null) {
				e.d.b.h_2.b("calendarView");
				throw null;
			}
			final c.h.a.q.d_2 builder = calendarView3.i().a();
			// Calendar field 1 is YEAR, so after this call then becomes one year before now and is
			// passed second.
			builder.a(c.h.a.c_2.b(then));
			then.add(1, -1);
			builder.a(then);
			builder.a();
			if (dates != null) {
				// Elements are cast to Date, and each one is marked on the calendar.
				for (final Date next : (ArrayList<Date>) dates) {
					final c.h.a.q calendarView4 = this.calendarView;
					if (calendarView4 == null) {
						e.d.b.h_2.b("calendarView");
						throw null;
					}
					calendarView4.a(next, true);
				}
			}
			final Context context2 = this.l();
			if (context2 != null) {
				final b.c.a.n.a_2 message = new b.c.a.n.a_2(context2);
				message.a(R.string.trip_dates);
				final c.h.a.q calendarView5 = this.calendarView;
				if (calendarView5 == null) {
					e.d.b.h_2.b("calendarView");
					throw null;
				}
				message.a(calendarView5);
				message.a(android.R.string.cancel, null);
				// OK gets no listener here; onShow attaches DatesConfirmClickListener to the shown
				// dialog's a(-1).
				message.c(android.R.string.ok, null);
				final Dialog create = message.a();
				e.d.b.h_2.a(create, "AlertDialog.Builder(cont\u2026                .create()");
				create.setOnShowListener(this);
				return create;
			}
			e.d.b.h_2.a();
			throw null;
		}
		else {
			e.d.b.h_2.a();
			throw null;
		}
	}
	
	@Override
	public void onShow(final DialogInterface dialogInterface) {
		if (dialogInterface != null) {
			((b.c.a.n) dialogInterface).a(-1).setOnClickListener(new DatesConfirmClickListener(this));
			return;
		}
		// A null dialog never returns normally; throw null raises a NullPointerException.
		e.d.b.h_2.a("dialog");
		throw null;
	}
	
	public static final DatesPickerDialog newInstance(final Collection<? extends Date> dates) {
		final Bundle bundle = new Bundle();
		if (dates != null) {
			// Copied into an ArrayList so the bundle holds a Serializable; a null collection
			// leaves the key unset.
			bundle.putSerializable("dates", new ArrayList<>(dates));
		}
		final DatesPickerDialog fragment = new DatesPickerDialog();
		fragment.f(bundle);
		return fragment;
	}
	
	/**
	 * Used by DatesConfirmClickListener; it throws if called before g has built the calendar view.
	 */
	public static final c.h.a.q getCalendarView(DatesPickerDialog dialog) {
		c.h.a.q cv = dialog.calendarView;
		if (cv == null) {
			e.d.b.h_2.b("calendarView");
			throw null;
		} else {
			return cv;
		}
	}
}
