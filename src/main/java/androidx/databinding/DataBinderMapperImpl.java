package androidx.databinding;

import android.view.View;

import com.cubber.tiimeexpress.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The mapper the data binding compiler generates: it makes the hand-written binding of a layout
 * (app/ui/binding) for an inflated view whose root carries the tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Root tag of each bound layout, by layout id. */
    private static final Map<Integer, String> TAGS = new HashMap<>();

    static {
        // region clients
        TAGS.put(R.layout.client_details_fragment, "layout/client_details_fragment_0");
        TAGS.put(R.layout.client_editor, "layout/client_editor_0");
        TAGS.put(R.layout.client_timeline_header_row, "layout/client_timeline_header_row_0");
        TAGS.put(R.layout.client_timeline_balance_row, "layout/client_timeline_balance_row_0");
        TAGS.put(R.layout.client_timeline_invoice_row, "layout/client_timeline_invoice_row_0");
        TAGS.put(R.layout.client_timeline_transaction_row, "layout/client_timeline_transaction_row_0");
        // endregion
        // region mileage trip editor
        TAGS.put(R.layout.mileage_allowance_form, "layout/mileage_allowance_form_0");
        TAGS.put(R.layout.mileage_hint_client_item, "layout/mileage_hint_client_item_0");
        TAGS.put(R.layout.mileage_hint_address_item, "layout/mileage_hint_address_item_0");
        // endregion
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String expected = TAGS.get(layoutId);
        if (expected == null) {
            return null;
        }
        Object tag = view.getTag();
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        // region clients
        if (layoutId == R.layout.client_details_fragment) {
            return new app.ui.binding.ClientToolbarBindingImpl(component, view);
        }
        if (layoutId == R.layout.client_editor) {
            return new app.ui.binding.ClientFormBinding(component, view);
        }
        if (layoutId == R.layout.client_timeline_header_row) {
            return new app.ui.binding.PaymentBinding(component, view);
        }
        if (layoutId == R.layout.client_timeline_balance_row) {
            return new app.ui.binding.DatedAmountBinding(component, view);
        }
        if (layoutId == R.layout.client_timeline_invoice_row) {
            return new app.ui.binding.InvoiceBinding(component, view);
        }
        if (layoutId == R.layout.client_timeline_transaction_row) {
            return new app.ui.binding.TransactionBinding(component, view);
        }
        // endregion
        // region mileage trip editor
        if (layoutId == R.layout.mileage_allowance_form) {
            return new app.ui.binding.MileageAllowanceFormBindingImpl(component, view);
        }
        if (layoutId == R.layout.mileage_hint_client_item) {
            return new app.ui.binding.ClientItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.mileage_hint_address_item) {
            return new app.ui.binding.SummaryItemBindingImpl(component, view);
        }
        // endregion
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No bound layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (Map.Entry<Integer, String> entry : TAGS.entrySet()) {
            if (entry.getValue().equals(tag)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
