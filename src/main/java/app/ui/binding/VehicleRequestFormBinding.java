/*
 * Binds a vehicle request form to five variables, each setter marking its own bit: request 0x1,
 * presenter 0x2, types 0x4, vehicle 0x8 and fiscal powers 0x10. invalidateAll sets 0x20, which
 * every mask in executeBindings includes. A pass reads the request into the name input and both
 * spinners, picks an icon and visibility for the card area from the request's card URI or the
 * vehicle's stored card, fills the spinners' item lists and wires the listeners that write edits
 * back. Bits from 0x40 up are added only to the local copy during one pass and never stored in
 * mDirtyFlags.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;

import com.cubber.tiimeexpress.BindingsKt;
import com.cubber.tiimeexpress.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Vehicle;
import com.lanretor.tiime.model.VehicleRequest;

import java.util.List;

import app.util.CoroutineHelper;
import app.util2.MimeTypeUtils;

  public class VehicleRequestFormBinding extends VehicleEditorBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // These two ids have no binding expression, so the name layout fills slot 8 and the card menu
    // button fills slot 9.
    sViewsWithIds.put(R.id.name_layout, 8);
    sViewsWithIds.put(R.id.vehicle_card_menu, 9);
  }
  // views
  @NonNull
  public final LinearLayout cardLayout;
  @NonNull
  public final LinearLayout fiscalPowerLayout;
  @NonNull
  public final ScrollView scrollView;
  // listeners
  public InverseBindingListener fiscalPowerListener;
  public InverseBindingListener nameListener;
  public InverseBindingListener typeListener;
  public long mDirtyFlags = 0xffffffffffffffffL;

  public VehicleRequestFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots, 0 through 9. Slot 0 is the scroll view root, 3 the fiscal power layout and 6 the
    // card layout; the rest go to the base binding.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private VehicleRequestFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[5]
        , (Spinner) bindings[4]
        , (TextInputEditText) bindings[1]
        , (TextInputLayout) bindings[8]
        , (Spinner) bindings[2]
        , (Button) bindings[7]
        , (ImageButton) bindings[9]
        );
    // initialize components
    this.fiscalPowerListener = new FiscalPowerWatcher(this);
    this.nameListener = new NameWatcher(this);
    this.typeListener = new TypeWatcher(this);
    // end initialize components
    this.fiscalPowerHelp.setTag(null);
    this.fiscalPowerSpinner.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.fiscalPowerLayout = (LinearLayout) bindings[3];
    this.fiscalPowerLayout.setTag(null);
    this.cardLayout = (LinearLayout) bindings[6];
    this.cardLayout.setTag(null);
    this.nameInput.setTag(null);
    this.typeSpinner.setTag(null);
    this.typeHelp.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 alone passes every mask below; for example 0x20 & 0x29 and 0x20 & 0x21 are both
        // nonzero. A full invalidate therefore rewrites every view and reinstalls all listeners.
        mDirtyFlags = 0x20L;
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
    // Routes ids 11, 2, 5, 16 and 23 to their setters; any other id returns false without marking
    // anything dirty.
    if (11 == variableId) {
      setRequest((com.lanretor.tiime.model.VehicleRequest) variable);
    }
    else if (2 == variableId) {
      setPresenter((AdapterViewBindingAdapter.OnItemSelected) variable);
    }
    else if (5 == variableId) {
      setTypes((java.util.List<java.lang.String>) variable);
    }
    else if (16 == variableId) {
      setVehicle((com.lanretor.tiime.model.Vehicle) variable);
    }
    else if (23 == variableId) {
      setFiscalPowers((java.util.List<java.lang.String>) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setRequest(@Nullable com.lanretor.tiime.model.VehicleRequest request) {
    this.vehicleRequest = request;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  @Override
  public void setPresenter(@Nullable AdapterViewBindingAdapter.OnItemSelected presenter) {
    this.presenter = presenter;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setTypes(@Nullable java.util.List<java.lang.String> types) {
    this.types = types;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setVehicle(@Nullable com.lanretor.tiime.model.Vehicle vehicle) {
    this.vehicle = vehicle;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Override
  public void setFiscalPowers(@Nullable java.util.List<java.lang.String> fiscalPowers) {
    this.fiscalPowers = fiscalPowers;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags under the lock, so a setter called during this pass is handled in
    // the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    VehicleRequest request = this.vehicleRequest;
    AdapterViewBindingAdapter.OnItemSelected presenter = this.presenter;
    List<String> types = this.types;
    Vehicle vehicle = this.vehicle;
    List<String> fiscalPowers = this.fiscalPowers;
    // The card area depends on the request (0x1), the vehicle (0x8) or a full invalidate (0x20); a
    // change to types, presenter or fiscal powers alone skips all card work.
    long cardFlags = dirtyFlags & 0x29L;
    Uri requestCard;
    Document vehicleCard;
    boolean hasRequestCard;
    boolean vehicleCardMissing;
    String requestFiscalPower;
    String requestType;
    String requestName;
    boolean hasRequest;
    boolean isNewRequest;
    if (cardFlags != 0) {
      // After a vehicle-only change the request fields are left null and both flags false.
      // hasRequestFlags is then zero, so those defaults are never written to the views.
      if ((dirtyFlags & 0x21L) != 0) {
        hasRequest = request != null;
        long requestId;
        if (request != null) {
          // read request.id, request.fiscalPower, request.type, request.name
          requestId = request.getId();
          requestFiscalPower = request.getFiscalPower();
          requestType = request.getType();
          requestName = request.getName();
        } else {
          requestId = 0L;
          requestFiscalPower = null;
          requestType = null;
          requestName = null;
        }
        // A null request counts as new because its id defaults to 0. Its hasRequest is false, so
        // the name input and fiscal power help are disabled while both spinners are enabled.
        isNewRequest = requestId == 0L;
      } else {
        requestFiscalPower = null;
        requestType = null;
        requestName = null;
        hasRequest = false;
        isNewRequest = false;
      }
      requestCard = request != null ? request.getCard() : null;
      vehicleCard = vehicle != null ? vehicle.getCard() : null;
      hasRequestCard = requestCard != null;
      vehicleCardMissing = vehicleCard == null;
      // 0x800/0x400: icon from the request's card or from the vehicle's card
      if (cardFlags != 0) {
        // Exactly one icon source is chosen per pass. 0x40 travels with the vehicle-card choice
        // and gates the cardLayoutVisible test below.
        if (hasRequestCard) {
          dirtyFlags = dirtyFlags | 0x80L | 0x800L;
        } else {
          dirtyFlags = dirtyFlags | 0x40L | 0x400L;
        }
      }
      // 0x200 marks a vehicle without a stored card and 0x100 one with a card; only 0x200 is read
      // below, where it gates addCardVisible.
      if ((dirtyFlags & 0x29L) != 0) {
        dirtyFlags |= vehicleCardMissing ? 0x200L : 0x100L;
      }
    } else {
      requestCard = null;
      vehicleCard = null;
      requestFiscalPower = null;
      requestType = null;
      requestName = null;
      hasRequestCard = false;
      vehicleCardMissing = false;
      isNewRequest = false;
      hasRequest = false;
    }
    long hasRequestFlags = dirtyFlags & 0x21L;
    long typesFlags = dirtyFlags & 0x24L;
    long fiscalPowersFlags = dirtyFlags & 0x30L;
    long presenterFlags = dirtyFlags & 0x22L;
    // Only nullness is tested, so an empty fiscal power list still counts as present and keeps the
    // fiscal power layout visible.
    boolean hasFiscalPowers = fiscalPowersFlags != 0 ? fiscalPowers != null : false;
    Drawable cardIcon;
    if ((dirtyFlags & 0x800L) != 0) {
      Context context = getRoot().getContext();
      // Uri.EMPTY is treated like null and gives no icon; any other URI has its MIME type resolved
      // through the context before the icon is looked up.
      if (requestCard != null && !requestCard.equals(Uri.EMPTY)) {
        cardIcon = CoroutineHelper.iconForMimeType(context, MimeTypeUtils.getMimeType(context, requestCard));
      } else {
        cardIcon = null;
      }
    } else {
      cardIcon = null;
    }
    Drawable vehicleCardIcon;
    if ((dirtyFlags & 0x400L) != 0) {
      Context context = getRoot().getContext();
      // A vehicle without a card passes a null MIME type, so the helper's null case decides the
      // icon when neither card exists.
      vehicleCardIcon = CoroutineHelper.iconForMimeType(context, vehicleCard != null ? vehicleCard.getMimetype() : null);
    } else {
      vehicleCardIcon = null;
    }
    // Example: a request card with no vehicle card sets 0x800, 0x80 and 0x200, giving the layout
    // visible, the add state false and the request's icon. No request card with a vehicle card
    // sets 0x400, 0x40 and 0x100, giving the layout visible, the add state false and the vehicle
    // card's icon. With neither card, the layout is hidden and the add state is true.
    boolean cardLayoutVisible = (dirtyFlags & 0x40L) != 0 && vehicleCard != null;
    boolean addCardVisible = (dirtyFlags & 0x200L) != 0 && requestCard == null;
    long cardViewFlags = dirtyFlags & 0x29L;
    if (cardViewFlags != 0) {
      if (hasRequestCard) {
        cardLayoutVisible = true;
      }
      if (!vehicleCardMissing) {
        addCardVisible = false;
      }
      if (!hasRequestCard) {
        cardIcon = vehicleCardIcon;
      }
    } else {
      // Outside a card pass these values are reset, and the card views are left untouched because
      // the same mask guards their writes.
      cardIcon = null;
      addCardVisible = false;
      cardLayoutVisible = false;
    }
    if (hasRequestFlags != 0) {
      // Fiscal power help and name input follow whether any request is set, while both spinners
      // follow whether the request is new. Spinner selections are matched by the request's stored
      // strings.
      this.fiscalPowerHelp.setEnabled(hasRequest);
      this.fiscalPowerSpinner.setEnabled(isNewRequest);
      CoroutineHelper.setSpinnerSelection(this.fiscalPowerSpinner, requestFiscalPower);
      this.nameInput.setEnabled(hasRequest);
      BindingsKt.setText(this.nameInput, requestName);
      this.typeSpinner.setEnabled(isNewRequest);
      CoroutineHelper.setSpinnerSelection(this.typeSpinner, requestType);
    }
    if (cardViewFlags != 0) {
      CoroutineHelper.setVisible(this.fiscalPowerHelp, addCardVisible);
      CoroutineHelper.setVisible(this.cardLayout, cardLayoutVisible);
      TextView typeHelp = this.typeHelp;
      // Relative compound drawables need API 17, so older builds fall back to the left-drawable
      // helper. Newer builds replace only the start drawable and keep the other three.
      if (Build.VERSION.SDK_INT < 17) {
        BindingsKt.setDrawableLeft(typeHelp, cardIcon);
      } else {
        if (cardIcon != null) {
          // Bounds are set by hand because setCompoundDrawablesRelative draws with the drawable's
          // existing bounds, and a drawable without bounds would draw at zero size.
          cardIcon.setBounds(0, 0, cardIcon.getIntrinsicWidth(), cardIcon.getIntrinsicHeight());
        }
        Drawable[] compoundDrawablesRelative = typeHelp.getCompoundDrawablesRelative();
        typeHelp.setCompoundDrawablesRelative(cardIcon, compoundDrawablesRelative[1], compoundDrawablesRelative[2],
            compoundDrawablesRelative[3]);
      }
    }
    if (fiscalPowersFlags != 0) {
      // The fiscal power spinner's item list changes only when the list itself or a full
      // invalidate is dirty, so a request change reselects within the current items.
      CoroutineHelper.setItems(this.fiscalPowerSpinner, fiscalPowers);
      CoroutineHelper.setVisible(this.fiscalPowerLayout, hasFiscalPowers);
    }
    // Listeners are attached only on a full invalidate. The fiscal power spinner gets no presenter
    // callback, only its inverse listener, so a selection there is reported to fiscalPowerListener
    // alone.
    if ((dirtyFlags & 0x20L) != 0) {
      InverseBindingListener fiscalPowerChanged = fiscalPowerListener;
      if (fiscalPowerChanged == null) {
        this.fiscalPowerSpinner.setOnItemSelectedListener(null);
      } else {
        this.fiscalPowerSpinner.setOnItemSelectedListener(
            new AdapterViewBindingAdapter.OnItemSelectedComponentListener(null, null, fiscalPowerChanged));
      }
      BindingsKt.setTextWatcher(nameInput, null, null, null, nameListener);
    }
    if (typesFlags != 0) {
      CoroutineHelper.setItems(this.typeSpinner, types);
    }
    // This is rewired whenever the presenter changes or on a full invalidate. One listener
    // forwards each type selection to both the presenter and typeListener, and it is cleared only
    // when both are null.
    if (presenterFlags != 0) {
      InverseBindingListener typeChanged = typeListener;
      if (presenter == null && typeChanged == null) {
        this.typeSpinner.setOnItemSelectedListener(null);
      } else {
        this.typeSpinner.setOnItemSelectedListener(
            new AdapterViewBindingAdapter.OnItemSelectedComponentListener(presenter, null, typeChanged));
      }
    }
  }
}
