package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileagesFragment;

public final class ViewModelFactory
		extends kotlin.jvm.internal.Lambda
		implements kotlin.jvm.functions.Function0 {
	public final MileagesFragment.VM viewModel;
	
	public ViewModelFactory(MileagesFragment.VM viewModel) {
		super(0);
		this.viewModel = viewModel;
	}
	
	@Override
	public Object invoke() {
		return viewModel.repository.new DataSourceFactory();
	}
}
