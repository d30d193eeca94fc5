package app.invoice.editor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lanretor.tiime.app.invoicing.editor.ClientEditorFragment;

/**
 * Opens the phone's contact picker (request 1), once the contacts may be read; otherwise asks for
 * that permission (request 1), and the fragment opens the picker when it is granted.
 */
public class ContactPickClickListener implements View.OnClickListener {

    public final ClientEditorFragment fragment;

    public ContactPickClickListener(ClientEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Checked on every tap, because the user can withdraw the permission at any time.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // Both requests use code 1. The pick result and the permission result reach different
            // fragment callbacks, so they do not clash.
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1, null);
        } else {
            // Asked through the fragment, so onRequestPermissionsResult is delivered to the
            // fragment.
            fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }
}
