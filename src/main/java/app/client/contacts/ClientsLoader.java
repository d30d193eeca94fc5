/*
 * Fetches the full client list, then filters and sorts it on the device before it is delivered.
 * createCall asks the API for every client. setResult then keeps only the names containing the
 * query and sorts the list with the given comparator.
 */
package app.client.contacts;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;
import app.util2.StringNormalizer;
import retrofit2.Call;

import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.ClientsList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClientsLoader extends ConnectivityLoader
{
	/**
	 * The balance order used by the clients screen's callbacks.
	 */
	public static final Comparator<Client> balanceOrder;
	public final Comparator<Client> comparator;
	public final String query;


	static
	{
		new ClientNameComparator();
		balanceOrder = new ClientBalanceComparator();
	}


	/**
	 * The server lists every client; the query filters them here, by name.
	 */
	public ClientsLoader(Context context, Comparator<Client> comparator, String query)
	{
		super(context);

		this.comparator = comparator;
		this.query = query;
	}


	@Override
	public void setResult(Object result)
	{
		// A null result or a null client list passes through unfiltered and unsorted.
		ClientsList data = (ClientsList)result;
		// Keeps the clients whose name holds the query, accents and case aside.
		if (data != null && data.getClients() != null && query != null && !query.isEmpty())
		{
			List<Client> found = new ArrayList<>();
			for (Client client : data.getClients())
				if (client.getName() != null && StringNormalizer.removeDiacritics(client.getName()).contains(StringNormalizer.removeDiacritics(query)))
					found.add(client);
			// Matches go into a new ClientsList, and clients whose name is null are skipped.
			data = new ClientsList(found);
		}
		// Sorting happens in place on whichever list data now holds, filtered or not; a null
		// comparator leaves the order as received.
		if (data != null && data.getClients() != null && comparator != null)
			Collections.sort(data.getClients(), comparator);

		super.setResult(data);
	}


	@Override
	public Call<? extends ClientsList> createCall()
	{
		return ApiClients.getApiService(getContext()).getClients();
	}


	/**
	 * Callback base typed for a ClientsList result.
	 */
	public static abstract class ClientsLoaderBase extends ResultLoader.LoadCompleteListener<ClientsList> {}
}
