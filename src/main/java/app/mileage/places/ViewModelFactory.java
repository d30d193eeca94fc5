package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileagesFragment;

public final class ViewModelFactory
		extends kotlin.jvm.internal.Lambda<app.rx.handlers.ApiClient.Page>
		implements kotlin.jvm.functions.Function0<app.rx.handlers.ApiClient.Page> {
	public final MileagesFragment.VM viewModel;
	
	public ViewModelFactory(MileagesFragment.VM viewModel) {
		super(0);
		this.viewModel = viewModel;
	}
	
	@Override
	public app.rx.handlers.ApiClient.Page invoke() {
		return viewModel.getRepository().new Page();
	}
}
