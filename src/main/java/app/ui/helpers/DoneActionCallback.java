/*
 * Action-mode callback for editing a transaction comment. It shows the done menu. When done is
 * tapped, it sends the comment text through the transaction update call and then drops focus from
 * the edited view. Focus is also cleared whenever the mode ends some other way. That lets the
 * view's focus listeners finish the mode and re-arm themselves.
 */
package app.ui.helpers;

import android.view.Menu;
import android.view.MenuItem;

import app.api.ApiClients;
import app.banking.ui.TransactionFragmentCallback;
import app.loader.CallFragment;

import androidx.appcompat.view.ActionMode;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.banking.TransactionFragment;

public class DoneActionCallback implements ActionMode.Callback {

    public final FocusGainedListener listener;

    public DoneActionCallback(FocusGainedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu never changes after creation, so false reports that nothing was updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.done) {
            // Sends the edited comment of the transaction to the server
            TransactionFragmentCallback callback = (TransactionFragmentCallback) listener.host;
            // Only the comment text is passed, with null for the two arguments before it. The call
            // runs in a CallFragment tagged update_task, started on the transaction fragment.
            CallFragment.newInstance(ApiClients.getApiService(callback.fragment.getContext())
                    .updateTransaction(TransactionFragment.getTransaction(callback.fragment).getId(), null, null,
                            TransactionFragment.getCommentEdit(callback.fragment).getText().toString()), (String) null)
                    .start(callback.fragment, "update_task");
            // Losing focus triggers the view's FocusLostListener, which finishes this mode and
            // hides the keyboard.
            listener.view.clearFocus();
        }
        // True marks every item click, done or not, as handled.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        listener.view.clearFocus();
    }
}
