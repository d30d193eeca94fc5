/*
 * Renders one mileage allowance into a card row: the formatted trip date, the distance through the
 * distance_format string resource, the purpose text, and a progress bar driven by the loading
 * flag. Each setter sets its own bit in mDirtyFlags and requests a rebind. executeBindings splits
 * its work by mask, so allowance changes (0x1) rewrite the three texts, loading changes (0x2)
 * touch only the progress bar, and an invalidate (0x4) does both.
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
import com.lanretor.tiime.model.MileageAllowance;

import common.binding.CoroutineHelper;

public class MileageItemBindingImpl extends MileageItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The MapView is located by its id in slot 5; the root card is in slot 0 of the six slots.
        sViewsWithIds.put(R.id.map, 5);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final androidx.core.widget.ContentLoadingProgressBar progressBar;

    public MileageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the card at 0, the progress bar at 1, and the purpose, date, distance and map
        // views at 2 to 5, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MileageItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.gms.maps.MapView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.dateText.setTag(null);
        this.distanceText.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.progressBar = (androidx.core.widget.ContentLoadingProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.purposeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the invalidate bit and is matched by both the 0x5 and the 0x6 masks, so the
            // first pass writes the texts and the progress bar.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // Only the allowance id and the loading id are handled; any other id returns false.
        if (1 == variableId) {
            setMileageAllowance((com.lanretor.tiime.model.MileageAllowance) variable);
        }
        else if (19 == variableId) {
            // The cast unboxes the value, so callers must pass a non-null Boolean, since unboxing
            // null throws NullPointerException.
            setLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMileageAllowance(@Nullable MileageAllowance MileageAllowance) {
        this.mileageAllowance = MileageAllowance;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized(this) {
            // The loading bit is kept apart from the allowance bit so that toggling the progress
            // bar does not reformat the texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshot and cleared under one lock, so a setter called during the
            // pass marks work for the next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mileageAllowance
        com.lanretor.tiime.model.MileageAllowance MileageAllowance = mileageAllowance;
        // mileageAllowance.tripDate
        java.util.Date MileageAllowanceTripDate = null;
        // loading
        boolean loading = this.loading;
        // mileageAllowance.distance
        java.lang.Double MileageAllowanceDistance = null;
        // mileageAllowance.purpose
        java.lang.String MileageAllowancePurpose = null;
        // CoroutineHelper.createDateFormat()
        java.text.DateFormat coroutineHelperCreateDateFormat = null;
        // CoroutineHelper.createDateFormat().format(mileageAllowance.tripDate)
        java.lang.String MileageAllowanceTripDateJavaTextDateFormatCoroutineHelperCreateDateFormat = null;
        // distanceText.getResources().getString(R.string.distance_format, MileageAllowanceDistance)
        java.lang.String distanceTextGetResourcesGetStringDistances_distance_format_MileageAllowanceDistance = null;

        // For example, setMileageAllowance sets only 0x1: 0x1 & 0x5 is nonzero and 0x1 & 0x6 is
        // zero, so the texts update and the progress bar is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
                // read CoroutineHelper.createDateFormat()
                coroutineHelperCreateDateFormat = CoroutineHelper.createDateFormat();

                // A null allowance leaves purpose, distance and date null, and the distance string
                // is still built, with a null argument.
                if (MileageAllowance != null) {
                    // read mileageAllowance.purpose
                    MileageAllowancePurpose = MileageAllowance.getPurpose();
                    // read mileageAllowance.distance
                    MileageAllowanceDistance = MileageAllowance.getDistance();
                    // read mileageAllowance.tripDate
                    MileageAllowanceTripDate = MileageAllowance.getTripDate();
                }

                // read distanceText.getResources().getString(R.string.distance_format, MileageAllowanceDistance)
                distanceTextGetResourcesGetStringDistances_distance_format_MileageAllowanceDistance = distanceText.getResources().getString(R.string.distance_format, MileageAllowanceDistance);
                // read CoroutineHelper.createDateFormat().format(mileageAllowance.tripDate)
                // (no date, as before any allowance is set, leaves the text null)
                if (MileageAllowanceTripDate != null) {
                    MileageAllowanceTripDateJavaTextDateFormatCoroutineHelperCreateDateFormat = coroutineHelperCreateDateFormat.format(MileageAllowanceTripDate);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The three texts are always written together, even when only one allowance field
            // differs.
            TextViewBindingAdapter.setText(this.dateText, MileageAllowanceTripDateJavaTextDateFormatCoroutineHelperCreateDateFormat);
            TextViewBindingAdapter.setText(this.distanceText, distanceTextGetResourcesGetStringDistances_distance_format_MileageAllowanceDistance);
            TextViewBindingAdapter.setText(this.purposeText, MileageAllowancePurpose);
        }
        // A change to loading alone takes only this branch.
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the current loading flag to the helper for the ContentLoadingProgressBar.
            CoroutineHelper.setLoading(this.progressBar, loading);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mileageAllowance
        flag 1 (0x2L): loading
        flag 2 (0x4L): null
    flag mapping end*/
}
