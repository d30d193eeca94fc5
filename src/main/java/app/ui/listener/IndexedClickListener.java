package app.ui.listener;

import android.view.View;

/**
 * A View click listener which passes the invocation to a callback with
 * an additional index parameter.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final ClickCallback target;
    /**
     * Passed through unchanged so one callback can tell its listeners apart. The invoice card uses
     * 1 to 4.
     */
    public final int pattern;

    public IndexedClickListener(ClickCallback target, int pattern) {
        this.target = target;
        this.pattern = pattern;
    }

    @Override
    public void onClick(View view) {
        target.onViewClicked(pattern, view);
    }

    public interface ClickCallback {
        void onViewClicked(int pattern, View view);
    }
}
