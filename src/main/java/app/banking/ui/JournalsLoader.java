/*
 * Fetches the journals of one type through the API service: createCall builds the request for the
 * type given at construction, and Callbacks gives users a listener type bound to JournalsList.
 */
package app.banking.ui;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.JournalsList;

/**
 * Loads the journals (bank accounts) of one type, each with its balance.
 */
public class JournalsLoader extends ConnectivityLoader<JournalsList> {

	public final int type;

	public JournalsLoader(Context context, int type) {
		super(context);

		this.type = type;
	}

	@Override
	public retrofit2.Call<? extends JournalsList> createCall() {
		return ApiClients.getApiService(getContext()).getJournals(type);
	}

	public static abstract class Callbacks extends ResultLoader.LoadCompleteListener<JournalsList> {
	}

}
