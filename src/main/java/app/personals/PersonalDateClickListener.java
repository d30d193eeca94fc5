/*
 * Opens a date picker with the personal editor as its target, under the tag date_picker. It passes
 * the transaction's current date, a null second argument and a new Date taken at tap time.
 */
package app.personals;

import android.view.View;

import app.ui.widget.DatePickerFragment;

import com.lanretor.tiime.app.personals.PersonalFragment;

import java.util.Date;

public class PersonalDateClickListener implements View.OnClickListener {
    public final PersonalFragment fragment;

    public PersonalDateClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DatePickerFragment.newInstance(PersonalFragment.getTransaction(this.fragment).getDate(), null, new Date()).showAsTarget(this.fragment, "date_picker");
    }
}
