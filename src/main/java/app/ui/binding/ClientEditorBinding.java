/*
 * Declares the view references and the nullable client variable for the client_editor layout,
 * leaving setClient and the rebind logic to a concrete subclass. inflate builds the concrete
 * instance through ViewDataBinding.inflateInternal with the default binding component. The
 * constructor keeps each view it stores in a final field, so callers reach the inputs, the email
 * and phone layouts, the save button, the toolbar and the country spinner directly instead of
 * searching the view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanretor.tiime.model.Client;

public abstract class ClientEditorBinding extends ViewDataBinding {
    @NonNull
    public static ClientEditorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through unchanged: when it is true the inflated view is added to
        // root, so root may be null only when attachToRoot is false.
        return ViewDataBinding.<ClientEditorBinding>inflateInternal(inflater, R.layout.client_editor, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public ClientEditorBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextInputEditText addressInput, @NonNull TextInputEditText cityInput, @NonNull TextInputEditText emailInput
        , @NonNull TextInputLayout emailLayout, @NonNull Button saveButton, @NonNull TextInputEditText vatInput
        , @NonNull TextInputEditText postCodeInput, @NonNull TextInputLayout phoneLayout, @NonNull TextInputEditText phoneInput
        , @NonNull TextInputEditText nameInput, @NonNull Toolbar toolbar, @NonNull AppBarLayout clayout
        , @NonNull Spinner countrySpinner) {
        // localFieldCount tells ViewDataBinding how many observable local fields to track and is
        // forwarded without change.
        super(bindingComponent, root, localFieldCount);
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.saveButton = saveButton;
        this.vatInput = vatInput;
        this.postCodeInput = postCodeInput;
        this.phoneLayout = phoneLayout;
        this.phoneInput = phoneInput;
        this.nameInput = nameInput;
        this.toolbar = toolbar;
        this.countrySpinner = countrySpinner;

    }

    // fields
    @NonNull
    public final TextInputEditText addressInput;
    @NonNull
    public final TextInputEditText cityInput;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final TextInputEditText vatInput;
    @NonNull
    public final TextInputEditText postCodeInput;
    @NonNull
    public final TextInputLayout phoneLayout;
    @NonNull
    public final TextInputEditText phoneInput;
    @NonNull
    public final TextInputEditText nameInput;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final Spinner countrySpinner;

    // variables
    @Nullable
    public Client client;

    /**
     * A concrete subclass stores the client and schedules a rebind; the annotation allows null, so
     * callers can unbind the form by passing null.
     */
    public abstract void setClient(@Nullable Client client);

}
