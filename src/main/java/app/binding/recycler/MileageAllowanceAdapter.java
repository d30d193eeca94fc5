/*
 * Backs a paged mileage list in which each row shows an allowance with a map and may fetch a
 * driving route for it. Although generic, both methods cast this to MileageListAdapter and each
 * item to MileageAllowance, so only that subclass works. onCreateViewHolder inflates the row,
 * starts its map view and attaches a rebind callback. onBindViewHolder sets the allowance and
 * selected flag, then may start a directions request. The repository's loadingIds live data holds
 * the IDs whose requests are in flight; it is shared with the result and error handlers given to
 * each request.
 */
package app.binding.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.MileageItemBinding;
import app.rx.handlers.DirectionsRepository;
import app.rx.handlers.PolylineErrorHandler;
import app.rx.handlers.DirectionsRequest;
import app.util2.CallbackPair;
import app.mileage.places.MileageRowBinding;
import app.mileage.places.MileageListAdapter;

import com.google.maps.DirectionsApi;
import com.google.maps.DirectionsApiRequest;
import com.google.maps.PendingResult;
import com.google.maps.model.DirectionsResult;
import com.google.maps.model.TravelMode;
import com.lanretor.tiime.model.MileageAllowance;

import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class MileageAllowanceAdapter<T, VDB extends ViewDataBinding> extends PagedListAdapter<T, RecyclerView.ViewHolder> {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stays null unless loadingIds already holds a set, in which case null is what gets posted
        // back below.
        Set<Long> set = null;
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ViewDataBinding binding = ((BindingViewHolder) holder).getBinding();
        T element = this.getItem(position);
        // Any other subclass or item type throws ClassCastException at these casts.
        MileageListAdapter adapter = (MileageListAdapter) this;
        MileageItemBinding itemBinding = (MileageItemBinding) binding;
        MileageAllowance allowance = (MileageAllowance) element;
        itemBinding.setAllowance(allowance);
        Set<Long> selectedIds = adapter.selectedIds;
        // A null selection set counts as empty, so no row shows as selected.
        itemBinding.setSelected((selectedIds == null ? EmptySet.INSTANCE : selectedIds).contains(allowance.getId()));
        // Request the route once for an unselected allowance that has no polyline and is not already loading.
        if (allowance.getPolyline() == null) {
            Set<Long> selected = adapter.selectedIds;
            if (!(selected == null ? EmptySet.INSTANCE : selected).contains(allowance.getId())) {
                DirectionsRepository repository = adapter.directions;
                Set<Long> loadingIds = repository.getLoadingIds().getValue();
                // A null loading set means no request is in flight, so the request may go ahead.
                if (loadingIds == null || !loadingIds.contains(allowance.getId())) {
                    String fromAddress = allowance.getFromAddress();
                    // A missing or blank address on either end skips the request.
                    if (fromAddress != null && !StringsKt.isBlank(fromAddress)) {
                        String toAddress = allowance.getToAddress();
                        if (toAddress != null && !StringsKt.isBlank(toAddress)) {
                            MutableLiveData<Set<Long>> pendingIds = repository.loadingIds;
                            Set<Long> current = pendingIds.getValue();
                            // The ID is added to the existing set in place and that same set is
                            // posted again, which notifies the live data's observers and lets
                            // later binds see this ID as loading.
                            if (current != null) {
                                current.add(allowance.getId());
                                set = current;
                            }
                            pendingIds.setValue(set);
                            // Asks for a route between the two addresses by car;
                            // alternatives(false) asks for one route, not several.
                            DirectionsApiRequest request = DirectionsApi.getDirections(repository.geoApiContext, allowance.getFromAddress(), allowance.getToAddress());
                            request.mode(TravelMode.DRIVING);
                            PendingResult<DirectionsResult> result = request.alternatives(false);
                            DirectionsRequest onResult = new DirectionsRequest(repository, allowance);
                            PolylineErrorHandler onError = new PolylineErrorHandler(repository, allowance);
                            // Both handlers get the repository and the allowance, so each can act
                            // on this entry when the request ends.
                            result.setCallback(new CallbackPair(onResult, onError));
                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(parent.context)");
        MileageListAdapter adapter = (MileageListAdapter) this;
        MileageItemBinding binding = MileageItemBinding.inflate(inflater, parent, false);
        binding.addOnRebindCallback(new MileageRowBinding(adapter, binding));
        // MapView needs onCreate forwarded before use; null means there is no saved state to
        // restore.
        binding.mapView.onCreate((Bundle) null);
        binding.mapView.getMapAsync(adapter.mapReadyCallback);
        return new BindingViewHolder<>(binding);
    }

    public MileageAllowanceAdapter(Function1<? super T, ? extends Object> key) {
        // Items are diffed by the given key function through KeyedDiffCallback.
        super(new KeyedDiffCallback<T>(key));
        Intrinsics.checkParameterIsNotNull(key, "key");
    }
}
