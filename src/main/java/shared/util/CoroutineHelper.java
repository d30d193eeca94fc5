package shared.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.google.android.material.textfield.TextInputLayout;
import com.lanretor.tiime.model.Document;
import com.lanretor.tiime.model.Invoice;
import com.lanretor.tiime.model.InvoiceBase;
import com.lanretor.tiime.model.Login;
import com.lanretor.tiime.model.Quotation;
import com.toolkit.recycler.adapter.HeaderDecoration;

import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import app.api.ApiClients;
import app.api.ApiException;
import app.arch.OneShotLiveData;
import app.arch.Tagged;
import app.ui.helpers.HideOnAnimationEnd;
import app.ui.helpers.HideOnAnimatorEnd;
import app.ui.helpers.MenuItemListener;
import app.ui.helpers.QueryListener;
import app.util2.StringNormalizer;

/**
 * The app's own helpers, by area of use; the classes it extends hold the account, error, message
 * and binding helpers.
 */
public final class CoroutineHelper extends app.util.CoroutineHelper {

    private CoroutineHelper() {
    }

    // region Core layers

    /**
     * Records an analytics event. No analytics service is built in, so the event is logged.
     */
    public static void trackEvent(Context context, String category, String action, Map<String, ?> properties) {
        Log.i("Analytics", category + " / " + action + " " + properties);
    }

    /**
     * An analytics event about the signed-in company: the properties plus its dossier number.
     */
    public static void trackEvent(Context context, String category, String action, Map properties, long dossierNumber) {
        Map<String, Object> all = new HashMap<>();
        if (properties != null) {
            all.putAll(properties);
        }
        // Put after the other properties, so it wins over a property already named "dossier".
        all.put("dossier", dossierNumber);
        trackEvent(context, category, action, all);
    }

    /**
     * The holder of the callback that receives a dialog's result. It lives in the dialog's view
     * model store, so the callback outlives the dialog's recreation.
     */
    @SuppressWarnings("unchecked")
    public static <T, F extends Fragment & Tagged<T>> OneShotLiveData<T> getResultHolder(F dialog) {
        // The store returns the same holder to the recreated dialog. Being keyed by class, a
        // dialog has one holder.
        return ViewModelProviders.of(dialog).get(OneShotLiveData.class);
    }

    /**
     * Hides a view the way a menu is revealed (app.ui.widget.RevealLongClickListener): a circular
     * conceal, or a fade-out before API 21; it is made invisible at the end.
     */
    public static void hideAnimated(View view) {
        // A circular reveal cannot start on a detached view, so such a view is hidden at once.
        if (!view.isAttachedToWindow()) {
            view.setVisibility(View.INVISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = view.getWidth() / 2;
            int cy = view.getHeight() / 2;
            // The radius runs from the centre to a corner so the circle starts covering the whole
            // view. Example: 200 by 100 gives a radius of about 111.8, shrinking to 0.
            Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, (float) Math.hypot(cx, cy), 0);
            animator.addListener(new HideOnAnimatorEnd(view));
            animator.start();
        } else {
            Animation fadeOut = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
            fadeOut.setAnimationListener(new HideOnAnimationEnd(view));
            view.startAnimation(fadeOut);
        }
    }

    // endregion

    // region Receipts, documents and personal expenses

    /**
     * Shows the root's empty view (android:id/empty), when it has one, while the adapter holds no
     * rows; it follows every later change of the adapter.
     */
    public static void bindAdapter(View root, final RecyclerView.Adapter<?> adapter) {
        final View empty = root.findViewById(android.R.id.empty);
        if (empty == null) {
            return;
        }
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Nothing is set until the adapter's first change notification. Range changes and
                // moves keep the count and are not observed.
                empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    /**
     * Wires the search item of the menu (R.id.search, a SearchView action view) to the listener,
     * and shows it expanded with the query when one is set.
     */
    public static void setupSearch(Menu menu, String query, SearchView.OnQueryTextListener listener) {
        MenuItem item = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) item.getActionView();
        // Expanding the action view empties the SearchView, so the query is set after it. Both
        // happen before any listener is attached, so restoring the search is not reported as a
        // query change or an expand.
        if (query != null && !query.isEmpty()) {
            item.expandActionView();
            searchView.setQuery(query, false);
        }
        searchView.setOnQueryTextListener(listener);
        // Closing or collapsing the search hands the listener a null query, "no search".
        searchView.setOnCloseListener(new QueryListener(listener));
        item.setOnActionExpandListener(new MenuItemListener(listener));
    }

    /**
     * Spaces the cards of a list: a wider gap above the first card of each group (groups as the
     * adapter's header ids make them) and below the last card, the given gap in dp elsewhere.
     */
    public static void applyCardStyle(RecyclerView.Adapter<?> adapter, CardView card, int position, int gapDp) {
        // Margins are in pixels. Example: a gap of 4 dp at density 2.75 gives 11 px, and the 8 dp
        // group and end gaps give 22 px.
        float density = card.getResources().getDisplayMetrics().density;
        boolean first = position == 0;
        if (!first && adapter instanceof HeaderDecoration.HeaderAdapter) {
            HeaderDecoration.HeaderAdapter groups = (HeaderDecoration.HeaderAdapter) adapter;
            // Same rule as HeaderDecoration.isFirstOfGroup: the header id differs from the row
            // above.
            first = groups.getHeaderId(position - 1) != groups.getHeaderId(position);
        }
        boolean last = position == adapter.getItemCount() - 1;
        ViewGroup.LayoutParams params = card.getLayoutParams();
        // Layout params without margins are left as they are. Setting the params back makes the
        // card lay out again with its new margins.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.topMargin = Math.round((first ? 8 : gapDp) * density);
            margins.bottomMargin = Math.round((last ? 8 : 0) * density);
            card.setLayoutParams(margins);
        }
    }

    /**
     * A category's colour, given by the API as "#RRGGBB"; grey when it is missing or unreadable.
     */
    public static int resolveColor(Context context, String color) {
        try {
            // parseColor throws on a string it cannot read, which is caught below.
            return color != null ? Color.parseColor(color) : Color.GRAY;
        } catch (IllegalArgumentException e) {
            return Color.GRAY;
        }
    }

    /**
     * Tints the background behind an icon with the colour; 0 clears the tint.
     */
    public static void tintIcon(View icon, int color) {
        // 0 is transparent black, which is taken here to mean "no colour".
        ViewCompat.setBackgroundTintList(icon, color != 0 ? ColorStateList.valueOf(color) : null);
    }

    /**
     * Opens a local file with another app (ACTION_VIEW through the FileProvider); false when no
     * installed app handles its type.
     */
    public static boolean openFile(Context context, File file, String mimeType) {
        // getUriForFile throws when the file lies outside the provider's configured paths;
        // downloads sit in the cache's "documents" folder.
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the other app open the content URI. NEW_TASK is needed when the
        // context is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first, since starting an intent no app handles would throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Downloads a stored document (GET documents/{handle}) into the cache, under its own name.
     */
    public static File downloadReceipt(Context context, Document document, Account account) throws IOException {
        String url = ApiClients.getServerUrl(context) + "documents/" + document.getHandle();
        // Slashes are replaced so the name cannot add folders; a document without a name is saved
        // under its handle.
        String name = document.getName() != null ? document.getName().replace('/', '_') : document.getHandle();
        String mimeType = document.getMimetype() != null ? document.getMimetype() : "*/*";
        // Each document gets a folder named by its handle, so two documents with the same name
        // never overwrite each other.
        return saveDownload(ApiClients.fetchResponse(context, url, mimeType, account), new File(downloadDirectory(context, document.getHandle()), name));
    }

    /**
     * Downloads an invoice's PDF into the cache.
     */
    public static File downloadInvoice(Context context, InvoiceBase invoice, Account account) throws IOException {
        return saveDownload(ApiClients.getInvoicePreview(context, invoice.getId(), account),
                new File(downloadDirectory(context, "invoices"), invoice.getId() + ".pdf"));
    }

    /**
     * Downloads a quotation's PDF into the cache.
     */
    public static File downloadQuotation(Context context, InvoiceBase quotation, Account account) throws IOException {
        return saveDownload(ApiClients.getQuotationPreview(context, quotation.getId(), account),
                new File(downloadDirectory(context, "quotations"), quotation.getId() + ".pdf"));
    }

    /** The cache folder of downloaded documents (the FileProvider's "documents" path). */
    private static File downloadDirectory(Context context, String folder) throws IOException {
        File directory = new File(new File(context.getCacheDir(), "documents"), folder);
        // Checked before mkdirs, which returns false for a folder that already exists.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        return directory;
    }

    private static File saveDownload(Response response, File file) throws IOException {
        // The response is closed on every path, the failure below included.
        try (Response closing = response) {
            // A non-2xx status or an empty body fails with the HTTP code in the message.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Download failed: HTTP " + response.code());
            }
            // Writes over any earlier file of the same name.
            try (okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
        }
        return file;
    }

    // endregion

    // region Start, sign-in, settings and push

    /**
     * The app's version name as the server records it with a device ("3.0.12").
     */
    public static String getAppVersion(Context context) {
        try {
            // versionName itself can also be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The code of an API error ("invalidCurrentPassword" ...), null for any other failure.
     */
    public static String errorCode(Throwable e) {
        // Only an ApiException that carries an error body has a code.
        return e instanceof ApiException && ((ApiException) e).error != null
                ? ((ApiException) e).error.getCode() : null;
    }

    /**
     * Removes an account from the device once it is logged out; the account manager's listeners
     * then see it gone.
     */
    public static void removeAccount(Context context, Account account) {
        // A null account does nothing.
        if (account != null) {
            AccountManager.get(context).removeAccountExplicitly(account);
        }
    }

    // endregion

    // region Clients

    /**
     * Records a search made in a section of the app.
     */
    public static void trackSearch(Context context, String query, String section) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("query", query);
        trackEvent(context, "Recherche", section, properties);
    }

    /**
     * Shows the error under a form field when its value is not valid, and clears it when it is.
     */
    public static void showFieldError(TextInputLayout layout, boolean valid, int errorRes) {
        // A null error clears the message under the field.
        layout.setError(valid ? null : layout.getContext().getString(errorRes));
    }

    // endregion

    // region Invoicing

    /**
     * The level of an invoice or quotation status in the status icons' level lists: 1 draft,
     * 2 pending, 3 sent, 4 paid or signed, 5 cancelled, 0 for none.
     */
    public static int statusLevel(String status) {
        if (status == null) {
            return 0;
        }
        // Matching is exact and case-sensitive; an unknown status gets level 0.
        switch (status) {
            case "draft":
                return 1;
            case "pending":
                return 2;
            case "sent":
                return 3;
            case "paid":
            case "signed":
                return 4;
            case "cancelled":
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Colours a text with a document's colour (see resolveColor).
     */
    public static void setTextColor(TextView view, String color) {
        view.setTextColor(resolveColor(view.getContext(), color));
    }

    /**
     * Shows an amount in the format; no amount clears the text.
     */
    public static void setAmount(TextView view, BigDecimal amount, NumberFormat format) {
        view.setText(amount != null ? format.format(amount) : null);
    }

    /**
     * Tells the invoicing lists that a document was saved: kind 0 a new one, 1 an update (the list
     * replaces it in place), 2 a duplicate. An invoice made from a quotation or a pending invoice
     * changes those lists too.
     */
    public static void notifyInvoiceSaved(Context context, InvoiceBase invoice, int kind) {
        LocalBroadcastManager manager =
                LocalBroadcastManager.getInstance(context);
        // Receivers must register these same action names. Kind 1 sends the singular action for an
        // in-place update. Kinds 0 and 2 send the plural action, which reloads the list.
        String prefix = "com.cubber.tiimeexpress.";
        if (invoice instanceof Quotation) {
            // A quotation returns here, so no invoice broadcast is sent for it.
            Intent intent = new Intent(prefix + (kind == 1 ? "QUOTATION_CHANGED" : "QUOTATIONS_CHANGED"));
            manager.sendBroadcast(intent.putExtra("quotation", invoice));
            return;
        }
        Intent intent = new Intent(prefix + (kind == 1 ? "INVOICE_CHANGED" : "INVOICES_CHANGED"));
        // Anything not a quotation, pending invoices included, goes under the "invoice_sub" extra.
        manager.sendBroadcast(intent.putExtra("invoice_sub", invoice));
        // Only an Invoice carries the ids of what it was made from; the pending and quotation
        // lists reload only when those ids are set.
        if (invoice instanceof Invoice) {
            if (((Invoice) invoice).getPendingInvoiceId() != null) {
                manager.sendBroadcast(new Intent(prefix + "PENDING_INVOICES_CHANGED"));
            }
            if (((Invoice) invoice).getQuotationId() != null) {
                manager.sendBroadcast(new Intent(prefix + "QUOTATIONS_CHANGED"));
            }
        }
    }

    /**
     * Opens the e-mail apps' chooser with the PDF attached (through the FileProvider), the
     * recipient, the subject and the body.
     */
    public static void sendEmail(Context context, File file, String recipient, String subject, String body) {
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        // Without a recipient, the mail app leaves the "to" field empty.
        if (recipient != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.send_email));
        // NEW_TASK lets a context that is not an activity open the chooser.
        context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Records that a document was e-mailed.
     */
    public static void logInvoiceSent(Context context, long id, String subject, String body, String recipient) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("id", id);
        // A missing recipient is recorded as an empty string.
        properties.put("destinataire", recipient != null ? recipient : "");
        trackEvent(context, "Facturation", "Envoi", properties);
    }

    /**
     * The invoice's PDF for the editor's preview, print and e-mail actions. A failed download
     * comes out unchecked, and the loading fragment reports it like any other error.
     */
    public static File exportInvoicePdf(Context context, InvoiceBase invoice, Account account) {
        try {
            return downloadInvoice(context, invoice, account);
        } catch (IOException e) {
            // The IOException stays the cause of the unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * The quotation's PDF, as exportInvoicePdf.
     */
    public static File exportQuotationPdf(Context context, InvoiceBase quotation, Account account) {
        try {
            return downloadQuotation(context, quotation, account);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // endregion

    // region Dashboard and banking

    /**
     * True when the signed-in user has director access, which opens documents, quotations,
     * invoices and mileages from the dashboard.
     */
    public static boolean isVerified(Context context) {
        Login login = getLogin(context);
        // isLogged rules out a null login before getAccess is called. The constant comes first, so
        // a null access gives false.
        return isLogged(login) && Login.ACCESS_DIRECTOR.equals(login.getAccess());
    }

    /**
     * The VAT included in an amount at a rate in percent, always positive and rounded to the cent;
     * null without a rate. Example: 120 at 20 gives 20.00.
     */
    public static BigDecimal computeVat(BigDecimal amount, BigDecimal rate) {
        if (amount == null || rate == null) {
            return null;
        }
        // The VAT included is amount × rate / (100 + rate). Example: 120 at 20 gives 2400 / 120 =
        // 20.00, and 100 at 5.5 gives 550 / 105.5 = 5.2132…, rounded to 5.21.
        return amount.abs().multiply(rate).divide(rate.add(BigDecimal.valueOf(100)), 2, RoundingMode.HALF_UP);
    }

    /**
     * Text for comparing names: accents removed and lower case.
     */
    public static String normalize(String text) {
        return StringNormalizer.removeDiacritics(text);
    }

    /**
     * A label as typed by the user, trimmed and starting with a capital; null stays null.
     */
    public static String formatLabel(String label) {
        // Trimming comes first, so a label of blanks becomes the empty string.
        return label != null ? capitalize(label.trim()) : null;
    }

    /**
     * The text with its first letter in upper case (a weekday at the start of a date, say).
     */
    public static String capitalize(String text) {
        // Upper case follows the default locale.
        return text == null || text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Analytics event of a document attached to a transaction: its id, the year of its date, the
     * document name and the way it came (upload or link to a stored receipt).
     */
    public static void trackAttachment(Context context, long transactionId, int year, String name, String where, String detail) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("transaction", transactionId);
        properties.put("year", year);
        properties.put("name", name);
        properties.put("where", where);
        properties.put("detail", detail);
        trackEvent(context, "Banque", "Ajouter justificatif", properties);
    }

    // endregion

    // region Mileages and vehicles

    /**
     * Starts a suspend lambda (a view model's coroutine) on the main thread.
     */
    public static Job launch(Function2<? super CoroutineScope,
            ? super Continuation<? super Unit>, ?> block) {
        // GlobalScope is bound to no lifecycle, so the job runs until it ends or the caller
        // cancels the returned Job. Dispatchers.getMain needs the Android main dispatcher on the
        // classpath.
        return BuildersKt.launch(GlobalScope.INSTANCE,
                Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
    }

    /**
     * Hooks a popup menu to its anchor: a click on the anchor shows the menu, and the id of the
     * chosen item goes to onItem.
     */
    public static void attachPopupMenu(View anchor, PopupMenu menu, int menuRes,
                                       Function1<? super Integer, ?> onItem) {
        // Each call inflates the items again, so a menu is attached once.
        menu.inflate(menuRes);
        menu.setOnMenuItemClickListener(item -> {
            onItem.invoke(item.getItemId());
            // True marks the click as handled.
            return true;
        });
        anchor.setOnClickListener(v -> menu.show());
    }

    // endregion

    // region Mileage trip editor

    /**
     * Shows a dialog that answers with a result, and hands it the callback for that result once
     * the show transaction is committed (through its result holder, see getResultHolder).
     */
    public static <T, F extends DialogFragment & Tagged<T>> void show(F dialog, FragmentManager manager, String tag, Function1<? super T, ?> onResult) {
        // The dialog has no view model store before it is attached, so the holder is reached only
        // once the show transaction commits. show does not add to the back stack, which
        // runOnCommit requires.
        dialog.show(manager.beginTransaction().runOnCommit(() -> getResultHolder(dialog).setOnResult((Function1) onResult)), tag);
    }

    // endregion
}
