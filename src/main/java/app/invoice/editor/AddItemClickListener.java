package app.invoice.editor;

import android.view.View;

import com.lanretor.tiime.model.InvoiceBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an empty line at the end of the edited document.
 */
public class AddItemClickListener implements View.OnClickListener {

    public final InvoiceEditorFragment2<?> editor;

    public AddItemClickListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // binding.invoice must be set before a tap; this reads its items directly.
        InvoiceBase invoice = editor.binding.invoice;
        List<InvoiceBase.Item> items = invoice.getItems();
        // A document without lines gets a list of its own, which the adapter then shows.
        if (items == null) {
            items = new ArrayList<>();
            invoice.setItems(items);
        }
        items.add(new InvoiceBase.Item());
        // The adapter gets the same list, so it also shows a list created just above.
        editor.itemsAdapter.items = items;
        // The new line is always last: with 3 lines now, the inserted position is 2.
        editor.itemsAdapter.notifyItemInserted(items.size() - 1);
    }
}
