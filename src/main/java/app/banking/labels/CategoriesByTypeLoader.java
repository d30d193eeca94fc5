/*
 * Loads every category of one type from the API by calling getCategories with no label filter;
 * ConnectivityLoader creates the call on demand and delivers the result, and Callbacks gives
 * listeners the matching result type.
 */
package app.banking.labels;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.CategoriesList;

public class CategoriesByTypeLoader extends ConnectivityLoader<CategoriesList> {

	public final String categoryType;

	public CategoriesByTypeLoader(Context context, String categoryType) {
		super(context);

		this.categoryType = categoryType;
	}

	@Override
	public retrofit2.Call<? extends CategoriesList> createCall() {
		return ApiClients.getApiService(getContext()).getCategories(categoryType, null);
	}

	public static abstract class Callbacks extends ResultLoader.LoadCompleteListener<CategoriesList> {
	}

}
