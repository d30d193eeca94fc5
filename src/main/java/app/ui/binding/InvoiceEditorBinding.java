package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import app.invoice.editor.InvoiceEditorFragment2;
import com.lanretor.tiime.model.InvoiceBase;

/**
 * Base binding for the invoice_editor layout. The subclass supplies setInvoice, setEditable and
 * setFragment.
 */
public abstract class InvoiceEditorBinding extends ViewDataBinding {
    public InvoiceBase invoice;
    /**
     * A plain boolean, false until setEditable is called.
     */
    public boolean editable;
    public final ImageButton addItemButton;
    public final TextView totalAmount;
    public final AutoCompleteTextView clientField;
    public final ImageButton clientInfos;
    public final TextInputEditText issueDateView;
    public final TextInputLayout issueDateLayout;
    public final Button legalInfosButton;
    public final LinearLayout expanded;
    /**
     * A proxy because the stub's views exist only after it is inflated. Reach them through the
     * proxy, not as direct children.
     */
    public final ViewStubProxy headerStub;
    public final RecyclerView itemsRecycler;
    public final TextInputEditText dueDateView;
    public final TextInputLayout dueDateLayout;
    public final Spinner statusSpinner;
    public final Toolbar actionBarToolbar;
    public final TextInputEditText titleEdit;
    public final TextInputLayout titleLayout;
    public final CheckableImageButton toggleButton;
    public final Toolbar toolbar;
    public final AppBarLayout appBar;
    public final TextView untaxedAmountView;
    public final TableRow untaxedAmountRow;
    public final TextView vatAmountView;
    public final TextView vatLabel;
    public final TableRow vatRow;
    public abstract void setInvoice(@Nullable InvoiceBase invoice);

    public abstract void setEditable(boolean editable);

    /**
     * Receives the editor fragment, which may be null.
     */
    public abstract void setFragment(@Nullable InvoiceEditorFragment2 fragment);

    /**
     * Views arrive by position, in the alphabetical order of their binding names. Swapping two
     * arguments of the same type compiles but binds the wrong view.
     */
    public InvoiceEditorBinding(Object _bindingComponent, View _root, int localFieldCount,
            ImageButton addItemButton, TextView totalAmount, AutoCompleteTextView clientField,
            ImageButton clientInfos, TextInputEditText issueDateView, TextInputLayout issueDateLayout,
            Button legalInfosButton, LinearLayout expanded, ViewStubProxy headerStub,
            RecyclerView itemsRecycler, TextInputEditText dueDateView, TextInputLayout dueDateLayout,
            Spinner statusSpinner, Toolbar actionBarToolbar, TextInputEditText titleEdit,
            TextInputLayout titleLayout, CheckableImageButton toggleButton, Toolbar
            toolbar, AppBarLayout appBar, TextView untaxedAmountView, TableRow untaxedAmountRow, TextView
            vatAmountView, TextView vatLabel, TableRow vatRow) {
        super(_bindingComponent, _root, localFieldCount);

        this.addItemButton = addItemButton;
        this.totalAmount = totalAmount;
        this.clientField = clientField;
        this.clientInfos = clientInfos;
        this.issueDateView = issueDateView;
        this.issueDateLayout = issueDateLayout;
        this.legalInfosButton = legalInfosButton;
        this.expanded = expanded;
        this.headerStub = headerStub;
        this.itemsRecycler = itemsRecycler;
        this.dueDateView = dueDateView;
        this.dueDateLayout = dueDateLayout;
        this.statusSpinner = statusSpinner;
        this.actionBarToolbar = actionBarToolbar;
        this.titleEdit = titleEdit;
        this.titleLayout = titleLayout;
        this.toggleButton = toggleButton;
        this.toolbar = toolbar;
        this.appBar = appBar;
        this.untaxedAmountView = untaxedAmountView;
        this.untaxedAmountRow = untaxedAmountRow;
        this.vatAmountView = vatAmountView;
        this.vatLabel = vatLabel;
        this.vatRow = vatRow;
    }

    /**
     * Inflates invoice_editor with the default binding component. The cast holds only while that
     * layout generates a subclass of this type.
     */
    public static InvoiceEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return (InvoiceEditorBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.invoice_editor, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
