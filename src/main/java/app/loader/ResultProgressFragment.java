/*
 * Progress dialog base whose results wait for the resumed state. While the fragment is resumed,
 * sendResult passes straight to ResultDialogFragment.sendResult; otherwise it stores the result,
 * and onResume sends it. message decides whether any dialog is shown and is used as the dialog's
 * text.
 */
package app.loader;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class ResultProgressFragment<T> extends ResultDialogFragment<T> {

    @Nullable
    public String message;

    /**
     * Holds a result produced while the fragment was not resumed. A null result stored here is
     * never replayed, since onResume treats null as nothing pending.
     */
    public T pendingResult;

    @Override
    public void sendResult(T result) {
        if (isResumed()) {
            super.sendResult(result);
        } else {
            this.pendingResult = result;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // message must be set before this runs, as CallFragment.newInstance does, because it
        // decides here whether a dialog is shown.
        super.onCreate(savedInstanceState);

        // Show the dialog only if there is a message
        setShowsDialog(message != null);
        // It can not be cancelled
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);

        if (message != null) {
            dialog.setMessage(message);
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        T pendingResult = this.pendingResult;
        if (pendingResult != null) {
            sendResult(pendingResult);
        }
    }
}
