/*
 * Exports an invoice-like document to a PDF file and sends it to printing during the load step of
 * AsyncLoadFragment. Subclasses supply the file through sendResult and a title through
 * getDocumentTitle; setDocument must be called before loading starts, because loadData reads the
 * document field. On API 19 and above the system PrintManager prints the file; below that
 * GCPActivity opens a web print dialog in a WebView. Its JavaScript bridge gives the dialog page
 * the MIME type, title and file bytes as base64, and the activity closes when the page posts its
 * close message.
 */
package com.lanretor.tiime.app.invoicing.editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.common.io.ByteStreams;

import app.invoice.editor.GcpWebViewClient;
import app.invoice.editor.PdfPrintAdapter;
import app.loader.AsyncLoadFragment;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.InvoiceBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class PrintFragment<T extends InvoiceBase> extends AsyncLoadFragment {

    /**
     * Set through setDocument; loadData passes it to both abstract methods.
     */
    public T document;

    /**
     * Exports the file first and then starts printing; null is returned since the load keeps no
     * data.
     */
    @Override
    public Object loadData() throws IOException {
        File printableFile = sendResult(document);

        // Before KitKat there is no PrintManager, so the Google Cloud Print web dialog is used
        if (Build.VERSION.SDK_INT < 19) {
            startActivity(GCPActivity.createIntent(getContext(), Uri.fromFile(printableFile), "application/pdf", getDocumentTitle(document)));
        } else {
            PrintManager printManager = (PrintManager) getContext().getSystemService(Context.PRINT_SERVICE);
            // The job name is the app name, " - " and the document title.
            String jobName = getString(R.string.app_name) + " - " + getDocumentTitle(document);
            printManager.print(jobName, new PdfPrintAdapter(this, printableFile), null);
        }

        return null;
    }

    /**
     * The progress text is assigned before the superclass onCreate, so it is already set if that
     * call reads it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        this.message = getString(R.string.download_progress);
        super.onCreate(bundle);
    }

    /**
     * Produces the PDF file to print from the document.
     */
    public abstract File sendResult(T invoice);

    public abstract String getDocumentTitle(T invoice);

    public void setDocument(T document) {
        this.document = document;
    }

    /**
     * Activity hosting the web print dialog; the intent carries the file URI as data, the MIME
     * type and the title extra.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static class GCPActivity extends AppCompatActivity {

        public WebView webView;

        public static Intent createIntent(Context context, Uri pdfUri, String pdfType, String title) {
            Intent intent = new Intent(context, PrintFragment.GCPActivity.class);
            intent.setDataAndType(pdfUri, pdfType);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            return intent;
        }

        /**
         * The up button, shown with a close icon, simply closes the dialog.
         */
        @Override
        public boolean onSupportNavigateUp() {
            finish();
            return true;
        }

        /**
         * JavaScript has to be on for the dialog page, and the bridge is registered under
         * AndroidPrintDialog before the page loads so the page's script can find it.
         */
        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setTitle(R.string.print);

            ActionBar supportActionBar = getSupportActionBar();

            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowHomeEnabled(true);
                supportActionBar.setDisplayShowTitleEnabled(true);
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close_24dp);
            }

            webView = new WebView(this);
            setContentView(webView);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new GcpWebViewClient(this));
            webView.addJavascriptInterface(new PrintDialogBridge(), "AndroidPrintDialog");
            webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
        }

        final class PrintDialogBridge {

            public PrintDialogBridge() {
            }

            @JavascriptInterface
            public String getType() {
                return getIntent().getType();
            }

            @JavascriptInterface
            public String getTitle() {
                return getIntent().getExtras().getString(Intent.EXTRA_TITLE);
            }

            /**
             * Reads the whole file behind the intent URI and returns it base64-encoded, as
             * getEncoding reports; on a read failure it logs and returns an empty string.
             */
            @JavascriptInterface
            public String getContent() {
                try {
                    InputStream stream = getContentResolver().openInputStream(getIntent().getData());
                    try (InputStream input = stream) {
                        return Base64.encodeToString(ByteStreams.toByteArray(input), Base64.DEFAULT);
                    }
                } catch (IOException e) {
                    Log.e(GCPActivity.class.getSimpleName(), "Failed to send content to Google Cloup Print", e);
                }

                return "";
            }

            @JavascriptInterface
            public String getEncoding() {
                return "base64";
            }

            /**
             * Handles messages posted by the dialog page; one starting with "cp-dialog-on-close"
             * finishes the activity, others are ignored.
             */
            @JavascriptInterface
            public void onPostMessage(String message) {
                if (message.startsWith("cp-dialog-on-close")) {
                    finish();
                }
            }
        }
    }
}
