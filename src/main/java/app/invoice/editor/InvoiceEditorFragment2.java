/*
 * Provides an abstract invoice editor screen together with the activity that hosts it, which adds
 * the editor to its content view with the launching intent's extras as arguments. On resume the
 * editor starts loader 1, and showInvoice renders a given invoice into the binding, setting
 * editability, dates, status bar colour and item mode. Subclasses supply the concrete invoice
 * type: adapters, loader, date handling, save and duplicate calls, and print and document
 * fragments. Menu actions run through handleActionItem, which saves unsaved edits first through
 * saveInvoice and runs the action again when the save result reaches onDialogResult. Unsaved
 * changes are found by comparing the bound invoice with the loader's cloned original.
 */
package app.invoice.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import app.loader.CallFragment;
import app.loader.ConfirmDialogFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.text.TextHelper;
import app.ui.binding.InvoiceEditorBinding;
import retrofit2.Call;
import shared.util.CoroutineHelper;
import app.util.AppUtils;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.app.invoicing.editor.ClientEditorFragment;
import com.lanretor.tiime.app.invoicing.editor.PrintFragment;
import com.lanretor.tiime.app.settings.InvoicingSettingsFragment;
import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.InvoiceBase;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * T is the concrete invoice type; the many (T) binding.invoice casts rely on the bound invoice
 * being an instance of it.
 */
public abstract class InvoiceEditorFragment2<T extends InvoiceBase> extends Fragment
        implements ResultDialogFragment.TargetResultListener<Object>, InvoiceItemsAdapter.ItemsHost {
    /**
     * Tags name the dialog or task fragment a result belongs to, and onDialogResult switches on
     * them; LegalInfosClickListener shows its dialog under the literal that equals
     * LEGAL_INFOS_SUB_TAG.
     */
    public static final String LEGAL_INFOS_SUB_TAG = "legal_infos";
    private static final String DUE_DATE_PICKER_SUB_TAG = "due_date_picker";
    private static final String DATE_PICKER_SUB_TAG = "date_picker";
    public static final String UPDATE_INVOICE_TAG = "update_invoice";
    public static final String PREVIEW_INVOICE_TAG = "preview_invoice";
    public static final String EMAIL_INVOICE_TAG = "email_invoice";
    public static final String DUPLICATE_INVOICE_TAG = "duplicate_invoice";
    public static final String PRINT_INVOICE_TAG = "print_invoice";
    public static final String CONFIRM_SAVE = "confirm_save";

    /**
     * Public so the listener classes can reach the bound invoice and views; it is null until
     * onCreateView has run.
     */
    public InvoiceEditorBinding binding;
    public ClientAutoCompleteHelper clientController;
    public InvoiceItemsAdapter itemsAdapter;
    public String pendingTag = null;

    public abstract static class InvoiceEditorActivity extends AppCompatActivity {
        /**
         * Both extras become the editor fragment's arguments in onCreate; "is_duplicated" is read
         * again in onDialogResult when a save completes.
         */
        public static Intent buildIntent(Context context,
                                          Class<? extends InvoiceEditorActivity> activityClass,
                                          InvoiceBase invoice, boolean isDuplicated) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("invoice", invoice);
            intent.putExtra("is_duplicated", isDuplicated);
            return intent;
        }

        public abstract InvoiceEditorFragment2 createEditorFragment();

        /**
         * Every toolbar set through here shows a close icon in place of the usual up arrow.
         */
        @Override
        public void setSupportActionBar(Toolbar toolbar) {
            super.setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_24dp);
            }
        }

        /**
         * Up navigation goes through onBackPressed so that the unsaved-changes prompt also applies
         * to the close icon.
         */
        @Override
        public boolean onSupportNavigateUp() {
            onBackPressed();
            return true;
        }

        @Override
        public void onBackPressed() {
            // Assumes the fragment in the content view is the editor added in onCreate.
            InvoiceEditorFragment2 fragment = (InvoiceEditorFragment2) getSupportFragmentManager().findFragmentById(android.R.id.content);
            if(fragment.hasUnsavedChanges()) {
                // Ask before leaving; the answer comes back through onResult
                ConfirmDialogFragment.newInstance(fragment.getString(R.string.save_invoice_prompt),
                                                  fragment.getString(R.string.edits_not_saved),
                                                  fragment.getString(R.string.save),
                                                  fragment.getString(R.string.no))
                                     .showFor(fragment, CONFIRM_SAVE);
            } else {
                super.onBackPressed();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only on first creation, because after recreation the fragment manager restores the
            // editor itself, and adding another would stack a second editor.
            if(savedInstanceState == null) {
                InvoiceEditorFragment2 editorFragment = createEditorFragment();
                editorFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, editorFragment).commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onOptionsItemSelected and onPrepareOptionsMenu are not called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = InvoiceEditorBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loader id 1 is the same id that hasUnsavedChanges and onDialogResult look up; initLoader
        // reuses an existing loader on later resumes instead of creating a new one.
        LoaderManager.getInstance(this).initLoader(1, getArguments(), new InvoiceLoaderCallbacks(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((InvoiceEditorActivity) getActivity()).setSupportActionBar(binding.actionBarToolbar);
        // Must come before the item_type_quantified lookup below, which needs the inflated menu;
        // subclasses can override setupToolbar to inflate more.
        setupToolbar(binding.toolbar);
        binding.toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        binding.setHandler(this);

        InvoiceStatusAdapter typeAdapter = createTypeAdapter();
        binding.statusSpinner.setAdapter(typeAdapter);
        binding.statusSpinner.setOnItemSelectedListener(new StatusSelectedListener(this, typeAdapter));

        clientController = new ClientAutoCompleteHelper(binding.clientField,
                                                        new InvoiceClientListener(this));
        view.findViewById(R.id.client_infos).setOnClickListener(new ClientInfosClickListener(this));

        binding.toggleButton.setOnClickListener(new ToggleClickListener(this));

        binding.titleLayout.setHint(getString(getTitleHintRes()));
        binding.issueDateLayout.setHint(getString(getDateHintRes()));
        binding.dueDateLayout.setHint(getString(getUnitHintRes()));

        binding.dueDateField.setOnLongClickListener(new DueDateLongClickListener(this));

        binding.itemsRecycler.setNestedScrollingEnabled(false);
        itemsAdapter = new InvoiceItemsAdapter(this);
        binding.itemsRecycler.setAdapter(itemsAdapter);
        binding.addItemButton.setOnClickListener(new AddItemClickListener(this));
        binding.toolbar.getMenu().findItem(R.id.item_type_quantified).setOnMenuItemClickListener(new QuantifiedToggleListener(this));

        binding.legalInfosButton.setOnClickListener(new LegalInfosClickListener(this));
    }

    public abstract InvoiceStatusAdapter createTypeAdapter();

    public abstract InvoiceLoader<T> createLoader(Bundle args, T invoice);

    public abstract Date readDateField(EditText textField, DateFormat formatter, T invoice);

    public abstract void applyDate(T invoice, Date dueDate, String formatted);
    
    public abstract String getActionBarTitle(T invoice);

    public abstract int getUnitHintRes();

    public abstract int getDateHintRes();

    public abstract int getTitleHintRes();

    /**
     * May be called repeatedly for the same invoice after each change, so every step here
     * overwrites the previous state rather than adding to it.
     */
    @SuppressWarnings("unchecked")
    public void showInvoice(T invoice) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle(getActionBarTitle(invoice));
        }
        getActivity().invalidateOptionsMenu();
        binding.setInvoice(invoice);
        boolean editable = isEditable(invoice);
        binding.setEditable(editable);
        clientController.setClient(invoice.getClient());
        itemsAdapter.enabled = editable;
        itemsAdapter.notifyDataSetChanged();
        // setStatusBarColor exists only from API 21 onward, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            float[] hsv = new float[3];
            Color.colorToHSV(CoroutineHelper.resolveColor(getContext(), invoice.getColor()),
                             hsv);
            // Scales the HSV value by 0.8 to darken the invoice colour, for example a value of 1.0
            // becomes 0.8 while hue and saturation stay the same.
            hsv[2] *= 0.8F;
            getActivity().getWindow()
               .setStatusBarColor(Color.HSVToColor(hsv));
        }

        // A short date in the device's default locale; the same formatter is handed to
        // readDateField so both dates are read and written alike.
        DateFormat formatter = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
        binding.invoiceDateField.setText(invoice.getDate() != null ? formatter.format(invoice.getDate()) : null);
        binding.invoiceDateField.setOnClickListener(new InvoiceDatePickClickListener(this, invoice));

        // A due date that cannot be parsed stays editable as free text
        Date dueDate = readDateField(binding.dueDateField, formatter, invoice);
        // The picker is used unless the field holds text that did not parse: empty text gives a
        // null date but stays clickable, while unparsed text such as a written term makes the
        // field focusable for the keyboard instead.
        boolean clickable = !(dueDate == null && !TextUtils.isEmpty(binding.dueDateField.getText()));
        binding.dueDateField.setFocusable(!clickable);
        binding.dueDateField.setFocusableInTouchMode(!clickable);
        binding.dueDateField.setOnClickListener(clickable ? new DueDateClickListener(this, dueDate, invoice) : null);

        // Any items type other than "quantified", null included, means simple items without unit
        // prices.
        boolean quantified = "quantified".equals(invoice.getItemsType());
        itemsAdapter.unitPriceMode = quantified;
        itemsAdapter.notifyDataSetChanged();
        binding.toolbar.getMenu().findItem(R.id.item_type_quantified).setChecked(quantified);
        binding.toolbar.getMenu().findItem(R.id.item_type_quantified).setEnabled(isEditable(invoice));
    }

    /**
     * A new invoice (id 0) is always editable, as are the pending, draft and sent statuses; every
     * other status, including null on a saved invoice, is read-only.
     */
    public final boolean isEditable(InvoiceBase invoice) {
        return invoice.getId() == 0 || "pending".equals(invoice.getStatus()) || "draft".equals(invoice.getStatus()) || "sent".equals(invoice.getStatus());
    }

    public abstract PrintableFragment createDocumentFragment(T invoice);
    
    public abstract PrintFragment createPrintFragment(T invoice);

    public void setupToolbar(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.invoice_editor_sub_base);
    }
    
    public abstract Call<T> createSaveTask(T invoice);
    
    public abstract Call<T> createDuplicateTask(T invoice);

    public final boolean hasUnsavedChanges() {
        InvoiceBase invoice = binding.invoice;
        // A new invoice counts as unsaved, so every document action forces a save first.
        if(invoice.getId() == 0) {
            return true;
        }
        InvoiceLoader<?> loader = (InvoiceLoader<?>) LoaderManager.getInstance(this).getLoader(1);
        // Unsaved unless the loader's cloned original exists and equals the bound invoice; a
        // missing original also counts as unsaved.
        return !(loader.originalInvoice != null && loader.originalInvoice.equals(invoice));
    }

    public abstract Intent createEditorIntent(T duplicateInvoice);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleActionItem(item.getItemId());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Menu smallToolbarMenu = binding.toolbar.getMenu();
        InvoiceBase invoice = binding.invoice;
        // Show-as-action 1 is "if room" and 0 is "never", so send sits in the bar for pending or
        // draft invoices and duplicate sits there for all other statuses.
        smallToolbarMenu.findItem(R.id.send).setShowAsAction(
                                      "pending".equals(invoice.getStatus())
                                      || "draft".equals(invoice.getStatus()) ? 1 : 0);
        smallToolbarMenu.findItem(R.id.duplicate).setShowAsAction(
                                      "pending".equals(invoice.getStatus())
                                      || "draft".equals(invoice.getStatus()) ? 0 : 1);
    }

    /**
     * Called both from menu clicks and again from onDialogResult after a save, so each document
     * action begins with saveInvoice and returns early if a save was started or refused.
     */
    public boolean handleActionItem(int id) {
        switch(id) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            case R.id.preview:
                if(saveInvoice(id)) {
                    return true;
                }
                PrintableFragment documentFragment = createDocumentFragment((T) binding.invoice);
                documentFragment.showFor(this, PREVIEW_INVOICE_TAG);
                return true;
            case R.id.send:
                // A draft becomes pending before saving, so the save sees a change and stores the
                // new status before the email is prepared.
                if("draft".equals(binding.invoice.getStatus())) {
                    binding.invoice.setStatus("pending");
                }
                if(saveInvoice(id)) {
                    return true;
                }
                PrintableFragment printFragment = createDocumentFragment((T) binding.invoice);
                printFragment.showFor(this, EMAIL_INVOICE_TAG);
                return true;
            case R.id.invoicing_settings:
                startActivity(InvoicingSettingsFragment.Activity.createIntent(getContext()));
                return true;
            case R.id.duplicate:
                if(saveInvoice(id)) {
                    return true;
                }
                // Runs the duplicate call under DUPLICATE_INVOICE_TAG; the copy is opened in
                // onDialogResult.
                TextHelper.applyStringResource(this, R.string.opening_progress, createDuplicateTask((T) binding.invoice),
                                 this, DUPLICATE_INVOICE_TAG);
                return true;
            case R.id.print:
                if(saveInvoice(id)) {
                    return true;
                }
                PrintFragment dialogFragment = createPrintFragment((T) binding.invoice);
                dialogFragment.showFor(this, PRINT_INVOICE_TAG);
                return true;
            default:
                return false;
        }

    }

    /**
     * Saves pending edits first; the given action is run again once the save succeeds.
     */
    public final boolean saveInvoice(int postSaveActionId) {
        // Returns true when it has taken over the action, either refusing because the client is
        // missing or starting a save, and false when nothing is unsaved so the caller continues.
        if(hasUnsavedChanges()) {
            InvoiceBase invoice = binding.invoice;
            if(invoice.getClient() == null) {
                binding.clientField.setError(getString(R.string.required_field));
                binding.clientField.requestFocus();
                binding.clientField.requestFocus();
                return true;
            }
            binding.clientField.setError(null);
            CallFragment updateFragment = CallFragment.newInstance(createSaveTask((T) invoice),
                                                                   getString(R.string.saving_progress));
            Bundle args = new Bundle();
            // An id of 0 stores nothing; onDialogResult then reads 0 and runs no follow-up action.
            if(postSaveActionId != 0) {
                args.putInt("post_save_action_id", postSaveActionId);
            }
            updateFragment.setArguments(args);
            // The save runs in a task fragment whose result returns to onDialogResult under
            // UPDATE_INVOICE_TAG, still carrying these arguments.
            updateFragment.showFor(this, UPDATE_INVOICE_TAG);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case 1:
                // Request code 1 with result -1 (RESULT_OK) brings back an edited client, which
                // replaces the invoice's client and is rendered again.
                if(resultCode == -1) {
                    Client client = (Client) data.getParcelableExtra(ClientEditorFragment.Activity.clientExtraKey);
                    binding.invoice.setClient(client);
                    showInvoice((T) binding.invoice);
                }
                break;
        }
    }

    @Override
    public void onResult(Fragment dialog, Object result) {
        onDialogResult(dialog, result);
    }

    /**
     * The editor's answers from its dialogs, by tag; subclasses handle their own tags first.
     */
    public void onDialogResult(Fragment dialog, Object result) {
        switch(dialog.getTag()) {
            case UPDATE_INVOICE_TAG:
                try {
                    // Read before the loader is updated, because the saved invoice returned by the
                    // server no longer has id 0.
                    boolean insert = binding.invoice.getId() == 0;
                    InvoiceBase invoice = (InvoiceBase) ((Result) result).get();
                    ((InvoiceLoader) LoaderManager.getInstance(this).getLoader(1)).setInvoice(invoice);
                    // An editor opened for a duplicate always reports kind 2; otherwise the kind
                    // is 0 for a first save and 1 for an update.
                    if(getArguments().getBoolean("is_duplicated")) {
                        CoroutineHelper.notifyInvoiceSaved(getContext(), invoice, 2);
                    } else {
                        CoroutineHelper.notifyInvoiceSaved(getContext(), invoice, insert ? 0 : 1);
                    }
                    int actionId = dialog.getArguments().getInt("post_save_action_id");
                    if(actionId > 0) {
                        // For example, preview on a new invoice saves first, and this call runs
                        // preview again on the now-saved invoice.
                        handleActionItem(actionId);
                    }
                } catch(Exception throwable) {
                    AppUtils.showError(this, throwable, R.string.update_error);
                }
                break;
            case PRINT_INVOICE_TAG:
                try {
                    ((Result) result).get();
                } catch(Exception throwable) {
                    AppUtils.showError(this, throwable, null);
                }
                break;
            case EMAIL_INVOICE_TAG:
                try {
                    File file = (File) ((Result) result).get();
                    InvoiceBase invoice = binding.invoice;
                    // With no client the email is prepared without a recipient.
                    String recipient = invoice.getClient() != null ? invoice.getClient().getEmail() : null;
                    CoroutineHelper.sendEmail(getContext(), file, recipient, invoice.getMailSubject(), invoice.getMailBody());
                    CoroutineHelper.logInvoiceSent(getContext(), invoice.getId(), invoice.getMailSubject(), invoice.getMailBody(), recipient);
                    // The status change to sent happens only in the editor; it is stored by the
                    // next save.
                    if("pending".equals(binding.invoice.getStatus())
                       || "draft".equals(binding.invoice.getStatus())) {
                        binding.invoice.setStatus("sent");
                        showInvoice((T) binding.invoice);
                    }
                } catch(Exception throwable) {
                    AppUtils.showError(this, throwable, R.string.download_error);
                }
                break;
            case PREVIEW_INVOICE_TAG:
                try {
                    File file = (File) ((Result) result).get();
                    // Shows a snackbar when openFile returns false, meaning no installed app could
                    // open the PDF.
                    if(!CoroutineHelper.openFile(getContext(), file, "application/pdf")) {
                        Snackbar.make(binding.getRoot(), R.string.no_compatible_app, Snackbar.LENGTH_LONG).show();
                    }
                } catch(Exception throwable) {
                    AppUtils.showError(this, throwable, R.string.download_error);
                }
                break;
            case CONFIRM_SAVE:
                // Yes saves with home as the follow-up, so after the save onBackPressed runs
                // again, finds no unsaved changes and leaves; no closes the editor and drops the
                // edits.
                if((Boolean) result) {
                    saveInvoice(android.R.id.home);
                } else {
                    getActivity().finish();
                }
                break;
            case DUE_DATE_PICKER_SUB_TAG:
                // The picked date is applied with no formatted text.
                applyDate(((T) binding.invoice), ((Date) result), null);
                binding.setInvoice(binding.invoice);
                // The date fields are filled by showInvoice, not by the binding.
                showInvoice((T) binding.invoice);
                break;
            case LEGAL_INFOS_SUB_TAG:
                // The dialog returns the edited list of legal entries, which replaces the
                // invoice's list.
                binding.invoice.setLegalInfos((List) result);
                binding.setInvoice(binding.invoice);
                break;
            case DUPLICATE_INVOICE_TAG:
                try {
                    // Opens a new editor for the returned copy and closes this one, so back
                    // navigation does not return to the original.
                    startActivity(createEditorIntent((T) ((Result) result).get()));
                    getActivity().finish();
                } catch(Exception throwable) {
                    AppUtils.showError(this, throwable, null);
                }
                break;
            case DATE_PICKER_SUB_TAG:
                binding.invoice.setDate((Date) result);
                binding.setInvoice(binding.invoice);
                showInvoice((T) binding.invoice);
                break;
        }
    }
}
