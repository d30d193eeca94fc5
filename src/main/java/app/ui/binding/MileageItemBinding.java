/*
 * Declares the views and variables for a mileage list row: date, distance and purpose texts and a
 * map view, plus the allowance being shown and a loading flag. A concrete subclass implements the
 * two abstract setters. setAllowance and setSelected forward to those setters so that the list
 * adapter can use its own names, and map refers to the same MapView object as mapView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;
import com.google.android.gms.maps.MapView;
import com.lanretor.tiime.model.MileageAllowance;

public abstract class MileageItemBinding extends ViewDataBinding {
    @NonNull
    public static MileageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflation passes the default binding component, so the concrete binding for the
        // mileage_item layout is created.
        return ViewDataBinding.<MileageItemBinding>inflateInternal(inflater, R.layout.mileage_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public MileageItemBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextView dateText, @NonNull TextView distanceText, @NonNull MapView mapView
        , @NonNull TextView purposeText) {
        super(bindingComponent, root, localFieldCount);
        this.dateText = dateText;
        this.distanceText = distanceText;
        this.mapView = mapView;
        this.purposeText = purposeText;
        // Both fields hold one MapView, so a call made through either one reaches the same view.
        this.map = mapView;
    }

    // fields
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final TextView purposeText;
    // mapView under the name the row handlers use
    @NonNull
    public final MapView map;

    // variables
    @Nullable
    public MileageAllowance mileageAllowance;
    /**
     * Stays false until setLoading is called.
     */
    public boolean loading;

    public abstract void setMileageAllowance(@Nullable MileageAllowance mileageAllowance);

    public abstract void setLoading(boolean loading);

    // the setters under the names the list adapter uses; a selected row is one whose route loads
    public void setAllowance(@Nullable MileageAllowance allowance) {
        setMileageAllowance(allowance);
    }

    /**
     * Selecting a row only changes the loading flag; the binding keeps no separate selected state.
     */
    public void setSelected(boolean selected) {
        setLoading(selected);
    }

}
