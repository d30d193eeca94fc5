// Stand-in for Android's print spooler and its print dialog, which Robolectric, the host here, does
// not have: PrintManager.print hands the app's document adapter to the spooler, which, on the app's
// main thread as the system calls a print adapter, starts it, lays it out for A4, has it write the
// whole document into the spooler's file and finishes it, as a user pressing Print would. The jobs
// (name, written bytes or failure) are kept for tests to read.
package host;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(PrintManager.class)
public class PrintSpooler {

    /** A print job: its name, then the printed document or the adapter's failure. */
    public static final class Job {
        public final String name;
        public volatile byte[] document;
        public volatile CharSequence failure;

        Job(String name) {
            this.name = name;
        }
    }

    public static final List<Job> jobs = new CopyOnWriteArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        Job job = new Job(printJobName);
        jobs.add(job);
        // When no attributes are given, Android's print dialog lets the user choose them; this
        // stub always lays out for A4 at 300 dpi.
        PrintAttributes a4 = attributes != null ? attributes : new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("default", "default", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            documentAdapter.onStart();
            documentAdapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    main.post(() -> write(job, documentAdapter, main));
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    job.failure = error;
                    documentAdapter.onFinish();
                }
            }, new Bundle());
        });
        // Android returns the PrintJob it creates; this stub always returns null.
        return null;
    }

    private static void write(Job job, PrintDocumentAdapter adapter, Handler main) {
        try {
            File file = File.createTempFile("print", ".pdf");
            ParcelFileDescriptor destination = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
            adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            try {
                                job.document = Files.readAllBytes(file.toPath());
                            } catch (IOException e) {
                                job.failure = e.toString();
                            }
                            main.post(adapter::onFinish);
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            job.failure = error;
                            main.post(adapter::onFinish);
                        }
                    });
        } catch (IOException e) {
            job.failure = e.toString();
        }
    }
}
