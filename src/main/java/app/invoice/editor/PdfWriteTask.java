/*
 * Copies its adapter's PDF file into the print framework's destination descriptor on a background
 * thread. It then reports success or failure through the write callback.
 */
package app.invoice.editor;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;

import com.cubber.tiimeexpress.R;
import com.google.common.io.ByteStreams;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfWriteTask extends AsyncTask<Void, Void, Void> {

    public final PdfPrintAdapter adapter;
    public final ParcelFileDescriptor descriptor;
    public final PrintDocumentAdapter.WriteResultCallback callback;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Void doInBackground(Void... params) {
        try {
            ByteStreams.copy(
                    new FileInputStream(adapter.file),
                    new FileOutputStream(descriptor.getFileDescriptor()));
            // Success is reported as all pages, since the whole file was copied.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (IOException e) {
            // Any read or write error is reported with the localized download error text taken
            // from the adapter's fragment.
            callback.onWriteFailed(adapter.fragment.getString(R.string.download_error));
        }
        return null;
    }

    public PdfWriteTask(PdfPrintAdapter adapter, ParcelFileDescriptor destination,
                 PrintDocumentAdapter.WriteResultCallback callback) {
        super();
        this.adapter = adapter;
        this.descriptor = destination;
        this.callback = callback;
    }

}
