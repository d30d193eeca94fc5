/*
 * Fills the shared editor inherited from InvoiceEditorFragment2 for a Quotation, supplying
 * quotation-specific saving, duplicating, PDF export, status list and labels, with the second date
 * field holding the validity date. The make_invoice menu action requests an invoice template built
 * from the quotation. Its result returns through onDialogResult under the same tag, opens the new
 * invoice in InvoiceEditorFragment's activity and closes this screen. Picked dates go in through
 * applyDate and are shown again by readDateField.
 */
package com.lanretor.tiime.app.invoicing.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import shared.util.CoroutineHelper;

import app.api.ApiClients;
import app.invoice.editor.InvoiceEditorFragment2;
import app.invoice.editor.InvoiceLoader;
import app.invoice.editor.InvoiceStatusAdapter;
import app.invoice.editor.PrintableFragment;
import app.loader.Result;
import app.text.TextHelper;
import retrofit2.Call;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.Quotation;

import java.io.File;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import app.loader.ResultLoader;

public class QuotationEditorFragment extends InvoiceEditorFragment2 {

    /**
     * Shows the validity date formatted and returns it when set; otherwise shows the free-text
     * alternative and returns null.
     */
    @Override
    public Date readDateField(EditText dueDateView, DateFormat dateFormat, InvoiceBase document) {
        Date validityDate = null;
        if (((Quotation) document).getValidityDate() != null) {
            dueDateView.setText(dateFormat.format(((Quotation) document).getValidityDate()));
            validityDate = ((Quotation) document).getValidityDate();
        } else {
            dueDateView.setText(((Quotation) document).getValidityDateAlt());
        }
        return validityDate;
    }

    /**
     * Unlike invoices there is no draft check: the quotation number goes straight into the title.
     */
    @Override
    public String getActionBarTitle(InvoiceBase document) {
        return getString(R.string.quotation_title_format, ((Quotation) document).getNumber());
    }

    /**
     * Hands the quotation to a download fragment that exports it as a PDF.
     */
    @Override
    public PrintableFragment createDocumentFragment(InvoiceBase document) {
        PrintableFragment fragment = new QuotationDownloadFragment();
        fragment.invoice = (Quotation) document;
        return fragment;
    }

    /**
     * Requests a quotation template from this quotation's id for the duplicate flow.
     */
    @Override
    public Call createDuplicateTask(InvoiceBase document) {
        return ApiClients.getApiService(getContext()).getQuotationTemplate(null, ((Quotation) document).getId());
    }

    /**
     * A toast names the number of the given quotation and of the currently bound one, then the
     * intent opens the given quotation flagged as a duplicate.
     */
    @Override
    public Intent createEditorIntent(InvoiceBase document) {
        Toast.makeText(getContext(), getString(R.string.quotation_from_quotation_format, ((Quotation) document).getNumber(), ((Quotation) binding.invoice).getNumber()),
                Toast.LENGTH_LONG).show();
        return QuotationEditorFragment.Activity.createIntent(getContext(), (Quotation) document, true);
    }

    /**
     * Print path using the KitKat print framework; the document is set before the fragment is
     * returned.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public PrintFragment createPrintFragment(InvoiceBase document) {
        PrintFragment<Quotation> fragment = new QuotationPrintFragment();
        fragment.setDocument((Quotation) document);
        return fragment;
    }

    /**
     * Saves by sending the whole quotation to the update endpoint under its own id.
     */
    @Override
    public Call createSaveTask(InvoiceBase document) {
        return ApiClients.getApiService(getContext()).updateQuotation(((Quotation) document).getId(), (Quotation) document);
    }

    @Override
    public InvoiceLoader createLoader(Bundle args, InvoiceBase invoice) {
        // The quotation loader of app.invoice.editor (the nested QuotationPrintFragment prints).
        return new app.invoice.editor.QuotationPrintFragment(getContext(), (Quotation) invoice);
    }

    /**
     * make_invoice starts the invoice template request with a progress message and the tag
     * "make_invoice", which onDialogResult matches when the result arrives; other ids go to
     * handleActionItem.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.make_invoice) {
            TextHelper.applyStringResource(this, R.string.opening_progress, ApiClients.getApiService(getContext()).getInvoiceTemplate(null, ((Quotation) binding.invoice).getId(), null, null),
                    this, "make_invoice");
            return true;
        } else {
            return handleActionItem(item.getItemId());
        }
    }

    /**
     * Both menus are inflated into the same toolbar menu, so the quotation items and the shared
     * ones appear together.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.quotation_editor);
        toolbar.inflateMenu(R.menu.invoice_editor_sub_base);
    }

    /**
     * For make_invoice, a failed request surfaces as an exception from get and is shown as an
     * error; otherwise the new invoice opens as a non-duplicate, a toast names both numbers and
     * this activity finishes, removing the quotation screen from the back stack.
     */
    @Override
    public void onDialogResult(Fragment dialog, Object which) {
        switch (dialog.getTag()) {
            case "make_invoice":
                try {
                    Invoice invoice = ((Invoice) ((Result) which).get());
                    startActivity(InvoiceEditorFragment.Activity.createIntent(getContext(), invoice, false));
                    Toast.makeText(getContext(), getString(R.string.invoice_from_quotation_format, invoice.getNumber(), ((Quotation) binding.invoice).getNumber()), Toast
                            .LENGTH_LONG).show();
                    getActivity().finish();
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, null);
                }
                break;
            default:
                super.onDialogResult(dialog, which);
                break;
        }
    }

    /**
     * Stores the picked validity date and the free text together, so readDateField can show the
     * date or fall back to the text.
     */
    @Override
    public void applyDate(InvoiceBase document, Date date, String field) {
        ((Quotation) document).setValidityDate(date);
        ((Quotation) document).setValidityDateAlt(field);
    }

    @Override
    public int getDateHintRes() {
        return R.string.edit_date;
    }

    /**
     * The second date field holds the validity date for quotations.
     */
    @Override
    public int getUnitHintRes() {
        return R.string.validity_date;
    }

    @Override
    public int getTitleHintRes() {
        return R.string.quotation_title;
    }

    /**
     * The status spinner offers the quotation statuses defined below.
     */
    @Override
    public InvoiceStatusAdapter createTypeAdapter() {
        return new QuotationStatusSpinnerAdapter(getContext());
    }

    /**
     * Quotation status list of four fixed statuses with no draft; selecting a status never changes
     * the list.
     */
    public static class QuotationStatusSpinnerAdapter extends InvoiceStatusAdapter {

        public static final List<String> quotationStatuses = Arrays.asList(
                "pending",
                "sent",
                "signed",
                "cancelled");

        public QuotationStatusSpinnerAdapter(Context context) {
            super(context, quotationStatuses);
        }

        /**
         * Maps each status to its label; any other status, e.g. "draft", yields 0 instead of a
         * resource id.
         */
        @Override
        public int getStatusLabelRes(String status) {
            switch (status) {
                case "pending":
                    return R.string.quotation_status_pending;
                case "sent":
                    return R.string.quotation_status_sent;
                case "signed":
                    return R.string.quotation_status_signed;
                case "cancelled":
                    return R.string.quotation_status_cancelled;
                default:
                    return 0;
            }
        }

        /**
         * Nothing to do: the list stays the same whatever is selected.
         */
        @Override
        public void onStatusSelected(String status) { }
    }

    public static class QuotationDownloadFragment extends PrintableFragment {

        /**
         * Exports the quotation PDF using the current account.
         */
        @Override
        public File sendResult(InvoiceBase invoice) {
            return CoroutineHelper.exportQuotationPdf(getContext(), (Quotation) invoice, CoroutineHelper.getCurrentAccount(getContext()));
        }
    }

    public static class QuotationPrintFragment extends PrintFragment {

        /**
         * Same export as the download fragment, but the file is then sent to printing by
         * PrintFragment.
         */
        @Override
        public File sendResult(InvoiceBase invoice) {
            return CoroutineHelper.exportQuotationPdf(getContext(), (Quotation) invoice, CoroutineHelper.getCurrentAccount(getContext()));
        }

        /**
         * The print job title carries the quotation number.
         */
        @Override
        public String getDocumentTitle(InvoiceBase invoice) {
            return getString(R.string.quotation_title_format, ((Quotation) invoice).getNumber());
        }
    }

    /**
     * Activity that hosts the quotation editor.
     */
    public static class Activity extends InvoiceEditorFragment2.InvoiceEditorActivity {

        /**
         * Builds an intent aimed at this activity; createEditorIntent passes true when opening a
         * duplicate.
         */
        public static Intent createIntent(Context context, Quotation quotation, boolean isDuplicate) {
            return InvoiceEditorActivity.buildIntent(context, QuotationEditorFragment.Activity.class, quotation, isDuplicate);
        }

        @Override
        public QuotationEditorFragment createEditorFragment() {
            return new QuotationEditorFragment();
        }
    }
}
