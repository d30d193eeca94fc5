/*
 * Declares the binding for one invoice card in a list. It holds the card's content layout, three
 * action buttons and status icon, plus the invoice and presenter that the concrete subclass binds.
 * Callers get an instance from inflate, which inflates R.layout.invoice_card through the data
 * binding runtime and casts the result, and then hand it an invoice and a presenter.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;
import app.invoices.InvoiceListAdapter;
import com.lanretor.tiime.model.InvoiceBase;

public abstract class InvoiceCardBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final ImageButton duplicateButton;
    public final ImageButton emailButton;
    public final ImageButton previewButton;
    public final ImageView statusIcon;
    /**
     * Set these through setInvoice and setPresenter, which also mark the binding dirty and request
     * a rebind; assigning the fields directly schedules no rebind.
     */
    public InvoiceBase invoice;
    public InvoiceListAdapter.InvoiceAdapterListener presenter;

    public abstract void setInvoice(@Nullable InvoiceBase invoice);

    public abstract void setPresenter(@Nullable InvoiceListAdapter.InvoiceAdapterListener presenter);

    public InvoiceCardBinding(Object _bindingComponent, View _root, int localFieldCount,
            LinearLayout contentLayout, ImageButton menuClose, ImageButton emailButton,
            ImageButton previewButton, ImageButton duplicateButton, ImageView statusIcon) {
        super(_bindingComponent, _root, localFieldCount);

        this.contentLayout = contentLayout;
        this.duplicateButton = duplicateButton;
        this.emailButton = emailButton;
        this.previewButton = previewButton;
        this.statusIcon = statusIcon;
    }

    /**
     * Uses the default DataBindingComponent; with attachToRoot false, a non-null root only
     * supplies layout params and the card is not added to it.
     */
    public static InvoiceCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            root, boolean attachToRoot) {
        return (InvoiceCardBinding) ViewDataBinding.inflateInternal(
                inflater, R.layout.invoice_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
