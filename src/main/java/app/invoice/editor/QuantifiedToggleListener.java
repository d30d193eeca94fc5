/*
 * Switches the invoice between quantified and simple items from the toolbar menu, updating the
 * items type and the adapter's unit price mode before the check mark.
 */
package app.invoice.editor;

import android.view.MenuItem;

public class QuantifiedToggleListener implements MenuItem.OnMenuItemClickListener {

    public final InvoiceEditorFragment2<?> editor;

    public QuantifiedToggleListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean checked = !item.isChecked();
        editor.binding.invoice.setItemsType(checked ? "quantified" : "simple");
        editor.itemsAdapter.unitPriceMode = checked;
        editor.itemsAdapter.notifyDataSetChanged();
        item.setChecked(checked);
        return true;
    }
}
