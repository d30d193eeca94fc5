/*
 * Maps layout resource ids to binding objects for views inflated from those layouts. The static
 * table TAGS holds, for each single-root layout, the tag its root view must carry. getDataBinder
 * looks the id up there, returns null for an id it does not know, and rejects a view whose tag
 * differs; it then picks the binding class by testing the id against each layout in turn. The
 * view-array overload handles list_state alone, and getLayoutId maps a tag back to its id by
 * scanning the same table.
 */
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
        // Each key here must also have a branch in the if-chain of getDataBinder; a key added only
        // here passes the tag check but then falls through to the final null.
        TAGS.put(R.layout.client_editor, "layout/client_editor_0");
        TAGS.put(R.layout.client_timeline_header_row, "layout/client_timeline_header_row_0");
        TAGS.put(R.layout.client_timeline_balance_row, "layout/client_timeline_balance_row_0");
        TAGS.put(R.layout.client_timeline_invoice_row, "layout/client_timeline_invoice_row_0");
        TAGS.put(R.layout.client_timeline_transaction_row, "layout/client_timeline_transaction_row_0");
        // endregion
        // region invoicing
        TAGS.put(R.layout.invoice_editor, "layout/invoice_editor_0");
        TAGS.put(R.layout.invoice_card, "layout/invoice_card_0");
        TAGS.put(R.layout.invoice_row_content, "layout/invoice_row_content_0");
        TAGS.put(R.layout.invoice_item, "layout/invoice_item_0");
        // endregion
        // region mileages and vehicles
        TAGS.put(R.layout.mileages_fragment, "layout/mileages_fragment_0");
        TAGS.put(R.layout.mileage_item, "layout/mileage_item_0");
        TAGS.put(R.layout.vehicle_editor, "layout/vehicle_editor_0");
        TAGS.put(R.layout.vehicle_picker, "layout/vehicle_picker_0");
        TAGS.put(R.layout.vehicle_picker_item, "layout/vehicle_picker_item_0");
        TAGS.put(R.layout.vehicle_type_spinner_item, "layout/vehicle_type_spinner_item_0");
        TAGS.put(R.layout.vehicle_type_spinner_dropdown_item, "layout/vehicle_type_spinner_dropdown_item_0");
        // endregion
        // region mileage trip editor
        TAGS.put(R.layout.mileage_allowance_form, "layout/mileage_allowance_form_0");
        TAGS.put(R.layout.mileage_hint_client_item, "layout/mileage_hint_client_item_0");
        TAGS.put(R.layout.mileage_hint_address_item, "layout/mileage_hint_address_item_0");
        // endregion
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // TAGS acts as both the list of known layouts and the source of the expected tag. An id
        // absent from it, list_state included, returns null before the view is read.
        String expected = TAGS.get(layoutId);
        if (expected == null) {
            return null;
        }
        // The tag comes from the inflated root; a null tag fails equals and is rejected like any
        // other mismatch. Example: a root of invoice_card tagged "layout/invoice_card_1" throws,
        // and the message names both strings.
        Object tag = view.getTag();
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        // region clients
        if (layoutId == R.layout.client_details_fragment) {
            // Each id is tested once, so the order of these branches does not change the result;
            // the component and the already-checked view go unchanged to the matching binding's
            // constructor.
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
        // region invoicing
        if (layoutId == R.layout.invoice_editor) {
            return new app.ui.binding.InvoiceDetailBinding(component, view);
        }
        if (layoutId == R.layout.invoice_card) {
            return new app.ui.binding.InvoiceCardBindingImpl(component, view);
        }
        if (layoutId == R.layout.invoice_row_content) {
            return new app.ui.binding.InvoiceRowBindingImpl(component, view);
        }
        if (layoutId == R.layout.invoice_item) {
            return new app.ui.binding.InvoiceItemBindingImpl(component, view);
        }
        // endregion
        // region mileages and vehicles
        if (layoutId == R.layout.mileages_fragment) {
            return new app.ui.binding.MileagesFragmentBindingImpl(component, view);
        }
        if (layoutId == R.layout.mileage_item) {
            return new app.ui.binding.MileageItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.vehicle_editor) {
            return new app.ui.binding.VehicleRequestFormBinding(component, view);
        }
        if (layoutId == R.layout.vehicle_picker) {
            return new app.ui.binding.VehiclePickerBindingImpl(component, view);
        }
        if (layoutId == R.layout.vehicle_picker_item) {
            return new app.ui.binding.VehiclePickerItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.vehicle_type_spinner_item) {
            return new app.ui.binding.TitleBinding(component, view);
        }
        if (layoutId == R.layout.vehicle_type_spinner_dropdown_item) {
            return new app.ui.binding.LabelBinding(component, view);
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
        // region mileages and vehicles
        // list_state's roots are tagged "layout/list_state_0" and "layout/list_state_1".
        if (layoutId == R.layout.list_state) {
            // Multi-root layouts are not in TAGS, so no tag is checked on this path; any other id
            // falls through to null.
            return new app.ui.binding.ErrorStateBinding(component, views);
        }
        // endregion
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Reverse of the lookup in getDataBinder: "layout/mileage_item_0" gives
        // R.layout.mileage_item. An unknown tag, or null (equals(null) is false), falls through to
        // 0, which is never a valid resource id.
        for (Map.Entry<Integer, String> entry : TAGS.entrySet()) {
            if (entry.getValue().equals(tag)) {
                return entry.getKey();
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding variable names are mapped, so every id gives null.
        return null;
    }
}
