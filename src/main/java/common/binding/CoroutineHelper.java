package common.binding;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import java.text.DateFormat;

import app.util.AppUtils;

/**
 * Binding helpers of the lists: visibility, loading bars and the dates they show.
 */
public class CoroutineHelper extends AppUtils {

    protected CoroutineHelper() {
    }

    /**
     * VISIBLE when true, else GONE.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the progress bar while loading, as setProgressVisible.
     */
    public static void setLoading(ContentLoadingProgressBar progressBar, boolean loading) {
        setProgressVisible(progressBar, loading);
    }

    /**
     * The format of trip dates in the mileage screens.
     */
    public static DateFormat createDateFormat() {
        // A new instance on each call; DateFormat is not thread-safe, so it is not shared.
        return DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    /**
     * Shows a progress bar while true, hides it otherwise.
     */
    public static void setProgressVisible(ContentLoadingProgressBar progressBar, boolean visible) {
        if (visible) {
            // show waits a short delay and hide keeps a visible bar up for a minimum time, so
            // quick loads don't flash the bar.
            progressBar.show();
        } else {
            progressBar.hide();
        }
    }
}
