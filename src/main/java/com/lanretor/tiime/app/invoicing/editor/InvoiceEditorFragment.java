/*
 * Fills the invoice editor screen from an Invoice and supplies the invoice-specific parts of the
 * editor inherited from InvoiceEditorFragment2: API calls for saving and duplicating, PDF export
 * for download and print, the status list, hint texts and due-date handling. onViewCreated wires
 * the listeners, creates the items adapter and client helper and inflates the repeat header.
 * bindInvoice, reached through showInvoice and again after the repeat dialog returns, then writes
 * the invoice into those views, so it depends on onViewCreated having run first. Repeat settings
 * go out through showRepeatDialog and come back through onDialogResult under the tag
 * "repeat_dialog". The nested Activity hosts this fragment and builds its launch intents.
 */
package com.lanretor.tiime.app.invoicing.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import shared.util.CoroutineHelper;

import app.api.ApiClients;
import app.invoice.editor.ClientAutoCompleteHelper;
import app.invoice.editor.AddItemClickListener;
import app.invoice.editor.ClientInfosClickListener;
import app.invoice.editor.DueDateClickListener;
import app.invoice.editor.DueDateLongClickListener;
import app.invoice.editor.InvoiceClientListener;
import app.invoice.editor.InvoiceDatePickClickListener;
import app.invoice.editor.InvoiceEditorClickListener;
import app.invoice.editor.InvoiceEditorFragment2;
import app.invoice.editor.InvoiceFetchLoader;
import app.invoice.editor.InvoiceItemsAdapter;
import app.invoice.editor.InvoiceLoader;
import app.invoice.editor.InvoiceStatusAdapter;
import app.invoice.editor.LegalInfosClickListener;
import app.invoice.editor.PrintableFragment;
import app.invoice.editor.QuantifiedToggleListener;
import app.invoice.editor.RepeatDialogFragment;
import app.invoice.editor.StatusSelectedListener;
import app.invoice.editor.ToggleClickListener;
import app.invoice.editor.ToolbarMenuListener;
import retrofit2.Call;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import app.loader.ResultLoader;

public class InvoiceEditorFragment extends InvoiceEditorFragment2 {

    /**
     * Created in onViewCreated from the inflated repeat header; bindInvoice writes the repeat
     * summary into it.
     */
    public Button mRepeatButton;
    /**
     * Root of the header inflated from the ViewStub; bindInvoice shows it only while the invoice
     * has a repeat set.
     */
    public View mRepeatHeader;

    /**
     * Pushes one invoice into every editor view: action bar title, menu state, data binding,
     * client, item rows, status bar colour, both dates, quantified mode and repeat header.
     * isEditable decides both whether item rows are enabled and whether the quantified toggle can
     * be used, so a status that locks editing locks both.
     */
    public void bindInvoice(Invoice invoice) {

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        ActionBar supportActionBar = activity.getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setTitle(getActionBarTitle(invoice));
        }

        // Asks the activity to rebuild its options menu so the menu reflects the newly bound
        // invoice.
        activity.invalidateOptionsMenu();

        binding.setInvoice(invoice);

        boolean editable = isEditable(invoice);

        binding.setEditable(editable);

        clientController.setClient(invoice.getClient());

        // The flag is set before notifyDataSetChanged so that rows redrawn by the notify see the
        // new editable state.
        itemsAdapter.enabled = editable;
        itemsAdapter.notifyDataSetChanged();

        // setStatusBarColor exists only from Lollipop, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = CoroutineHelper.resolveColor(getContext(), invoice.getColor());
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            // Scales the HSV value to 80 percent, e.g. a value of 1.0 becomes 0.8 while hue and
            // saturation stay the same, giving a status bar a shade darker than the invoice
            // colour.
            hsv[2] *= 0.8f;
            getActivity().getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        }

        final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);

        // A missing issue date clears the field instead of formatting a null date.
        binding.issueDateView.setText(invoice.getDate() != null ? dateFormat.format(invoice.getDate()) : null);
        binding.issueDateView.setOnClickListener(new InvoiceDatePickClickListener(this, invoice));

        // Also writes the due-date text: the upon-receipt label, a formatted date or the free-text
        // alternative.
        final Date dueDate = readDateField(binding.dueDateView, dateFormat, invoice);

        // No real due date but non-empty text means the free-text alternative is showing, so the
        // field becomes typeable and the picker click is removed; otherwise the field is read-only
        // and a tap opens the picker seeded with dueDate, which may be null.
        if (dueDate == null && !TextUtils.isEmpty(binding.dueDateView.getText())) {
            binding.dueDateView.setFocusable(true);
            binding.dueDateView.setFocusableInTouchMode(true);
            binding.dueDateView.setOnClickListener(null);
        } else {
            binding.dueDateView.setFocusable(false);
            binding.dueDateView.setFocusableInTouchMode(false);
            binding.dueDateView.setOnClickListener(new DueDateClickListener(this, dueDate, invoice));
        }

        // Only the exact string "quantified" turns unit price mode on; any other value, or null,
        // gives plain amounts.
        boolean quantified = "quantified".equals(invoice.getItemsType());

        itemsAdapter.setUnitPriceMode(quantified);

        // Relies on setupToolbar having inflated a menu containing this item; otherwise findItem
        // returns null.
        binding.toolbar.getMenu().findItem(R.id.item_type_quantified).setChecked(quantified);
        binding.toolbar.getMenu().findItem(R.id.item_type_quantified).setEnabled(isEditable(invoice));

        // The header is shown only while a repeat exists; a frequency other than "U" or "R" leaves
        // the button text as an earlier bind left it.
        if (invoice.getRepeat() != null) {
            mRepeatHeader.setVisibility(View.VISIBLE);
            // "U" repeats once on a given date, "R" repeats monthly on a given day
            switch (invoice.getRepeat().getFrequency()) {
                case "U":
                    mRepeatButton.setText(getString(R.string.invoice_repeat_once_format,
                            SimpleDateFormat.getDateInstance(DateFormat.SHORT).format(invoice.getRepeat().getRepeatDate())));
                    break;
                case "R":
                    mRepeatButton.setText(getString(R.string.invoice_repeat_monthly_format, invoice.getRepeat().getRepeatDay()));
                    break;
            }
        } else {
            mRepeatHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the invoice to a download fragment that exports it as a PDF.
     */
    @Override
    public PrintableFragment createDocumentFragment(InvoiceBase invoice) {
        PrintableFragment fragment = new InvoiceDownloadFragment();
        fragment.invoice = (Invoice) invoice;
        return fragment;
    }

    /**
     * Requests a template built from this invoice, passing its id as the third argument;
     * QuotationEditorFragment calls getInvoiceTemplate with a quotation id as the second argument
     * instead.
     */
    @Override
    public Call createDuplicateTask(InvoiceBase invoice) {
        return ApiClients.getApiService(getContext()).getInvoiceTemplate(null, null, ((Invoice) invoice).getId(), null);
    }

    /**
     * Used for the duplicate flow: a toast names the number of the given invoice and of the
     * currently bound one, then the intent opens the given invoice flagged as a duplicate.
     */
    @Override
    public Intent createEditorIntent(InvoiceBase invoice) {
        Toast.makeText(getContext(), getString(R.string.invoice_from_invoice_format, ((Invoice) invoice).getNumber(), ((Invoice) binding.invoice).getNumber()),
                Toast.LENGTH_LONG).show();
        return InvoiceEditorFragment.Activity.createIntent(getContext(), (Invoice) invoice, true);
    }

    /**
     * The print path uses the print framework added in KitKat; the document is set on the fragment
     * before it is returned.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public PrintFragment createPrintFragment(InvoiceBase invoice) {
        PrintFragment<Invoice> fragment = new InvoicePrintFragment();
        fragment.setDocument((Invoice) invoice);
        return fragment;
    }

    /**
     * Saves by sending the whole invoice to the update endpoint under its own id.
     */
    @Override
    public Call createSaveTask(InvoiceBase document) {
        return ApiClients.getApiService(getContext()).updateInvoice(((Invoice) document).getId(), (Invoice) document);
    }

    /**
     * The repeat item opens the repeat dialog; every other item id goes to the shared
     * handleActionItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.repeat) {
            showRepeatDialog();
            return true;
        } else {
            return handleActionItem(item.getItemId());
        }
    }

    /**
     * Seeds the dialog with the current repeat and the issue date; the tag "repeat_dialog" is what
     * onDialogResult matches to apply the choice.
     */
    public final void showRepeatDialog() {
        RepeatDialogFragment.newInstance(((Invoice) binding.document).getRepeat(), ((Invoice) binding.document).getDate()).showFor(this, "repeat_dialog");
    }

    public static void openRepeatDialog(InvoiceEditorFragment fragment) {
        fragment.showRepeatDialog();
    }

    /**
     * Chooses the due-date text in three cases and returns a Date only when one exists: an issue
     * date equal to the due date (the same instant) shows the upon-receipt label, a due date alone
     * is shown formatted, and otherwise the free-text alternative is shown and null returned.
     */
    @Override
    public Date readDateField(EditText dueDateView, DateFormat dateFormat, InvoiceBase invoice) {
        Date dueDate = null;
        if (((Invoice) invoice).getDate() != null && ((Invoice) invoice).getDate().equals(((Invoice) invoice).getDueDate())) {
            dueDateView.setText(R.string.due_date_upon_receipt);
            dueDate = ((Invoice) invoice).getDueDate();
        } else if (((Invoice) invoice).getDueDate() != null) {
            dueDateView.setText(dateFormat.format(((Invoice) invoice).getDueDate()));
            dueDate = ((Invoice) invoice).getDueDate();
        } else {
            dueDateView.setText(((Invoice) invoice).getDueDateAlt());
        }
        return dueDate;
    }

    /**
     * Loader that fetches this invoice for the base class.
     */
    @Override
    public InvoiceLoader createLoader(Bundle args, InvoiceBase invoice) {
        return new InvoiceFetchLoader(getContext(), (Invoice) invoice);
    }

    /**
     * Both menus are inflated into the same toolbar menu, so items from both appear together.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.invoice_editor);
        toolbar.inflateMenu(R.menu.invoice_editor_sub_base);
    }

    /**
     * A repeat chosen in the dialog is stored on the bound document and the invoice rebound so the
     * header and button text update; results under other tags go to the superclass.
     */
    @Override
    public void onDialogResult(Fragment dialog, Object which) {
        switch (dialog.getTag()) {
            case "repeat_dialog":
                ((Invoice) binding.document).setRepeat((Invoice.Repeat) which);
                bindInvoice(((Invoice) binding.document));
                break;
            default:
                super.onDialogResult(dialog, which);
                break;
        }
    }

    /**
     * Stores the picked date and the free text together, so readDateField can show the date or
     * fall back to the text.
     */
    @Override
    public void applyDate(InvoiceBase invoice, Date date, String field) {
        ((Invoice) invoice).setDueDate(date);
        ((Invoice) invoice).setDueDateAlt(field);
    }

    /**
     * Order matters: the toolbar menu is inflated before the quantified item gets its listener,
     * and itemsAdapter, clientController and the repeat views are created here before bindInvoice
     * can use them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((InvoiceEditorFragment2.InvoiceEditorActivity) getActivity()).setSupportActionBar(binding.actionBarToolbar);
        setupToolbar(binding.toolbar);
        binding.toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        binding.setFragment(this);
        InvoiceStatusAdapter adapter = createTypeAdapter();
        binding.statusSpinner.setAdapter(adapter);
        binding.statusSpinner.setOnItemSelectedListener(new StatusSelectedListener(this, adapter));
        clientController = new ClientAutoCompleteHelper(binding.clientField, new InvoiceClientListener(this));
        view.findViewById(R.id.client_infos).setOnClickListener(new ClientInfosClickListener(this));
        binding.legalInfosButton.setOnClickListener(new LegalInfosClickListener(this));
        // Hint texts come from the overridable getters below rather than from fixed resources.
        binding.titleLayout.setHint(getString(getTitleHintRes()));
        binding.issueDateLayout.setHint(getString(getDateHintRes()));
        binding.dueDateLayout.setHint(getString(getUnitHintRes()));
        binding.dueDateView.setOnLongClickListener(new DueDateLongClickListener(this));
        // Nested scrolling is off so the item list moves with its scrolling parent instead of
        // scrolling by itself.
        binding.itemsRecycler.setNestedScrollingEnabled(false);
        itemsAdapter = new InvoiceItemsAdapter(this);
        binding.itemsRecycler.setAdapter(itemsAdapter);
        binding.addItemButton.setOnClickListener(new AddItemClickListener(this));
        binding.toolbar.getMenu().findItem(R.id.item_type_quantified)
                .setOnMenuItemClickListener(new QuantifiedToggleListener(this));
        binding.toggleButton.setOnClickListener(new ToggleClickListener(this));
        // The generic header stub is replaced by the repeat header layout; a ViewStub can be
        // inflated only once, so this runs once per view.
        ViewStub stub = view.findViewById(R.id.header);
        stub.setLayoutResource(R.layout.invoice_editor_repeat_header);
        mRepeatHeader = stub.inflate();
        mRepeatButton = (Button) mRepeatHeader.findViewById(R.id.repeat);
        // Puts the repeat icon at the start edge, which follows right-to-left layouts.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(mRepeatButton, ContextCompat.getDrawable(getContext(), R.drawable.ic_repeat_18dp), null, null, null);
        mRepeatButton.setOnClickListener(new InvoiceEditorClickListener(this));
    }

    @Override
    public int getDateHintRes() {
        return R.string.issue_date;
    }

    @Override
    public int getUnitHintRes() {
        return R.string.due_date;
    }

    @Override
    public int getTitleHintRes() {
        return R.string.invoice_title;
    }

    /**
     * The status spinner offers the invoice statuses defined below.
     */
    @Override
    public InvoiceStatusAdapter createTypeAdapter() {
        return new InvoiceStatusSpinnerAdapter(getContext());
    }

    /**
     * Base-class hook for showing a loaded invoice; all the binding happens in bindInvoice.
     */
    @Override
    public void showInvoice(InvoiceBase invoice) {
        bindInvoice((Invoice) invoice);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Drafts and unnumbered invoices get the title format with an empty number, so a draft that
     * already has a number still shows none; any other invoice shows its number.
     */
    @Override
    public String getActionBarTitle(InvoiceBase invoice) {
        return ((Invoice) invoice).getStatus().equals("draft") || ((Invoice) invoice).getNumber() == null
                ? getString(R.string.invoice_title_format, "")
                : getString(R.string.invoice_title_format, ((Invoice) invoice).getNumber());
    }

    /**
     * Invoice status list that starts with all five statuses and drops "draft" once any other
     * status is selected.
     */
    public static class InvoiceStatusSpinnerAdapter extends InvoiceStatusAdapter {

        public static final List<String> invoiceStatuses = Arrays.asList(
                "draft",
                "pending",
                "sent",
                "paid",
                "cancelled");

        /**
         * Same order as invoiceStatuses, without "draft".
         */
        public static final List<String> nonDraftStatuses = Arrays.asList(
                "pending",
                "sent",
                "paid",
                "cancelled");

        public InvoiceStatusSpinnerAdapter(Context context) {
            super(context, invoiceStatuses);
        }

        /**
         * Maps each status to its label; an unknown status yields 0 instead of a resource id.
         */
        @Override
        public int getStatusLabelRes(String status) {
            switch (status) {
                case "pending":
                    return R.string.invoice_status_pending;
                case "sent":
                    return R.string.invoice_status_sent;
                case "paid":
                    return R.string.invoice_status_paid;
                case "cancelled":
                    return R.string.invoice_status_cancelled;
                case "draft":
                    return R.string.invoice_status_draft;
                default:
                    return 0;
            }
        }

        /**
         * Choosing any status other than draft swaps in the shorter list, so draft cannot be
         * picked again afterwards; choosing draft keeps the full list.
         */
        @Override
        public void onStatusSelected(String status) {
            if (!"draft".equals(status)) {
                setStatuses(nonDraftStatuses);
            }
        }
    }

    public static class InvoiceDownloadFragment extends PrintableFragment {
        /**
         * Exports the invoice PDF using the current account.
         */
        @Override
        public File sendResult(InvoiceBase invoice) {
            return CoroutineHelper.exportInvoicePdf(getContext(), (Invoice) invoice, CoroutineHelper.getCurrentAccount(getContext()));
        }
    }

    public static class InvoicePrintFragment extends PrintFragment {
        /**
         * Same export as the download fragment, but the file is then sent to printing by
         * PrintFragment.
         */
        @Override
        public File sendResult(InvoiceBase invoice) {
            return CoroutineHelper.exportInvoicePdf(getContext(), (Invoice) invoice, CoroutineHelper.getCurrentAccount(getContext()));
        }

        @Override
        public String getDocumentTitle(InvoiceBase invoice) {
            // The print job title carries the invoice number.
            return getString(R.string.invoice_title_format, ((Invoice) invoice).getNumber());
        }
    }

    /**
     * Activity that hosts this editor fragment.
     */
    public static class Activity extends InvoiceEditorFragment2.InvoiceEditorActivity {
        /**
         * Builds an intent aimed at this activity; createEditorIntent passes true for duplicates,
         * QuotationEditorFragment passes false for an invoice made from a quotation.
         */
        public static Intent createIntent(Context context, Invoice invoice, boolean isDuplicate) {
            return InvoiceEditorActivity.buildIntent(context, InvoiceEditorFragment.Activity.class, invoice, isDuplicate);
        }

        @Override
        public InvoiceEditorFragment createEditorFragment() {
            return new InvoiceEditorFragment();
        }
    }

}
