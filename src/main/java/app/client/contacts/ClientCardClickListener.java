/*
 * Opens the timeline screen for the client that a card shows, starting its activity from the
 * clients fragment. The holder's client is read at click time, so a recycled card opens the client
 * bound to it last.
 */
package app.client.contacts;

import android.view.View;

import com.lanretor.tiime.app.clients.timeline.ClientTimelineFragment;
import com.lanretor.tiime.model.Client;

public class ClientCardClickListener implements View.OnClickListener
{
	public final ClientsAdapter.ClientViewHolder holder;
	public final ClientsAdapter.ClientViewHolder.ClientCardClickHandler listener;


	public ClientCardClickListener(ClientsAdapter.ClientViewHolder holder, ClientsAdapter.ClientViewHolder.ClientCardClickHandler listener)
	{
		this.holder = holder;
		this.listener = listener;
	}


	@Override
	public void onClick(View view)
	{
		// Opens the timeline of the clicked client.
		Client client = holder.client;
		// The handler is cast to ClientsFragment to start the activity, so it must be that
		// fragment or the click throws.
		ClientsFragment fragment = (ClientsFragment) listener;
		fragment.startActivity(ClientTimelineFragment.Activity.createIntent(fragment.getContext(), client));
	}
}
