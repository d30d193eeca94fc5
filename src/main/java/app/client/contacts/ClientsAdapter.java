/*
 * Binds clients to cards in a list. Each card gets a holder that keeps its bound client, and the
 * click listener, set once per holder, reads that client when the card is tapped. Every row uses
 * the same card layout, whose resource id doubles as the view type. Row ids come from client ids.
 */
package app.client.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.sections.ItemListAdapter;
import app.ui.helpers.MoneyFormats;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Client;

import java.math.BigDecimal;

public class ClientsAdapter extends ItemListAdapter
{
	public final ClientCardHandler listener;


	public ClientsAdapter(ClientCardHandler listener)
	{
		this.listener = listener;
		// Stable ids need getItemId to be unique per row, and client ids serve that.
		setHasStableIds(true);
	}


	@Override
	public int getItemViewType(int position)
	{
		// The layout id is the view type, so onCreateViewHolder can inflate viewType directly.
		return R.layout.client_card;
	}


	@Override
	public long getItemId(int position)
	{
		return ((Client)items.get(position)).getId();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
		return new ClientViewHolder(view, listener);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		ClientViewHolder vh = (ClientViewHolder)viewHolder;
		CardView cardView = (CardView)vh.itemView;
		// Styles the card by its position before the content is bound.
		CoroutineHelper.applyCardStyle(this, cardView, position, 1);
		bindItem(vh, items.get(position));
	}


	@Override
	public void bindItem(RecyclerView.ViewHolder viewHolder, Object item)
	{
		ClientViewHolder vh = (ClientViewHolder)viewHolder;
		Client client = (Client)item;
		// Stored for the click listener, which reads it when the card is tapped.
		vh.client = client;

		vh.nameView.setText(client.getName());
		vh.balanceView.setText(MoneyFormats.formatWhole(client.getBalance()));

		TextView detailsView = vh.detailsView;
		Context context = detailsView.getContext();
		// One string built from the format resource, holding the paid-in and charged totals, each
		// in whole-number money format.
		detailsView.setText(context.getString(R.string.client_details_format,
				MoneyFormats.formatWhole(client.getPaidIn()), MoneyFormats.formatWhole(client.getCharged())));

		vh.icon.setImageLevel(getIconLevel(client.getBalance()));
	}


	// Image level of the icon by the sign of the balance.
	private int getIconLevel(BigDecimal balance)
	{
		// signum yields only -1, 0 or 1, so only a null balance reaches level 0; otherwise
		// negative gives 3, zero gives 1 and positive gives 2.
		if (balance == null)
			return 0;

		switch (balance.signum())
		{
			case -1:
				return 3;
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				return 0;
		}
	}


	/**
	 * Marker for the card click handler. ClientsFragment implements it, and
	 * ClientCardClickListener casts it back to that fragment.
	 */
	public interface ClientCardHandler extends ClientViewHolder.ClientCardClickHandler {}


	public static class ClientViewHolder extends RecyclerView.ViewHolder
	{
		public Client client;
		public final ImageView icon;
		public final TextView nameView;
		public final TextView balanceView;
		public final TextView detailsView;


		public ClientViewHolder(View itemView, ClientCardClickHandler listener)
		{
			super(itemView);

			icon = itemView.findViewById(com.facebook.stetho.R.id.icon);
			nameView = itemView.findViewById(R.id.name);
			balanceView = itemView.findViewById(R.id.balance);
			detailsView = itemView.findViewById(R.id.details);

			// One listener per holder, not per bind; it reads the holder's current client.
			itemView.setOnClickListener(new ClientCardClickListener(this, listener));
		}


		public interface ClientCardClickHandler {}
	}
}
