/*
 * Binds invoices into swipeable cards for a RecyclerView. Each holder wraps an InvoiceCardBinding
 * whose presenter is the adapter's listener. The SwipeMenuHelper sets up a holder's menu when the
 * holder is created, restores it on each bind and hides it when the holder is recycled. Subclasses
 * can change the binding through createBinding and bindData.
 */
package app.invoices;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import app.binding.recycler.BindingViewHolder;
import app.sections.ItemListAdapter;
import app.ui.binding.InvoiceCardBinding;
import app.ui.widget.SwipeMenuHelper;
import com.lanretor.tiime.model.InvoiceBase;
import com.toolkit.recycler.adapter.HeaderDecoration;

public class InvoiceListAdapter<T extends InvoiceBase> extends ItemListAdapter<T> implements HeaderDecoration.HeaderAdapter {
    public final InvoiceAdapterListener<T> listener;
    public final SwipeMenuHelper<BindingViewHolder> viewHolderHelper = new InvoiceItemViewProvider(this);

    public interface InvoiceAdapterListener<T extends InvoiceBase> {

    }

    public InvoiceListAdapter(InvoiceAdapterListener<T> listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Invoice ids serve as stable ids, so they must be unique within the list.
        return items.get(position).getId();
    }

    @Override
    public int getHeaderType(int viewType) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is forwarded to createBinding, which here ignores it and always inflates an
        // invoice card.
        BindingViewHolder<ViewDataBinding> viewHolder = new BindingViewHolder<>(createBinding(LayoutInflater.from(parent.getContext()), parent, viewType));
        this.viewHolderHelper.setupMenu(viewHolder);
        return viewHolder;
    }

    public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
        InvoiceCardBinding binding = InvoiceCardBinding.inflate(inflater, parent, false);
        binding.setPresenter(this.listener);
        return binding;
    }

    /**
     * Assumes the binding came from createBinding, because any other binding type fails the cast.
     */
    public void bindData(ViewDataBinding binding, T item) {
        ((InvoiceCardBinding) binding).setInvoice(item);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, T item) {
        bindData(((BindingViewHolder<?>) holder).binding, item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BindingViewHolder itemViewHolder = (BindingViewHolder) viewHolder;
        bindItem(itemViewHolder, items.get(position));
        CoroutineHelper.applyCardStyle(this, (CardView) itemViewHolder.itemView, position, 1);
        this.viewHolderHelper.restoreMenu(itemViewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Hides the swipe menu, so a reused holder does not appear opened for another invoice.
        this.viewHolderHelper.hideMenu((BindingViewHolder) viewHolder);
    }
}
