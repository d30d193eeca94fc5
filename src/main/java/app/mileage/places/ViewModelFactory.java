package app.mileage.places;

import com.lanretor.tiime.app.mileages.MileagesFragment;

public final class ViewModelFactory
		extends e.d.b.i_2
		implements e.d.a.a_2 {
	public final MileagesFragment.VM viewModel;
	
	public ViewModelFactory(MileagesFragment.VM viewModel) {
		super(0);
		this.viewModel = viewModel;
	}
	
	@Override
	public Object a() {
		return viewModel.repository.new DataSourceFactory();
	}
}
