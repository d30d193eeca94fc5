/*
 * Binds one Client to a list row: the directions address goes into titleText, together with a
 * visibility flag that is true only when that address is non-null, and the name goes into
 * subtitleText. setClient and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and writes the views
 * once per batch.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.stetho.R;

import common.binding.CoroutineHelper;

public class ClientItemBindingImpl extends ClientItemBindingBase  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The icon view is located by its id and goes into slot 3 of the four-slot array that
        // mapBindings fills, with the root in slot 0.
        sViewsWithIds.put(R.id.icon, 3);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    public ClientItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views indexed by slot, which the
        // private constructor then casts into fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ClientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // The tags were only needed while mapBindings located the views, so they are cleared once
        // the views have been captured.
        this.titleText.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Starts with the invalidate bit set, so the first executeBindings writes every view even
        // before any client is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing replaces any pending bits with flag 1, which the 0x3
            // mask in executeBindings treats as a full rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field-change callbacks never mark anything
        // dirty.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the client variable id is accepted; returning false tells the caller that this
        // layout has no variable with that id.
        if (20 == variableId) {
            setClient((com.lanretor.tiime.model.Client) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClient(@Nullable com.lanretor.tiime.model.Client Client) {
        this.client = Client;
        synchronized(this) {
            // The lock guards mDirtyFlags, which executeBindings reads and clears under the same
            // monitor.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting the flags in one locked step means a setter that runs during a
            // rebind sets bits for the next pass rather than having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // client
        com.lanretor.tiime.model.Client Client = client;
        // client.directionsAddress
        java.lang.String ClientDirectionsAddress = null;
        // client.directionsAddress != null
        boolean ClientDirectionsAddressJavaLangObjectNull = false;
        // client.name
        java.lang.String ClientName = null;



        // 0x3 covers both the client bit (0x1) and the invalidate bit (0x2), so either one
        // recomputes all three values.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null client leaves both the name and the address null, so both texts are
                // cleared and the visibility flag stays false.
                if (Client != null) {
                    // read client.name
                    ClientName = Client.getName();
                    // read client.directionsAddress
                    ClientDirectionsAddress = Client.getDirectionsAddress();
                }


                // read client.directionsAddress != null
                ClientDirectionsAddressJavaLangObjectNull = (ClientDirectionsAddress) != (null);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, ClientDirectionsAddress);
            CoroutineHelper.setVisible(this.titleText, ClientDirectionsAddressJavaLangObjectNull);
            TextViewBindingAdapter.setText(this.subtitleText, ClientName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): client
        flag 1 (0x2L): null
    flag mapping end*/
}
