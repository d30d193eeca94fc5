package app.invoice.editor;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Sends the items of the editor's small toolbar to the editor's options menu handling.
 */
public class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {

    public final InvoiceEditorFragment2<?> editor;

    public ToolbarMenuListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The editor's answer tells the toolbar whether the item was handled, so one handler
        // serves both menus.
        return editor.onOptionsItemSelected(item);
    }
}
