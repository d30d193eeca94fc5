package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileagesFragment;

public final class ViewModelFactory
		extends kotlin.jvm.internal.Lambda<app.rx.handlers.ApiClient.PageSource>
		implements kotlin.jvm.functions.Function0<app.rx.handlers.ApiClient.PageSource> {
	public final MileagesFragment.VM viewModel;
	
	public ViewModelFactory(MileagesFragment.VM viewModel) {
		super(0);
		this.viewModel = viewModel;
	}
	
	@Override
	public app.rx.handlers.ApiClient.PageSource invoke() {
		return viewModel.getRepository().new PageSource();
	}
}
