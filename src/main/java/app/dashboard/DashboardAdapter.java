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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.image.BackgroundColorTransformation;
import app.ui.helpers.MoneyFormats;
import app.ui.widget.CollapseAnimation;
import app.ui.widget.ExpandAnimation;

import b.B.Q;

import c.i.a.K;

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

public class DashboardAdapter extends RecyclerView.a_2 implements c.j.c.a.j_2.b_2 {

    public interface DashboardListener {

    }

    public final DashboardListener listener;
    public final boolean showPendingInvoices;
    public List<Transaction> transactions;
    public int attachmentsNeeded;
    public int pendingInvoices;
    public int selectedPosition = -1;
    public int count;

    public DashboardAdapter(DashboardListener listener, boolean showPendingInvoices) {
        this.listener = listener;
        this.showPendingInvoices = showPendingInvoices;
        a(true);
    }

    @Override
    public int a() {
        // Row count: the transactions, or one placeholder row when none are uncategorised, plus
        // one card for attachments when any are needed, plus one for pending invoices when enabled
        // and non-zero. Example: 3 transactions, 2 attachments, 4 invoices gives 3 + 1 + 1 = 5.
        // Before the first updateList there are no rows at all.
        return transactions != null ? Math.max(transactions.size(), 1) + (attachmentsNeeded > 0 ? 1 : 0)
                + (showPendingInvoices && pendingInvoices > 0 ? 1 : 0) : 0;
    }

    @Override
    public long a(int position) {
        return 0;
    }

    @Override
    public int d(int position) {
        int transactionsCount = transactions.size();
        // With no transactions, row 0 is the placeholder; any row past the transactions is a
        // requirements card, and which card it shows is decided when binding.
        return position == 0 && transactionsCount == 0 ? R.layout.dashboard_congratulations_placeholder
                : position < transactionsCount ? R.layout.dashboard_pending_transaction_card : R.layout.dashboard_requirements_card;
    }

    @Override
    public RecyclerView.x b_5(ViewGroup parent, int type) {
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
    public int b(int position) {
        return R.layout.dashboard_section;
    }

    @Override
    public long c(int position) {
        int transactionsCount = transactions.size();
        // Stable ids: the placeholder uses -1 and every requirements card shares -2, so
        // transaction ids are assumed never to be negative.
        return position == 0 && transactionsCount == 0 ? -1 : position < transactionsCount ? transactions.get(position).getId() : -2;
    }

    @Override
    public void b(RecyclerView.x holder, int position) {
        if (holder instanceof TransactionViewHolder) {
            Transaction transaction = transactions.get(position);
            ((TransactionViewHolder) holder).bind(transaction, listener);
            // Passes the row position along with the card to the helper in Q.
            Q.a(this, (CardView) holder.b_4, position, 1);
        } else if (holder instanceof SectionViewHolder) {
            TextView section = (TextView) ((SectionViewHolder) holder).c(android.R.id.text1);
            // The section header stays hidden when the pending count is zero, though its text is
            // still set.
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

            // The attachments card sits at the index right after the transactions, or at 1 after
            // the placeholder; any other requirements row is treated as the invoices card.
            if (position == size && attachmentsNeeded > 0) {
                RequirementsViewHolder viewHolder = (RequirementsViewHolder) holder;
                viewHolder.icon.setImageDrawable(
                        b.i.b.a_2.c(viewHolder.parent.getContext(), R.drawable.ic_attachments_24dp));
                viewHolder.requirementsCount.setText(viewHolder.requirementsCount.getResources().getQuantityString(
                        R.plurals.attachments_needed, attachmentsNeeded, attachmentsNeeded));
                ((CardView) viewHolder.b_4).getChildAt(0).setOnClickListener(new PendingTransactionsClickListener(viewHolder));
            } else {
                RequirementsViewHolder viewHolder = (RequirementsViewHolder) holder;
                viewHolder.icon.setImageDrawable(
                        b.i.b.a_2.c(viewHolder.parent.getContext(), R.drawable.ic_invoice_24dp));
                viewHolder.requirementsCount.setText(viewHolder.requirementsCount.getResources().getQuantityString(
                        R.plurals.pending_invoices_format, pendingInvoices, pendingInvoices));
                ((CardView) viewHolder.b_4).getChildAt(0).setOnClickListener(new InvoicesClickListener(viewHolder));
            }
        }
    }

    public void updateList(TransactionsList transactions) {
        // Only uncategorised transactions are listed, while the attachment count looks at every
        // transaction.
        this.transactions = new ArrayList<>(transactions.getTransactions().size());
        this.count = transactions.getCount();
        this.pendingInvoices = transactions.getPendingInvoicesCount();
        attachmentsNeeded = 0;
        for (Transaction transaction: transactions.getTransactions()) {
            if (transaction.getCategory() == null) {
                this.transactions.add(transaction);
            }
            if (transaction.getAttachmentNeeded() && transaction.getAttachment() == null) {
                attachmentsNeeded++;
            }
        }
        // A non-zero server count replaces the local tally; a zero leaves the local tally in
        // place.
        if (transactions.getAttachmentNeededCount() != 0) {
            attachmentsNeeded = transactions.getAttachmentNeededCount();
        }
        // A missing or out-of-range selection falls back to row 1, not row 0.
        if (selectedPosition == -1 || this.transactions.size() < selectedPosition) {
            selectedPosition = 1;
        }

        // notify the observers that the data set changed
        a_5.b();
    }

    /**
     * Holder for a transaction card; it remembers the last bound id so that a rebind of the same
     * transaction animates, while a new one snaps into place.
     */
    public class TransactionViewHolder extends RecyclerView.x {

        public final TextView titleView;
        public final TextView dateView;
        public final TextView amountView;
        public final TextView referenceView;
        public final LinearLayout suggestionsLayout;
        public final View suggestionsMore;
        public final View expandedView;
        public final View transactionLayout;
        public final Drawable attachmentIndicator;
        public final Drawable attachmentNeededIndicator;
        public final DateFormat dateFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        public final float normalElevation;
        public final float selectedElevation;
        public long lastTransactionId;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            normalElevation = ((CardView) b_4).getCardElevation();
            selectedElevation = itemView.getResources().getDimension(R.dimen.selected_card_elevation);

            transactionLayout = itemView.findViewById(R.id.transaction_layout);

            titleView = (TextView) itemView.findViewById(R.id.name);
            dateView = (TextView) itemView.findViewById(R.id.date);
            amountView = (TextView) itemView.findViewById(R.id.amount);
            expandedView = itemView.findViewById(R.id.expanded);
            referenceView = (TextView) itemView.findViewById(R.id.reference);
            suggestionsLayout = (LinearLayout) itemView.findViewById(R.id.suggestions_layout);
            suggestionsMore = itemView.findViewById(R.id.suggestions_more);

            attachmentIndicator = b.c.b.a.a_2.c(itemView.getContext(), R.drawable.indicator_attachment);
            attachmentNeededIndicator = b.c.b.a.a_2.c(itemView.getContext(), R.drawable.indicator_attachment_needed);
        }

        DashboardAdapter getAdapter() {
            return DashboardAdapter.this;
        }

        public void bind(Transaction transaction, DashboardListener listener) {
            // A differing id means this holder is being recycled for another transaction, so the
            // suggestion chips are rebuilt and expansion is set without animation.
            boolean firstTime = transaction.getId() != lastTransactionId;
            lastTransactionId = transaction.getId();

            Date date = transaction.getDate();
            dateView.setText(date != null ? dateFormat.format(date) : "");
            Drawable indicator;
            if (transaction.getAttachment() != null) {
                indicator = attachmentIndicator;
            } else if (transaction.getAttachmentNeeded()) {
                indicator = attachmentNeededIndicator;
            } else {
                indicator = null;
            }
            a.a.a.a.c_2.b(dateView, null, null, indicator, null);

            titleView.setText(transaction.getTitle());

            amountView.setText(MoneyFormats.formatAmount(transaction.getAmount()));

            // Selection is kept by adapter position, so it points at whatever row now holds that
            // index after the list changes.
            boolean selected = DashboardAdapter.this.selectedPosition == c();
            transactionLayout.setOnClickListener(new TransactionClickListener(this, selected, transaction));
            transactionLayout.setOnLongClickListener(new TransactionLongClickListener(this, transaction));

            String reference = transaction.getAdditionalTitle() != null ? transaction.getAdditionalTitle() : "";
            if (!TextUtils.isEmpty(transaction.getReference())) {
                reference += " " + transaction.getReference();
            }
            referenceView.setText(reference);

            suggestionsLayout.setVisibility(transaction.getSuggestions() != null && !transaction.getSuggestions().isEmpty() ? View.VISIBLE : View.GONE);
            // The layout keeps one fixed last child; the chips go before it, so a match means
            // child count equals suggestions + 1. Example: 3 suggestions need 4 children.
            if (firstTime || transaction.getSuggestions() == null || suggestionsLayout.getChildCount() != transaction.getSuggestions().size() + 1) {
                // Removes every chip but leaves the trailing fixed child in place.
                suggestionsLayout.removeViews(0, suggestionsLayout.getChildCount() - 1);
                if (transaction.getSuggestions() != null) {
                    for (Category category : transaction.getSuggestions()) {
                        View view = LayoutInflater.from(suggestionsLayout.getContext())
                                .inflate(R.layout.suggestion_item, suggestionsLayout, false);
                        int color = Q.c(view.getContext(), category.getColor());
                        Q.b(view, color);

                        K requestCreator = ApiClients.getPicasso(view.getContext())
                                .a(ApiClients.getCategoryImageUrl(category));
                        requestCreator.a(R.dimen.category_icon_size, R.dimen.category_icon_size);
                        requestCreator.c_4.a(new BackgroundColorTransformation(color));
                        requestCreator.a((ImageView)view.findViewById(R.id.icon), null);

                        TextView categoryName = (TextView)view.findViewById(R.id.name);
                        categoryName.setText(category.getName());
                        categoryName.setTextColor(color);
                        if (category.getVat() != null) {
                            TextView categoryVat = (TextView)view.findViewById(R.id.vat);
                            categoryVat.setText(MoneyFormats.formatWhole(category.getVat()));
                            categoryVat.setTextColor(color);
                        }

                        // Inserting before the last child keeps the fixed trailing view at the
                        // end.
                        suggestionsLayout.addView(view, suggestionsLayout.getChildCount() - 1);

                        view.setOnClickListener(new CategoryClickListener(this, listener, transaction, category));
                        view.setOnLongClickListener(new CategoryLongClickListener(this, listener, transaction, category));
                    }
                }
            }

            suggestionsMore.setOnClickListener(new LabelPickerClickListener(this, listener, transaction));

            ((CardView) b_4).setCardElevation(selected ? selectedElevation : normalElevation);
            Animation animation;
            // Only a change in expansion state animates; when nothing changes it returns early,
            // and a first bind jumps straight to the final state.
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
            animation.setDuration(b_4.getResources().getInteger(android.R.integer.config_shortAnimTime));
            expandedView.startAnimation(animation);
        }
    }

    class RequirementsViewHolder extends RecyclerView.x {
        public ImageView icon;
        public TextView requirementsCount;
        public ViewGroup parent;

        public RequirementsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_requirements_card, parent, false));

            this.parent = parent;

            icon = (ImageView) b_4.findViewById(R.id.icon);
            requirementsCount = (TextView) b_4.findViewById(R.id.requirements_count);
        }

        DashboardAdapter getAdapter() {
            return DashboardAdapter.this;
        }
    }

    /**
     * Header view built from the dashboard_section layout; its text is filled in when binding.
     */
    private static class SectionViewHolder extends c.j.c.a.k {

        public SectionViewHolder(ViewGroup parent) {
            super(c.j.c.a.k.b(parent, R.layout.dashboard_section));
        }
    }

    private static class PlaceholderViewHolder extends RecyclerView.x {

        public PlaceholderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_congratulations_placeholder, parent, false));
            TypedArray placeholders = b_4.getResources().obtainTypedArray(R.array.congratulations_placeholders);
            // the placeholder changes once a day
            int index = Math.abs(DateFormat.getDateInstance().format(new Date()).hashCode()) % placeholders.length();
            ((ImageView)b_4.findViewById(R.id.placeholder)).setImageDrawable(placeholders.getDrawable(index));
            // TypedArray must be recycled once the drawable has been read.
            placeholders.recycle();

            ((TextView)b_4.findViewById(R.id.title)).setText(b_4.getResources().getStringArray(R.array.congratulations_titles)[index]);
            ((TextView)b_4.findViewById(R.id.subtitle)).setText(b_4.getResources().getStringArray(R.array.congratulations_subtitles)[index]);
        }
    }
}
