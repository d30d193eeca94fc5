/*
 * Dialog that edits an invoice's repeat setting. newInstance stores the current repeat and the
 * invoice date in the arguments. onCreateDialog inflates the form, presets the pickers and the
 * frequency group from those arguments, and wires the frequency listener and the OK button. The
 * views are kept in fields so that those listeners and the static accessors can reach them. Each
 * forward method hands a Repeat to sendResult, which delivers the dialog's result.
 */
package app.invoice.editor;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import app.loader.ResultDialogFragment;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Invoice;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks how an invoice repeats: never, monthly on a day ("R"), or once on a date ("U"). The chosen
 * Repeat, or null for never, is the dialog's result.
 */
public class RepeatDialogFragment extends ResultDialogFragment<Invoice.Repeat> {

    public RadioGroup frequencyGroup;
    public DatePicker datePicker;
    public NumberPicker dayPicker;

    /**
     * The repeat shown first, and the invoice's date, which the pickers start from when the
     * invoice does not repeat yet.
     */
    public static RepeatDialogFragment newInstance(Invoice.Repeat repeat, Date invoiceDate) {
        Bundle args = new Bundle();
        args.putParcelable("repeat", repeat);
        args.putSerializable("date", invoiceDate);
        RepeatDialogFragment fragment = new RepeatDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static accessors give outside listeners the views, which stay null until
     * onCreateDialog has run.
     */
    public static RadioGroup getFrequencyGroup(RepeatDialogFragment fragment) {
        return fragment.frequencyGroup;
    }

    public static DatePicker getDatePicker(RepeatDialogFragment fragment) {
        return fragment.datePicker;
    }

    public static View getDayPicker(RepeatDialogFragment fragment) {
        return fragment.dayPicker;
    }

    /**
     * The three forwarders do the same thing: each passes the given repeat straight to sendResult.
     */
    public static void forwardSetValue(RepeatDialogFragment fragment, Invoice.Repeat repeat) {
        fragment.sendResult(repeat);
    }

    public static void forwardSetOption(RepeatDialogFragment fragment, Invoice.Repeat repeat) {
        fragment.sendResult(repeat);
    }

    public static void forwardSetItem(RepeatDialogFragment fragment, Invoice.Repeat repeat) {
        fragment.sendResult(repeat);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contents = LayoutInflater.from(getContext()).inflate(R.layout.repeat_dialog, null);
        frequencyGroup = contents.findViewById(R.id.repeat_frequency);
        datePicker = contents.findViewById(R.id.repeat_date);
        dayPicker = contents.findViewById(R.id.repeat_day);
        // Days run from 1 to 31 for every month; the range is not shortened for short months.
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        Invoice.Repeat repeat = getArguments().getParcelable("repeat");
        Date date = (Date) getArguments().getSerializable("date");
        // The start date comes from the repeat's own date if set, else from the invoice date, else
        // from today as Calendar.getInstance returns it.
        Calendar calendar = Calendar.getInstance();
        if (repeat != null && repeat.getRepeatDate() != null) {
            calendar.setTime(repeat.getRepeatDate());
        } else if (date != null) {
            calendar.setTime(date);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The repeat's day is used when set; otherwise the day comes from the calendar chosen
        // above. For example, an invoice dated the 15th with no repeat day starts the picker at
        // 15.
        dayPicker.setValue(repeat != null && repeat.getRepeatDay() != null ? repeat.getRepeatDay() : calendar.get(Calendar.DAY_OF_MONTH));

        // The listener is set before the check below, so the preselected frequency is reported to
        // RepeatTypeListener as well.
        frequencyGroup.setOnCheckedChangeListener(new RepeatTypeListener(this));
        // A null repeat, and any frequency other than unique or monthly, falls back to never.
        int checked = R.id.repeat_frequency_never;
        if (repeat != null && Invoice.Repeat.FREQUENCY_UNIQUE.equals(repeat.getFrequency())) {
            checked = R.id.repeat_frequency_unique;
        } else if (repeat != null && Invoice.Repeat.FREQUENCY_MONTHLY.equals(repeat.getFrequency())) {
            checked = R.id.repeat_frequency_monthly;
        }
        frequencyGroup.check(checked);

        // Cancel has no listener and only dismisses the dialog; saving runs through
        // RepeatSaveClickListener on OK.
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.repeat)
                .setView(contents)
                .setPositiveButton(android.R.string.ok, new RepeatSaveClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
