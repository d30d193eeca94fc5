/*
 * Pushes the mileages of each received MileageAllowancesList into the store's mileageAllowances
 * subject, so its subscribers receive the latest list.
 */
package app.rx.handlers;

import com.lanretor.tiime.model.MileageAllowancesList;

public final class MileageAllowancesConsumer<T> implements io.reactivex.functions.Consumer {
    public final ApiClient store;

    @Override
    public final void accept(Object o) {
        MileageAllowancesList list = (MileageAllowancesList) o;
        store.mileageAllowances.onNext(list.getMileages());
    }

    public MileageAllowancesConsumer(ApiClient store) {
        this.store = store;
    }
}
