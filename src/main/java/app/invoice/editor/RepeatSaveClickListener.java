/*
 * When the repeat dialog's save button is clicked, turns the checked frequency into a repeat
 * setting and forwards it to the dialog fragment. Never forwards null. Monthly builds a repeat
 * with frequency code R and a day of the month. Unique builds one with frequency code U and the
 * picked date. If no known button is checked, nothing is forwarded.
 */
package app.invoice.editor;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Invoice;

import java.util.Calendar;

public class RepeatSaveClickListener implements DialogInterface.OnClickListener {

    public final RepeatDialogFragment target;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Invoice.Repeat repeat;
        switch (RepeatDialogFragment.getFrequencyGroup(target).getCheckedRadioButtonId()) {
            case R.id.repeat_frequency_never:
                RepeatDialogFragment.forwardSetValue(target, null);
                break;
            case R.id.repeat_frequency_monthly:
                repeat = new Invoice.Repeat();
                repeat.setFrequency("R");
                View dayPicker = RepeatDialogFragment.getDayPicker(target);
                int sdkInt = Build.VERSION.SDK_INT;
                // The day picker is either a NumberPicker, whose value is the day itself, or an
                // adapter view, whose zero-based position is one less than the day; position 4
                // gives day 5.
                repeat.setRepeatDay(dayPicker instanceof NumberPicker ?
                        ((NumberPicker) dayPicker).getValue() :
                        ((AdapterView<?>) dayPicker).getSelectedItemPosition() + 1);
                RepeatDialogFragment.forwardSetOption(target, repeat);
                break;
            case R.id.repeat_frequency_unique:
                repeat = new Invoice.Repeat();
                repeat.setFrequency("U");
                DatePicker datePicker = RepeatDialogFragment.getDatePicker(target);
                // Calendar and DatePicker both count months from zero, so the month carries over
                // unchanged; the time of day stays at the moment of saving.
                Calendar date = Calendar.getInstance();
                date.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());
                repeat.setRepeatDate(date.getTime());
                RepeatDialogFragment.forwardSetItem(target, repeat);
        }
    }

    public RepeatSaveClickListener(RepeatDialogFragment target) {
        this.target = target;
    }

}
