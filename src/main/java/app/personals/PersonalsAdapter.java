package app.personals;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.image.BackgroundColorTransformation;
import app.sections.SectionHeaders;
import app.sections.SectionViewHolder;
import app.sections.SectionedAdapter;
import app.ui.helpers.MoneyFormats;
import app.ui.widget.SwipeMenuHelper;

import b.B.Q;

import c.i.a.K;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PersonalsAdapter extends SectionedAdapter implements SectionHeaders.HeaderProvider {
    /**
     * Shared and not thread-safe, and the locale is fixed when the class loads; use only on the
     * main thread.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    public final PersonalsAdapterListener listener;
    public final SwipeMenuHelper<PersonalCardHolder> helper = new PersonalsViewResolver(this);

    public interface PersonalsAdapterListener extends TransactionViewHolder.TransactionClickListener {
    }

    /**
     * A card with a swipe menu offering attachment and delete actions.
     */
    class PersonalCardHolder extends TransactionViewHolder {
        public final View deleteButton;
        public final View menu;

        public PersonalCardHolder(View itemView) {
            super(itemView, PersonalsAdapter.this.listener);
            this.menu = itemView.findViewById(R.id.menu);
            // The menu view must be set before the helper sets it up.
            PersonalsAdapter.this.helper.setupMenu(this);
            itemView.findViewById(R.id.menu_attachment).setOnClickListener(new CardAttachmentMenuListener(this, PersonalsAdapter.this));
            this.deleteButton = itemView.findViewById(R.id.menu_delete);
            this.deleteButton.setOnClickListener(new CardDeleteMenuListener(this, PersonalsAdapter.this));
        }
    }

    @Override
    public int d(int position) {
        return R.layout.personal_card;
    }

    @Override
    public void a(RecyclerView.x holder, @SuppressLint("RecyclerView") Object item) {
        Transaction transaction = (Transaction) item;
        if (holder instanceof PersonalCardHolder) {
            PersonalCardHolder cardHolder = (PersonalCardHolder) holder;
            cardHolder.transaction = transaction;
            Category category = transaction.getCategory();
            if (category != null) {
                int color = Q.c(cardHolder.icon.getContext(), transaction.getCategory().getColor());
                Q.b(cardHolder.icon, color);
                K creator = ApiClients.getPicasso(cardHolder.icon.getContext()).a(ApiClients.getCategoryImageUrl(transaction.getCategory()));
                creator.a((int) R.dimen.category_icon_size, (int) R.dimen.category_icon_size);
                BackgroundColorTransformation transformation = new BackgroundColorTransformation(color);
                creator.c_4.a(transformation);
                creator.a(cardHolder.icon, null);
                cardHolder.category.setText(transaction.getCategory().getName());
                cardHolder.category.setTextColor(color);
            } else {
                // Clear the tint and cancel any pending image load so a recycled row does not show
                // an earlier category icon.
                Q.b(cardHolder.icon, 0);
                ApiClients.getPicasso(cardHolder.icon.getContext()).a(cardHolder.icon);
                cardHolder.icon.setImageResource(R.drawable.category_unknown);
                cardHolder.category.setText(null);
            }
            // An attachment present wins over attachment-needed; neither shows no indicator.
            Drawable attachment = transaction.getAttachment() != null ? cardHolder.attachmentDrawable : transaction.getAttachmentNeeded() ? cardHolder.attachmentNeededDrawable : null;
            a.a.a.a.c_2.b(cardHolder.category, null, null, attachment, null);
            cardHolder.amount.setText(MoneyFormats.formatAmount(transaction.getAmount()));
            cardHolder.vat.setText(transaction.getVat() != null ? cardHolder.vat.getResources().getString(R.string.vat_format, new Object[]{MoneyFormats.formatAmount(transaction.getVat())}) : null);
            // Locked transactions keep the card but cannot be deleted.
            cardHolder.deleteButton.setEnabled(!transaction.getLocked());
            // Restores the menu state for this holder after the row is rebound.
            this.helper.restoreMenu(cardHolder);
        }
        // Section headers show the date of the transaction this position holds.
        if (holder instanceof SectionViewHolder) {
            ((TextView) ((SectionViewHolder) holder).c(android.R.id.text1)).setText(DATE_FORMAT.format(transaction.getDate()));
        }
    }

    @Override
    public void b(RecyclerView.x holder, int position) {
        if (holder instanceof PersonalCardHolder) {
            Q.a(this, (CardView) holder.b_4, position, 1);
        }
        a(holder, this.c_4.get(position));
    }

    @Override
    public void d(RecyclerView.x holder) {
        // Recycled cards hide their menu so it does not show on the next item.
        if (holder instanceof PersonalCardHolder) {
            PersonalCardHolder cardHolder = (PersonalCardHolder) holder;
            // 4 is View.INVISIBLE
            cardHolder.menu.setVisibility(4);
            this.helper.hideMenu(cardHolder);
        }
    }

    @Override
    public RecyclerView.x b_5(ViewGroup parent, int viewType) {
        // Only card and section layouts are supported; others produce null.
        if (viewType != R.layout.personal_card) {
            if (viewType != R.layout.section) {
                return null;
            }
            return SectionViewHolder.a(parent, viewType);
        }
        return new PersonalCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_card, parent, false));
    }

    @Override
    public int b(int position) {
        return R.layout.section;
    }

    /**
     * Header ids are the date in milliseconds, so items with the same instant share a header.
     */
    @Override
    public long a(int position) {
        return ((Transaction) this.c_4.get(position)).getDate().getTime();
    }

    public PersonalsAdapter(PersonalsAdapterListener listener) {
        this.listener = listener;
        // Stable ids are switched on here, using the transaction ids from c.
        a(true);
    }

    public static PersonalsAdapterListener getListener(PersonalsAdapter adapter) {
        return adapter.listener;
    }

    public static SwipeMenuHelper getHelper(PersonalsAdapter adapter) {
        return adapter.helper;
    }

    @Override
    public long c(int position) {
        return ((Transaction) this.c_4.get(position)).getId();
    }
}
