/*
 * Binds one invoice card. The setters record which input changed in mDirtyFlags and request a
 * rebind; executeBindings later applies only the views that change touches. The invoice drives the
 * included row binding, the content layout's visibility and the status icon's image level. The
 * presenter is touched by no view update and is read only when a click arrives. Four
 * IndexedClickListener instances route taps on the card and its preview, duplicate and email
 * buttons back into onViewClicked with a flag per action.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cubber.tiimeexpress.R;
import app.invoices.InvoiceListFragment;
import app.invoices.InvoiceListAdapter;
import app.text.TextHelper;
import app.ui.listener.IndexedClickListener;
import shared.util.CoroutineHelper;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.PendingInvoice;

public class InvoiceCardBindingImpl extends InvoiceCardBinding implements IndexedClickListener.ClickCallback {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewsWithIds;

    public final CardView cardView;
    public final View.OnClickListener duplicateClickListener;
    public final View.OnClickListener emailClickListener;
    public final View.OnClickListener openClickListener;
    public final View.OnClickListener previewClickListener;
    public long mDirtyFlags;
    public final InvoiceRowBinding rowContentBinding;

    static {
        // Eight binding slots; the root view in slot 0 contains an included invoice_row_content
        // layout whose binding lands in slot 6.
        includedLayouts = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts.layouts[0] = new String[] {"invoice_row_content"};
        includedLayouts.indexes[0] = new int[] {6};
        includedLayouts.layoutIds[0] = new int[] {R.layout.invoice_row_content};
        viewsWithIds = new SparseIntArray();
        // menu_close is found by its id rather than by a binding tag and is placed in slot 7.
        viewsWithIds.put(R.id.menu_close, 7);
    }

    public InvoiceCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns an eight-element array whose
        // indexes are the ones the private constructor reads.
        this(bindingComponent, root, mapBindings(
            bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private InvoiceCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 card, 1 status icon, 2 content layout, 3 preview, 4 duplicate, 5 email
        // and 7 menu close; a localFieldCount of 0 means no observable fields are watched.
        super(bindingComponent, root, 0, (LinearLayout)bindings[2],
            (ImageButton)bindings[7], (ImageButton)bindings[5], (ImageButton)bindings[3],
            (ImageButton)bindings[4], (ImageView)bindings[1]);

        // All bits stay set until invalidateAll, at the end of the constructor, replaces them with
        // the full-rebind bit 0x4.
        this.mDirtyFlags = -1L;
        this.rowContentBinding = ((InvoiceRowBinding)bindings[6]);
        setContainedBinding(this.rowContentBinding);

        this.cardView = ((CardView)bindings[0]);
        // Clears the binding tags that mapBindings matched, so these views carry no leftover tag
        // values.
        this.cardView.setTag(null);
        this.contentLayout.setTag(null);
        this.duplicateButton.setTag(null);
        this.emailButton.setTag(null);
        this.previewButton.setTag(null);
        this.statusIcon.setTag(null);

        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can find
        // it.
        setRootTag(root);

        // These flags are the case numbers in onViewClicked: 1 card, 2 preview, 3 duplicate, 4
        // email; changing one needs the matching switch case changed too.
        this.duplicateClickListener = new IndexedClickListener(this, 3);
        this.emailClickListener = new IndexedClickListener(this, 4);
        this.openClickListener = new IndexedClickListener(this, 1);
        this.previewClickListener = new IndexedClickListener(this, 2);

        // Forces the first executeBindings to set everything, including the click listeners, which
        // are attached only under bit 0x4.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        // A rebind still pending in the included row also counts as pending here.
        if (this.rowContentBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which drops bits 0x1 and 0x2; 0x4 alone still makes
            // executeBindings redo the invoice views and listeners, because its tests use the
            // masks 0x6 and 0x4.
            this.mDirtyFlags = 0x4L;
        }

        // The row is invalidated too, so both parts redraw in the same pass.
        this.rowContentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Id 3 goes to setPresenter and 21 to setInvoice, the same ids those setters pass to
        // notifyPropertyChanged; any other id returns false, telling the caller the variable is
        // not in this layout.
        switch (variableId) {
            case 3:
                setPresenter((InvoiceListAdapter.InvoiceAdapterListener)value);
                return true;
            case 21:
                setInvoice((InvoiceBase)value);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setPresenter(@Nullable InvoiceListAdapter.InvoiceAdapterListener presenter) {
        // Bit 0x1 marks the presenter, but executeBindings never tests it alone; the listeners
        // read this.presenter at click time, so a new presenter takes effect without any view
        // being updated.
        this.presenter = presenter;

        synchronized(this) {
            this.mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setInvoice(@Nullable InvoiceBase invoice) {
        this.invoice = invoice;

        synchronized(this) {
            // Bit 0x2 falls inside mask 0x6, so the next pass rebinds the row, the content
            // visibility and the status icon.
            this.mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Fields are read once per click. Nothing happens without a presenter. The presenter must be
     * an InvoiceListFragment or the cast throws. The invoice is passed on even when it is null.
     */
    @Override
    public final void onViewClicked(int flag, View view) {
        switch (flag) {
            // A tap on the card itself opens the invoice.
            case 1:
            {
                // localize variables for thread safety.
                // presenter
                InvoiceListAdapter.InvoiceAdapterListener presenter = this.presenter;
                // invoice
                InvoiceBase invoice = this.invoice;


                boolean viewModelNotNull = (presenter) != (null);
                if (viewModelNotNull) {

                    ((InvoiceListFragment)presenter).openInvoice(invoice);
                }
                break;
            }
            // Preview (flag 2) and email (flag 4) build the same editor fragment and differ only
            // in the tag passed to show.
            case 2:
            {
                // localize variables for thread safety.
                // presenter
                InvoiceListAdapter.InvoiceAdapterListener presenter = this.presenter;
                // invoice
                InvoiceBase invoice = this.invoice;


                boolean viewModelNotNull = (presenter) != (null);
                if (viewModelNotNull) {

                    InvoiceListFragment castPresenter = (InvoiceListFragment) presenter;
                    castPresenter.createEditorFragment(invoice).show(castPresenter, "preview_invoice");
                }
                break;
            }
            case 3:
            {
                // localize variables for thread safety.
                // presenter
                InvoiceListAdapter.InvoiceAdapterListener presenter = this.presenter;
                // invoice
                InvoiceBase invoice = this.invoice;


                boolean viewModelNotNull = (presenter) != (null);
                if (viewModelNotNull) {

                    InvoiceListFragment castPresenter = (InvoiceListFragment) presenter;
                    // Duplicate (flag 3) passes the presenter's item loader for this invoice,
                    // together with the opening_progress string, to TextHelper under the tag
                    // duplicate_invoice.
                    TextHelper.applyStringResource(castPresenter, R.string.opening_progress, castPresenter.createItemLoader(invoice), castPresenter, "duplicate_invoice");
                }
                break;
            }
            case 4:
            {
                // localize variables for thread safety.
                // presenter
                InvoiceListAdapter.InvoiceAdapterListener presenter = this.presenter;
                // invoice
                InvoiceBase invoice = this.invoice;


                boolean viewModelNotNull = (presenter) != (null);
                if (viewModelNotNull) {

                    InvoiceListFragment castPresenter = (InvoiceListFragment) presenter;
                    castPresenter.createEditorFragment(invoice).show(castPresenter, "email_invoice");
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a setter that runs during this
            // pass marks a fresh pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // localize variables for thread safety.
        // presenter
        InvoiceListAdapter.InvoiceAdapterListener presenter = this.presenter;
        // invoice
        InvoiceBase invoice = this.invoice;
        // image level for the invoice status
        int invoiceStatusCodeInvoiceNullInvoiceGetStatusNull = 0;
        // invoice instanceof PendingInvoice
        boolean invoiceInstanceofAppInvoicesPendingInvoice = false;
        // invoice != null ? invoice.getStatus() : null
        String invoiceNullInvoiceGetStatusNull = null;
        // invoice != null
        boolean invoiceNotNull = false;
        // invoice instanceof PendingInvoice ? android.view.View.GONE : android.view.View.INVISIBLE
        int invoiceInstanceofAppInvoicesPendingInvoice1Gone = 0;

        // Mask 0x6 covers an invoice change (0x2) or a full rebind (0x4); only then are the
        // derived values computed and applied.
        long existPendingInvoice = (dirtyFlags & 0x6L);
        if (existPendingInvoice != 0) {

            invoiceInstanceofAppInvoicesPendingInvoice = invoice instanceof PendingInvoice;
            if (existPendingInvoice != 0) {
                if (invoiceInstanceofAppInvoicesPendingInvoice) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }


            invoiceNotNull = (invoice) != (null);


            // For example, a PendingInvoice gives GONE, while any other invoice, or null, gives
            // INVISIBLE; this pass never makes the content layout VISIBLE.
            invoiceInstanceofAppInvoicesPendingInvoice1Gone = ((invoiceInstanceofAppInvoicesPendingInvoice) ? (android.view.View.GONE) : (android.view.View.INVISIBLE));
            // A null invoice yields a null status, which is still passed to statusLevel.
            invoiceNullInvoiceGetStatusNull = invoiceNotNull ? invoice.getStatus() : null;

            invoiceStatusCodeInvoiceNullInvoiceGetStatusNull = CoroutineHelper.statusLevel(invoiceNullInvoiceGetStatusNull);
        }

        if ((dirtyFlags & 0x6L) != 0) {

            this.rowContentBinding.setInvoice(invoice);
            this.contentLayout.setVisibility(invoiceInstanceofAppInvoicesPendingInvoice1Gone);
            // setImageLevel sets the drawable's level; how each level looks depends on the icon's
            // drawable.
            this.statusIcon.setImageLevel(invoiceStatusCodeInvoiceNullInvoiceGetStatusNull);
        }
        // Listeners are attached only on a full rebind, since the listener objects are final and
        // never change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cardView.setOnClickListener(this.openClickListener);
            this.duplicateButton.setOnClickListener(this.duplicateClickListener);
            this.emailButton.setOnClickListener(this.emailClickListener);
            this.previewButton.setOnClickListener(this.previewClickListener);
        }
        // Runs the row binding's pending work after its invoice was set above, so the row shows
        // the same invoice in this pass.
        executeBindingsOn(this.rowContentBinding);
    }
}
