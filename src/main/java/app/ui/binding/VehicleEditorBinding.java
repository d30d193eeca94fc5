/*
 * Declares the views and variables of the vehicle editor layout: a name input and its layout, type
 * and fiscal power spinners with help buttons, and a clear button, plus the vehicle, the request,
 * an item-selected listener and the two option lists. A concrete subclass implements the five
 * abstract setters. The extra fields and methods are aliases: type, fiscalPower and
 * vehicleCardMenu are the same views as typeSpinner, fiscalPowerSpinner and clearButton, setHolder
 * forwards to setPresenter, and the fiscal power options pair reads the fiscalPowers field and
 * forwards to setFiscalPowers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;

import com.cubber.tiimeexpress.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanretor.tiime.model.Vehicle;
import com.lanretor.tiime.model.VehicleRequest;

import java.util.List;

public abstract class VehicleEditorBinding extends ViewDataBinding {
    @NonNull
    public static VehicleEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Always inflates with a null parent and no attachment, so the caller must add the root
        // view itself, and no parent layout params are applied.
        return ViewDataBinding.<VehicleEditorBinding>inflateInternal(inflater, R.layout.vehicle_editor, null, false, DataBindingUtil.getDefaultComponent());
    }

    public VehicleEditorBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull Button fiscalPowerHelp, @NonNull Spinner fiscalPowerSpinner, @NonNull TextInputEditText nameInput
        , @NonNull TextInputLayout nameLayout, @NonNull Spinner typeSpinner, @NonNull Button typeHelp
        , @NonNull ImageButton clearButton) {
        super(bindingComponent, root, localFieldCount);
        this.fiscalPowerHelp = fiscalPowerHelp;
        this.fiscalPowerSpinner = fiscalPowerSpinner;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.typeSpinner = typeSpinner;
        this.typeHelp = typeHelp;
        this.clearButton = clearButton;
        // Each alias points at the same view object as its counterpart, so a listener set through
        // either name applies to both.
        this.type = typeSpinner;
        this.fiscalPower = fiscalPowerSpinner;
        this.vehicleCardMenu = clearButton;
    }

    // fields
    @NonNull
    public final Button fiscalPowerHelp;
    @NonNull
    public final Spinner fiscalPowerSpinner;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final Spinner typeSpinner;
    @NonNull
    public final Button typeHelp;
    @NonNull
    public final ImageButton clearButton;
    // the same views under the names the editor uses
    @NonNull
    public final Spinner type;
    @NonNull
    public final Spinner fiscalPower;
    @NonNull
    public final ImageButton vehicleCardMenu;

    // variables
    @Nullable
    public Vehicle vehicle;
    @Nullable
    public VehicleRequest vehicleRequest;
    /**
     * Holds the item-selected listener that the concrete binding wires to the spinners.
     */
    @Nullable
    public AdapterViewBindingAdapter.OnItemSelected presenter;
    @Nullable
    public List<String> types;
    @Nullable
    public List<String> fiscalPowers;

    public abstract void setVehicle(@Nullable Vehicle vehicle);

    public abstract void setRequest(@Nullable VehicleRequest vehicleRequest);

    public abstract void setPresenter(@Nullable AdapterViewBindingAdapter.OnItemSelected presenter);

    public abstract void setTypes(@Nullable List<String> types);

    public abstract void setFiscalPowers(@Nullable List<String> fiscalPowerOptions);

    /**
     * Lets callers set the presenter under the name setHolder; it behaves exactly like
     * setPresenter.
     */
    public void setHolder(@Nullable AdapterViewBindingAdapter.OnItemSelected holder) {
        setPresenter(holder);
    }

    // fiscalPowers as the type listener (b.l.a.b_2) reads and sets it
    @Nullable
    public List<String> getFiscalPowerOptions() {
        // Returns the field as it is, so the result is null until something has stored a list
        // there.
        return fiscalPowers;
    }

    public void setFiscalPowerOptions(@Nullable List<String> fiscalPowerOptions) {
        // Goes through setFiscalPowers, so any rebind that the concrete setter schedules also
        // happens for this name.
        setFiscalPowers(fiscalPowerOptions);
    }

}
