/*
 * Binds a company header layout to a Login. The public constructor maps the inflated views, clears
 * their binding tags and marks everything dirty. setLogin or setVariable store the account and set
 * dirty bit 1, invalidateAll sets bit 2, and each requests a rebind. When the library runs
 * executeBindings, it takes and clears the flags under the lock. It then formats the capital into
 * a string resource, prefixes the display name with the legal form when one is present, and writes
 * both texts. Each method here that touches dirtyFlags does so inside synchronized (this).
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.helpers.MoneyFormats;

import com.cubber.tiimeexpress.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lanretor.tiime.model.Login;

import java.math.BigDecimal;

public class CompanyBinding extends AbstractCompanyBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry only an id to their slots in the array mapBindings returns. Slots 0 to
     * 2 (root, name, capital) are not listed here; mapBindings finds them from the layout itself.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CoordinatorLayout root;
    /**
     * Bit 1 means the login changed and bit 2 means a full invalidation; executeBindings rebinds
     * only when one of them (mask 3) is set. The field starts with all bits set, but the
     * constructor's invalidateAll replaces that with 2.
     */
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.rcs_city, 6);
        sViewsWithIds.put(R.id.vat_regime, 7);
        sViewsWithIds.put(R.id.siret_layout, 8);
        sViewsWithIds.put(R.id.siret, 9);
        sViewsWithIds.put(R.id.naf_code_layout, 10);
        sViewsWithIds.put(R.id.naf_code, 11);
        sViewsWithIds.put(R.id.intracom_number_layout, 12);
        sViewsWithIds.put(R.id.intracom_number, 13);
    }

    public CompanyBinding(DataBindingComponent bindingComponent, View view) {
        // Fourteen slots: one more than the highest index used, 13.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapping the layout's bindings.
    private CompanyBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[2], (TextView) bindings[13], (LinearLayout) bindings[12], (ImageView) bindings[5], (TextView) bindings[11], (LinearLayout) bindings[10], (TextView) bindings[1], (TextView) bindings[6], (TextView) bindings[9], (LinearLayout) bindings[8], (Toolbar) bindings[4], (AppBarLayout) bindings[3], (TextView) bindings[7]);
        // Clears the tags that mapBindings used to locate these views.
        capitalView.setTag(null);
        root = (CoordinatorLayout) bindings[0];
        root.setTag(null);
        nameView.setTag(null);
        // Stores this binding on the root view under the library's dataBinding tag, so it can be
        // looked up from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets bit 2 so the first binding pass writes both texts, even before any login is set.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under the lock, so a setLogin racing with this pass sets a fresh bit
        // and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Login account = this.login;
        String capitalText = null;
        String legalForm = null;
        String displayName = null;
        boolean legalFormSet = false;
        // Runs on bit 1 or bit 2. With a null login, the amount, legal form and name all stay
        // null.
        if ((dirtyFlags & 3L) != 0L) {
            BigDecimal amount = null;
            if (account != null) {
                amount = account.getCapital();
                legalForm = account.getLegalForm();
                displayName = account.getDisplayName();
            }
            String amountFormatted = MoneyFormats.formatWhole(amount);
            legalFormSet = (legalForm != null);
            if ((dirtyFlags & 3L) != 0) {
                if (legalFormSet) {
                    // Bit 8 in the local copy records that a legal form exists and gates the
                    // prefix below; bit 4 records its absence.
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // The formatted capital is inserted into the capital_format string resource, looked up
            // through the capital view's resources.
            capitalText = this.capitalView.getResources().getString(R.string.capital_format, amountFormatted);
        }
        // Example: legal form "SAS" gives the prefix "SAS ", and with display name "Acme" the name
        // text becomes "SAS Acme".
        String legalFormPrefix = (dirtyFlags & 8L) != 0L ? legalForm + " " : null;
        String nameText = null;
        if ((dirtyFlags & 3L) != 0L) {
            // Without a legal form the name is shown alone.
            nameText = (legalFormSet ? legalFormPrefix : "") + displayName;
        }
        // Both views are written together, and only when mask 3 was dirty; any other pass leaves
        // them as they are.
        if ((dirtyFlags & 3L) != 0) {
            TextViewBindingAdapter.setText(this.capitalView, capitalText);
            TextViewBindingAdapter.setText(this.nameView, nameText);
        }
    }

    /**
     * Must be called for a change to show: it sets bit 1, notifies observers of id 12 and asks the
     * library to schedule executeBindings.
     */
    public void setLogin(Login login) {
        this.login = login;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 12 is the only variable id this layout accepts; any other id returns false, so the
        // caller knows it was not handled.
        if (12 == variableId) {
            setLogin((Login) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing into them, since bit 2 alone forces every
            // expression to be recomputed.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * No observable fields are bound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
