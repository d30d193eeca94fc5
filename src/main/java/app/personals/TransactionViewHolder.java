/*
 * Holds the views of one transaction row and fills them from a Transaction: a category icon tinted
 * and loaded in the category colour, the category name, an attachment indicator, the formatted
 * amount and the VAT. The constructor looks up the views and loads both indicator drawables once
 * per holder. When given a listener, it routes row taps through PersonalTransactionClickListener,
 * which reads the transaction that bindTransaction stores.
 */
package app.personals;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.image.BackgroundColorTransformation;
import app.ui.helpers.MoneyFormats;

import shared.util.CoroutineHelper;

import com.facebook.stetho.R;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;
import com.squareup.picasso.RequestCreator;

public class TransactionViewHolder extends RecyclerView.ViewHolder {
    public final Drawable attachmentDrawable;
    public final Drawable attachmentNeededDrawable;
    public final TextView category;
    public final TextView amount;
    public final ImageView icon;
    public final TextView vat;
    /**
     * Set by bindTransaction and read at tap time; it is null until the first bind.
     */
    public Transaction transaction;

    /**
     * Receives the taps on a row, with the row's current transaction.
     */
    public interface TransactionClickListener {
        void onTransactionClick(Transaction transaction);
    }

    public TransactionViewHolder(View itemView, TransactionClickListener listener) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        this.category = (TextView) itemView.findViewById(com.cubber.tiimeexpress.R.id.category);
        this.amount = (TextView) itemView.findViewById(com.cubber.tiimeexpress.R.id.amount);
        this.vat = (TextView) itemView.findViewById(com.cubber.tiimeexpress.R.id.vat);
        // A row shown without a listener (inside a receipt card) leaves taps to its parent.
        if (listener != null) {
            this.itemView.setOnClickListener(new PersonalTransactionClickListener(this, listener));
        }
        this.attachmentDrawable = AppCompatResources.getDrawable(itemView.getContext(), com.cubber.tiimeexpress.R.drawable.indicator_attachment);
        this.attachmentNeededDrawable = AppCompatResources.getDrawable(itemView.getContext(), com.cubber.tiimeexpress.R.drawable.indicator_attachment_needed);
    }

    /**
     * Shows the transaction: category icon, name and colour, attachment indicator, amount and VAT.
     */
    public void bindTransaction(Transaction transaction) {
        TransactionViewHolder cardHolder = this;
            cardHolder.transaction = transaction;
            Category category = transaction.getCategory();
            // With a category, one resolved colour drives the icon tint, the image background
            // transformation and the text colour.
            if (category != null) {
                int color = CoroutineHelper.resolveColor(cardHolder.icon.getContext(), transaction.getCategory().getColor());
                CoroutineHelper.tintIcon(cardHolder.icon, color);
                // Loads the category image through Picasso into the icon, resized to
                // category_icon_size on both sides, with a BackgroundColorTransformation of the
                // same colour.
                RequestCreator creator = ApiClients.getPicasso(cardHolder.icon.getContext()).load(ApiClients.getCategoryImageUrl(transaction.getCategory()));
                creator.resizeDimen(com.cubber.tiimeexpress.R.dimen.category_icon_size, com.cubber.tiimeexpress.R.dimen.category_icon_size);
                BackgroundColorTransformation transformation = new BackgroundColorTransformation(color);
                creator.transform(transformation);
                creator.into(cardHolder.icon, null);
                cardHolder.category.setText(transaction.getCategory().getName());
                cardHolder.category.setTextColor(color);
            } else {
                // Without a category, any pending Picasso load for this icon is cancelled. This
                // stops a recycled row from receiving an earlier transaction's image after the
                // placeholder is set.
                CoroutineHelper.tintIcon(cardHolder.icon, 0);
                ApiClients.getPicasso(cardHolder.icon.getContext()).cancelRequest(cardHolder.icon);
                cardHolder.icon.setImageResource(R.drawable.category_unknown);
                cardHolder.category.setText(null);
            }
            // An existing attachment takes precedence over attachmentNeeded; a transaction with
            // neither gets no indicator.
            Drawable attachment = transaction.getAttachment() != null ? cardHolder.attachmentDrawable : transaction.getAttachmentNeeded() ? cardHolder.attachmentNeededDrawable : null;
            // The indicator goes in the end slot of the category text, which switches sides in
            // right-to-left layouts.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(cardHolder.category, null, null, attachment, null);
            cardHolder.amount.setText(MoneyFormats.formatAmount(transaction.getAmount()));
            // A missing VAT clears the text, so a reused row never keeps the previous row's VAT.
            cardHolder.vat.setText(transaction.getVat() != null ? cardHolder.vat.getResources().getString(R.string.vat_format, new Object[]{MoneyFormats.formatAmount(transaction.getVat())}) : null);
    }
}
