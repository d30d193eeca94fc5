/*
 * Shows only the picker that fits the chosen repeat frequency: the date picker for a one-time
 * repeat, the day picker for monthly, and neither for any other choice such as never.
 */
package app.invoice.editor;

import android.view.View;
import android.widget.RadioGroup;

import com.cubber.tiimeexpress.R;

public class RepeatTypeListener implements RadioGroup.OnCheckedChangeListener {

    public final RepeatDialogFragment target;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View picker = RepeatDialogFragment.getDatePicker(target);
        picker.setVisibility(checkedId == R.id.repeat_frequency_unique ?
                View.VISIBLE : View.GONE);
        View dayPicker = RepeatDialogFragment.getDayPicker(target);
        dayPicker.setVisibility(checkedId == R.id.repeat_frequency_monthly ?
                View.VISIBLE : View.GONE);
    }

    public RepeatTypeListener(RepeatDialogFragment target) {
        this.target = target;
    }

}
