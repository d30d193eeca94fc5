/*
 * Opens the personal expense editor for a new entry when the list's add button is tapped, starting
 * it from the fragment this listener holds.
 */
package app.personals;

import android.view.View;

import com.lanretor.tiime.app.personals.PersonalFragment;

public class FabClickListener implements View.OnClickListener {
    public final PersonalsFragment fragment;

    public FabClickListener(PersonalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(PersonalFragment.Activity.createIntent(fragment.getContext()));
    }
}
