/*
 * Handles the delete item of a personal card's swipe menu. It wraps the API call that deletes the
 * card's transaction in a CallFragment, shown with the personals screen as its target, and then
 * closes the menu.
 */
package app.personals;

import android.view.View;

import app.api.ApiClients;
import app.loader.CallFragment;

import com.lanretor.tiime.model.Transaction;

public class CardDeleteMenuListener implements View.OnClickListener {
    public final PersonalsAdapter.PersonalCardHolder holder;
    private final PersonalsAdapter adapter;

    public CardDeleteMenuListener(PersonalsAdapter.PersonalCardHolder holder, PersonalsAdapter personalsAdapter) {
        this.holder = holder;
        this.adapter = personalsAdapter;
    }

    @Override
    public void onClick(View v) {
        PersonalsAdapter.PersonalsAdapterListener listener = PersonalsAdapter.getListener(this.adapter);
        Transaction transaction = this.holder.transaction;
        // Throws a ClassCastException unless the adapter's listener is a PersonalsFragment.
        PersonalsFragment host = (PersonalsFragment) listener;
        CallFragment.newInstance(ApiClients.getApiService(host.getContext()).deletePersonalTransaction(transaction.getId()), (String) null).showAsTarget(host, "delete_personal");
        // The menu closes as soon as the call is handed to CallFragment, not when the call
        // finishes.
        PersonalsAdapter.getHelper(this.adapter).closeMenu(this.holder);
    }
}
