/*
 * Abstract base for the mileage allowance form binding: it holds the form's views, the four bound
 * variables and a second set of fields that name the same views. The constructor takes every view
 * of the layout in a fixed order and keeps most of them, dropping a few such as the scroll view,
 * the distance label and two icons. The alias fields point at the same objects as their input
 * fields, so either name reaches one view. MileageAllowanceFormBindingImpl implements the abstract
 * setters and reads the variables when it rebinds.
 */
package app.ui.binding;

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
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.lanretor.tiime.model.MileageAllowanceRequest;
import com.lanretor.tiime.model.Vehicle;
import com.lanretor.tiime.widget.InstantAutoCompleteTextView;
import com.lanretor.tiime.widget.NumberEditText;

public abstract class MileageAllowanceFormBindingBase extends ViewDataBinding {
  // views
  public final Button cardButton;
  public final TextView datesText;
  public final ConstraintLayout datesLayout;
  public final NumberEditText distanceInput;
  public final ImageButton expandTripButton;
  public final InstantAutoCompleteTextView fromAddressInput;
  public final ImageButton fromAddressClearButton;
  public final RecyclerView hintsList;
  public final ImageView locationStartIcon;
  public final MapView mapView;
  public final FrameLayout mapFrame;
  public final androidx.core.widget.ContentLoadingProgressBar mapProgress;
  public final EditText purposeInput;
  public final SwitchCompat roundTripSwitch;
  public final InstantAutoCompleteTextView toAddressInput;
  public final ImageButton toAddressClearButton;
  public final Toolbar toolbar;
  public final ImageView vehicleArrow;
  public final ConstraintLayout vehicleLayout;
  public final TextView vehicleText;
  public final ImageView vehicleImage;
  // the same views under the names the form's listeners use
  public final TextView dates;
  public final NumberEditText distance;
  public final InstantAutoCompleteTextView fromAddress;
  public final ImageButton fromAddressClear;
  public final RecyclerView hints;
  public final MapView map;
  public final InstantAutoCompleteTextView nextField;
  public final EditText purpose;
  public final InstantAutoCompleteTextView toAddress;
  public final ImageButton toAddressClear;

  public MileageAllowanceFormBindingBase(Object bindingComponent, View root, int localFieldCount,
      Button cardButton, TextView datesText, ImageView datesIcon, ConstraintLayout datesLayout,
      NumberEditText distanceInput, TextView distanceLabel, ImageButton expandTripButton,
      InstantAutoCompleteTextView fromAddressInput, ImageButton fromAddressClearButton,
      RecyclerView hintsList, ImageView locationIcon, ImageView locationStartIcon, MapView mapView,
      FrameLayout mapFrame, androidx.core.widget.ContentLoadingProgressBar mapProgress,
      EditText purposeInput, SwitchCompat roundTripSwitch, ScrollView scrollView,
      InstantAutoCompleteTextView toAddressInput, ImageButton toAddressClearButton,
      Toolbar toolbar, ImageView vehicleArrow, ConstraintLayout vehicleLayout, TextView vehicleText,
      ImageView vehicleImage) {
    // The dates icon, location icon, distance label and scroll view arguments are accepted to
    // match the layout's view order, but no field keeps them.
    super(bindingComponent, root, localFieldCount);
    this.cardButton = cardButton;
    this.datesText = datesText;
    this.datesLayout = datesLayout;
    this.distanceInput = distanceInput;
    this.expandTripButton = expandTripButton;
    this.fromAddressInput = fromAddressInput;
    this.fromAddressClearButton = fromAddressClearButton;
    this.hintsList = hintsList;
    this.locationStartIcon = locationStartIcon;
    this.mapView = mapView;
    this.mapFrame = mapFrame;
    this.mapProgress = mapProgress;
    this.purposeInput = purposeInput;
    this.roundTripSwitch = roundTripSwitch;
    this.toAddressInput = toAddressInput;
    this.toAddressClearButton = toAddressClearButton;
    this.toolbar = toolbar;
    this.vehicleArrow = vehicleArrow;
    this.vehicleLayout = vehicleLayout;
    this.vehicleText = vehicleText;
    this.vehicleImage = vehicleImage;
    this.dates = datesText;
    this.distance = distanceInput;
    this.fromAddress = fromAddressInput;
    this.fromAddressClear = fromAddressClearButton;
    this.hints = hintsList;
    this.map = mapView;
    // after a suggestion is taken, the from address is the next field to fill
    this.nextField = fromAddressInput;
    this.purpose = purposeInput;
    this.toAddress = toAddressInput;
    this.toAddressClear = toAddressClearButton;
  }

  // variables
  public boolean loading;
  public MileageAllowanceRequest request;
  public boolean selectionEnabled;
  public Vehicle vehicle;

  /**
   * Each implementation sets its own dirty bit, notifies the variable's id and schedules a rebind.
   */
  public abstract void setLoading(boolean loading);
  public abstract void setRequest(MileageAllowanceRequest request);
  public abstract void setSelectionEnabled(boolean selectionEnabled);
  public abstract void setVehicle(Vehicle vehicle);

  // set by EmptyTripsObserver; no view of the form binds it
  public boolean empty;

  /**
   * Only stores the value: it sets no dirty bit and schedules no rebind.
   */
  public void setEmpty(boolean empty) {
    this.empty = empty;
  }
}
