/*
 * Text watcher on a legal info row's value field. After each edit it copies the whole field text
 * into the legal info the row's holder currently points at, so the model follows the field as the
 * user types.
 */
package app.invoice.editor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Writes a legal info's edited value back into it.
 */
public class LegalInfoValueWatcher implements TextWatcher {

    public final LegalInfosDialogFragment.LegalInfosAdapter.LegalInfoViewHolder holder;
    public final LegalInfosDialogFragment.LegalInfosAdapter adapter;

    public LegalInfoValueWatcher(LegalInfosDialogFragment.LegalInfosAdapter.LegalInfoViewHolder holder,
                                 LegalInfosDialogFragment.LegalInfosAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unset while the row is first bound.
        if (holder.legalInfo != null) {
            // holder.legalInfo is read at each edit, not at construction, so a reused row writes
            // into the info it is bound to now.
            holder.legalInfo.setValue(s.toString());
        }
    }
}
