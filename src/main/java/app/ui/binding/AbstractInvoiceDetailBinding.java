/*
 * Gives the views passed to InvoiceEditorBinding's constructor a second set of field names, and
 * adds the mInvoice and mEditable variables. The constructor hands every view up to
 * InvoiceEditorBinding unchanged, then stores twelve of them again in its own final fields. Each
 * such field therefore holds the very view object given for the matching superclass argument.
 * setState only forwards to the abstract setFragment, which the concrete binding implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanretor.tiime.model.InvoiceBase;

import app.invoice.editor.InvoiceEditorFragment2;

/**
 * The invoice_editor views under the names InvoiceDetailBinding binds, with its variables
 * mInvoice and mEditable. The views arrive in InvoiceEditorBinding's argument order.
 */
public abstract class AbstractInvoiceDetailBinding extends InvoiceEditorBinding {
    /**
     * A bound variable; nothing here reads or writes it.
     */
    public InvoiceBase mInvoice;
    public boolean mEditable;
    public final ImageButton addEntry;
    public final TextView totalAmount;
    public final TextInputEditText dateEdit;
    public final Button emailButton;
    public final ViewStubProxy headerStub;
    public final TextInputEditText secondaryDateEdit;
    public final TextInputEditText titleEdit;
    public final TextView untaxedAmountView;
    public final TableRow untaxedAmountRow;
    public final TextView vatAmountView;
    public final TextView vatLabel;
    public final TableRow vatRow;

    /**
     * The views must arrive in exactly this parameter order, since both the superclass call and
     * the field assignments below go by position.
     */
    public AbstractInvoiceDetailBinding(Object _bindingComponent, View _root, int localFieldCount,
            ImageButton closeButton, TextView titleView, AutoCompleteTextView clientNameInput,
            ImageButton duplicateButton, TextInputEditText numberInput, TextInputLayout numberLayout,
            Button saveButton, LinearLayout itemsContainer, ViewStubProxy itemsBinding,
            RecyclerView itemList, TextInputEditText dueDateInput, TextInputLayout dueDateLayout,
            Spinner currencySpinner, Toolbar editorToolbar, TextInputEditText noteInput,
            TextInputLayout noteLayout, CheckableImageButton productsSelection, Toolbar
            bottomToolbar, AppBarLayout appBar, TextView totalView, TableRow totalRow, TextView
            taxView, TextView subtotalView, TableRow taxRow) {
        super(_bindingComponent, _root, localFieldCount, closeButton, titleView, clientNameInput,
                duplicateButton, numberInput, numberLayout, saveButton, itemsContainer, itemsBinding,
                itemList, dueDateInput, dueDateLayout, currencySpinner, editorToolbar, noteInput,
                noteLayout, productsSelection, bottomToolbar, appBar, totalView, totalRow, taxView,
                subtotalView, taxRow);
        // Each pairing follows argument position, not meaning: closeButton becomes addEntry and
        // titleView becomes totalAmount. Reordering the parameters would attach these names to
        // other views.
        this.addEntry = closeButton;
        this.totalAmount = titleView;
        this.dateEdit = numberInput;
        this.emailButton = saveButton;
        // headerStub and the superclass's itemsBinding are one ViewStubProxy, so inflating through
        // either name inflates the same stub.
        this.headerStub = itemsBinding;
        this.secondaryDateEdit = dueDateInput;
        this.titleEdit = noteInput;
        this.untaxedAmountView = totalView;
        this.untaxedAmountRow = totalRow;
        this.vatAmountView = taxView;
        // The subtotal view is the one exposed as the VAT label, next to vatAmountView and vatRow
        // from the tax arguments.
        this.vatLabel = subtotalView;
        this.vatRow = taxRow;
    }

    /**
     * Receives whatever fragment setState is given, including null.
     */
    public abstract void setFragment(@Nullable InvoiceEditorFragment2 fragment);

    @Override
    public void setState(@Nullable InvoiceEditorFragment2 fragment) {
        // InvoiceEditorBinding's setState is met wholly by setFragment, with the same fragment.
        setFragment(fragment);
    }
}
