/*
 * Handles OK in the legal information dialog by sending the adapter's current list, with its
 * in-place edits and new order, as the result.
 */
package app.invoice.editor;

import android.content.DialogInterface;

public class SaveClickListener implements DialogInterface.OnClickListener {

    public final LegalInfosDialogFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LegalInfosDialogFragment.setInfos(fragment, LegalInfosDialogFragment.getAdapter(fragment).items);
    }

    public SaveClickListener(LegalInfosDialogFragment fragment) {
        this.fragment = fragment;
    }
}
