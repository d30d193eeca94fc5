/*
 * Shows one transaction and lets the user change its category and VAT, attach a document by upload
 * or link, detach or delete that document, and open it. The transaction lives in the transaction
 * field and survives recreation through the saved state. onViewCreated binds the views, and
 * onStart then renders them through showTransaction. Each edit starts a CallFragment or dialog
 * shown with a tag and targeted at this fragment. Its outcome returns to onResult, which switches
 * on that tag, replaces or patches the transaction, re-renders it and notifies the loaders. A
 * category choice instead arrives through onActivityResult with request code 0.
 */
package com.lanretor.tiime.app.banking;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import shared.util.CoroutineHelper;

import app.api.ApiClients;
import app.image.BackgroundColorTransformation;
import app.gson.converter.ContentUriRequestBody;
import app.banking.ui.AttachmentClickListener;
import app.banking.ui.DocumentPickerClickListener;
import app.banking.ui.LabelPickerClickListener;
import app.banking.ui.TransactionFragmentCallback;
import app.banking.ui.TransactionsLoader;
import app.banking.ui.VatPickerClickListener;
import app.ui.helpers.FocusGainedListener;
import app.ui.helpers.MoneyFormats;
import app.receipts.ReceiptsLoader;
import app.text.TextHelper;
import app.loader.CallFragment;
import app.loader.ConfirmDialogFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;
import com.squareup.picasso.RequestCreator;

import okhttp3.MultipartBody;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TransactionFragment extends Fragment implements ResultDialogFragment.TargetResultListener<Object> {
   /**
    * Set in onCreate, so it is non-null before any rendering; it is replaced after an update or
    * upload, and its attachment is changed in place after a link, unlink or delete.
    */
   public Transaction transaction;
   /**
    * The view fields are bound in onViewCreated; vatView stays null when VAT is disabled.
    */
   public TextView titleView;
   public TextView amountView;
   public TextView dateView;
   public TextView journalIdView;
   public View categoryView;
   public TextView categoryNameView;
   public ImageView categoryIconView;
   public TextView vatView;
   public View attachmentView;
   public TextView attachmentNameView;
   public View attachmentNeededView;
   public Button addAttachmentButton;
   public EditText commentEdit;
   public TextView referenceView;

   @Override
   public void onStart() {
      super.onStart();
      // Rendering on every start keeps the views in step with the transaction field, including
      // after recreation.
      this.showTransaction(this.transaction);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent request) {
      // Only request code 0 with RESULT_OK is handled; a cancelled result or any other code is
      // ignored.
      if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK) {
         // If the extra is missing, the id defaults to 0.
         long transactionId = request.getLongExtra("transaction_id", 0L);
         Category category = request.getParcelableExtra("category");
         BigDecimal vat = (BigDecimal)request.getSerializableExtra("vat");
         // With a category, the category id and the returned VAT are sent together, and the reply
         // comes back to onResult under "update_task". Without one, the activity finishes and a
         // TRANSACTIONS_CHANGED local broadcast goes out instead.
         if (category != null) {
            CallFragment.newInstance(ApiClients.getApiService(this.getContext()).updateTransaction(transactionId, category.getId(), vat, null), null).showAsTarget(this, "update_task");
         } else {
            this.getActivity().finish();
            Context context = this.getContext();
            Intent intent = new Intent("com.cubber.tiimeexpress.TRANSACTIONS_CHANGED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
         }
      }

   }

   /**
    * The views must already be bound by onViewCreated. This is called from onStart and after each
    * successful edit result.
    */
   public final void showTransaction(Transaction transaction) {
      this.titleView.setText(transaction.getTitle());
      this.amountView.setText(MoneyFormats.formatAmount(transaction.getAmount()));
      // The pattern gives the full weekday, the day, the month name and the year in the default
      // locale. The text is capitalized because some locales, such as French, write weekday names
      // in lowercase.
      SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
      String dateText = dateFormat.format(transaction.getDate());
      this.dateView.setText(CoroutineHelper.capitalize(dateText));
      this.journalIdView.setText(transaction.getJournalId());
      if (transaction.getCategory() != null) {
         // One resolved colour both tints the icon and fills the background of the image that
         // Picasso loads.
         int categoryColor = CoroutineHelper.resolveColor(this.getContext(), transaction.getCategory().getColor());
         CoroutineHelper.tintIcon(this.categoryIconView, categoryColor);
         RequestCreator imageRequestCreator = ApiClients.getPicasso(this.getContext()).load(ApiClients.getCategoryImageUrl(transaction.getCategory()));
         imageRequestCreator.resizeDimen(R.dimen.category_icon_size, R.dimen.category_icon_size);
         BackgroundColorTransformation imageTransform = new BackgroundColorTransformation(categoryColor);
         imageRequestCreator.transform(imageTransform);
         imageRequestCreator.into(this.categoryIconView, null);
         this.categoryNameView.setText(transaction.getCategory().getName());
      } else {
         // With no category, any pending Picasso load is cancelled so that a late image cannot
         // replace the unknown-category drawable. Tint 0 is passed for the icon.
         CoroutineHelper.tintIcon(this.categoryIconView, 0);
         ApiClients.getPicasso(this.getContext()).cancelRequest(this.categoryIconView);
         this.categoryIconView.setImageResource(R.drawable.category_unknown);
         this.categoryNameView.setText(null);
      }

      // The listener is rebuilt on every render so it holds the current transaction, and a locked
      // transaction disables the picker.
      this.categoryView.setOnClickListener(new LabelPickerClickListener(this, transaction));
      this.categoryView.setEnabled(!transaction.getLocked());
      // The VAT label starts as the category's VAT name. An explicit VAT amount overrides it:
      // amount A with name N gives "A (N)", and with an empty or null name it gives just A.
      String vatName = transaction.getCategory() != null && transaction.getCategory().getVat() != null ? transaction.getCategory().getVat().getName() : null;
      if (transaction.getVat() != null) {
         vatName = MoneyFormats.formatAmount(transaction.getVat()) + (!TextUtils.isEmpty(vatName) ? " (" + vatName + ")" : "");
      }

      // vatView is null when VAT is disabled, so this whole block is skipped.
      if (this.vatView != null) {
         if (vatName != null) {
            this.vatView.setText(this.getString(R.string.vat_format, vatName));
            this.vatView.setTextColor(ContextCompat.getColorStateList(this.getContext(), android.R.color.primary_text_light));
         } else {
            this.vatView.setText(R.string.vat_unspecified);
            this.vatView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.secondary));
         }

         this.vatView.setOnClickListener(new VatPickerClickListener(this, transaction));
         this.vatView.setEnabled(!transaction.getLocked());
      }

      // With an attachment, its row is shown and the add button and needed notice are hidden.
      // Without one, the add button is shown, and the needed notice appears only when the
      // transaction asks for an attachment.
      if (transaction.getAttachment() != null) {
         this.attachmentView.setVisibility(View.VISIBLE);
         this.attachmentView.setOnClickListener(new AttachmentClickListener(this, transaction));
         this.attachmentNameView.setText(transaction.getAttachment().getName());
         int attachmentIconId = CoroutineHelper.iconForMimeType(transaction.getAttachment().getMimetype());
         Drawable attachmentIcon = AppCompatResources.getDrawable(this.getContext(), attachmentIconId);
         androidx.core.widget.TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this.attachmentNameView, attachmentIcon, null, null, null);
         this.addAttachmentButton.setVisibility(View.GONE);
         this.attachmentNeededView.setVisibility(View.GONE);
      } else {
         this.attachmentView.setVisibility(View.GONE);
         this.addAttachmentButton.setVisibility(View.VISIBLE);
         this.attachmentNeededView.setVisibility(transaction.getAttachmentNeeded() ? View.VISIBLE : View.GONE);
      }

      this.commentEdit.setText(transaction.getComment());
      // The additional title, or "" when it is null, is followed by a space and the reference. A
      // null additional title with reference R therefore gives " R".
      String reference = transaction.getAdditionalTitle() != null ? transaction.getAdditionalTitle() : "";
      if (!TextUtils.isEmpty(transaction.getReference())) {
         reference = reference + " " + transaction.getReference();
      }

      this.referenceView.setText(reference);
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, view, menuInfo);
      // Only the attachment row, registered in onViewCreated, gets the document_context menu.
      if (view == this.attachmentView) {
         this.getActivity().getMenuInflater().inflate(R.menu.document_context, menu);
      }

   }

   @Override
   public void onResult(Fragment fragment, Object result) {
      int errorMesId;
      // Each tag belongs to the fragment that produced the result, and the cast in each case
      // matches what that tag returns.
      switch (fragment.getTag()) {
         case "vat_picker":
            BigDecimal vat = (BigDecimal) result;
            // Only the VAT is sent here; the category argument is null.
            CallFragment.newInstance(ApiClients.getApiService(this.getContext()).updateTransaction(this.transaction.getId(), null, vat, null), null).showAsTarget(this, "update_task");
            break;
         case "document_picker":
            Intent data = (Intent) result;
            Uri documentUri = data.getData();
            // URIs with the scheme "tiime" name an existing receipt, whose uid is the last path
            // segment and which is linked by id. Any other URI is read through the content
            // resolver and uploaded as a multipart part named "attachment".
            if (documentUri.getScheme().equals("tiime")) {
               String receiptUid = documentUri.getLastPathSegment();
               CallFragment.newInstance(ApiClients.getApiService(this.getContext()).attachReceiptTransaction(receiptUid, this.transaction.getId()), null).showAsTarget(this, "link_document");
            } else {
               ContentUriRequestBody requestBody = new ContentUriRequestBody(this.getContext().getContentResolver(), documentUri);
               MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("attachment", requestBody.displayName, requestBody);
               // The upload call returns to onResult under the tag "upload_document".
               TextHelper.applyStringResource(this, R.string.upload_progress, ApiClients.getApiService(this.getContext()).updateTransactionFile(this.transaction.getId(), bodyPart), this, "upload_document");
            }
            break;
         case "update_task":
            try {
               // Result.get throws when the call failed; the catch below reports that with
               // update_error.
               this.transaction = (Transaction) ((Result) result).get();
               this.showTransaction(this.transaction);
               TransactionsLoader.notifyTransactionChanged(this.getContext(), this.transaction);
            } catch (Exception e) {
               CoroutineHelper.showError(this, e, R.string.update_error);
            }
            break;
         case "upload_document":
         case "link_document":
            errorMesId = R.string.upload_error;
            try {
               String where;
               // An upload returns the whole transaction, while a link returns only the Document,
               // which is set on the current transaction. The label in where is passed to
               // trackAttachment.
               if ("upload_document".equals(fragment.getTag())) {
                  this.transaction = (Transaction) ((Result) result).get();
                  where = "Téléchargement";
               } else {
                  this.transaction.setAttachment((Document) ((Result) result).get());
                  where = "Lien";
               }

               this.showTransaction(this.transaction);
               // Only the year of the transaction date is passed to tracking.
               Calendar calendar = Calendar.getInstance();
               calendar.setTime(this.transaction.getDate());
               int year = calendar.get(Calendar.YEAR);
               // This step needs a non-null attachment once the result has succeeded.
               CoroutineHelper.trackAttachment(this.getContext(), this.transaction.getId(), year, this.transaction.getAttachment().getName(), where, "");
               TransactionsLoader.notifyTransactionChanged(this.getContext(), this.transaction);
               ReceiptsLoader.sendReceiptsChanged(this.getContext());
            } catch (Exception e) {
               CoroutineHelper.showError(this, e, errorMesId);
            }
            break;
         case "unlink_document":
            try {
               Document unlinkDocument = (Document) ((Result) result).get();
               // The local attachment is cleared, and the document returned by the server is sent
               // as the changed receipt.
               this.transaction.setAttachment(null);
               this.showTransaction(this.transaction);
               TransactionsLoader.notifyTransactionChanged(this.getContext(), this.transaction);
               ReceiptsLoader.sendReceiptChanged(this.getContext(), unlinkDocument);
            } catch (Exception e) {
               CoroutineHelper.showError(this, e, R.string.update_error);
            }
            break;
         case "delete_document_confirm":
            // The attachment is deleted by its handle only when the user confirmed; cancelling
            // does nothing.
            if ((Boolean) result) {
               TextHelper.applyStringResource(this, R.string.delete_progress, ApiClients.getApiService(this.getContext()).deleteReceipt(this.transaction.getAttachment().getHandle()), this, "delete_document");
            }
            break;
         case "delete_document":
            errorMesId = R.string.delete_error;
            try {
               ((Result) result).get();
               this.transaction.setAttachment(null);
               this.showTransaction(this.transaction);
               TransactionsLoader.notifyTransactionChanged(this.getContext(), this.transaction);
               ReceiptsLoader.sendReceiptsChanged(this.getContext());
               Snackbar.make(this.getView(), R.string.document_deleted, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
               CoroutineHelper.showError(this, e, errorMesId);
            }
            break;
         case "download_document":
            errorMesId = R.string.download_error;
            try {
               File localFile = (File) ((Result) result).get();
               // openFile returns false when no app can open the file, and a snackbar then says
               // so.
               boolean opened = CoroutineHelper.openFile(this.getContext(), localFile, this.transaction.getAttachment().getMimetype());
               if (!opened) {
                  Snackbar.make(this.getView(), R.string.no_compatible_app, Snackbar.LENGTH_LONG).show();
               }
            } catch (Exception e) {
               CoroutineHelper.showError(this, e, errorMesId);
            }
            break;
         default:
            break;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The saved state is preferred so that a transaction edited in this session survives
      // recreation. Otherwise the arguments, filled from the Activity's intent extras, must
      // contain "transaction".
      Bundle source = savedInstanceState != null ? savedInstanceState : this.getArguments();
      this.transaction = source.getParcelable("transaction");
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // The transaction is stored under the same key that onCreate reads back.
      outState.putParcelable("transaction", this.transaction);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.transaction, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Toolbar toolbar = view.findViewById(R.id.toolbar);
      ((Activity) this.getActivity()).setSupportActionBar(toolbar);
      this.titleView = view.findViewById(R.id.title);
      this.amountView = view.findViewById(R.id.amount);
      this.dateView = view.findViewById(R.id.date);
      this.journalIdView = view.findViewById(R.id.journal_id);
      this.categoryView = view.findViewById(R.id.category);
      this.categoryIconView = this.categoryView.findViewById(R.id.icon);
      this.categoryNameView = this.categoryView.findViewById(R.id.name);
      if (CoroutineHelper.isVatEnabled(this.getContext())) {
         this.vatView = view.findViewById(R.id.vat);
      }

      this.attachmentView = view.findViewById(R.id.attachment);
      // Registering this fragment makes a long press on the attachment row call
      // onCreateContextMenu.
      this.attachmentView.setOnCreateContextMenuListener(this);
      this.attachmentNeededView = view.findViewById(R.id.attachment_needed);
      this.attachmentNameView = this.attachmentView.findViewById(R.id.attachment_name);
      this.addAttachmentButton = view.findViewById(R.id.add_attachment);
      // The listener gets this fragment; the pick comes back under "document_picker".
      this.addAttachmentButton.setOnClickListener(new DocumentPickerClickListener(this));
      this.commentEdit = view.findViewById(R.id.comment);
      this.commentEdit.setOnFocusChangeListener(new FocusGainedListener((AppCompatActivity) this.getActivity(), new TransactionFragmentCallback(this), this.commentEdit));
      this.referenceView = view.findViewById(R.id.reference);
   }

   public static Transaction getTransaction(TransactionFragment fragment) {
      return fragment.transaction;
   }

   public static EditText getCommentEdit(TransactionFragment fragment) {
      return fragment.commentEdit;
   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      ResultDialogFragment dialog;
      String tag;

      // Delete first asks for confirmation; the answer returns under "delete_document_confirm",
      // and only then is the delete call made.
      if (itemId == R.id.delete) {
         dialog = ConfirmDialogFragment.newInstance(this.getString(R.string.delete_document_confirm), this.getString(R.string.uncancellable_operation), this.getString(R.string.delete), this.getString(android.R.string.cancel));
         tag = "delete_document_confirm";
      } else {
         if (itemId != R.id.detach) {
            // Returning false lets other handlers process menu items this fragment does not know.
            return false;
         }

         // Linking the document to transaction 0 detaches it
         dialog = CallFragment.newInstance(ApiClients.getApiService(this.getContext()).attachReceiptTransaction(this.transaction.getAttachment().getHandle(), 0L), null);
         // The reply to this call is handled under "unlink_document".
         tag = "unlink_document";
      }

      // Both kinds of dialog are shown with this fragment as target, so their results come back
      // through onResult with the tag.
      dialog.showAsTarget(this, tag);
      return true;
   }

   public static final class Activity extends AppCompatActivity {
      public static Intent createIntent(Context context, Transaction transaction) {
         Intent intent = new Intent(context, Activity.class);
         intent.putExtra("transaction", transaction);
         return intent;
      }

      @Override
      public void setSupportActionBar(Toolbar toolbar) {
         super.setSupportActionBar(toolbar);
         ActionBar actionBar = this.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_24dp);
         }

      }

      @Override
      public boolean onSupportNavigateUp() {
         // Up just closes this screen and returns to the previous one.
         this.finish();
         return true;
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // The fragment is added only on first creation, because after recreation the restored
         // fragment would otherwise be duplicated.
         if (savedInstanceState == null) {
            Fragment fragment = new TransactionFragment();
            fragment.setArguments(this.getIntent().getExtras());
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
         }

      }
   }
}
