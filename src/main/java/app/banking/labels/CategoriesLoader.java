/*
 * Loads the categories of one type, narrowed by a label, through the API's getCategories call;
 * ConnectivityLoader creates the call on demand, and Callbacks fixes the listener type to
 * CategoriesList. A null label gives the same request as CategoriesByTypeLoader.
 */
package app.banking.labels;

import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.CategoriesList;

public class CategoriesLoader extends ConnectivityLoader<CategoriesList> {

	public final String categoryType;
	public final String label;

	public CategoriesLoader(Context context, String categoryType, String label) {
		super(context);

		this.categoryType = categoryType;
		this.label = label;
	}

	@Override
	public retrofit2.Call<? extends CategoriesList> createCall() {
		return ApiClients.getApiService(getContext()).getCategories(categoryType, label);
	}

	public static abstract class Callbacks extends ResultLoader.LoadCompleteListener<CategoriesList> {
	}

}
