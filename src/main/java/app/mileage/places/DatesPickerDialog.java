/*
 * Shows a calendar inside an alert dialog and hands the picked dates to a callback. newInstance
 * stores any preselected dates in the arguments. onCreateDialog builds the calendar, limits it to
 * the last year up to today, reselects those dates and registers the fragment as the dialog's show
 * listener. onShow then gives the positive button a DatesConfirmClickListener, which reads the
 * selection through getCalendarView. show registers the result callback through
 * CoroutineHelper.show.
 */
package app.mileage.places;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.arch.Tagged;

import com.cubber.tiimeexpress.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import shared.util.CoroutineHelper;

public final class DatesPickerDialog
		extends AppCompatDialogFragment
		implements Tagged<Collection<? extends Date>>, DialogInterface.OnShowListener {
	/**
	 * This is assigned in onCreateDialog; getCalendarView and the checks below throw if it is read
	 * before then.
	 */
	public MaterialCalendarView calendarView;
	public HashMap viewCache;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		HashMap cache = viewCache;
		if (cache != null) {
			cache.clear();
		}
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle bundle) {
		final Bundle arguments = this.getArguments();
		ArrayList dates;
		// dates stays null when there are no arguments or no "dates" entry, and the calendar then
		// starts with nothing selected.
		if (arguments != null) {
			dates = (ArrayList) arguments.getSerializable("dates");
		}
		else {
			dates = null;
		}
		final Context context = this.getContext();
		// getContext is null when the fragment is not attached, and throwNpe then throws.
		if (context != null) {
			this.calendarView = new MaterialCalendarView(context);
			calendarView.setHeaderTextAppearance(com.facebook.stetho.R.style.TextAppearance_AppCompat_Widget_Button);
			final int pixelOffset = this.getResources().getDimensionPixelSize(R.dimen.spacing);
			final MaterialCalendarView calendarView = this.calendarView;
			// The field was assigned just above, so this check and the ones like it pass here.
			if (calendarView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("calendarView");
				throw null;
			}
			calendarView.setPadding(pixelOffset, 0, pixelOffset, 0);
			final MaterialCalendarView calendarView2 = this.calendarView;
			if (calendarView2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("calendarView");
				throw null;
			}
			// Mode 2 is the library's multiple-selection mode, which lets several trip dates be
			// picked.
			calendarView2.setSelectionMode(2);
			final Calendar then = Calendar.getInstance();
			final MaterialCalendarView calendarView3 = this.calendarView;
			if (calendarView3 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("calendarView");
				throw null;
			}
			final MaterialCalendarView.StateBuilder builder = calendarView3.state().edit();
			// The maximum is taken from then before it is moved, so the maximum is today.
			builder.setMaximumDate(CalendarDay.from(then));
			// Calendar field 1 is YEAR, so this moves then back one year. The selectable range is
			// therefore the last year up to today.
			then.add(1, -1);
			builder.setMinimumDate(then);
			builder.commit();
			if (dates != null) {
				for (final Date next : (ArrayList<Date>) dates) {
					final MaterialCalendarView calendarView4 = this.calendarView;
					if (calendarView4 == null) {
						Intrinsics.throwUninitializedPropertyAccessException("calendarView");
						throw null;
					}
					calendarView4.setDateSelected(next, true);
				}
			}
			final Context context2 = this.getContext();
			if (context2 != null) {
				final AlertDialog.Builder message = new AlertDialog.Builder(context2);
				message.setTitle(R.string.trip_dates);
				final MaterialCalendarView calendarView5 = this.calendarView;
				if (calendarView5 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("calendarView");
					throw null;
				}
				message.setView(calendarView5);
				message.setNegativeButton(android.R.string.cancel, null);
				// Both buttons get a null listener here; the positive button's handler is replaced
				// in onShow.
				message.setPositiveButton(android.R.string.ok, null);
				final Dialog create = message.create();
				Intrinsics.checkExpressionValueIsNotNull(create, "AlertDialog.Builder(cont\u2026                .create()");
				// Dialog buttons exist only once the dialog is shown, so the click handler is
				// attached in onShow. Replacing it through getButton stops the automatic dismiss,
				// and the dialog closes only when DatesConfirmClickListener calls dismiss.
				create.setOnShowListener(this);
				return create;
			}
			Intrinsics.throwNpe();
			throw null;
		}
		else {
			Intrinsics.throwNpe();
			throw null;
		}
	}
	
	@Override
	public void onShow(final DialogInterface dialogInterface) {
		if (dialogInterface != null) {
			((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DatesConfirmClickListener(this));
			return;
		}
		// This throws for the null argument.
		Intrinsics.checkParameterIsNotNull(dialogInterface, "dialog");
		throw null;
	}
	
	/**
	 * The dates are copied into an ArrayList so the bundle can store them as Serializable. A null
	 * collection adds no entry.
	 */
	public static final DatesPickerDialog newInstance(final Collection<? extends Date> dates) {
		final Bundle bundle = new Bundle();
		if (dates != null) {
			bundle.putSerializable("dates", new ArrayList<>(dates));
		}
		final DatesPickerDialog fragment = new DatesPickerDialog();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Shows the picker; the picked dates go to onResult (see CoroutineHelper.show).
	 */
	public final void show(final FragmentManager manager, final String tag,
			final Function1<? super Collection<? extends Date>, ?> onResult) {
		CoroutineHelper.show(this, manager, tag, onResult);
	}
	
	/**
	 * DatesConfirmClickListener reads the calendar through this static accessor; it throws if
	 * onCreateDialog has not run yet.
	 */
	public static final MaterialCalendarView getCalendarView(DatesPickerDialog dialog) {
		MaterialCalendarView cv = dialog.calendarView;
		if (cv == null) {
			Intrinsics.throwUninitializedPropertyAccessException("calendarView");
			throw null;
		} else {
			return cv;
		}
	}
}
