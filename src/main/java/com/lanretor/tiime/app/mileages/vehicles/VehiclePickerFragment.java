/*
 * Shows a dialog that lists the user's vehicles and lets the user add one or act on a row through
 * its popup menu. onCreateDialog sets a VehicleAdapter on the RecyclerView, attaches the fragment
 * to VM and observes VM's vehicles with VehicleListObserver, which gets the binding to update. VM
 * builds its StatefulLiveData once in its constructor from the API client's vehicle stream, so a
 * recreated dialog reuses the same data. The neutral add button gets its click listener in onShow,
 * once the dialog's buttons exist.
 */
package com.lanretor.tiime.app.mileages.vehicles;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.PopupMenu;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import com.tornevo.arch.RefViewModel;
import app.arch.ObservableStateLiveData;
import app.arch.StatefulLiveData;
import app.arch.Tagged;
import app.binding.recycler.BindingListAdapter;
import app.binding.recycler.KeyedDiffCallback;
import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Vehicle;
import app.mileages.vehicles.callbacks.CreateVehicleClickListener;
import app.mileages.vehicles.callbacks.DeleteVehicleCoroutine;
import app.mileages.vehicles.callbacks.VehicleAttachmentClickListener;
import app.mileages.vehicles.callbacks.VehicleIdProperty;
import app.mileages.vehicles.callbacks.VehicleListObserver;
import app.mileages.vehicles.callbacks.VehiclePickerMenuHandler;
import app.rx.handlers.ApiClient;
import app.ui.binding.VehiclePickerBinding;
import app.ui.binding.VehiclePickerItemBinding;

import io.reactivex.BackpressureStrategy;

import kotlinx.coroutines.Job;

import java.util.HashMap;
import java.util.List;

/**
 * Dialog for displaying list of vehicles.
 */
public final class VehiclePickerFragment extends AppCompatDialogFragment implements Tagged<Long>, DialogInterface.OnShowListener {
    public VM vm;
    /**
     * Only cleared here, and may still be null when the view is destroyed.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) viewCache.clear();
    }

    public static VM getViewModel(VehiclePickerFragment fragment) {
        return fragment.vm;
    }

    /**
     * An inner class, so each adapter holds its fragment and can reach it from the row listeners
     * and the menu handler.
     */
    public final class VehicleAdapter extends BindingListAdapter {
            public final VehiclePickerFragment fragment = VehiclePickerFragment.this;

            public VehicleAdapter() {
                // Rows are diffed by the key from VehicleIdProperty; setHasStableIds is called in
                // the constructor, before setAdapter, because RecyclerView rejects that change
                // once observers are registered.
                super(new KeyedDiffCallback<>(VehicleIdProperty.ID_PROPERTY));
                setHasStableIds(true);
            }

            @Override
            public void bind(ViewDataBinding binding, Object item) {
                VehiclePickerItemBinding itemBinding = (VehiclePickerItemBinding)binding;
                Vehicle vehicle = (Vehicle) item;

                itemBinding.setVehicle(vehicle);
                itemBinding.getRoot().setOnClickListener(new VehicleAttachmentClickListener(this, vehicle));
            }

            @Override
            public long getItemId(int position) {
                // Every item must be a Vehicle; its id becomes the stable id, so two vehicles with
                // the same id would share one.
                return ((Vehicle) getCurrentList().get(position)).getId();
            }

            @Override
            public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // attachToParent is false because RecyclerView adds the row view itself.
                VehiclePickerItemBinding binding = VehiclePickerItemBinding.inflate(inflater, parent, false);
                View menu = binding.menu;
                // The menu is attached once per inflated row, not per bind; the handler gets the
                // binding rather than a fixed vehicle, so a recycled row is not tied to the
                // vehicle it was created for.
                VehiclePickerMenuHandler menuHandler = new VehiclePickerMenuHandler(this, binding);
                // item popup menu, anchored bottom|end
                CoroutineHelper.attachPopupMenu(menu,
                        new PopupMenu(menu.getContext(), menu, 8388693, 0,
                                com.facebook.stetho.R.style.Widget_AppCompat_PopupMenu_Overflow),
                        R.menu.vehicle_context, menuHandler);
                return binding;
            }
        }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // inflate layout
        VehiclePickerBinding binding = VehiclePickerBinding.inflate(LayoutInflater.from(getContext()));

        // setup adapter
        RecyclerView list = binding.list;
        list.setAdapter(new VehicleAdapter());

        // create model
        ViewModel viewModel = ViewModelProviders.of(this).get(VM.class);
        RefViewModel model = (RefViewModel) viewModel;
        model.attachOwner(this);
        this.vm = (VM) model;
        // VehicleListObserver gets the binding rather than the adapter, so list updates go through
        // the binding.
        vm.getVehicles().observe(this, new VehicleListObserver(binding));

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.vehicle)
                .setView(binding.getRoot())
                .setNeutralButton(R.string.add_vehicle, null)
                .create();

        // The fragment itself is the show listener, so onShow below runs once the dialog appears.
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton is called only here, after the dialog has been shown, so the neutral button
        // exists.
        AlertDialog dialog = (AlertDialog)dialogInterface;

        // add vehicle click listener
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                new CreateVehicleClickListener(this)
        );
    }

    public static final class VM extends RefViewModel<VehiclePickerFragment> {
        public StatefulLiveData<List<Vehicle>> vehicles;

        /**
         * Runs once per VM, so the vehicle stream is subscribed once and kept across recreated
         * dialogs; LATEST keeps only the newest list when updates arrive faster than they are
         * consumed.
         */
        public VM(Application application) {
            super(application);

            ApiClient.Companion companion = ApiClient.Companion;
            Application app = getApplication();
            vehicles = new ObservableStateLiveData(
                ApiClient.Companion.getInstance(
                    companion,
                    app,
                    null, 2)
                .getVehicles(), BackpressureStrategy.LATEST);
        }

        /**
         * Launches DeleteVehicleCoroutine with the given id and returns its Job without waiting.
         */
        public final Job selectVehicle(long id) {
            return CoroutineHelper.launch(new DeleteVehicleCoroutine(this, id));
        }

        // selectVehicle under the name the row menu uses
        public final Job deleteVehicle(long id) {
            return selectVehicle(id);
        }

        /**
         * Read in onCreateDialog, after the constructor has already assigned the field.
         */
        public final StatefulLiveData<List<Vehicle>> getVehicles() {
            return vehicles;
        }
    }

}
