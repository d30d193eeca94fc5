/*
 * Feeds the dashboard list: a card for each uncategorized transaction, or a congratulations
 * placeholder that changes daily when none remain, then an optional attachments-needed card and an
 * optional pending-invoices card, all under one section header. updateList is the entry point; it
 * filters the incoming list, recomputes the counters and rebinds every row. Rows are told apart
 * purely by position, so getItemCount, getItemViewType, getItemId and onBindViewHolder must agree
 * on the same order. The selected transaction card, tracked in selectedPosition, is raised and
 * expanded, and the click listeners built in bind change it.
 */
package app.dashboard;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.image.BackgroundColorTransformation;
import app.ui.helpers.MoneyFormats;
import app.ui.widget.CollapseAnimation;
import app.ui.widget.ExpandAnimation;

import shared.util.CoroutineHelper;

import com.squareup.picasso.RequestCreator;
import com.toolkit.recycler.adapter.HeaderDecoration;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;
import com.lanretor.tiime.model.TransactionsList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderDecoration.HeaderAdapter {

    /**
     * Declares no methods; the click listeners cast the held instance to DashboardFragment to
     * reach the screen.
     */
    public interface DashboardListener {

    }

    public final DashboardListener listener;
    /**
     * When false, the pending-invoices card is neither counted nor shown, whatever pendingInvoices
     * holds.
     */
    public final boolean showPendingInvoices;
    /**
     * Only transactions without a category, rebuilt by updateList; null until the first update,
     * and getItemCount reports zero rows until then.
     */
    public List<Transaction> transactions;
    /**
     * Taken from the server count when that is non-zero, otherwise counted locally; above zero it
     * adds the attachments card.
     */
    public int attachmentsNeeded;
    public int pendingInvoices;
    /**
     * Adapter position of the expanded card; -1 means none chosen yet, and updateList replaces -1
     * with 1.
     */
    public int selectedPosition = -1;
    /**
     * Total pending count from the server, shown in the section header instead of the filtered
     * list size.
     */
    public int count;

    public DashboardAdapter(DashboardListener listener, boolean showPendingInvoices) {
        this.listener = listener;
        this.showPendingInvoices = showPendingInvoices;
        // Stable ids let the RecyclerView match rows across notifyDataSetChanged; getItemId
        // supplies them.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // Transaction rows count at least 1 so an empty list still shows the placeholder. Example:
        // 3 transactions, 2 attachments needed and 4 pending invoices shown give 3 + 1 + 1 = 5
        // rows; an empty list with no extras gives 1.
        return transactions != null ? Math.max(transactions.size(), 1) + (attachmentsNeeded > 0 ? 1 : 0)
                + (showPendingInvoices && pendingInvoices > 0 ? 1 : 0) : 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports header id 0, so all rows share one header, whose type
        // getHeaderType fixes to the section layout.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types. With an empty list position 0 is the placeholder and
        // every later position a requirements card; otherwise positions below the transaction
        // count are transaction cards.
        int transactionsCount = transactions.size();
        return position == 0 && transactionsCount == 0 ? R.layout.dashboard_congratulations_placeholder
                : position < transactionsCount ? R.layout.dashboard_pending_transaction_card : R.layout.dashboard_requirements_card;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each case matches a type from getItemViewType or getHeaderType; an unknown type returns
        // null.
        switch (type) {
            case R.layout.dashboard_pending_transaction_card:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_pending_transaction_card, parent, false);
                return new TransactionViewHolder(view);

            case R.layout.dashboard_requirements_card:
                return new RequirementsViewHolder(parent);

            case R.layout.dashboard_section:
                return new SectionViewHolder(parent);

            case R.layout.dashboard_congratulations_placeholder:
                return new PlaceholderViewHolder(parent);
        }
        return null;
    }

    @Override
    public int getHeaderType(int position) {
        return R.layout.dashboard_section;
    }

    @Override
    public long getItemId(int position) {
        int transactionsCount = transactions.size();
        // The placeholder gets -1 and both requirements cards get -2; transaction rows use the
        // transaction's own id.
        return position == 0 && transactionsCount == 0 ? -1 : position < transactionsCount ? transactions.get(position).getId() : -2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Transaction cards bind their data and listeners, then get the shared card style for
        // their position.
        if (holder instanceof TransactionViewHolder) {
            Transaction transaction = transactions.get(position);
            ((TransactionViewHolder) holder).bind(transaction, listener);
            CoroutineHelper.applyCardStyle(this, (CardView) holder.itemView, position, 1);
        } else if (holder instanceof SectionViewHolder) {
            TextView section = (TextView) ((SectionViewHolder) holder).findView(android.R.id.text1);
            // count is the server total, so the header can show a number different from the
            // visible cards; at zero the header is hidden.
            if (count > 0) {
                section.setText(section.getResources().getQuantityString(R.plurals.pending_transactions, count, count));
                section.setVisibility(View.VISIBLE);
            } else {
                section.setText(R.string.no_pending_transactions);
                section.setVisibility(View.GONE);
            }
        } else if (holder instanceof RequirementsViewHolder) {
            // the attachments card comes right after the transactions (or the placeholder)
            int size = transactions.size() == 0 ? transactions.size() + 1 : transactions.size();

            // Example: with 3 transactions and attachments needed, position 3 is the attachments
            // card and position 4 the invoices card; with none needed, position 3 falls to the
            // invoices card. The click listener goes on the card's first child, not the card.
            if (position == size && attachmentsNeeded > 0) {
                RequirementsViewHolder viewHolder = (RequirementsViewHolder) holder;
                viewHolder.icon.setImageDrawable(
                        ContextCompat.getDrawable(viewHolder.parent.getContext(), R.drawable.ic_attachments_24dp));
                viewHolder.requirementsCount.setText(viewHolder.requirementsCount.getResources().getQuantityString(
                        R.plurals.attachments_needed, attachmentsNeeded, attachmentsNeeded));
                ((CardView) viewHolder.itemView).getChildAt(0).setOnClickListener(new PendingTransactionsClickListener(viewHolder));
            } else {
                // Any requirements row that is not the attachments slot shows pending invoices
                // with the invoice icon and opens the invoices section.
                RequirementsViewHolder viewHolder = (RequirementsViewHolder) holder;
                viewHolder.icon.setImageDrawable(
                        ContextCompat.getDrawable(viewHolder.parent.getContext(), R.drawable.ic_invoice_24dp));
                viewHolder.requirementsCount.setText(viewHolder.requirementsCount.getResources().getQuantityString(
                        R.plurals.pending_invoices_format, pendingInvoices, pendingInvoices));
                ((CardView) viewHolder.itemView).getChildAt(0).setOnClickListener(new InvoicesClickListener(viewHolder));
            }
        }
    }

    /**
     * Fed by TransactionsLoaderCallbacks. Categorized transactions are dropped from the list but
     * still counted toward attachmentsNeeded when they need an attachment and have none.
     */
    public void updateList(TransactionsList transactions) {
        // Capacity is sized for the whole incoming list, though only uncategorized entries are
        // kept.
        this.transactions = new ArrayList<>(transactions.getTransactions().size());
        this.count = transactions.getCount();
        this.pendingInvoices = transactions.getPendingInvoicesCount();
        // Reset before the loop so the tally covers only this list.
        attachmentsNeeded = 0;
        for (Transaction transaction: transactions.getTransactions()) {
            if (transaction.getCategory() == null) {
                this.transactions.add(transaction);
            }
            if (transaction.getAttachmentNeeded() && transaction.getAttachment() == null) {
                attachmentsNeeded++;
            }
        }
        // A non-zero server count overrides the local tally, which covers only the transactions
        // delivered here.
        if (transactions.getAttachmentNeededCount() != 0) {
            attachmentsNeeded = transactions.getAttachmentNeededCount();
        }
        // Keeps the selection in range: -1 or a position past the list size becomes 1. Example:
        // selectedPosition 5 with 3 transactions becomes 1, while 3 with 3 transactions stays.
        if (selectedPosition == -1 || this.transactions.size() < selectedPosition) {
            selectedPosition = 1;
        }

        // notify the observers that the data set changed
        notifyDataSetChanged();
    }

    /**
     * Holds one transaction card; views and drawables are looked up once, and bind refreshes the
     * content and decides whether the expanded area shows, animating only when the same
     * transaction is bound again.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView dateView;
        public final TextView amountView;
        public final TextView referenceView;
        public final LinearLayout suggestionsLayout;
        public final View suggestionsMore;
        public final View expandedView;
        public final View transactionLayout;
        /**
         * Loaded once per holder and reused as the end drawable of the date text.
         */
        public final Drawable attachmentIndicator;
        public final Drawable attachmentNeededIndicator;
        /**
         * Abbreviated weekday, day of month and abbreviated month in the default locale; one
         * instance per holder.
         */
        public final DateFormat dateFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        /**
         * Read from the card as inflated, so deselecting restores the layout's own elevation.
         */
        public final float normalElevation;
        public final float selectedElevation;
        /**
         * Id of the transaction last bound here; it starts at 0, so the first bind counts as new
         * unless the transaction id is 0.
         */
        public long lastTransactionId;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            normalElevation = ((CardView) itemView).getCardElevation();
            selectedElevation = itemView.getResources().getDimension(R.dimen.selected_card_elevation);

            transactionLayout = itemView.findViewById(R.id.transaction_layout);

            titleView = (TextView) itemView.findViewById(R.id.name);
            dateView = (TextView) itemView.findViewById(R.id.date);
            amountView = (TextView) itemView.findViewById(R.id.amount);
            expandedView = itemView.findViewById(R.id.expanded);
            referenceView = (TextView) itemView.findViewById(R.id.reference);
            suggestionsLayout = (LinearLayout) itemView.findViewById(R.id.suggestions_layout);
            suggestionsMore = itemView.findViewById(R.id.suggestions_more);

            attachmentIndicator = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.indicator_attachment);
            attachmentNeededIndicator = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.indicator_attachment_needed);
        }

        DashboardAdapter getAdapter() {
            return DashboardAdapter.this;
        }

        public void bind(Transaction transaction, DashboardListener listener) {
            // firstTime is true when the holder is reused for a different transaction; then
            // suggestion chips are rebuilt and the expand state is applied without animation.
            boolean firstTime = transaction.getId() != lastTransactionId;
            lastTransactionId = transaction.getId();

            Date date = transaction.getDate();
            dateView.setText(date != null ? dateFormat.format(date) : "");
            Drawable indicator;
            // An existing attachment wins over the needed flag; with neither, the date gets no
            // indicator.
            if (transaction.getAttachment() != null) {
                indicator = attachmentIndicator;
            } else if (transaction.getAttachmentNeeded()) {
                indicator = attachmentNeededIndicator;
            } else {
                indicator = null;
            }
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(dateView, null, null, indicator, null);

            titleView.setText(transaction.getTitle());

            amountView.setText(MoneyFormats.formatAmount(transaction.getAmount()));

            // Compared with the live adapter position at bind time; the flag is fixed into the
            // click listener, so it only changes on the next rebind.
            boolean selected = DashboardAdapter.this.selectedPosition == getAdapterPosition();
            transactionLayout.setOnClickListener(new TransactionClickListener(this, selected, transaction));
            transactionLayout.setOnLongClickListener(new TransactionLongClickListener(this, transaction));

            // Example: additional title "Rent" with reference "R42" gives "Rent R42"; a null
            // additional title gives " R42" with a leading space.
            String reference = transaction.getAdditionalTitle() != null ? transaction.getAdditionalTitle() : "";
            if (!TextUtils.isEmpty(transaction.getReference())) {
                reference += " " + transaction.getReference();
            }
            referenceView.setText(reference);

            // Hidden when suggestions are null or empty.
            suggestionsLayout.setVisibility(transaction.getSuggestions() != null && !transaction.getSuggestions().isEmpty() ? View.VISIBLE : View.GONE);
            // The layout keeps one fixed last child and the chips sit before it, so a matching
            // count is suggestions plus one. Example: the same transaction with 2 suggestions and
            // 3 children reuses its chips.
            if (firstTime || transaction.getSuggestions() == null || suggestionsLayout.getChildCount() != transaction.getSuggestions().size() + 1) {
                // Removes every child except the last one.
                suggestionsLayout.removeViews(0, suggestionsLayout.getChildCount() - 1);
                if (transaction.getSuggestions() != null) {
                    for (Category category : transaction.getSuggestions()) {
                        View view = LayoutInflater.from(suggestionsLayout.getContext())
                                .inflate(R.layout.suggestion_item, suggestionsLayout, false);
                        // The resolved category color tints the icon, the image background, the
                        // name and the VAT text.
                        int color = CoroutineHelper.resolveColor(view.getContext(), category.getColor());
                        CoroutineHelper.tintIcon(view, color);

                        // Picasso loads the category image resized to the square icon dimension
                        // and drawn over the category color.
                        RequestCreator requestCreator = ApiClients.getPicasso(view.getContext())
                                .load(ApiClients.getCategoryImageUrl(category));
                        requestCreator.resizeDimen(R.dimen.category_icon_size, R.dimen.category_icon_size);
                        requestCreator.transform(new BackgroundColorTransformation(color));
                        requestCreator.into((ImageView)view.findViewById(R.id.icon), null);

                        TextView categoryName = (TextView)view.findViewById(R.id.name);
                        categoryName.setText(category.getName());
                        categoryName.setTextColor(color);
                        // Chips are freshly inflated here, so leaving VAT unset when null cannot
                        // show another category's rate.
                        if (category.getVat() != null) {
                            TextView categoryVat = (TextView)view.findViewById(R.id.vat);
                            categoryVat.setText(MoneyFormats.formatVat(category.getVat()));
                            categoryVat.setTextColor(color);
                        }

                        // Inserted before the fixed last child, which keeps suggestions in list
                        // order.
                        suggestionsLayout.addView(view, suggestionsLayout.getChildCount() - 1);

                        view.setOnClickListener(new CategoryClickListener(this, listener, transaction, category));
                        view.setOnLongClickListener(new CategoryLongClickListener(this, listener, transaction, category));
                    }
                }
            }

            // Set on every bind so the picker opens for the transaction currently shown.
            suggestionsMore.setOnClickListener(new LabelPickerClickListener(this, listener, transaction));

            ((CardView) itemView).setCardElevation(selected ? selectedElevation : normalElevation);
            Animation animation;
            // Four outcomes: a card already in the right state returns; a new transaction jumps
            // straight to its state; the same transaction changing selection animates the expand
            // or collapse.
            if (selected && expandedView.getVisibility() != View.VISIBLE) {
                if (firstTime) {
                    expandedView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    animation = new ExpandAnimation(expandedView);
                }
            } else if (!selected && expandedView.getVisibility() != View.GONE) {
                if (firstTime) {
                    expandedView.setVisibility(View.GONE);
                    return;
                } else {
                    animation = new CollapseAnimation(expandedView);
                }
            } else {
                return;
            }
            // Uses the platform's short animation duration.
            animation.setDuration(itemView.getResources().getInteger(android.R.integer.config_shortAnimTime));
            expandedView.startAnimation(animation);
        }
    }

    /**
     * Serves both the attachments and the pending-invoices cards; onBindViewHolder chooses which
     * content to show.
     */
    class RequirementsViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView requirementsCount;
        /**
         * Kept for its context when loading the icon drawable.
         */
        public ViewGroup parent;

        public RequirementsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_requirements_card, parent, false));

            this.parent = parent;

            icon = itemView.findViewById(R.id.icon);
            requirementsCount = itemView.findViewById(R.id.requirements_count);
        }

        /**
         * Lets the requirements click listeners reach the adapter's listener.
         */
        DashboardAdapter getAdapter() {
            return DashboardAdapter.this;
        }
    }

    /**
     * Builds the header row through the shared section helper with the dashboard layout;
     * onBindViewHolder fills its text1.
     */
    private static class SectionViewHolder extends app.sections.SectionViewHolder {

        public SectionViewHolder(ViewGroup parent) {
            super(app.sections.SectionViewHolder.inflate(parent, R.layout.dashboard_section));
        }
    }

    private static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_congratulations_placeholder, parent, false));
            // One index selects the image, title and subtitle, so the title and subtitle arrays
            // need at least as many entries as the image array; it is chosen once, when the holder
            // is created.
            TypedArray placeholders = itemView.getResources().obtainTypedArray(R.array.congratulations_placeholders);
            // the placeholder changes once a day
            int index = Math.abs(DateFormat.getDateInstance().format(new Date()).hashCode()) % placeholders.length();
            ((ImageView)itemView.findViewById(R.id.placeholder)).setImageDrawable(placeholders.getDrawable(index));
            // Recycled only after the drawable is read, since the TypedArray must not be used
            // afterwards.
            placeholders.recycle();

            ((TextView)itemView.findViewById(R.id.title)).setText(itemView.getResources().getStringArray(R.array.congratulations_titles)[index]);
            ((TextView)itemView.findViewById(R.id.subtitle)).setText(itemView.getResources().getStringArray(R.array.congratulations_subtitles)[index]);
        }
    }
}
