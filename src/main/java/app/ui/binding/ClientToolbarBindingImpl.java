/*
 * Fills a client detail header from a single Client: its string fields go into eight TextViews,
 * the VAT rate is turned into a percent string through MoneyFormats.percent, and the toolbar title
 * is set to the client name. setClient and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes those bits under the lock, reads every getter once and then writes
 * all the views in one pass. Nothing inside the Client is observed, so a later change to its
 * fields shows only after another setClient or invalidateAll call.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Client;

import app.ui.helpers.MoneyFormats;

public class ClientToolbarBindingImpl extends ClientToolbarBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the AppBarLayout is found by id, in slot 10; the root sits at slot 0, giving eleven
        // slots in total.
        sViewsWithIds.put(R.id.toolbar_layout, 10);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout root;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView cityText;
    @NonNull
    public final android.widget.TextView phoneText;
    @NonNull
    public final android.widget.TextView emailText;
    @NonNull
    public final android.widget.TextView addressText;
    @NonNull
    public final android.widget.TextView postCodeText;
    @NonNull
    public final android.widget.TextView cityNameText;
    @NonNull
    public final android.widget.TextView vatText;

    public ClientToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The eleven slots hold the root at 0, the toolbar at 1, the text views at 2 to 9 and the
        // app bar layout at 10, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ClientToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[10]
            );
        this.root = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The tags used by mapBindings are cleared on each view once it is captured.
        this.root.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.cityText = (android.widget.TextView) bindings[3];
        this.cityText.setTag(null);
        this.phoneText = (android.widget.TextView) bindings[4];
        this.phoneText.setTag(null);
        this.emailText = (android.widget.TextView) bindings[5];
        this.emailText.setTag(null);
        this.addressText = (android.widget.TextView) bindings[6];
        this.addressText.setTag(null);
        this.postCodeText = (android.widget.TextView) bindings[7];
        this.postCodeText.setTag(null);
        this.cityNameText = (android.widget.TextView) bindings[8];
        this.cityNameText.setTag(null);
        this.vatText = (android.widget.TextView) bindings[9];
        this.vatText.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit so that the first pass populates the header even when no client
        // has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment replaces any pending bits with the single invalidate bit, which the 0x3
            // mask in executeBindings treats as a full rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Any bit still pending, whether from the client or from an invalidate, counts as
                // a pending binding.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the client variable id is recognised; any other id returns false.
        if (20 == variableId) {
            setClient((com.lanretor.tiime.model.Client) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClient(@Nullable Client Client) {
        this.client = Client;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's client property are notified before the rebind is queued.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen under one lock, so a setClient call that runs during the
            // pass is kept for the next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // client
        com.lanretor.tiime.model.Client Client = client;
        // client.vatRate
        java.math.BigDecimal ClientVatRate = null;
        // moneyFormats.percent.format(client.vatRate)
        java.lang.String moneyFormatsPercentFormatClientGetVatRate = null;
        // client.intracomNumber
        java.lang.String ClientIntracomNumber = null;
        // client.phone
        java.lang.String ClientPhone = null;
        // client.address
        java.lang.String ClientAddress = null;
        // client.city
        java.lang.String ClientCity = null;
        // client.name
        java.lang.String ClientName = null;
        // client.email
        java.lang.String ClientEmail = null;
        // client.postCode
        java.lang.String ClientPostCode = null;

        // Either a new client (0x1) or a full invalidate (0x2) recomputes every value; no field is
        // updated on its own.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null client every string stays null, so all the texts and the toolbar title
            // are cleared.
            if (Client != null) {
                // read client.name
                ClientName = Client.getName();
                // read client.intracomNumber
                ClientIntracomNumber = Client.getIntracomNumber();
                // read client.phone
                ClientPhone = Client.getPhone();
                // read client.vatRate
                ClientVatRate = Client.getVatRate();
                // read client.address
                ClientAddress = Client.getAddress();
                // read client.city
                ClientCity = Client.getCity();
                // read client.email
                ClientEmail = Client.getEmail();
                // read client.postCode
                ClientPostCode = Client.getPostCode();
            }

            // Formatting runs only for a non-null rate; a client without a VAT rate gets a null
            // text, so format is never called with null.
            if (ClientVatRate != null) {
                // read moneyFormats.percent.format(client.vatRate)
                moneyFormatsPercentFormatClientGetVatRate = MoneyFormats.percent.format(ClientVatRate);
            }
        }

        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, ClientName);
            TextViewBindingAdapter.setText(this.cityText, moneyFormatsPercentFormatClientGetVatRate);
            TextViewBindingAdapter.setText(this.phoneText, ClientIntracomNumber);
            TextViewBindingAdapter.setText(this.emailText, ClientEmail);
            TextViewBindingAdapter.setText(this.addressText, ClientAddress);
            TextViewBindingAdapter.setText(this.postCodeText, ClientPostCode);
            TextViewBindingAdapter.setText(this.cityNameText, ClientCity);
            TextViewBindingAdapter.setText(this.vatText, ClientPhone);
            // The title is set directly on the Toolbar, not through an adapter, and becomes null
            // when the client or its name is null.
            this.toolbar.setTitle(ClientName);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): client
        flag 1 (0x2L): null
    flag mapping end*/
}
