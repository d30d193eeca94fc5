package app.ui.helpers;

import android.view.View;

import b.c.a.o;
import b.c.f.a_2;

/**
 * On focus, opens a Done action mode and swaps itself for a listener that closes the mode when
 * focus leaves.
 */
public final class FocusGainedListener implements View.OnFocusChangeListener {
    public final o activity;
    public final FragmentHost host;
    public final View view;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            a_2 actionMode = activity.b(new DoneActionCallback(this));
            // The mode may be null, in which case focus loss does nothing.
            view.setOnFocusChangeListener(new FocusLostListener(this, actionMode));
        }
    }

    public FocusGainedListener(o activity, FragmentHost host, View view) {
        this.activity = activity;
        this.host = host;
        this.view = view;
    }
}
