/*
 * Abstract base for the company-details binding: it holds the capital and name text views that
 * CompanyBinding fills, and the Login that the subclass reads when it rebinds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.lanretor.tiime.model.Login;

public abstract class AbstractCompanyBinding extends ViewDataBinding {

    public final TextView capitalView;
    public final TextView nameView;
    /**
     * Set through CompanyBinding.setLogin, which also marks the binding dirty. Assigning the field
     * directly schedules no rebind.
     */
    public Login login;

    public AbstractCompanyBinding(Object bindingComponent, View root, int localFieldCount, TextView capitalView, TextView intracomNumber, LinearLayout intracomNumberLayout, ImageView logo, TextView nafCode, LinearLayout nafCodeLayout, TextView nameView, TextView rcsCity, TextView siret, LinearLayout siretLayout, Toolbar toolbar, AppBarLayout toolbarLayout,
                                  TextView vatRegime) {
        super(bindingComponent, root, localFieldCount);
        this.nameView = nameView;
        this.capitalView = capitalView;
    }
}
