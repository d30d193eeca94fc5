/*
 * Runs the form for one mileage trip: onCreate inflates the data-bound layout, obtains the VM and
 * wires each input, suggestion list and button to handlers that read or change the VM's
 * MileageAllowanceRequest. The VM keeps a single request object in requestData and its fields are
 * changed in place, so the form shows new values only after refreshBindings sets the request on
 * the binding again. Route lookups all go through computeDirections, which skips a repeat for the
 * same pair of addresses. Saving, date, vehicle, card and location actions each launch a coroutine
 * in the VM's main scope. The MapView in the layout receives every lifecycle call the activity
 * gets.
 */
package com.lanretor.tiime.app.mileages;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mileage.places.AddressSelectedHandler;
import app.mileage.places.AddressSuggestionAdapter;
import app.mileage.places.ClientSelectedHandler;
import app.mileage.places.ComputeDirectionsCoroutine;
import app.mileage.places.DefaultAddressObserver;
import app.mileage.places.DefaultVehicleObserver;
import app.mileage.places.DistanceEditorActionListener;
import app.mileage.places.ListChangeObserver;
import app.mileage.places.LoadingStateObserver;
import app.mileage.places.LocationHintsCoroutine;
import app.mileage.places.MenuVisibilityObserver;
import app.mileage.places.MileageDatesPickerCoroutine;
import app.mileage.places.MileageMapCallback;
import app.mileage.places.MileageSaveCoroutineKt;
import app.mileage.places.MileageSwitchListener;
import app.mileage.places.PlaceSearchAdapter;
import app.mileage.places.PurposeTextChangedHandler;
import app.mileage.places.RequestChangeObserver;
import app.mileage.places.SuggestionsObserver;
import app.mileage.places.SuggestionsObserver2;
import app.mileage.places.TripDatesObserver;
import app.mileage.places.TripMapBinder;
import app.mileage.places.VehicleCardPickerCoroutineKt;
import app.mileage.places.VehicleObserver;
import app.mileage.places.VehiclePickerCoroutine;
import app.mileage.places.VehicleSelectionAction;
import app.rx.handlers.ApiClient;
import app.ui.binding.MileageAllowanceFormBindingImpl;

import com.cubber.tiimeexpress.R;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.maps.DirectionsApiRequest;
import com.lanretor.tiime.model.Associate;
import com.lanretor.tiime.model.Client;
import com.lanretor.tiime.model.MileageAllowanceRequest;
import com.lanretor.tiime.model.Vehicle;
import com.tornevo.arch.RefViewModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import shared.util.CoroutineHelper;
import unnamed.AddressFocusListener;
import unnamed.AddressTextWatcher;
import unnamed.MileageClickListener;
import unnamed.MileageObserver;
import unnamed.SuggestionItemClickListener;

/**
 * Entry of a new mileage trip: its purpose (with client and place suggestions), start and end
 * addresses (with suggestions), the route's distance and map, whether it is a round trip, its
 * dates and vehicle; saving sends one allowance per date. The form is the data-bound
 * mileage_allowance_form, its state the nested VM.
 */
public final class MileageActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the helpers and handlers below reach the views through it, so none may run
     * before onCreate.
     */
    public MileageAllowanceFormBindingImpl binding;
    /**
     * Kept across configuration changes by ViewModelProviders, while each new activity instance
     * registers itself with attachOwner.
     */
    public VM viewModel;

    public static Intent newIntent(Context context) {
        return new Intent(context, MileageActivity.class);
    }

    /**
     * Static accessors for code that holds only the activity, such as the listeners built with
     * this activity.
     */
    public static MileageAllowanceFormBindingImpl getBinding(MileageActivity activity) {
        return activity.binding;
    }

    public static VM getViewModel(MileageActivity activity) {
        return activity.viewModel;
    }

    /**
     * Shows the request's values again after they were changed in place.
     */
    public static void refreshBindings(MileageActivity activity, MileageAllowanceFormBindingImpl binding) {
        // The request is the object the VM holds and its setters change it in place; setting it on
        // the binding again is what makes the form re-read its values.
        binding.setRequest(getViewModel(activity).getRequest());
    }

    /**
     * Exchanges the start and end addresses, then asks for the route the other way.
     */
    public static void swapAddresses(MileageActivity activity, MileageAllowanceFormBindingImpl binding) {
        // Example: from "X" to "Y" becomes from "Y" to "X", so computeDirections builds the key
        // "Y\nX". It differs from the stored "X\nY", and the reverse route is requested rather
        // than skipped.
        MileageAllowanceRequest request = getViewModel(activity).getRequest();
        String from = request.getFromAddress();
        request.setFromAddress(request.getToAddress());
        request.setToAddress(from);
        // The fields are refreshed before the route is asked for, so the form shows the swapped
        // addresses at once.
        refreshBindings(activity, binding);
        getViewModel(activity).computeDirections();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the toolbar and map below can be reached through it.
        binding = DataBindingUtil.setContentView(this, R.layout.mileage_allowance_form);
        viewModel = ViewModelProviders.of(this).get(VM.class);
        // Registers this activity with the VM; awaitActivity waits on it through awaitStarted.
        viewModel.attachOwner(this);
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The map gets the saved state on creation; the lifecycle methods below forward the rest
        // of its calls.
        binding.mapView.onCreate(savedInstanceState);
        binding.mapView.getMapAsync(new MileageMapCallback(this));
        // Called by the binding around its rebinds, so the map can follow the bound trip.
        binding.addOnRebindCallback(new TripMapBinder(this));

        // suggestions: places and clients for the purpose, addresses for the start and the end
        GeoDataClient places = Places.getGeoDataClient(this);
        // One adapter per address field, so each keeps its own suggestion list; both share one
        // GeoDataClient.
        AddressSuggestionAdapter fromAdapter = new AddressSuggestionAdapter(this, places);
        AddressSuggestionAdapter toAdapter = new AddressSuggestionAdapter(this, places);
        PlaceSearchAdapter hints = new PlaceSearchAdapter(places);
        // The purpose field's hint list shows clients and places, and each kind of row has its own
        // click handler.
        hints.clientClickListener = new ClientSelectedHandler(this);
        hints.addressClickListener = new AddressSelectedHandler(this);
        binding.hintsList.setLayoutManager(new LinearLayoutManager(this));
        binding.hintsList.setAdapter(hints);
        binding.fromAddressInput.setAdapter(fromAdapter);
        binding.toAddressInput.setAdapter(toAdapter);
        // One function shared by both suggestion listeners, so picking a suggestion in either
        // field asks for the route.
        Function0<Unit> route = () -> {
            viewModel.computeDirections();
            return Unit.INSTANCE;
        };
        // The number tells the shared listener class which field it serves: 0 with the start
        // field's adapter, 1 with the end field's.
        binding.fromAddressInput.setOnItemClickListener(new SuggestionItemClickListener(0, this, fromAdapter, route));
        binding.toAddressInput.setOnItemClickListener(new SuggestionItemClickListener(1, this, toAdapter, route));
        // A view holds only one focus listener, so each field's own listener (0 or 1) and the
        // listener both fields share (2) are combined here.
        binding.fromAddressInput.setOnFocusChangeListener(new FocusListeners(new AddressFocusListener(0, this), new AddressFocusListener(2, this)));
        binding.toAddressInput.setOnFocusChangeListener(new FocusListeners(new AddressFocusListener(1, this), new AddressFocusListener(2, this)));
        // AfterTextChanged adapts a one-argument function to TextWatcher; only the after-change
        // callback reaches it.
        binding.fromAddressInput.addTextChangedListener(new AfterTextChanged(new AddressTextWatcher(0, this)));
        binding.toAddressInput.addTextChangedListener(new AfterTextChanged(new AddressTextWatcher(1, this)));
        binding.purposeInput.addTextChangedListener(new AfterTextChanged(new PurposeTextChangedHandler(this, hints)));
        binding.distanceInput.setOnEditorActionListener(new DistanceEditorActionListener(this));
        binding.roundTripSwitch.setOnCheckedChangeListener(new MileageSwitchListener(this));
        // The first argument picks the listener's case; 1 to 5 serve the expand, two clear,
        // vehicle and dates views.
        binding.expandTripButton.setOnClickListener(new MileageClickListener(1, this));
        binding.fromAddressClearButton.setOnClickListener(new MileageClickListener(2, this));
        binding.toAddressClearButton.setOnClickListener(new MileageClickListener(3, this));
        binding.vehicleLayout.setOnClickListener(new MileageClickListener(4, this));
        binding.datesLayout.setOnClickListener(new MileageClickListener(5, this));
        binding.cardButton.setOnClickListener(view -> viewModel.addVehicleCard());

        // Three observers of loading each receive every value: two MileageObserver cases and one
        // for both address adapters.
        viewModel.getLoading().observe(this, new MileageObserver(0, this));
        viewModel.getLoading().observe(this, new MileageObserver(1, this));
        viewModel.getLoading().observe(this, new LoadingStateObserver(fromAdapter, toAdapter));
        viewModel.getEditMode().observe(this, new MileageObserver(2, this));
        viewModel.getRequestData().observe(this, new TripDatesObserver(this));
        viewModel.getVehicle().observe(this, new VehicleObserver(this));
        // Any non-null vehicle list, an empty one included, enables the vehicle selection.
        viewModel.getVehicles().observe(this, vehicles -> binding.setSelectionEnabled(vehicles != null));
        viewModel.getClients().observe(this, new SuggestionsObserver(hints, fromAdapter, toAdapter));
        viewModel.getHints().observe(this, new SuggestionsObserver2(this, hints, fromAdapter, toAdapter));
        viewModel.getAssociate().observe(this, new DefaultAddressObserver(fromAdapter, toAdapter));
        // leaving an address field asks for the route between the addresses
        viewModel.getAddressFocused().observe(this, focused -> viewModel.computeDirections());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mileage_allowance, menu);
        // The edit_done and save items follow editMode; the observer is added each time the menu
        // is created, bound to this activity's lifecycle.
        viewModel.getEditMode().observe(this, new MenuVisibilityObserver(menu.findItem(R.id.edit_done), menu.findItem(R.id.save)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                viewModel.save();
                return true;
            case R.id.edit_done:
                // Setting editMode to false reaches both the menu observer and MileageObserver
                // case 2.
                viewModel.getEditMode().setValue(false);
                binding.purposeInput.clearFocus();
                return true;
            case android.R.id.home:
                // Up closes this screen, returning to whatever screen is below it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the map before the activity's own handling, the reverse of
        // start and resume.
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        binding.mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        binding.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle, after the activity's own.
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    /** Runs the focus listeners of an address field one after the other. */
    static final class FocusListeners implements View.OnFocusChangeListener {
        /**
         * Run in the order given to the constructor.
         */
        final View.OnFocusChangeListener[] listeners;

        FocusListeners(View.OnFocusChangeListener... listeners) {
            this.listeners = listeners;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            for (View.OnFocusChangeListener listener : listeners) {
                listener.onFocusChange(view, hasFocus);
            }
        }
    }

    /** Hands the edited text to a function after each change. */
    static final class AfterTextChanged implements TextWatcher {
        final Function1<? super Editable, ?> onChanged;

        AfterTextChanged(Function1<? super Editable, ?> onChanged) {
            this.onChanged = onChanged;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // The function's result is ignored.
            onChanged.invoke(text);
        }
    }

    /**
     * The trip being entered and what the form offers for it: the associate (default start address
     * and vehicle), the vehicles, the clients and the places around the device. Its coroutines run
     * on the main thread until the view model is cleared.
     */
    public static final class VM extends RefViewModel<MileageActivity> {
        /**
         * Shared instance for the application, the source of the associate, vehicles and clients.
         */
        public final ApiClient repository;
        public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
        public final MutableLiveData<Boolean> editMode = new MutableLiveData<>();
        public final MutableLiveData<Boolean> addressFocused = new MutableLiveData<>();
        public final MutableLiveData<MileageAllowanceRequest> requestData = new MutableLiveData<>();
        public final MutableLiveData<List<Place>> hints = new MutableLiveData<>();
        public final LiveData<Associate> associate;
        public final LiveData<List<Vehicle>> vehicles;
        public final LiveData<List<Client>> clients;
        /** The vehicle of the request, among the vehicles. */
        public final MediatorLiveData<Vehicle> vehicle = new MediatorLiveData<>();
        /**
         * Held for the route coroutine through its getter and setter; nothing in this class uses
         * it.
         */
        public DirectionsApiRequest directionsRequest;
        /**
         * Set from the round-trip switch through setSwitchValue; only getAllowanceRequest reads
         * it.
         */
        public boolean roundTrip;
        /** The addresses of the last route asked for. */
        public String route;
        /**
         * A MainScope runs on the main thread with a supervisor job, so one failing coroutine does
         * not cancel the others.
         */
        public final CoroutineScope scope = CoroutineScopeKt.MainScope();

        public VM(Application application) {
            super(application);
            repository = ApiClient.getInstance(application);
            MileageAllowanceRequest request = new MileageAllowanceRequest();
            // no vehicle and no date chosen yet
            request.setVehicleId(0L);
            // An empty set rather than null, so code reading the dates never meets a null.
            request.setTripDates(new HashSet<>());
            // setValue rather than postValue, so the request is there at once, before any observer
            // is added below.
            requestData.setValue(request);
            associate = live(ApiClient.getAssociateSource(repository));
            vehicles = live(repository.getVehicles());
            clients = live(repository.getClients());
            // observeForever keeps the associate active with no lifecycle owner, so its source is
            // subscribed from construction on.
            associate.observeForever(new DefaultVehicleObserver(this, request));
            VehicleSelectionAction selection = new VehicleSelectionAction(vehicle, this);
            // All three sources run the same selection action, so the chosen vehicle is rechecked
            // when the list, the request or the associate changes.
            vehicle.addSource(vehicles, new ListChangeObserver(selection));
            vehicle.addSource(requestData, new RequestChangeObserver(selection));
            // after DefaultVehicleObserver, which observes the associate first
            vehicle.addSource(associate, value -> selection.invoke());
        }

        /** A source's values; a failure is shown and ends the values. */
        <T> LiveData<T> live(Observable<T> source) {
            // Values arrive on the main thread, where showError runs. After a failure the empty
            // observable completes the stream and the LiveData keeps its last value; LATEST keeps
            // only the newest item when the consumer lags.
            return LiveDataReactiveStreams.fromPublisher(source.observeOn(AndroidSchedulers.mainThread())
                    .doOnError(error -> CoroutineHelper.showError(getApplication(), error, null))
                    .onErrorResumeNext(Observable.<T>empty())
                    .toFlowable(BackpressureStrategy.LATEST));
        }

        void launch(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
            // Started at once on the scope's main dispatcher; the job it returns is not kept.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
        }

        @Override
        protected void onCleared() {
            // Cancels every coroutine started by launch, so a pending save or picker stops when
            // the view model is cleared.
            CoroutineScopeKt.cancel(scope, null);
        }

        public Context getContext() {
            return getApplication();
        }

        /** Suspends until the activity is started, then gives it. */
        public final Object awaitActivity(Continuation<? super MileageActivity> continuation) {
            return awaitStarted(continuation);
        }

        public ApiClient getRepository() {
            return repository;
        }

        public MutableLiveData<Boolean> getLoading() {
            return loading;
        }

        public MutableLiveData<Boolean> getEditMode() {
            return editMode;
        }

        public MutableLiveData<Boolean> getAddressFocused() {
            return addressFocused;
        }

        public MutableLiveData<MileageAllowanceRequest> getRequestData() {
            return requestData;
        }

        public MileageAllowanceRequest getRequest() {
            // The single request object; changing its fields does not notify observers of
            // requestData.
            return requestData.getValue();
        }

        /**
         * The request to send: the trip entered, with its distance doubled for a round trip.
         */
        public MileageAllowanceRequest getAllowanceRequest() {
            MileageAllowanceRequest request = getRequest();
            // Example: with distance 12 and a round trip the copy carries 24 while the held
            // request keeps 12, so toggling the switch never compounds the doubling.
            if (!roundTrip || request.getDistance() == null) {
                return request;
            }
            return request.copy(request.getFromAddress(), request.getToAddress(), request.getPurpose(),
                    request.getDistance() * 2, request.getTripDates(), request.getVehicleId(), request.getPolyline());
        }

        public MutableLiveData<List<Place>> getHints() {
            return hints;
        }

        public LiveData<Associate> getAssociate() {
            return associate;
        }

        public LiveData<List<Vehicle>> getVehicles() {
            return vehicles;
        }

        public LiveData<List<Client>> getClients() {
            return clients;
        }

        public MediatorLiveData<Vehicle> getVehicle() {
            return vehicle;
        }

        public DirectionsApiRequest getDirectionsRequest() {
            return directionsRequest;
        }

        public void setDirectionsRequest(DirectionsApiRequest directionsRequest) {
            this.directionsRequest = directionsRequest;
        }

        public void setSwitchValue(boolean roundTrip) {
            // Only the flag changes; the distance held in the request stays one way.
            this.roundTrip = roundTrip;
        }

        public void save() {
            // Each call starts another save coroutine, even while one is running.
            launch((scope, continuation) -> MileageSaveCoroutineKt.saveMileage(this, continuation));
        }

        public void selectDate() {
            launch((scope, continuation) -> new MileageDatesPickerCoroutine(this).invoke(continuation));
        }

        public void selectVehicle() {
            launch((scope, continuation) -> new VehiclePickerCoroutine(this).invoke(continuation));
        }

        public void addVehicleCard() {
            launch((scope, continuation) -> VehicleCardPickerCoroutineKt.VehicleCardPickerCoroutine(this, continuation));
        }

        /** Offers the places around the device as addresses. */
        public void useCurrentLocation() {
            launch((scope, continuation) -> new LocationHintsCoroutine(this).invoke(continuation));
        }

        /**
         * Asks for the route between the two addresses, when both are given and the route was not
         * asked for them already.
         */
        public void computeDirections() {
            MileageAllowanceRequest request = getRequest();
            // Example: start "X" and end "Y" give the key "X\nY", compared with the last key to
            // drop a repeat.
            String addresses = request.getFromAddress() + "\n" + request.getToAddress();
            if (TextUtils.isEmpty(request.getFromAddress()) || TextUtils.isEmpty(request.getToAddress()) || addresses.equals(route)) {
                return;
            }
            // The key is recorded before the coroutine starts, so a second call for the same
            // addresses while the first runs is skipped.
            route = addresses;
            launch((scope, continuation) -> new ComputeDirectionsCoroutine(this).invoke(continuation));
        }

        /** Asks for the route again, e.g. after the distance was typed. */
        public void onMapClick() {
            // Clearing the key lets the same address pair be requested again.
            route = null;
            computeDirections();
        }

        /** The trip is a visit to the client: its name is the purpose, its address the end. */
        public void selectClient(Client client) {
            MileageAllowanceRequest request = getRequest();
            request.setPurpose(client.getName());
            // A client without a directions address keeps the end already entered, and the route
            // is still asked for.
            if (client.getDirectionsAddress() != null) {
                request.setToAddress(client.getDirectionsAddress());
            }
            computeDirections();
        }

        /** The trip is a visit to the place: its name is the purpose, its address the end. */
        public void selectAddress(PlaceSearchAdapter.AddressItem address) {
            MileageAllowanceRequest request = getRequest();
            request.setPurpose(address.getName());
            // Unlike a client, a place always replaces the end address.
            request.setToAddress(address.getAddress());
            computeDirections();
        }
    }
}
