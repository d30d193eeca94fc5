/*
 * Loader callbacks for the client editor. onCreateLoader reads the client passed in the arguments,
 * or starts from a blank Client, and hands it to a ClientLoader. A loaded client is set on the
 * fragment's binding, and a failure is shown as an error on the fragment.
 */
package app.invoice.editor;

import android.os.Bundle;

import androidx.loader.content.Loader;

import app.client.contacts.ClientLoader;
import shared.util.CoroutineHelper;

import com.lanretor.tiime.app.invoicing.editor.ClientEditorFragment;
import com.lanretor.tiime.model.Client;

/**
 * Loads the client given to the editor (under clientExtraKey; a new one when none is given) and
 * binds it to the form.
 */
public class ClientLoaderCallbacks extends ClientLoader.ClientLoaderBase {

    public final ClientEditorFragment fragment;

    public ClientLoaderCallbacks(ClientEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Client> onCreateLoader(int id, Bundle args) {
        Client client = args != null ? (Client) args.getParcelable(ClientEditorFragment.Activity.clientExtraKey) : null;
        // A missing bundle or key never yields a null client, so the loader always has an object
        // to work on.
        return new ClientLoader(fragment.getContext(), client != null ? client : new Client());
    }

    @Override
    public void onSuccess(Loader<Client> loader, Client client) {
        ClientEditorFragment.getBinding(fragment).setClient(client);
    }

    @Override
    public void onError(Loader<Client> loader, Exception exception) {
        CoroutineHelper.showError(fragment, exception, null);
    }
}
