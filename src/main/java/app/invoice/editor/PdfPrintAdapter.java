/*
 * Feeds an already generated PDF file to the Android print framework. Layout reports a single
 * document named after the file, with no page count set. Writing hands the copy to a background
 * PdfWriteTask, which reports the result through the framework's callback.
 */
package app.invoice.editor;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.lanretor.tiime.app.invoicing.editor.PrintFragment;

import java.io.File;

public class PdfPrintAdapter extends PrintDocumentAdapter {

    public final PrintFragment fragment;
    public final File file;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout is reported as cancelled; otherwise the layout is always marked as
        // changed, so the framework goes on to request a write.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            callback.onLayoutFinished(
                    new PrintDocumentInfo.Builder(file.getName())
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                    .build(), true);
        }
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // The requested page ranges and the cancellation signal are not passed on; the task copies
        // the whole file.
        new PdfWriteTask(this, destination, callback).execute();
    }

    public PdfPrintAdapter(PrintFragment fragment, File file) {
        super();
        this.fragment = fragment;
        this.file = file;
    }

}
