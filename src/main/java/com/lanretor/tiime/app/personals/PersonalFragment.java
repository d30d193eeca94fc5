/*
 * Screen for creating or editing one personal expense, hosted by the nested Activity. onCreate
 * takes the transaction from saved state or launch arguments, and onViewCreated binds the fields
 * and hands that same transaction to the click listeners. showTransaction redraws the read-only
 * rows from it after each change. Picker and network results all come back through onResult,
 * routed by fragment tag, and update the shared transaction and pendingAttachment before
 * redrawing. save() validates, builds a create or update call depending on whether the id is 0,
 * and a successful save closes the activity.
 */
package com.lanretor.tiime.app.personals;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import app.api.ApiClients;
import app.api.ApiService;
import app.gson.converter.ContentUriRequestBody;
import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.personals.PersonalAmountWatcher;
import app.personals.PersonalDateClickListener;
import app.personals.PersonalDocumentClickListener;
import app.personals.PersonalDownloadClickListener;
import app.personals.PersonalEditorActionListener;
import app.personals.PersonalLabelClickListener;
import app.personals.PersonalVatClickListener;
import app.personals.PersonalsLoader;
import app.personals.TransactionAttachmentClickListener;
import app.receipts.ReceiptsLoader;
import app.text.TextHelper;
import app.ui.SingleFragmentActivity;
import app.ui.helpers.MoneyFormats;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.widget.NumberEditText;

import okhttp3.MultipartBody;

import retrofit2.Call;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Editor of one personal expense: its amount (always stored negative), its category (a label of
 * type "personal"), VAT, date, comment and document. A new expense is created with POST personals,
 * an existing one saved with POST personals/{id}; a picked file goes with the save.
 */
public class PersonalFragment extends Fragment implements ResultDialogFragment.TargetResultListener<Object> {
    public Transaction transaction;
    public NumberEditText amountField;
    public TextInputLayout amountLayout;
    public View categoryView;
    public ImageView categoryIconView;
    public TextView categoryNameView;
    public TextView vatView;
    public TextView dateView;
    public EditText commentField;
    public TextView attachmentView;
    /**
     * A file picked on this device and not sent yet: it is uploaded with the next save.
     */
    public Uri pendingAttachment;

    /**
     * These static accessors read the fields directly, so the view-backed ones return null until
     * onViewCreated has run.
     */
    public static Transaction getTransaction(PersonalFragment fragment) {
        return fragment.transaction;
    }

    public static NumberEditText getAmountField(PersonalFragment fragment) {
        return fragment.amountField;
    }

    public static TextInputLayout getAmountLayout(PersonalFragment fragment) {
        return fragment.amountLayout;
    }

    public static View getCategoryView(PersonalFragment fragment) {
        return fragment.categoryView;
    }

    public static Uri getPendingAttachment(PersonalFragment fragment) {
        return fragment.pendingAttachment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // After a restore the saved copy wins over the launch arguments, so edits survive it.
        Bundle source = savedInstanceState != null ? savedInstanceState : getArguments();
        // A null source (no saved state and no arguments) or a missing "transaction" entry both
        // lead to a fresh expense below.
        transaction = source != null ? source.<Transaction>getParcelable("transaction") : null;
        if (transaction == null) {
            // A new expense is dated today.
            Calendar today = Calendar.getInstance();
            // Clearing every field below the day turns, say, 14:35:12.500 into 00:00:00.000 of the
            // same local day, so the stored date carries no time of day.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            transaction = new Transaction();
            transaction.setDate(today.getTime());
        }
        // The pending file is only restored from saved state; launch arguments never carry one, so
        // a new screen starts without a pending file.
        if (savedInstanceState != null) {
            pendingAttachment = savedInstanceState.getParcelable("pending_attachment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // An id of 0 marks an expense not yet on the server; save() uses the same test to choose
        // create over update.
        getActivity().setTitle(transaction.getId() == 0L ? R.string.new_personal : R.string.edit_personal);

        amountLayout = view.findViewById(R.id.amount_layout);
        amountField = view.findViewById(R.id.amount);
        // The amount is typed positive and parsed as a BigDecimal; the watcher stores it negative.
        amountField.setNumberFormat(MoneyFormats.createParsingFormat());
        amountField.setSigned(false);
        if (transaction.getAmount() != null) {
            // A stored amount of -12.50 is shown as 12.50; a null amount leaves the field empty.
            amountField.setValue(transaction.getAmount().abs());
        }
        amountField.addTextChangedListener(new PersonalAmountWatcher(this));
        amountField.setOnEditorActionListener(new PersonalEditorActionListener(this));

        categoryView = view.findViewById(R.id.category);
        categoryIconView = categoryView.findViewById(androidx.appcompat.R.id.icon);
        categoryNameView = categoryView.findViewById(R.id.name);
        categoryView.setOnClickListener(new PersonalLabelClickListener(this, transaction));

        vatView = view.findViewById(R.id.vat);
        // Only the row's visibility depends on the setting; the click listener is attached either
        // way.
        vatView.setVisibility(CoroutineHelper.isVatEnabled(getContext()) ? View.VISIBLE : View.GONE);
        vatView.setOnClickListener(new PersonalVatClickListener(this, transaction));

        dateView = view.findViewById(R.id.date);
        dateView.setOnClickListener(new PersonalDateClickListener(this));

        commentField = view.findViewById(R.id.comment);
        // On a restore the field keeps its own restored text rather than the transaction's
        // comment, which is only updated in save().
        if (savedInstanceState == null) {
            commentField.setText(transaction.getComment());
        }

        attachmentView = view.findViewById(R.id.attachment);
        view.findViewById(R.id.add_attachment).setOnClickListener(new PersonalDocumentClickListener(this));

        showTransaction();
    }

    /**
     * Shows the category, VAT, date and document of the expense; the amount and comment are
     * edited in place.
     */
    public final void showTransaction() {
        Category category = transaction.getCategory();
        if (category != null) {
            // The category colour is resolved first so the icon is tinted before Picasso loads the
            // category image into the same view.
            int color = CoroutineHelper.resolveColor(getContext(), category.getColor());
            CoroutineHelper.tintIcon(categoryIconView, color);
            ApiClients.getPicasso(getContext()).load(ApiClients.getCategoryImageUrl(category)).into(categoryIconView);
            categoryNameView.setText(category.getName());
        } else {
            CoroutineHelper.tintIcon(categoryIconView, 0);
            categoryIconView.setImageResource(R.drawable.category_unknown);
            categoryNameView.setText(R.string.pick_category);
        }

        vatView.setText(transaction.getVat() != null
                ? getString(R.string.vat_format, MoneyFormats.formatAmount(transaction.getVat()))
                : getString(R.string.vat_unspecified));

        // The date is formatted in the long style of the device's default locale.
        dateView.setText(DateFormat.getDateInstance(DateFormat.LONG).format(transaction.getDate()));

        // A file waiting for the save is shown before the stored document, which it will replace.
        ContentResolver resolver = getContext().getContentResolver();
        if (pendingAttachment != null) {
            // The display name comes from a new ContentUriRequestBody on the picked URI;
            // ContentResolver.getType may return null for it.
            showAttachment(new ContentUriRequestBody(resolver, pendingAttachment).displayName, resolver.getType(pendingAttachment),
                    new PersonalDownloadClickListener(this, resolver));
        } else if (transaction.getAttachment() != null) {
            showAttachment(transaction.getAttachment().getName(), transaction.getAttachment().getMimetype(),
                    new TransactionAttachmentClickListener(this, transaction));
        } else {
            attachmentView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by both attachment cases: only the name, the icon chosen from the MIME type and the
     * open action differ.
     */
    private void showAttachment(String name, String mimeType, View.OnClickListener openListener) {
        attachmentView.setVisibility(View.VISIBLE);
        attachmentView.setText(name);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(attachmentView, CoroutineHelper.iconForMimeType(mimeType), 0, 0, 0);
        attachmentView.setOnClickListener(openListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the label picker (PersonalLabelClickListener); it may also give a VAT.
        if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK) {
            // A RESULT_OK reply is assumed to carry data; the category replaces the current one
            // even when the extra is absent.
            Category category = data.getParcelableExtra("category");
            BigDecimal vat = (BigDecimal) data.getSerializableExtra("vat");
            transaction.setCategory(category);
            // The VAT is only overwritten when the picker returned one, so the earlier VAT is kept
            // otherwise.
            if (vat != null) {
                transaction.setVat(vat);
            }
            showTransaction();
        }
    }

    @Override
    public void onResult(Fragment fragment, Object result) {
        // The tag of the fragment that delivered the result selects how the result is cast: a
        // Date, a BigDecimal, an Intent, or a Result wrapping the network outcome.
        switch (fragment.getTag()) {
            case "date_picker":
                transaction.setDate((Date) result);
                showTransaction();
                break;
            case "vat_picker":
                transaction.setVat((BigDecimal) result);
                showTransaction();
                break;
            case "document_picker":
                Uri document = ((Intent) result).getData();
                // A receipt already on the server (offered for saved expenses only) is linked at
                // once; a file of the device waits for the save.
                if ("tiime".equals(document.getScheme())) {
                    // The last path segment is passed as the receipt identifier together with the
                    // expense id; the outcome returns here under the "link_document" tag.
                    CallFragment.newInstance(ApiClients.getApiService(getContext())
                            .attachReceiptTransaction(document.getLastPathSegment(), transaction.getId()),
                            getString(R.string.link_progress)).showAsTarget(this, "link_document");
                } else {
                    pendingAttachment = document;
                    showTransaction();
                }
                break;
            case "link_document":
                try {
                    // Result.get() may throw; any exception is reported with upload_error and
                    // leaves the transaction unchanged.
                    Document linked = (Document) ((Result) result).get();
                    transaction.setAttachment(linked);
                    // The linked document now is the attachment, so the pending file is dropped
                    // and the list of expenses and receipts are both notified.
                    pendingAttachment = null;
                    showTransaction();
                    PersonalsLoader.sendChangedBroadcast(getContext(), transaction);
                    ReceiptsLoader.sendReceiptChanged(getContext(), linked);
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, R.string.upload_error);
                }
                break;
            case "download_document":
                try {
                    File file = (File) ((Result) result).get();
                    // The stored attachment's MIME type picks the viewer; openFile returning false
                    // means no app could open it.
                    if (!CoroutineHelper.openFile(getContext(), file, transaction.getAttachment().getMimetype())) {
                        Snackbar.make(getView(), R.string.no_compatible_app, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, R.string.download_error);
                }
                break;
            case "save_personal":
                try {
                    Transaction saved = (Transaction) ((Result) result).get();
                    // The saved copy from the server, not the local transaction, is broadcast
                    // before the screen closes.
                    PersonalsLoader.sendChangedBroadcast(getContext(), saved);
                    getActivity().finish();
                } catch (Exception e) {
                    CoroutineHelper.showError(this, e, R.string.save_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.personal, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the expense once it has an amount and a category (the server needs both).
     */
    public final void save() {
        // Checks run in order: a missing amount focuses the field and marks it required, and a
        // missing category is only checked once an amount exists.
        if (transaction.getAmount() == null) {
            amountField.requestFocus();
            amountLayout.setError(getString(R.string.required_field));
            return;
        }
        if (transaction.getCategory() == null) {
            Snackbar.make(getView(), R.string.category_required, Snackbar.LENGTH_LONG).show();
            return;
        }
        String comment = commentField.getText().toString();
        // An empty comment is sent as null rather than as an empty string.
        transaction.setComment(TextUtils.isEmpty(comment) ? null : comment);

        MultipartBody.Part file = null;
        // The pending file is attached as the "attachment" form part with its display name;
        // without one the part stays null.
        if (pendingAttachment != null) {
            ContentUriRequestBody body = new ContentUriRequestBody(getContext().getContentResolver(), pendingAttachment);
            file = MultipartBody.Part.createFormData("attachment", body.displayName, body);
        }
        ApiService api = ApiClients.getApiService(getContext());
        Call<Transaction> call = transaction.getId() == 0L
                ? api.createPersonalTransaction(transaction.getAmount(), transaction.getCategory().getId(),
                        transaction.getVat(), transaction.getDate(), transaction.getComment(), file)
                : api.updatePersonalTransaction(transaction.getId(), transaction.getAmount(), transaction.getCategory().getId(),
                        transaction.getVat(), transaction.getDate(), transaction.getComment(), file);
        // The tag "save_personal" matches the case in onResult that handles the saved transaction
        // or the error.
        TextHelper.applyStringResource(this, R.string.save_progress, call, this, "save_personal");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The comment text is not copied into the transaction here; the comment field restores its
        // own text.
        outState.putParcelable("transaction", transaction);
        outState.putParcelable("pending_attachment", pendingAttachment);
    }

    public static final class Activity extends SingleFragmentActivity {
        /**
         * A new personal expense.
         */
        public static Intent createIntent(Context context) {
            return new Intent(context, Activity.class);
        }

        public static Intent createIntent(Context context, Transaction transaction) {
            Intent intent = new Intent(context, Activity.class);
            // Uses the same "transaction" key that onCreate reads from the arguments; the overload
            // without it opens the editor for a new expense.
            intent.putExtra("transaction", transaction);
            return intent;
        }

        @Override
        public Fragment createFragment() {
            return new PersonalFragment();
        }
    }
}
