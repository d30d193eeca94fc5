/*
 * Base for fragments that load a printable file in the background for the document held in the
 * invoice field, with an opening progress message shown while it loads.
 */
package app.invoice.editor;

import android.os.Bundle;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.InvoiceBase;

import java.io.File;

import app.loader.AsyncLoadFragment;

public abstract class PrintableFragment<T extends InvoiceBase> extends AsyncLoadFragment<File> {

    public T invoice;

    // Creates the file for the given document
    public abstract File sendResult(T value);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        message = getString(R.string.opening_progress);
        super.onCreate(savedInstanceState);
    }

    @Override
    public File loadData() {
        // The invoice must be set before loading starts, because it is passed unchanged to
        // sendResult.
        return sendResult(invoice);
    }

}
