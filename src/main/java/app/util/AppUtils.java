package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.model.InvoiceBase;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.api.ApiException;

import common.accounts.AccountHelper;

/**
 * Errors and messages shown to the user, the network state and an invoice's totals.
 */
public class AppUtils extends AccountHelper {

    /**
     * Static members only; the protected constructor still allows subclassing.
     */
    protected AppUtils() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no active network, that is, offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The message of an error for the user: the server's own message, else the given string, else
     * a generic one.
     */
    public static String errorMessage(Context context, Throwable e, Integer resId) {
        // Only an ApiException whose error has a message gives the server's text. Any other
        // throwable, null included, falls back to resId or the generic string.
        if (e instanceof ApiException && ((ApiException) e).error != null
                && ((ApiException) e).error.getMessage() != null) {
            return ((ApiException) e).error.getMessage();
        }
        return context.getString(resId != null ? resId : R.string.error);
    }

    public static void showError(Context context, Throwable e, Integer resId) {
        // Logged first, so the error is recorded even when no context is left to show it.
        Log.w(CoroutineHelper.class.getSimpleName(), "Error shown to the user", e);
        if (context != null) {
            Toast.makeText(context, errorMessage(context, e, resId), Toast.LENGTH_LONG).show();
        }
    }

    public static void showError(Fragment fragment, Throwable e, Integer resId) {
        // A detached fragment has no context; the error is then only logged.
        showError(fragment.getContext(), e, resId);
    }

    public static void showSnackbar(Activity activity, int resId) {
        showSnackbar(activity, resId, Snackbar.LENGTH_LONG);
    }

    public static void showSnackbar(Activity activity, int resId, int duration) {
        View content = activity.findViewById(android.R.id.content);
        Snackbar.make(content, resId, duration).show();
    }

    /**
     * Recomputes an invoice's totals from its items: the untaxed amount is the sum of the item
     * amounts, the VAT that sum times the rate (a percentage, rounded to the cent), the amount their
     * sum. Without a rate there is no VAT.
     */
    public static void updateTotals(InvoiceBase invoice) {
        BigDecimal untaxed = BigDecimal.ZERO;
        if (invoice.getItems() != null) {
            for (InvoiceBase.Item item : invoice.getItems()) {
                if (item.getAmount() != null) {
                    untaxed = untaxed.add(item.getAmount());
                }
            }
        }
        // Example: untaxed 10.15 at rate 5.5 gives 55.825 / 100 = 0.55825, rounded half up to 0.56
        // VAT and 10.71 in all. The untaxed sum itself is not rounded.
        BigDecimal vat = invoice.getVatRate() != null
                ? untaxed.multiply(invoice.getVatRate()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                : null;
        invoice.setUntaxedAmount(untaxed);
        invoice.setVat(vat);
        invoice.setAmount(vat != null ? untaxed.add(vat) : untaxed);
    }
}
