/*
 * A zero-argument Kotlin function that builds a new Page on each call. Page is an inner class of
 * the view model's repository, so every page is tied to the repository returned by getRepository.
 */
package app.mileage.places;

import app.rx.handlers.ApiClient;

import com.lanretor.tiime.app.mileages.MileagesFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactory
		extends Lambda<ApiClient.Page>
		implements Function0<ApiClient.Page> {
	public final MileagesFragment.VM viewModel;
	
	public ViewModelFactory(MileagesFragment.VM viewModel) {
		// Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
		super(0);
		this.viewModel = viewModel;
	}
	
	@Override
	public ApiClient.Page invoke() {
		return viewModel.getRepository().new Page();
	}
}
