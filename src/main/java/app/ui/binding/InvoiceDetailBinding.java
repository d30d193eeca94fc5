/*
 * Binds an invoice or quotation to the invoice detail screen and pushes the user's edits of the
 * title back into it. Setters record which inputs changed as bits in mDirtyFlags and request a
 * rebind; executeBindings later takes and clears those bits and updates only the views that depend
 * on them. Bit 1 marks the editable flag, bit 2 the invoice and bit 8 a full rebind, while bits 16
 * and 32 record within a pass whether the document is a quotation. The fragment variable is
 * accepted but binds nothing, and the header stub's binding is refreshed at the end of every pass.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.Quotation;

import app.ui.helpers.MoneyFormats;
import shared.util.CoroutineHelper;
import app.invoice.editor.InvoiceEditorFragment2;

import java.math.BigDecimal;
import java.util.List;

public class InvoiceDetailBinding extends AbstractInvoiceDetailBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views that have no binding expression to slots 18 to 26 of the bindings
     * array.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Attached to titleEdit as a text watcher during a full rebind; it writes edits back into the
     * bound invoice.
     */
    public InverseBindingListener titleListener = new EntryTitleBinder(this);
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with the
     * full-rebind bit 8.
     */
    public long mDirtyFlags = -1L;
    public final CoordinatorLayout rootLayout;
    public final TextView accentLabel;
    public final TextView detailsHeader;

    static {
        viewsWithIds.put(R.id.toolbar, 18);
        viewsWithIds.put(R.id.sub_toolbar, 19);
        viewsWithIds.put(R.id.header, 20);
        viewsWithIds.put(R.id.client_infos, 21);
        viewsWithIds.put(R.id.toggle_expanded, 22);
        viewsWithIds.put(R.id.expanded, 23);
        viewsWithIds.put(R.id.title_layout, 24);
        viewsWithIds.put(R.id.date_layout, 25);
        viewsWithIds.put(R.id.secondary_date_layout, 26);
    }

    public InvoiceDetailBinding(DataBindingComponent component, View view) {
        // mapBindings fills a 27-slot array with the views found in the inflated layout, indexed
        // by binding tag or by the id table above.
        this(component, view, ViewDataBinding.mapBindings(component, view, 27, includes, viewsWithIds));
    }

    private InvoiceDetailBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Each slot is cast to the view type the superclass expects at that position, so slot
        // numbers and layout must stay in step; slot 20 is a ViewStub wrapped in a proxy for the
        // lazily inflated header.
        super(component, view, 0, (ImageButton) bindings[16], (TextView) bindings[15], (AutoCompleteTextView) bindings[3], (ImageButton) bindings[21],
                (TextInputEditText) bindings[5], (TextInputLayout) bindings[25], (Button) bindings[17], (LinearLayout) bindings[23],
                new ViewStubProxy((ViewStub) bindings[20]), (RecyclerView) bindings[8], (TextInputEditText) bindings[6], (TextInputLayout) bindings[26],
                (Spinner) bindings[2], (Toolbar) bindings[19], (TextInputEditText) bindings[4], (TextInputLayout) bindings[24],
                (CheckableImageButton) bindings[22], (Toolbar) bindings[18], (AppBarLayout) bindings[1], (TextView) bindings[10],
                (TableRow) bindings[9], (TextView) bindings[13], (TextView) bindings[12], (TableRow) bindings[11]);
        // Clearing the tags removes the binding markers the layout left on the views once they
        // have been mapped.
        this.addEntry.setTag(null);
        this.totalAmount.setTag(null);
        this.clientField.setTag(null);
        this.dateEdit.setTag(null);
        this.emailButton.setTag(null);
        // Links the stub proxy to this binding so that the header binding created when the stub
        // inflates belongs to it.
        this.headerStub.setContainingBinding(this);
        this.itemList.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.accentLabel = (TextView) bindings[14];
        this.accentLabel.setTag(null);
        this.detailsHeader = (TextView) bindings[7];
        this.detailsHeader.setTag(null);
        this.secondaryDateEdit.setTag(null);
        this.statusSpinner.setTag(null);
        this.titleEdit.setTag(null);
        this.appBar.setTag(null);
        this.untaxedAmountView.setTag(null);
        this.untaxedAmountRow.setTag(null);
        this.vatAmountView.setTag(null);
        this.vatLabel.setTag(null);
        this.vatRow.setTag(null);
        setRootTag(view);
        // Schedules a first full pass so that every view is filled once, even before any variable
        // is set.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock, so a setter running during this pass sets
        // bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean editable = this.mEditable;
        InvoiceBase invoiceBase = this.mInvoice;
        // Mask 0xa is invoice (2) or full rebind (8); for example, after setInvoice alone the
        // flags are 2, so this block and the view updates below run while the editable and
        // text-watcher blocks are skipped.
        long invoiceFlags = dirtyFlags & 0xaL;
        BigDecimal vat;
        BigDecimal amount;
        String detailsTitle;
        String vatText;
        List<InvoiceBase.Item> items;
        String status;
        String color;
        BigDecimal untaxedAmount;
        boolean hasVatRate;
        String title;
        if (invoiceFlags != 0L) {
            BigDecimal vatRate;
            if (invoiceBase != null) {
                vat = invoiceBase.getVat();
                amount = invoiceBase.getAmount();
                title = invoiceBase.getTitle();
                items = invoiceBase.getItems();
                vatRate = invoiceBase.getVatRate();
                status = invoiceBase.getStatus();
                color = invoiceBase.getColor();
                untaxedAmount = invoiceBase.getUntaxedAmount();
            } else {
                vatRate = null;
                vat = null;
                amount = null;
                items = null;
                title = null;
                status = null;
                color = null;
                untaxedAmount = null;
            }
            boolean isQuotation = invoiceBase instanceof Quotation;
            if (invoiceFlags != 0L) {
                // Records which header string was chosen: 32 for a quotation, 16 otherwise.
                dirtyFlags |= isQuotation ? 32L : 16L;
            }
            hasVatRate = vatRate != null;
            // The rate is formatted only when present; a null rate reaches the vat_format string
            // as a null argument.
            String format = vatRate != null ? MoneyFormats.percent.format(vatRate) : null;
            Resources resources;
            int textId;
            // A null document is not a Quotation, so it gets the invoice header like any other
            // non-quotation.
            if (isQuotation) {
                resources = this.detailsHeader.getResources();
                textId = R.string.quotation_details;
            } else {
                resources = this.detailsHeader.getResources();
                textId = R.string.invoice_details;
            }
            detailsTitle = resources.getString(textId);
            vatText = this.vatLabel.getResources().getString(R.string.vat_format, format);
        } else {
            color = null;
            items = null;
            detailsTitle = null;
            status = null;
            title = null;
            untaxedAmount = null;
            hasVatRate = false;
            vatText = null;
            vat = null;
            amount = null;
        }
        // Mask 9 is editable (1) or full rebind (8); the six input controls all follow the
        // editable flag together.
        if ((dirtyFlags & 9L) != 0L) {
            this.addEntry.setEnabled(editable);
            this.clientField.setEnabled(editable);
            this.dateEdit.setEnabled(editable);
            this.emailButton.setEnabled(editable);
            this.secondaryDateEdit.setEnabled(editable);
            this.titleEdit.setEnabled(editable);
        }
        if ((0xaL & dirtyFlags) != 0L) {
            CoroutineHelper.setTextColor(this.totalAmount, color);
            CoroutineHelper.setAmount(this.totalAmount, amount, MoneyFormats.currencyFormat());
            CoroutineHelper.setItems(this.itemList.getAdapter(), items);
            CoroutineHelper.setTextColor(this.accentLabel, color);
            TextViewBindingAdapter.setText(this.detailsHeader, detailsTitle);
            CoroutineHelper.setSpinnerSelection(this.statusSpinner, status);
            TextViewBindingAdapter.setText(this.titleEdit, title);
            CoroutineHelper.setTextColor(this.titleEdit, color);
            View view = this.appBar;
            // The app bar background is rebuilt from the document colour on each invoice change,
            // resolved against the app bar's own context.
            view.setBackgroundDrawable(new ColorDrawable(CoroutineHelper.resolveColor(view.getContext(), color)));
            CoroutineHelper.setAmount(this.untaxedAmountView, untaxedAmount, MoneyFormats.currencyFormat());
            // The untaxed-amount and VAT rows are shown only when the document has a VAT rate.
            CoroutineHelper.setVisible(this.untaxedAmountRow, hasVatRate);
            CoroutineHelper.setAmount(this.vatAmountView, vat, MoneyFormats.currencyFormat());
            TextViewBindingAdapter.setText(this.vatLabel, vatText);
            CoroutineHelper.setVisible(this.vatRow, hasVatRate);
        }
        // Only a full rebind attaches the title watcher, so it is installed once per invalidateAll
        // and not on every invoice change.
        if ((dirtyFlags & 8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, this.titleListener);
        }
        // The header binding exists only after the stub has been inflated; until then there is
        // nothing to refresh.
        ViewDataBinding headerBinding = this.headerStub.getBinding();
        if (headerBinding != null) {
            ViewDataBinding.executeBindingsOn(headerBinding);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind from here.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while some setter has recorded a change that executeBindings has not yet
            // consumed.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: the full-rebind bit makes every block run, so earlier
            // bits are not needed.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Ids 7, 3 and 21 are the editable, fragment and invoice variables; any other id returns
        // false and sets nothing.
        switch (i) {
            case 7:
                setEditable(((Boolean) obj).booleanValue());
                break;
            case 3:
                setFragment((InvoiceEditorFragment2) obj);
                break;
            case 21:
                setInvoice((InvoiceBase) obj);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Accepted so that setVariable reports success, but no view in this binding reads the
     * fragment.
     */
    @Override
    public void setFragment(InvoiceEditorFragment2 invoiceEditorFragment2) {
    }

    @Override
    public void setInvoice(InvoiceBase invoiceBase) {
        // The same document goes into three fields: executeBindings and the title listener read
        // mInvoice, and the other two are declared in the superclass.
        this.mInvoice = invoiceBase;
        this.invoice = invoiceBase;
        this.document = invoiceBase;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Notifies observers of property 21 before scheduling the rebind that applies bit 2.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setEditable(boolean editable) {
        // Both copies of the flag are kept in step, and executeBindings reads mEditable.
        this.mEditable = editable;
        this.editable = editable;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
}
