/*
 * Connects the clients screen to its loader. Each loader is built with balance order and the
 * fragment's current query. An error stops the refresh spinner and shows a message. A result fills
 * the list, sums the totals shown above it and records analytics events.
 */
package app.client.contacts;

import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.ClientsList;

import java.math.BigDecimal;
import java.util.HashMap;

import app.ui.helpers.MoneyFormats;

public class ClientsLoaderCallbacks extends ClientsLoader.ClientsLoaderBase
{
	public final ClientsFragment fragment;


	public ClientsLoaderCallbacks(ClientsFragment fragment)
	{
		this.fragment = fragment;
	}


	@Override
	public Loader<ClientsList> onCreateLoader(int id, Bundle args)
	{
		return new ClientsLoader(fragment.getContext(), ClientsLoader.balanceOrder, ClientsFragment.getQuery(fragment));
	}


	@Override
	public void onError(Loader<ClientsList> clientsListLoader, Exception e)
	{
		ClientsFragment.getRefreshLayout(fragment).setRefreshing(false);
		CoroutineHelper.showError(fragment, e, null);
	}


	@Override
	public void onSuccess(Loader<ClientsList> loader, ClientsList data)
	{
		ClientsList result = (ClientsList)data;
		ClientsFragment.getRefreshLayout(fragment).setRefreshing(false);
		ClientsFragment.getClientsAdapter(fragment).setItems(result.getClients());

		// Update the totals.
		BigDecimal paidIn = BigDecimal.ZERO;
		BigDecimal balance = paidIn;
		BigDecimal charged = paidIn;
		// The sums run over the list as delivered, so during a search they cover only the matching
		// clients. Example: paid-in amounts of 100 and 50 give 150.
		for (Client client : result.getClients())
		{
			paidIn = paidIn.add(client.getPaidIn());
			balance = balance.add(client.getBalance());
			charged = charged.add(client.getCharged());
		}
		ClientsFragment.getPaidInView(fragment).setText(MoneyFormats.formatWhole(paidIn));
		ClientsFragment.getBalanceView(fragment).setText(MoneyFormats.formatWhole(balance));
		ClientsFragment.getChargedView(fragment).setText(MoneyFormats.formatWhole(charged));

		// A visit event is sent on each successful load, and the search event only when the query
		// is non-empty.
		CoroutineHelper.trackEvent(fragment.getContext(), "Facturation", "Visite balance clients", new HashMap<String, Object>());
		if (ClientsFragment.getQuery(fragment) != null && !ClientsFragment.getQuery(fragment).isEmpty())
			CoroutineHelper.trackSearch(fragment.getContext(), ClientsFragment.getQuery(fragment), "clients");
	}
}
