/*
 * Lists personal transactions as swipeable cards grouped under date headers. Each card is a
 * PersonalCardHolder whose swipe menu is run by a SwipeMenuHelper. The attachment and delete
 * listeners reach that helper, and the screen listener, through the static getters. Header ids
 * come from each transaction's date and item ids from its id, with stable ids turned on. Binding
 * fills the card, disables delete for locked transactions and restores the menu state.
 */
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
import app.sections.ItemListAdapter;
import app.sections.SectionViewHolder;
import app.ui.helpers.MoneyFormats;
import app.ui.widget.SwipeMenuHelper;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Category;
import com.lanretor.tiime.model.Transaction;
import com.toolkit.recycler.adapter.HeaderDecoration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PersonalsAdapter extends ItemListAdapter implements HeaderDecoration.HeaderAdapter {
    /**
     * Headers use the abbreviated month name in the default locale, read once when the class
     * loads.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    public final PersonalsAdapterListener listener;
    /**
     * The field initializer runs before the constructor body, so the helper exists before any
     * holder calls setupMenu.
     */
    public final SwipeMenuHelper<PersonalCardHolder> helper = new PersonalsViewResolver(this);

    public interface PersonalsAdapterListener extends TransactionViewHolder.TransactionClickListener {
    }

    /**
     * An inner class, so that each card can reach the adapter's listener and helper.
     */
    class PersonalCardHolder extends TransactionViewHolder {
        public final View deleteButton;
        public final View menu;

        public PersonalCardHolder(View itemView) {
            super(itemView, PersonalsAdapter.this.listener);
            this.menu = itemView.findViewById(R.id.menu);
            // menu is assigned before this call because the helper's getMenuView returns that
            // field.
            PersonalsAdapter.this.helper.setupMenu(this);
            itemView.findViewById(R.id.menu_attachment).setOnClickListener(new CardAttachmentMenuListener(this, PersonalsAdapter.this));
            this.deleteButton = itemView.findViewById(R.id.menu_delete);
            this.deleteButton.setOnClickListener(new CardDeleteMenuListener(this, PersonalsAdapter.this));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item is a card; section headers come through getHeaderType, not through this
        // method.
        return R.layout.personal_card;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") Object item) {
        Transaction transaction = (Transaction) item;
        if (holder instanceof PersonalCardHolder) {
            PersonalCardHolder cardHolder = (PersonalCardHolder) holder;
            cardHolder.bindTransaction(transaction);
            // Locked transactions keep the delete item, but it is disabled.
            cardHolder.deleteButton.setEnabled(!transaction.getLocked());
            this.helper.restoreMenu(cardHolder);
        }
        // A SectionViewHolder shows the formatted date of the transaction it is bound with.
        if (holder instanceof SectionViewHolder) {
            ((TextView) ((SectionViewHolder) holder).findView(android.R.id.text1)).setText(DATE_FORMAT.format(transaction.getDate()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonalCardHolder) {
            // Cards are styled from their position before bindItem fills them.
            CoroutineHelper.applyCardStyle(this, (CardView) holder.itemView, position, 1);
        }
        bindItem(holder, this.items.get(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof PersonalCardHolder) {
            PersonalCardHolder cardHolder = (PersonalCardHolder) holder;
            // 4 is View.INVISIBLE
            cardHolder.menu.setVisibility(4);
            // Hidden on recycle, so a reused holder does not show a menu left open on an earlier
            // row.
            this.helper.hideMenu(cardHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card and section layouts are the only view types built; any other type returns null.
        if (viewType != R.layout.personal_card) {
            if (viewType != R.layout.section) {
                return null;
            }
            return SectionViewHolder.create(parent, viewType);
        }
        return new PersonalCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_card, parent, false));
    }

    @Override
    public int getHeaderType(int position) {
        return R.layout.section;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the date's millisecond value, so rows share a header only when their
        // dates are exactly equal.
        return ((Transaction) this.items.get(position)).getDate().getTime();
    }

    public PersonalsAdapter(PersonalsAdapterListener listener) {
        this.listener = listener;
        // Stable ids come from getItemId below, so each transaction id should appear only once in
        // the list.
        setHasStableIds(true);
    }

    /**
     * The card menu listeners use these getters to reach the listener and the helper.
     */
    public static PersonalsAdapterListener getListener(PersonalsAdapter adapter) {
        return adapter.listener;
    }

    public static SwipeMenuHelper getHelper(PersonalsAdapter adapter) {
        return adapter.helper;
    }

    @Override
    public long getItemId(int position) {
        // Matches setHasStableIds: each row's id is its transaction's id.
        return ((Transaction) this.items.get(position)).getId();
    }
}
