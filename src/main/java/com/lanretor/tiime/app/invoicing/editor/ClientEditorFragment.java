/*
 * Edits a client and saves it through the API, then returns the saved client to the caller. At
 * start, loader 1 loads the client using the fragment arguments and loader 2 loads VAT data; the
 * edited client lives in the binding. On save, the phone must be present and the e-mail, if given,
 * must match the pattern. A client with id 0 is then created and any other is updated, and the
 * reply comes back in onResult. For contact import, a granted READ_CONTACTS request with code 1
 * opens the contact picker, and the picked contact is copied into the bound client.
 */
package com.lanretor.tiime.app.invoicing.editor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.PatternsCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.cubber.tiimeexpress.R;
import app.api.ApiClients;
import app.text.TextHelper;
import app.ui.SingleFragmentActivity;
import app.client.contacts.ContactImporter;
import app.invoice.editor.ClientLoaderCallbacks;
import app.invoice.editor.ContactPickClickListener;
import app.invoice.editor.VatItemSelectedListener;
import app.invoice.editor.VatLoaderCallbacks;
import app.ui.binding.ClientEditorBinding;
import app.loader.CallFragment;
import app.loader.Result;
import shared.util.CoroutineHelper;

import com.lanretor.tiime.model.Client;

import java.util.Arrays;

public class ClientEditorFragment extends Fragment implements CallFragment.CallResultListener {

    /**
     * Created in onCreateView; binding.client is the object that is edited, sent on save, and
     * filled on contact import.
     */
    public ClientEditorBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ClientEditorBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);

        view.findViewById(R.id.import_from_contacts)
                .setOnClickListener(new ContactPickClickListener(this));

        binding.countrySpinner.setOnItemSelectedListener(new VatItemSelectedListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu is never invoked and the save item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.client_editor, menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The loaders use ids 1 and 2 so they stay separate within this fragment's LoaderManager;
        // initLoader reuses them across restarts.
        LoaderManager.getInstance(this).initLoader(
                1,
                getArguments(),
                new ClientLoaderCallbacks(this));

        LoaderManager.getInstance(this).initLoader(
                2,
                null,
                new VatLoaderCallbacks(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled; any other item returns false so other handlers can take
        // it.
        switch (item.getItemId()) {
            case R.id.save:
                // The phone is required, so empty text marks the field with the required-field
                // error.
                boolean phoneSet = !TextUtils.isEmpty(binding.phoneLayout.getEditText().getText());
                CoroutineHelper.showFieldError(
                        binding.phoneLayout,
                        phoneSet, R.string.required_field);

                CharSequence addressText = binding.emailLayout.getEditText().getText();
                // The e-mail address is checked against the e-mail pattern, and leaving it
                // empty is allowed.
                boolean addressValid = TextUtils.isEmpty(addressText)
                        || PatternsCompat.EMAIL_ADDRESS.matcher(addressText).matches();
                CoroutineHelper.showFieldError(
                        binding.emailLayout,
                        addressValid, R.string.invalid_field_format);

                // Both checks run before they are combined, so both fields show their errors at
                // once; the non-short-circuit & gives the same result here.
                if (phoneSet & addressValid) {
                    Client client = binding.client;

                    // An id of 0 means the client has not been stored yet, so it is created; any
                    // other id, e.g. 42, calls updateClient with that id. The call, the saving
                    // text, this fragment as listener and the name save_client are all handed
                    // over, and the answer arrives in onResult.
                    TextHelper.applyStringResource(this, R.string.saving_progress,
                            client.getId() == 0L
                                    ? ApiClients.getApiService(getContext()).createClient(client.getName(),
                                    client.getVatRate(),
                                    client.getIntracomNumber(),
                                    client.getEmail(),
                                    client.getAddress(),
                                    client.getPostCode(),
                                    client.getCity(),
                                    client.getPhone())
                                    : ApiClients.getApiService(getContext()).updateClient(client.getId(),
                                    client.getVatRate(),
                                    client.getIntracomNumber(),
                                    client.getEmail(),
                                    client.getAddress(),
                                    client.getPostCode(),
                                    client.getCity(),
                                    client.getPhone()),
                            this,
                            "save_client");
                }

                // Returns true even when validation fails, so the click counts as handled.
                return true;
        }

        return false;
    }

    @Override
    public void onResult(Fragment call, Object resultObject) {
        Result result = (Result) resultObject;
        try {
            // result.get throws if the call failed; the catch then shows save_client_error instead
            // of finishing.
            Client client = (Client) result.get();

            Intent clientData = new Intent();
            // Uses the same client key that newIntent uses for input, so caller and editor
            // exchange the client under one name.
            clientData.putExtra(Activity.clientExtraKey, client);

            getActivity().setResult(Activity.RESULT_OK, clientData);
            getActivity().finish();
        } catch (Exception e) {
            CoroutineHelper.showError(this, e, R.string.save_client_error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode is checked here, so any OK result is treated as a picked contact.
        if (resultCode == Activity.RESULT_OK) {

            Uri contactData = data.getData();
            ContactImporter.importContact(getContext(), binding.client, contactData);

            // Setting the same client object again refreshes the bound views so the imported
            // fields appear.
            binding.setClient(binding.client);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The permission is found by name because the arrays may hold several entries in
                // any order. An index of -1 means READ_CONTACTS was not part of the request.
                int contactPermissionIndex = Arrays.asList(permissions)
                        .indexOf(Manifest.permission.READ_CONTACTS);
                if (contactPermissionIndex != -1) {
                    if (grantResults[contactPermissionIndex] == PackageManager.PERMISSION_GRANTED) {
                        Intent pickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // The picker opens only if permission is granted; its answer arrives in
                        // onActivityResult.
                        startActivityForResult(pickerIntent, 1, null);
                    }
                }
                break;
        }
    }

    public static ClientEditorBinding getBinding(ClientEditorFragment fragment) {
        return fragment.binding;
    }

    public static class Activity extends SingleFragmentActivity {
        /**
         * The key for the client extra, used both in the intent that starts the editor and in the
         * result intent it returns.
         */
        public static String clientExtraKey = "client";

        public static Intent newIntent(Context context, Client client) {
            Intent intent = new Intent(context, Activity.class);
            intent.putExtra("client", client);

            return intent;
        }

        @Override
        public Fragment createFragment() {
            return new ClientEditorFragment();
        }

    }

}
