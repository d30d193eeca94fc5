/*
 * Opens the document picker for the personal editor. The flag passed is true only when the
 * transaction's id is not 0, so a transaction with id 0 gets false.
 */
package app.personals;

import android.view.View;

import app.receipts.DocumentPickerFragment;

import com.lanretor.tiime.app.personals.PersonalFragment;

public class PersonalDocumentClickListener implements View.OnClickListener {
    public final PersonalFragment fragment;

    public PersonalDocumentClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DocumentPickerFragment.newInstance(this.fragment.getContext(), PersonalFragment.getTransaction(this.fragment).getId() != 0L).showAsTarget(this.fragment, "document_picker");
    }
}
