package app.banking.labels;

import android.content.Context;

import app.api.ApiProvider;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.CategoriesList;

/**
 * Loads all categories of one type.
 */
public class CategoriesByTypeLoader extends ConnectivityLoader<CategoriesList> {

	public final String categoryType;

	public CategoriesByTypeLoader(Context context, String categoryType) {
		super(context);

		this.categoryType = categoryType;
	}

	@Override
	public j.b_2<? extends CategoriesList> createCall() {
		// The second argument is always null here.
		return ApiProvider.getApiService(context).getCategoriesByType(categoryType, null);
	}

	public static abstract class Callbacks extends ResultLoader.LoadCompleteListener<CategoriesList> {
	}

}
