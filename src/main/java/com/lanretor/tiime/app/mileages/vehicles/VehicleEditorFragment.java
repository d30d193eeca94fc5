/*
 * Shows a dialog for creating or editing a vehicle. onCreateDialog inflates the binding, wires the
 * type and fiscal power spinners, the help icons and the card popup menu, then gets VM, attaches
 * the fragment as its owner and calls load with the "vehicle_id" argument and any request saved in
 * state. VM keeps the edited VehicleRequest, the loaded Vehicle and a loading flag in LiveData,
 * which coroutines launched through CoroutineHelper fill or save. onSaveInstanceState writes the
 * current request under "vehicle" so that the next onCreateDialog can hand it back to load.
 * validateAndSave checks the name before it calls save.
 */
package com.lanretor.tiime.app.mileages.vehicles;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import shared.util.CoroutineHelper;

import com.tornevo.arch.RefViewModel;
import app.binding.LayoutBindingAdapter;
import app.binding.SimpleBindingAdapter;
import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Vehicle;
import com.lanretor.tiime.model.VehicleRequest;
import app.mileages.vehicles.callbacks.CardPickerCoroutine;
import app.mileages.vehicles.callbacks.DialogShowListener;
import app.mileages.vehicles.callbacks.ProgressObserver;
import app.mileages.vehicles.callbacks.VehicleEditorHolder;
import app.mileages.vehicles.callbacks.VehicleEditorMenuHandler;
import app.mileages.vehicles.callbacks.VehicleInitCoroutine;
import app.mileages.vehicles.callbacks.VehicleNameResolver;
import app.mileages.vehicles.callbacks.VehicleSaveCoroutine;
import app.ui.binding.VehicleEditorBinding;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

import java.util.Arrays;
import java.util.HashMap;

import unnamed.VehicleClickListener;

/**
 * Dialog for creating or editing a vehicle.
 */
public final class VehicleEditorFragment extends AppCompatDialogFragment {

    /**
     * Assigned in onCreateDialog, so it is null until the dialog has been created.
     */
    public VehicleEditorBinding binding;
    public VM vm;
    /**
     * Raw map that is only cleared here; it may still be null when the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Obtained through ViewModelProviders, so one instance outlives the recreated dialog, and its
     * state must survive repeated onCreateDialog calls.
     */
    public static final class VM extends RefViewModel<VehicleEditorFragment> {
        public MutableLiveData<Vehicle> vehicle;
        public MutableLiveData<VehicleRequest> vehicleRequest;
        /**
         * Created eagerly, unlike vehicle and vehicleRequest, which stay null until load runs, so
         * their getters return null before then.
         */
        public MutableLiveData<Boolean> loading = new MutableLiveData<>();

        public VM(Application application) {
            super(application);
        }

        /**
         * The null check makes only the first call take effect; later calls from a recreated
         * dialog are no-ops. A saved request wins, a missing id gives a default request, and an id
         * always launches VehicleInitCoroutine. For example, id 5 with no saved request leaves
         * vehicleRequest empty until the coroutine sets it, while id 5 with a saved request sets
         * it at once and still launches the coroutine.
         */
        public final void load(Long id, VehicleRequest selectedVehicle) {
            if (this.vehicleRequest == null) {
                this.vehicleRequest = new MutableLiveData<>();
                this.vehicle = new MutableLiveData<>();

                if (selectedVehicle != null) {
                    this.vehicleRequest.setValue(selectedVehicle);
                } else if (id == null) {
                    // new vehicle with all default values
                    this.vehicleRequest.setValue(
                            new VehicleRequest()
                    );
                }

                if (id != null) {
                    CoroutineHelper.launch(new VehicleInitCoroutine(this, id));
                }
            }
        }

        public final MutableLiveData<Boolean> getLoading() {
            return loading;
        }

        public final MutableLiveData<Vehicle> getVehicle() {
            return vehicle;
        }

        public final MutableLiveData<VehicleRequest> getVehicleRequest() {
            return vehicleRequest;
        }

        /**
         * Returns the launched Job without waiting for it; progress is reported through loading.
         */
        public final Job save() {
            return CoroutineHelper.launch(new VehicleSaveCoroutine(this));
        }

        public final Job pickCard() {
            return CoroutineHelper.launch(new CardPickerCoroutine(this));
        }

        // pickCard() under the name the menu uses
        public final Job replaceCard() {
            return pickCard();
        }

        // the live data under the names the coroutines use
        public final MutableLiveData<VehicleRequest> getVehicleRequestLiveData() {
            return vehicleRequest;
        }

        public final MutableLiveData<VehicleRequest> vehicleRequestLiveData() {
            return vehicleRequest;
        }

        public final MutableLiveData<Vehicle> getVehicleLiveData() {
            return vehicle;
        }

        public final MutableLiveData<Boolean> getLoadingLiveData() {
            return loading;
        }
    }

    public static VehicleEditorBinding getBinding(VehicleEditorFragment fragment) {
        return fragment.binding;
    }

    public static VM getViewModel(VehicleEditorFragment fragment) {
        return fragment.vm;
    }

    /**
     * An existing bundle is reused; on a freshly built fragment it is null, so a new one is
     * attached. The id is always stored, so a fragment made here opens with the edit title.
     */
    public static final VehicleEditorFragment newInstance(long id) {
        VehicleEditorFragment f = new VehicleEditorFragment();
        Bundle args = f.getArguments();
        if (args == null) {
            args = new Bundle();
            f.setArguments(args);
        }

        args.putLong("vehicle_id", id);
        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the user's unsaved edits across recreation; onCreateDialog reads them back under
        // the same key.
        outState.putParcelable("vehicle",
                vm.getVehicleRequest().getValue());
    }

    /**
     * isBlank treats empty and whitespace-only names as missing, so a name of "  " shows the
     * required error and moves focus to the input, while a non-blank name clears any earlier error
     * and launches save.
     */
    public static final void validateAndSave(VehicleEditorFragment fragment) {
        // The name is read from the edited request, which is set for a new vehicle too.
        VehicleRequest vehicle = fragment.vm.getVehicleRequest().getValue();
        if (vehicle.getName() == null || StringsKt.isBlank(vehicle.getName())) {
            fragment.binding.nameLayout.setError(fragment.getString(R.string.required));
            fragment.binding.nameInput.requestFocus();
        } else {
            fragment.binding.nameLayout.setError(null);
            fragment.vm.save();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, because the AlertDialog supplies the container through
        // setView.
        binding = VehicleEditorBinding.inflate(LayoutInflater.from(getContext()));

        // vehicle type spinner
        binding.type.setAdapter(
                new LayoutBindingAdapter(getContext(),
                        R.layout.vehicle_type_spinner_item,
                        R.layout.vehicle_type_spinner_dropdown_item, 13, null, 16));

        // vehicle types
        binding.setTypes(Arrays.asList("A", "C", "M"));

        // fiscal power spinner
        SimpleBindingAdapter fiscalAdapter = new SimpleBindingAdapter<>(getContext(), new VehicleNameResolver(this), null, 4);
        binding.fiscalPower.setAdapter(fiscalAdapter);

        binding.setHolder(new VehicleEditorHolder(this));

        // Both help icons share one listener class and are told apart by its first argument, 0
        // here and 1 for the type help below.
        binding.fiscalPowerHelp.setOnClickListener(new VehicleClickListener(0, this));

        binding.typeHelp.setOnClickListener(new VehicleClickListener(1, this));

        // vehicle card popup menu, anchored bottom|end
        View vehicleCardMenu = binding.vehicleCardMenu;
        VehicleEditorMenuHandler menuHandler = new VehicleEditorMenuHandler(this);
        // The handler receives the fragment, so menu actions can reach vm.
        CoroutineHelper.attachPopupMenu(vehicleCardMenu,
                new PopupMenu(vehicleCardMenu.getContext(), vehicleCardMenu, 8388693,
                        androidx.appcompat.R.attr.popupMenuStyle, 0),
                R.menu.attachment_context, menuHandler);

        // create model
        ViewModel viewModel = ViewModelProviders.of(this).get(VM.class);
        // attachOwner runs before load and observe, so the owner is set before any coroutine
        // starts.
        RefViewModel model = (RefViewModel) viewModel;
        model.attachOwner(this);
        vm = (VM) model;

        VehicleRequest selectedVehicle;
        // Non-null only when the dialog is being recreated, which is the only case with a saved
        // request.
        if (savedInstanceState != null) {
            selectedVehicle = savedInstanceState.getParcelable("vehicle");
        } else {
            selectedVehicle = null;
        }

        // Without arguments the id is null, which load treats as a new vehicle.
        vm.load(getArguments() != null ? Long.valueOf(getArguments().getLong("vehicle_id")) : null, selectedVehicle);

        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        vm.getLoading().observe(this, new ProgressObserver(this));

        // Uses the same id expression as load: a null id gives the new-vehicle title, any id gives
        // the edit title.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(
                        (getArguments() != null ? Long.valueOf(getArguments().getLong("vehicle_id")) : null) == null ? R.string.new_vehicle : R.string.edit_vehicle
                )
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // The buttons get null listeners above; DialogShowListener receives the dialog and runs
        // once it is shown.
        dialog.setOnShowListener(new DialogShowListener(this, dialog));
        return dialog;
    }
}
