package shared.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cubber.tiimeexpress.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lanretor.tiime.model.Company;
import com.lanretor.tiime.model.Login;

import app.api.ApiException;

/**
 * The app's own helpers: accounts and their stored login, errors and messages shown to the user.
 */
public final class CoroutineHelper {

    public static final String ACCOUNT_TYPE = "com.cubber.tiimeexpress";
    public static final String TOKEN_TYPE = "api_token";
    public static final String LOGIN_DATA = "login_data";
    /** Default preference holding the name of the account in use. */
    public static final String CURRENT_ACCOUNT = "current_account";

    private CoroutineHelper() {
    }

    // region Accounts

    public static Account[] getAccounts(Context context) {
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
    }

    /**
     * The account chosen last, or the first one when that one is gone; null without accounts.
     */
    public static Account getCurrentAccount(Context context) {
        Account[] accounts = getAccounts(context);
        String name = PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_ACCOUNT, null);
        for (Account account : accounts) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Makes the account the current one; true when that changed the current account.
     */
    public static boolean consume(Context context, Account account) {
        if (account.equals(getCurrentAccount(context))) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putString(CURRENT_ACCOUNT, account.name).apply();
        return true;
    }

    /**
     * Asks the account manager to add an account, which opens the login screen.
     */
    public static void handleMissingAccount(Activity activity) {
        AccountManager.get(activity).addAccount(ACCOUNT_TYPE, TOKEN_TYPE, null, null, activity, null, null);
    }

    public static Login getLogin(Context context) {
        Account account = getCurrentAccount(context);
        return account != null ? getLogin(AccountManager.get(context), account) : null;
    }

    public static Login getLogin(AccountManager manager, Account account) {
        String json = manager.getUserData(account, LOGIN_DATA);
        return json != null ? new Gson().fromJson(json, Login.class) : null;
    }

    public static boolean isLogged(Login login) {
        return login != null && login.getToken() != null;
    }

    public static boolean isLogged(Context context) {
        return isLogged(getLogin(context));
    }

    private static Company getCompany(Login login) {
        return login != null ? login.getCompany() : null;
    }

    public static boolean hasInvoicing(Context context, Account account) {
        Company company = account != null ? getCompany(getLogin(AccountManager.get(context), account)) : null;
        return company != null && company.getInvoicingEnabled();
    }

    public static boolean hasMileages(Context context) {
        Company company = getCompany(getLogin(context));
        return company != null && company.getMileagesEnabled();
    }

    public static boolean isVatEnabled(Context context) {
        Company company = getCompany(getLogin(context));
        return company != null && company.getVatEnabled();
    }

    // endregion

    // region Network and errors

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The message of an error for the user: the server's own message, else the given string, else
     * a generic one.
     */
    public static String errorMessage(Context context, Throwable e, Integer resId) {
        if (e instanceof ApiException && ((ApiException) e).error != null
                && ((ApiException) e).error.getMessage() != null) {
            return ((ApiException) e).error.getMessage();
        }
        return context.getString(resId != null ? resId : R.string.error);
    }

    public static void showError(Context context, Throwable e, Integer resId) {
        Log.w(CoroutineHelper.class.getSimpleName(), "Error shown to the user", e);
        if (context != null) {
            Toast.makeText(context, errorMessage(context, e, resId), Toast.LENGTH_LONG).show();
        }
    }

    public static void showError(Fragment fragment, Throwable e, Integer resId) {
        showError(fragment.getContext(), e, resId);
    }

    public static void showSnackbar(Activity activity, int resId) {
        showSnackbar(activity, resId, Snackbar.LENGTH_LONG);
    }

    public static void showSnackbar(Activity activity, int resId, int duration) {
        View content = activity.findViewById(android.R.id.content);
        Snackbar.make(content, resId, duration).show();
    }

    // endregion
}
