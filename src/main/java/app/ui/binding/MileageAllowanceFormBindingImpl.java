/*
 * Binds the mileage allowance form. Each of the four variables (request, vehicle, loading,
 * selectionEnabled) has a setter that stores the value, sets its dirty bit (0x1, 0x2, 0x4 or 0x8)
 * and schedules a rebind; invalidateAll sets 0x10 for a full pass. executeBindings pushes the
 * request's distance, addresses and purpose into the inputs, and derives the vehicle row, card
 * button, loading bar and arrow from the other variables. Four inverse listeners, attached to the
 * inputs only on a full pass, copy edits back into the request, so data flows both ways through
 * one MileageAllowanceRequest. Flags are read and set under the instance lock.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.lanretor.tiime.model.MileageAllowanceRequest;
import com.lanretor.tiime.model.Vehicle;
import com.lanretor.tiime.widget.InstantAutoCompleteTextView;
import com.lanretor.tiime.widget.NumberEditText;

import app.util.ViewBindingUtilKt;
import shared.util.CoroutineHelper;

public class MileageAllowanceFormBindingImpl extends MileageAllowanceFormBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have no binding expression are found by id and placed at slots 11 to 26 of the
     * bindings array; slots 0 to 10 come from the layout's binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.toolbar, 11);
        sViewsWithIds.put(com.facebook.stetho.R.id.scrollView, 12);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.location_icon, 13);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.location_start_icon, 14);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.from_address_clear, 15);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.to_address_clear, 16);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.map_frame, 17);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.map, 18);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.map_progress, 19);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.distance_label, 20);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.expand_trip, 21);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.round_trip, 22);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.dates_layout, 23);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.dates_icon, 24);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.dates, 25);
        sViewsWithIds.put(com.cubber.tiimeexpress.R.id.hints, 26);
    }

    // views
    public final androidx.core.widget.ContentLoadingProgressBar loadingBar;
    public final CoordinatorLayout coordinator;
    /**
     * The same object as coordinator, kept under a second name.
     */
    public final CoordinatorLayout container;
    // inverse binding listeners
    public InverseBindingListener distanceListener = new DistanceChangeListener(this);
    public InverseBindingListener fromAddressListener = new FromAddressChangeListener(this);
    public InverseBindingListener purposeListener = new PurposeChangeListener(this);
    public InverseBindingListener toAddressListener = new ToAddressChangeListener(this);
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x10.
     */
    public long dirtyFlags = -1L;

    public MileageAllowanceFormBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 27 slots, one for each tagged or id-mapped view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private MileageAllowanceFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives every view by slot, including some it does not keep; each cast
        // must match the view that sViewsWithIds or the layout tags put in that slot.
        super(bindingComponent, root, 0
            , (Button) bindings[7]
            , (TextView) bindings[25]
            , (ImageView) bindings[24]
            , (ConstraintLayout) bindings[23]
            , (NumberEditText) bindings[10]
            , (TextView) bindings[20]
            , (ImageButton) bindings[21]
            , (InstantAutoCompleteTextView) bindings[8]
            , (ImageButton) bindings[15]
            , (RecyclerView) bindings[26]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (MapView) bindings[18]
            , (FrameLayout) bindings[17]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[19]
            , (EditText) bindings[1]
            , (SwitchCompat) bindings[22]
            , (ScrollView) bindings[12]
            , (InstantAutoCompleteTextView) bindings[9]
            , (ImageButton) bindings[16]
            , (Toolbar) bindings[11]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[5]
            , (ImageView) bindings[4]
        );
        // Clearing the tags of the bound views removes the markers mapBindings matched on.
        this.cardButton.setTag(null);
        this.distanceInput.setTag(null);
        this.fromAddressInput.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.container = this.coordinator;
        this.loadingBar = (androidx.core.widget.ContentLoadingProgressBar) bindings[6];
        this.loadingBar.setTag(null);
        this.purposeInput.setTag(null);
        this.toAddressInput.setTag(null);
        this.vehicleArrow.setTag(null);
        this.vehicleLayout.setTag(null);
        this.vehicleText.setTag(null);
        this.vehicleImage.setTag(null);
        // Tagging the root lets code that holds only the root view find this binding again.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under the lock means setter calls made during this pass
        // mark the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // localize variables for thread safety
        final MileageAllowanceRequest request = this.request;
        final Vehicle vehicle = this.vehicle;
        final boolean loading = this.loading;
        // Not final: this local is overwritten below to decide whether the vehicle row is
        // clickable.
        boolean selectionEnabled = this.selectionEnabled;
        java.lang.Integer requestDistance;
        java.lang.String requestFromAddress;
        java.lang.String requestToAddress;
        java.lang.String requestPurpose;
        // The request's fields are read only when the request changed or on a full pass; a null
        // request blanks all four inputs.
        if ((dirtyFlags & 0x11L) != 0L) {
            if (request != null) {
                requestDistance = request.getDistance();
                requestFromAddress = request.getFromAddress();
                requestToAddress = request.getToAddress();
                requestPurpose = request.getPurpose();
            } else {
                requestPurpose = null;
                requestDistance = null;
                requestFromAddress = null;
                requestToAddress = null;
            }
            if (requestDistance == null) {
                requestDistance = null;
            }
        } else {
            requestPurpose = null;
            requestDistance = null;
            requestFromAddress = null;
            requestToAddress = null;
        }
        // Mask 0x1e covers vehicle, loading, selection and full-pass changes. Here 0x1000 records
        // a null vehicle and 0x800 a present one. Under 0x1a the same test is also stored as 0x100
        // or 0x80 and as 0x400|0x10000 or 0x200|0x8000, which the later steps check.
        final long vehicleDirtyFlags = dirtyFlags & 0x1eL;
        boolean vehicleJavaLangObjectNull;
        Drawable vehicleTypeIcon;
        java.lang.String vehicleTypeName;
        boolean javaLangObjectNullVehicle;
        if (vehicleDirtyFlags != 0L) {
            // vehicle == null
            vehicleJavaLangObjectNull = vehicle == null;
            if (vehicleDirtyFlags != 0L) {
                dirtyFlags |= vehicleJavaLangObjectNull ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                // null != vehicle
                javaLangObjectNullVehicle = vehicle != null;
                if ((dirtyFlags & 0x12L) != 0L) {
                    if (javaLangObjectNullVehicle) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x1aL) != 0L) {
                    if (javaLangObjectNullVehicle) {
                        dirtyFlags = dirtyFlags | 0x400L | 0x10000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200L | 0x8000L;
                    }
                }
            } else {
                javaLangObjectNullVehicle = false;
            }
            // The type label and icon are computed only on a vehicle change or a full pass; a null
            // vehicle passes a null type to both helpers.
            if ((dirtyFlags & 0x12L) != 0L) {
                // vehicle?.type
                final java.lang.String vehicleType;
                if (vehicle != null) {
                    vehicleType = vehicle.getType();
                } else {
                    vehicleType = null;
                }
                vehicleTypeName = CoroutineHelper.typeLabel(getRoot().getContext(), vehicleType);
                vehicleTypeIcon = CoroutineHelper.typeIcon(getRoot().getContext(), vehicleType);
            } else {
                vehicleTypeName = null;
                vehicleTypeIcon = null;
            }
        } else {
            javaLangObjectNullVehicle = false;
            vehicleTypeName = null;
            vehicleTypeIcon = null;
            vehicleJavaLangObjectNull = false;
        }
        int vehicleArrowVisibility;
        // The arrow follows selectionEnabled as it was set, before the local is overwritten: true
        // gives VISIBLE, and false gives INVISIBLE, so the arrow still takes up its space.
        if ((dirtyFlags & 0x18L) != 0L) {
            if ((dirtyFlags & 0x8000L) != 0L) {
                if (selectionEnabled) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= selectionEnabled ? 0x4000L : 0x2000L;
            }
            vehicleArrowVisibility = selectionEnabled ? View.VISIBLE : View.INVISIBLE;
        } else {
            vehicleArrowVisibility = 0;
        }
        // vehicle.name
        final java.lang.String vehicleName = (dirtyFlags & 0x10000L) != 0L && vehicle != null ? vehicle.getName() : null;
        // vehicle.card == null
        boolean vehicleCardNull = (dirtyFlags & 0x100L) != 0L && (vehicle != null ? vehicle.getCard() : null) == null;
        java.lang.String vehicleLabel;
        boolean vehicleMissing;
        // With no vehicle (0x1000 or 0x8000), the label is the add_vehicle string when selection
        // is enabled, and the vehicle counts as missing when selection is disabled.
        if ((dirtyFlags & 0x9200L) != 0L) {
            if ((dirtyFlags & 0x8000L) != 0L) {
                if (selectionEnabled) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x18L) != 0L) {
                dirtyFlags |= !selectionEnabled ? 0x2000L : 0x4000L;
            }
            if ((dirtyFlags & 0x8000L) != 0L && selectionEnabled) {
                vehicleLabel = this.vehicleText.getResources().getString(com.cubber.tiimeexpress.R.string.add_vehicle);
            } else {
                vehicleLabel = null;
            }
            vehicleMissing = (dirtyFlags & 0x1000L) != 0L && !selectionEnabled;
        } else {
            vehicleLabel = null;
            vehicleMissing = false;
        }
        // The card button can show only for a present vehicle whose card is null, and only on a
        // vehicle change or a full pass.
        if ((dirtyFlags & 0x12L) == 0L || !javaLangObjectNullVehicle) {
            vehicleCardNull = false;
        }
        // A present vehicle makes the row clickable and labels it with its name, whatever
        // selectionEnabled says. Example: a vehicle named Car gives the label Car and clickable
        // true. No vehicle with selection enabled gives the add_vehicle text and clickable true.
        // No vehicle with selection disabled gives null and clickable false.
        if ((dirtyFlags & 0x1aL) != 0L) {
            if (javaLangObjectNullVehicle) {
                selectionEnabled = true;
            }
            if (javaLangObjectNullVehicle) {
                vehicleLabel = vehicleName;
            }
        } else {
            vehicleLabel = null;
            selectionEnabled = false;
        }
        final long missingDirtyFlags = dirtyFlags & 0x1eL;
        // A present vehicle is never missing.
        if (missingDirtyFlags != 0L) {
            if (!vehicleJavaLangObjectNull) {
                vehicleMissing = false;
            }
            if (missingDirtyFlags != 0L) {
                dirtyFlags |= vehicleMissing ? 0x40000L : 0x20000L;
            }
        } else {
            vehicleMissing = false;
        }
        final long loadingDirtyFlags = dirtyFlags & 0x1eL;
        // vehicle missing and not selectable, or loading
        final boolean showLoading = loadingDirtyFlags != 0L ? vehicleMissing ? true : loading : false;
        if ((dirtyFlags & 0x12L) != 0L) {
            ViewBindingUtilKt.setShown(this.cardButton, vehicleCardNull);
            this.vehicleImage.setImageDrawable(vehicleTypeIcon);
            ViewBindingUtilKt.setShown(this.vehicleImage, javaLangObjectNullVehicle);
            // Content descriptions exist from API level 4 onward, hence the version check.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.vehicleImage.setContentDescription(vehicleTypeName);
            }
        }
        // The inputs are written only on a request change or a full pass, so changes to the other
        // variables never overwrite what the user typed.
        if ((dirtyFlags & 0x11L) != 0L) {
            this.distanceInput.setValue(requestDistance);
            TextViewBindingAdapter.setText(this.fromAddressInput, requestFromAddress);
            TextViewBindingAdapter.setText(this.purposeInput, requestPurpose);
            TextViewBindingAdapter.setText(this.toAddressInput, requestToAddress);
        }
        // Watchers are attached only on a full pass, which the constructor triggers, so each input
        // gets its inverse listener once.
        if ((dirtyFlags & 0x10L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.distanceInput, null, null, null, distanceListener);
            TextViewBindingAdapter.setTextWatcher(this.fromAddressInput, null, null, null, fromAddressListener);
            TextViewBindingAdapter.setTextWatcher(this.purposeInput, null, null, null, purposeListener);
            TextViewBindingAdapter.setTextWatcher(this.toAddressInput, null, null, null, toAddressListener);
        }
        if (loadingDirtyFlags != 0L) {
            CoroutineHelper.setVisible(this.loadingBar, showLoading);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            this.vehicleArrow.setVisibility(vehicleArrowVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            // Clickable and focusable follow the overwritten selectionEnabled, so they are true
            // whenever a vehicle is present.
            this.vehicleLayout.setClickable(selectionEnabled);
            this.vehicleLayout.setFocusable(selectionEnabled);
            TextViewBindingAdapter.setText(this.vehicleText, vehicleLabel);
        }
    }
    @Override
    public void setLoading(boolean Loading) {
        // Each setter stores the value first, then sets its bit under the lock, notifies the
        // variable's id and schedules a rebind.
        this.loading = Loading;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setRequest(MileageAllowanceRequest Request) {
        this.request = Request;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSelectionEnabled(boolean SelectionEnabled) {
        this.selectionEnabled = SelectionEnabled;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setVehicle(Vehicle Vehicle) {
        this.vehicle = Vehicle;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Maps variable ids to setters: 10 is request, 16 vehicle, 18 loading and 15
        // selectionEnabled. Any other id returns false.
        boolean variableSet = true;
        if (10 == variableId) {
            setRequest((MileageAllowanceRequest) variable);
        }
        else if (16 == variableId) {
            setVehicle((Vehicle) variable);
        }
        else if (18 == variableId) {
            setLoading((boolean) variable);
        }
        else if (15 == variableId) {
            setSelectionEnabled((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A full pass sets only 0x10, and every mask in executeBindings includes 0x10, so
            // every view group is rebound.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
