/*
 * When the watched view gains focus, starts a done action mode and replaces itself with a
 * FocusLostListener bound to that mode. FocusLostListener later installs a fresh
 * FocusGainedListener, so the two listeners alternate as focus comes and goes.
 */
package app.ui.helpers;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

public final class FocusGainedListener implements View.OnFocusChangeListener {
    public final AppCompatActivity activity;
    public final FragmentHost host;
    public final View view;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ActionMode actionMode = activity.startSupportActionMode(new DoneActionCallback(this));
            view.setOnFocusChangeListener(new FocusLostListener(this, actionMode));
        }
    }

    public FocusGainedListener(AppCompatActivity activity, FragmentHost host, View view) {
        this.activity = activity;
        this.host = host;
        this.view = view;
    }
}
