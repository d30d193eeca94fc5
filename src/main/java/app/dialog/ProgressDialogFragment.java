/*
 * Shows an indeterminate progress dialog with no message, no title and no result reporting. Any
 * map assigned to viewCache is emptied when the fragment's view is destroyed.
 */
package app.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.HashMap;

/**
 * Generic progress dialog fragment
 */
public final class ProgressDialogFragment extends AppCompatDialogFragment {

    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getContext());
        // Indeterminate mode shows a running indicator instead of a percentage.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
