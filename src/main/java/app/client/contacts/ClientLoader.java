/*
 * Loads one client by id from the API. The client passed in is handed to setResult at once, and
 * only its id is kept for the request that createCall builds.
 */
package app.client.contacts;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;
import retrofit2.Call;

import com.lanretor.tiime.model.Client;

public class ClientLoader extends ConnectivityLoader<Client>
{
	public final long clientId;


	public ClientLoader(Context context, Client client)
	{
		super(context);

		clientId = client.getId();
		setResult(client);
	}


	@Override
	public Call<? extends Client> createCall()
	{
		return ApiClients.getApiService(getContext()).getClient(clientId);
	}


	/**
	 * Callback base typed for a single Client result.
	 */
	public static abstract class ClientLoaderBase extends ResultLoader.LoadCompleteListener<Client> {}
}
