/*
 * Handles the keyboard's next action in the personal editor by clicking the category view, as if
 * the user had tapped it.
 */
package app.personals;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lanretor.tiime.app.personals.PersonalFragment;

public class PersonalEditorActionListener implements TextView.OnEditorActionListener {
    public final PersonalFragment fragment;

    public PersonalEditorActionListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 5 is the "next" IME action
        if (actionId != 5) {
            // Returning false leaves every other action to its default handling.
            return false;
        }
        PersonalFragment.getCategoryView(this.fragment).performClick();
        return true;
    }
}
