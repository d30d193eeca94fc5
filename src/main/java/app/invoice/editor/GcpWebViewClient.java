package app.invoice.editor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanretor.tiime.app.invoicing.editor.PrintFragment;

/**
 * Once the cloud print dialog page has loaded, hands it the document through the activity's
 * "AndroidPrintDialog" bridge and forwards the page's messages to the bridge.
 */
public class GcpWebViewClient extends WebViewClient {

    public static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";

    public final PrintFragment.GCPActivity activity;

    public GcpWebViewClient(PrintFragment.GCPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The match is exact, so the same page with a query string or a fragment gets no scripts.
        if (PRINT_DIALOG_URL.equals(url)) {
            // This hands the document over through the bridge's getters before the message
            // listener is added.
            view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
                    + "window.AndroidPrintDialog.getType(),window.AndroidPrintDialog.getTitle(),"
                    + "window.AndroidPrintDialog.getContent(),window.AndroidPrintDialog.getEncoding()))");
            // A reload gives the page a new window, so this listener is added again on every
            // finished load.
            view.loadUrl("javascript:window.addEventListener('message',"
                    + "function(evt){window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
        }
    }
}
