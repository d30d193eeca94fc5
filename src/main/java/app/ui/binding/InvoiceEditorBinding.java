/*
 * Declares the binding for the invoice editor screen. It exposes the views of
 * R.layout.invoice_editor as final fields, plus three bound inputs that the concrete subclass
 * implements: the invoice, an editable flag and the editor fragment passed to setState. The
 * constructor stores each view once under its layout name and, for many views, again under a
 * second field name, so two fields can refer to one widget. inflate builds the layout through the
 * data binding runtime and casts the result to this type.
 */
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

public abstract class InvoiceEditorBinding extends ViewDataBinding {
    public InvoiceBase invoice;
    public boolean editable;
    public final AutoCompleteTextView clientNameInput;
    public final ImageButton closeButton;
    public final Spinner currencySpinner;
    public final TextInputEditText dueDateInput;
    public final TextInputLayout dueDateLayout;
    public final CheckableImageButton discountToggle;
    public final RecyclerView itemList;
    public final LinearLayout itemsContainer;
    /**
     * Wraps a ViewStub; the view and binding it inflates are reachable through the proxy only
     * after the stub has been inflated.
     */
    public final ViewStubProxy itemsBinding;
    public final TextInputEditText noteInput;
    public final TextInputLayout noteLayout;
    public final TextInputEditText numberInput;
    public final TextInputLayout numberLayout;
    public final Button saveButton;
    public final TextView subtotalView;
    public final TextView taxView;
    public final TableRow taxRow;
    public final TextView titleView;
    public final AppBarLayout appBar;
    public final Toolbar bottomToolbar;
    public final TextView totalView;
    public final TableRow totalRow;
    public final Toolbar toolbar;
    /**
     * The same invoice under the name the invoice editor reads it by.
     */
    public InvoiceBase document;
    // The names the editor fragments use for the same views.
    public final Toolbar actionBarToolbar;
    public final Spinner statusSpinner;
    public final AutoCompleteTextView clientField;
    public final CheckableImageButton toggleButton;
    public final TextInputLayout titleLayout;
    public final TextInputLayout issueDateLayout;
    public final TextInputEditText invoiceDateField;
    public final TextInputEditText issueDateView;
    public final TextInputEditText dueDateField;
    public final TextInputEditText dueDateView;
    public final RecyclerView itemsRecycler;
    public final ImageButton addItemButton;
    public final Button legalInfosButton;
    public abstract void setInvoice(@Nullable InvoiceBase invoice);

    public abstract void setEditable(boolean editable);

    public abstract void setState(@Nullable InvoiceEditorFragment2 fragment);

    /**
     * The names the editor fragments call; both hand the fragment to setState.
     */
    public void setFragment(@Nullable InvoiceEditorFragment2 fragment) {
        setState(fragment);
    }

    public void setHandler(@Nullable InvoiceEditorFragment2 fragment) {
        setState(fragment);
    }

    /**
     * Parameters arrive in the order the subclass resolves them, which differs from the field
     * order, so a new view must be added both to this list and to the assignments below.
     */
    public InvoiceEditorBinding(Object _bindingComponent, View _root, int localFieldCount,
            ImageButton closeButton, TextView titleView, AutoCompleteTextView clientNameInput,
            ImageButton duplicateButton, TextInputEditText numberInput, TextInputLayout numberLayout,
            Button saveButton, LinearLayout itemsContainer, ViewStubProxy itemsBinding,
            RecyclerView itemList, TextInputEditText dueDateInput, TextInputLayout dueDateLayout,
            Spinner currencySpinner, Toolbar editorToolbar, TextInputEditText noteInput,
            TextInputLayout noteLayout, CheckableImageButton productsSelection, Toolbar
            bottomToolbar, AppBarLayout appBar, TextView totalView, TableRow totalRow, TextView
            taxView, TextView subtotalView, TableRow taxRow) {
        // localFieldCount tells the runtime how many observable fields the subclass tracks.
        super(_bindingComponent, _root, localFieldCount);

        this.closeButton = closeButton;
        this.clientNameInput = clientNameInput;
        this.currencySpinner = currencySpinner;
        this.dueDateInput = dueDateInput;
        this.dueDateLayout = dueDateLayout;
        // The CheckableImageButton passed as productsSelection is stored as discountToggle here
        // and again as toggleButton below.
        this.discountToggle = productsSelection;
        this.itemList = itemList;
        this.itemsContainer = itemsContainer;
        this.itemsBinding = itemsBinding;
        this.noteInput = noteInput;
        this.noteLayout = noteLayout;
        this.numberInput = numberInput;
        this.numberLayout = numberLayout;
        this.saveButton = saveButton;
        this.titleView = titleView;
        this.taxView = taxView;
        this.subtotalView = subtotalView;
        this.taxRow = taxRow;
        this.appBar = appBar;
        this.bottomToolbar = bottomToolbar;
        this.totalView = totalView;
        this.totalRow = totalRow;
        // toolbar takes editorToolbar, while actionBarToolbar below takes bottomToolbar, so the
        // two toolbar names point at different views.
        this.toolbar = editorToolbar;
        this.actionBarToolbar = bottomToolbar;
        // From here on, each field repeats a view already stored above: statusSpinner is the
        // currency spinner, titleLayout the note layout and issueDateLayout the number layout.
        this.statusSpinner = currencySpinner;
        this.clientField = clientNameInput;
        this.toggleButton = productsSelection;
        this.titleLayout = noteLayout;
        this.issueDateLayout = numberLayout;
        // invoiceDateField and issueDateView both hold numberInput, and dueDateField and
        // dueDateView both hold dueDateInput; text set through either name changes the same
        // widget.
        this.invoiceDateField = numberInput;
        this.issueDateView = numberInput;
        this.dueDateField = dueDateInput;
        this.dueDateView = dueDateInput;
        this.itemsRecycler = itemList;
        // addItemButton is the close button and legalInfosButton the save button, so a click
        // listener set under one name replaces any listener set under the other.
        this.addItemButton = closeButton;
        this.legalInfosButton = saveButton;
    }

    /**
     * Uses the default DataBindingComponent; the cast expects the runtime to return this type's
     * subclass for invoice_editor.
     */
    public static InvoiceEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return (InvoiceEditorBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.invoice_editor, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
