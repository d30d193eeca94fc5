/*
 * Rx consumer that wraps each Vehicle it receives in a one-element list and pushes that list to
 * vehicleSubject of the ApiClient in base_1. Select 0 and 1 behave the same; any other value
 * throws NullPointerException on accept.
 */
package unnamed;

import app.rx.handlers.ApiClient;

import com.lanretor.tiime.model.Vehicle;

import io.reactivex.functions.Consumer;

import kotlin.collections.CollectionsKt;

public final class VehicleConsumer<T> implements Consumer {
	
	public final int select;
	public final Object base_1;
	
	@Override
	public final void accept(final Object o) {
		switch (this.select) {
			case 0: {
				final Vehicle item = (Vehicle) o;
				((ApiClient) this.base_1).vehicleSubject.onNext(CollectionsKt.listOf(item));
				break;
			}
			case 1: {
				final Vehicle item = (Vehicle) o;
				((ApiClient) this.base_1).vehicleSubject.onNext(CollectionsKt.listOf(item));
				break;
			}
			default:
				throw null;
		}
	}
	
	public VehicleConsumer(final int select, final Object base_1) {
		this.select = select;
		this.base_1 = base_1;
	}
}
