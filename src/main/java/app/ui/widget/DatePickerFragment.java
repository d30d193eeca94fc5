/*
 * Shows a date picker dialog whose initial date and optional bounds come from fragment arguments,
 * and passes the picked day back as a Date through sendResult. newInstance stores the three dates
 * under the keys "date", "min_date" and "max_date"; onCreateDialog reads them back without a null
 * check on the arguments, so the fragment must be created through newInstance.
 */
package app.ui.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import app.loader.ResultDialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker that sends the selected date via callback
 */
public class DatePickerFragment extends ResultDialogFragment<Date> implements DatePickerDialog.OnDateSetListener {
    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes the time fields, so the result is midnight of the chosen day in
        // the default time zone; the month stays zero-based as the picker reports it.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        sendResult(calendar.getTime());
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Date date = (Date) getArguments().getSerializable("date");
        final Calendar calendar = Calendar.getInstance();
        // Without an initial date the picker opens on the current day.
        if (date != null)
            calendar.setTime(date);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        final Date minDate = (Date) getArguments().getSerializable("min_date");
        // A null bound leaves the picker unrestricted on that side.
        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
        }
        final Date maxDate = (Date) getArguments().getSerializable("max_date");
        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        return datePickerDialog;
    }

    public static DatePickerFragment newInstance(final Date dateInitial, final Date dateFrom, final Date dateTo) {
        final Bundle args = new Bundle();
        args.putSerializable("date", dateInitial);
        args.putSerializable("min_date", dateFrom);
        args.putSerializable("max_date", dateTo);
        final DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
