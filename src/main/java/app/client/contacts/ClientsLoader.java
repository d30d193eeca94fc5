package app.client.contacts;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.ClientsList;

import java.util.Collections;
import java.util.Comparator;

public class ClientsLoader extends ConnectivityLoader
{
	public static final Comparator<Client> balanceOrder;
	public final Comparator<Client> comparator;


	static
	{
		// The name comparator is created and discarded; only balance order is kept.
		new ClientNameComparator();
		balanceOrder = new ClientBalanceComparator();
	}


	/**
	 * The query parameter is not stored, so it has no effect on the request made here.
	 */
	public ClientsLoader(Context context, Comparator<Client> comparator, String query)
	{
		super(context);

		this.comparator = comparator;
	}


	@Override
	public void setResult(Object result)
	{
		ClientsList data = (ClientsList)result;
		// Sorts in place before storing; a null list or null comparator leaves the order as
		// received.
		if (data != null && data.getClients() != null && comparator != null)
			Collections.sort(data.getClients(), comparator);

		super.setResult(data);
	}


	@Override
	public j.b_2<? extends ClientsList> createCall()
	{
		return ApiClients.getApiService(c_4).getClients();
	}


	public static abstract class ClientsLoaderBase extends ResultLoader.LoadCompleteListener<ClientsList> {}
}
