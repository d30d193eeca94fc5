/*
 * Handles the attachment item of a personal card's swipe menu. It opens a document picker for the
 * card's transaction, with the personals screen as its target, and then closes the menu.
 */
package app.personals;

import android.view.View;

import app.receipts.DocumentPickerFragment;

import com.lanretor.tiime.model.Transaction;

public class CardAttachmentMenuListener implements View.OnClickListener {
    public final PersonalsAdapter.PersonalCardHolder holder;
    private final PersonalsAdapter adapter;

    public CardAttachmentMenuListener(PersonalsAdapter.PersonalCardHolder holder, PersonalsAdapter personalsAdapter) {
        this.holder = holder;
        this.adapter = personalsAdapter;
    }

    @Override
    public void onClick(View v) {
        PersonalsAdapter.PersonalsAdapterListener listener = PersonalsAdapter.getListener(this.adapter);
        // Read from the holder at tap time, so it is the transaction the card shows now.
        Transaction transaction = this.holder.transaction;
        // The adapter's listener must be a PersonalsFragment, or this cast throws.
        PersonalsFragment host = (PersonalsFragment) listener;
        DocumentPickerFragment docs = DocumentPickerFragment.newInstance(host.getContext(), true);
        docs.getArguments().putParcelable("transaction", transaction);
        docs.showAsTarget(host, "document_picker");
        PersonalsAdapter.getHelper(this.adapter).closeMenu(this.holder);
    }
}
