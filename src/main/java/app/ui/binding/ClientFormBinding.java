/*
 * Binds a client record to an editing form. The constructor takes views from the inflated layout
 * by slot index, hands most of them to the base binding and creates one inverse listener per text
 * field. setClient marks bit 0x1 and invalidateAll marks bit 0x2, and each then requests a rebind.
 * executeBindings copies the client's fields into the inputs and shows the save button, name input
 * and phone layout only for a client whose id is 0. Only on a 0x2 pass does it install the text
 * watchers that write edits back into the client.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.CoroutineHelper;

public class ClientFormBinding extends ClientEditorBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Gives the slot index for views that the constructor reads but that carry no binding
   * expression; these four ids fill slots 10 to 13 of the bindings array.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar_layout, 10);
    sViewsWithIds.put(R.id.toolbar, 11);
    sViewsWithIds.put(R.id.vat_rate, 12);
    sViewsWithIds.put(R.id.email_layout, 13);
  }
  // views
  @NonNull
  public final CoordinatorLayout rootLayout;
  // The intra-community VAT number field, held by the base binding as vatInput.
  public final TextInputEditText intracomInput = vatInput;
  // listeners
  public InverseBindingListener addressListener;
  public InverseBindingListener cityListener;
  public InverseBindingListener emailListener;
  public InverseBindingListener intracomNumberListener;
  public InverseBindingListener nameListener;
  public InverseBindingListener phoneListener;
  public InverseBindingListener postCodeListener;

  public ClientFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the length of the bindings array, and the private constructor reads every slot from 0
    // through 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ClientFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order must match the parameter order of the base constructor. Slot 0, the root
    // coordinator layout, is not passed up and is assigned below once super returns.
    super(bindingComponent, root, 0
        , (TextInputEditText) bindings[7]
        , (TextInputEditText) bindings[9]
        , (TextInputEditText) bindings[5]
        , (TextInputLayout) bindings[13]
        , (Button) bindings[1]
        , (TextInputEditText) bindings[4]
        , (TextInputEditText) bindings[3]
        , (TextInputLayout) bindings[2]
        , (TextInputEditText) bindings[6]
        , (TextInputEditText) bindings[8]
        , (Toolbar) bindings[11]
        , (AppBarLayout) bindings[10]
        , (Spinner) bindings[12]
        );
    // initialize components
    this.addressListener = new AddressWatcher(this);
    this.cityListener = new CityWatcher(this);
    this.emailListener = new EmailWatcher(this);
    this.intracomNumberListener = new IntracomWatcher(this);
    this.nameListener = new ClientNameListener(this);
    this.phoneListener = new ClientPhoneListener(this);
    this.postCodeListener = new ClientPostCodeListener(this);
    // end initialize components
    this.addressInput.setTag(null);
    this.cityInput.setTag(null);
    this.emailInput.setTag(null);
    this.saveButton.setTag(null);
    this.intracomInput.setTag(null);
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameInput.setTag(null);
    this.phoneLayout.setTag(null);
    this.phoneInput.setTag(null);
    this.postCodeInput.setTag(null);
    setRootTag(root);
    // Starts the binding with bit 0x2 only, so the first pass both fills the fields and installs
    // the watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns the flags instead of OR-ing them in; because 0x2 lies inside the 0x3 mask, a
        // full invalidate also refreshes every field.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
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
    // Only variable id 20 is accepted; any other id returns false and leaves the binding
    // unchanged.
    if (20 == variableId) {
      setClient((com.lanretor.tiime.model.Client) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClient(@Nullable com.lanretor.tiime.model.Client client) {
    this.client = client;
    synchronized(this) {
        // Bit 0x1 marks only the client as changed, so the next pass refreshes the fields but
        // skips the watcher setup guarded by 0x2.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock, so a setter that runs during this pass sets its
      // bit for the next pass and the change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String clientAddress = null;
    com.lanretor.tiime.model.Client client = this.client;
    java.lang.String clientCity = null;
    java.lang.String clientEmail = null;
    boolean clientIdLong0L = false;
    java.lang.String clientIntracomNumber = null;
    java.lang.String clientPhone = null;
    java.lang.String clientName = null;
    long clientIdLong = 0;
    java.lang.String clientPostCode = null;

    // Either bit, 0x1 from setClient or 0x2 from invalidateAll, makes the pass read the client.
    if ((dirtyFlags & 0x3L) != 0) {


        // With a null client every string stays null and the id stays 0, so the inputs are cleared
        // and the id-0 views are shown. For example, id 42 makes clientIdLong0L false and hides
        // those views, while id 0 makes it true.
        if (client != null) {

                // read client.phone
                clientPhone = client.getPhone();

                // read client.address
                clientAddress = client.getAddress();

                // read client.city
                clientCity = client.getCity();

                // read client.postCode
                clientPostCode = client.getPostCode();

                // read client.name
                clientName = client.getName();

                // read client.intracomNumber
                clientIntracomNumber = client.getIntracomNumber();

                // read client.id
                clientIdLong = client.getId();

                // read client.email
                clientEmail = client.getEmail();
        }


        // read clientIdLong == 0L
        clientIdLong0L = ((clientIdLong) == (0L) ? (0) : (8)) == 0;

    }

    if ((dirtyFlags & 0x3L) != 0) {
        com.cubber.tiimeexpress.BindingsKt.setText(addressInput, clientAddress);
        com.cubber.tiimeexpress.BindingsKt.setText(cityInput, clientCity);
        com.cubber.tiimeexpress.BindingsKt.setText(emailInput, clientEmail);
        // The save button, name input and phone layout share clientIdLong0L, so they are always
        // shown or hidden together.
        CoroutineHelper.setVisible(this.saveButton, clientIdLong0L);
        com.cubber.tiimeexpress.BindingsKt.setText(intracomInput, clientIntracomNumber);
        com.cubber.tiimeexpress.BindingsKt.setText(nameInput, clientName);
        CoroutineHelper.setVisible(this.nameInput, clientIdLong0L);
        CoroutineHelper.setVisible(this.phoneLayout, clientIdLong0L);
        com.cubber.tiimeexpress.BindingsKt.setText(phoneInput, clientPhone);
        com.cubber.tiimeexpress.BindingsKt.setText(postCodeInput, clientPostCode);
    }
    // Watchers are attached only on a 0x2 pass, which follows the constructor's invalidateAll or
    // any later one; setClient alone never reattaches them.
    if((dirtyFlags & 0x2L) != 0) {
        com.cubber.tiimeexpress.BindingsKt.setTextWatcher(addressInput, null, null, null, addressListener);
        com.cubber.tiimeexpress.BindingsKt.setTextWatcher(cityInput, null, null, null, cityListener);
        com.cubber.tiimeexpress.BindingsKt.setTextWatcher(emailInput, null, null, null, emailListener);
        com.cubber.tiimeexpress.BindingsKt.setTextWatcher(intracomInput, null, null, null, intracomNumberListener);
        com.cubber.tiimeexpress.BindingsKt.setTextWatcher(nameInput, null, null, null, nameListener);
        com.cubber.tiimeexpress.BindingsKt.setTextWatcher(phoneInput, null, null, null, phoneListener);
        com.cubber.tiimeexpress.BindingsKt.setTextWatcher(postCodeInput, null, null, null, postCodeListener);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound.
    return false;
  }

  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
