/*
 * Shows receipts as cards in a RecyclerView: pending ones first, then those linked to a bank
 * transaction, with section headers. setDocuments reorders the list into items. getItemViewType
 * picks a card layout from whether a document has a transaction, and onCreateViewHolder uses that
 * layout id both as view type and as the layout to inflate. Each holder wires its swipe-menu
 * buttons once, and bind sets the per-document listeners each time. itemStateHelper carries each
 * row's menu state through binding and recycling.
 */
package app.receipts;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.sections.ItemListAdapter;
import app.sections.SectionViewHolder;
import app.ui.widget.SwipeMenuHelper;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.google.common.hash.HashCode;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Transaction;
import com.toolkit.recycler.adapter.HeaderDecoration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReceiptAdapter extends ItemListAdapter
	implements HeaderDecoration.HeaderAdapter
{
	public interface Listener {}
	
	/**
	 * Formats a pending receipt's date as day and short month in the device locale, e.g. "5 Mar"
	 * in English.
	 */
	public final DateFormat dateFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
	/**
	 * The owning fragment. The click listeners cast it back to ReceiptsFragment to reach its
	 * actions.
	 */
	public final Listener listener;


	/**
	 * The swipe-menu buttons are wired once per holder and read document at click time. bind
	 * replaces the tap listener on each call because that listener captures the document.
	 */
	public class ReceiptViewHolder
		extends RecyclerView.ViewHolder
	{
		public final ImageView iconView;
		public final TextView nameView;
		public final View menuView;
		public Document document;

		public ReceiptViewHolder(View v)
		{
			super(v);
			iconView = v.findViewById(com.facebook.stetho.R.id.icon);
			nameView = v.findViewById(R.id.name);
			menuView = v.findViewById(R.id.menu);

			itemStateHelper.setupMenu(this);
			v.findViewById(R.id.menu_link).setOnClickListener(new MenuLinkClickListener(this, ReceiptAdapter.this));
			v.findViewById(R.id.menu_rename).setOnClickListener(new RenameClickListener(this, ReceiptAdapter.this));
			v.findViewById(R.id.menu_delete).setOnClickListener(new DeleteClickListener(this, ReceiptAdapter.this));
		}

		// Adaptateur englobant, utilisé par les listeners de clic
		ReceiptAdapter getAdapter()
		{
			return ReceiptAdapter.this;
		}

		public void bind(Document document)
		{
			this.document = document;

			nameView.setText(document.getName());
			iconView.setImageResource(CoroutineHelper.iconForMimeType(document.getMimetype()));
			itemView.setOnClickListener(new OpenReceiptClickListener(this, document));
		}
	}
	

	class LinkViewHolder
		extends ReceiptViewHolder
	{
		public final TextView dateView;
		public final View linkView;

		public LinkViewHolder(View v)
		{
			super(v);
			dateView = v.findViewById(R.id.date);
			linkView = v.findViewById(R.id.link);
		}

		@Override
		public void bind(Document document)
		{
			super.bind(document);
			dateView.setText(dateFormat.format(document.getDate()));
			linkView.setOnClickListener(new LinkClickListener(this, document));
		}
	}


	private class TransactionViewHolder
		extends ReceiptViewHolder
	{
		public final app.personals.TransactionViewHolder
			transactionView;

		public TransactionViewHolder(View v)
		{
			super(v);
			final View itemView = v.findViewById(R.id.transaction);
			itemView.setBackgroundResource(0);
			transactionView = new app.personals.TransactionViewHolder(itemView, null);
		}

		@Override
		public void bind(Document document)
		{
			super.bind(document);
			transactionView.bindTransaction(document.getTransaction());
		}
	}


	public ReceiptAdapter(Listener listener)
	{
		this.listener = listener;
		setHasStableIds(true);
	}

	@Override
	public int getHeaderType(int position)
	{
		return R.layout.section;
	}

	// Handle context menu
	public final SwipeMenuHelper<ReceiptViewHolder>
		itemStateHelper = new DocumentThumbnailHolder(this);

	// Data objects
	@Override
	public long getItemId(int position)
	{
		// Guava's HashCode.fromString accepts only lowercase hex of even length, hence
		// toLowerCase. asLong needs at least 16 hex digits, so a handle that breaks either rule
		// makes this throw.
		final Document doc = (Document)items.get(
			position);
		// Le handle sert à calculer un stable ID
		return HashCode.fromString(doc.getHandle().toLowerCase()).asLong();
	}

	@Override
	public long getHeaderId(int position)
	{
		final Transaction tr = ((Document)items.get(position)).getTransaction();
		return (tr == null) ? RecyclerView.NO_ID : -2;
	}

	// View holders
	@Override
	public int getItemViewType(int position)
	{
		final Document doc = (Document)items.get(position);
		// The layout resource id doubles as the view type. For example, a document with no
		// transaction gets receipt_pending_card and so a LinkViewHolder.
		return doc.getTransaction() == null ? R.layout.receipt_pending_card : R.layout.receipt_transaction_card;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Only receipt holders are cast to CardView and styled. Section holders skip this step.
		if(holder instanceof ReceiptViewHolder)
			CoroutineHelper.applyCardStyle(this, (CardView)holder.itemView, position, 1);
		bindItem(holder, items.get(position));
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") Object data)
	{
		final Document doc = (Document)data;

		if(holder instanceof ReceiptViewHolder)
		{
			final ReceiptViewHolder vh = (ReceiptViewHolder)holder;
			vh.bind(doc);
			// Reapplies this holder's swipe-menu state after the new document is bound.
			itemStateHelper.restoreMenu(vh);
		}
		else
		{
			final SectionViewHolder vh = (SectionViewHolder)holder;
			final TextView textView = (TextView)vh.findView(android.R.id.text1);
			textView.setText(doc.getTransaction() != null ? R.string.linked_receipt : R.string.pending_receipts);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case R.layout.receipt_pending_card:
				return new LinkViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));

			case R.layout.receipt_transaction_card:
				return new TransactionViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));

			default:
				// Any other type, such as the section layout returned by getHeaderType, becomes a
				// section holder.
				return SectionViewHolder.create(parent, viewType);
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder)
	{
		if(holder instanceof ReceiptViewHolder)
			itemStateHelper.hideMenu((ReceiptViewHolder)holder);
	}

	// Data model
	public void setDocuments(List documents)
	{
		// Trier en séparant les liés des non liés
		if(documents != null)
		{
			// Stable split: pending documents keep their order and come first, then linked ones
			// follow in their order. For example, [A linked, B pending, C linked] becomes [B, A,
			// C].
			final List<Document>
				linked = new ArrayList<Document>(documents.size()),
				unlinked = new ArrayList<Document>(documents.size());

			for(final Document document: (List<Document>)documents)
			{
				if(document.getTransaction() != null)
				{
					linked.add(document);
				}
				else
				{
					unlinked.add(document);
				}
			}

			unlinked.addAll(linked);
			documents = unlinked;
		}

		// A non-null input is always replaced by a new list, so changed is true for it. Only a
		// null input over an already-null items skips the notify.
		final boolean changed = (documents != items);
		items = documents;
		if(changed)
			notifyDataSetChanged();
	}
}
