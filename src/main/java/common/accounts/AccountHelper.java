package common.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.lanretor.tiime.model.Company;
import com.lanretor.tiime.model.Login;

/**
 * The app's accounts: the one in use, switching, the login screen when there is none, and each
 * account's stored login and company rights.
 */
public class AccountHelper {

    public static final String ACCOUNT_TYPE = "com.cubber.tiimeexpress";
    public static final String TOKEN_TYPE = "api_token";
    public static final String LOGIN_DATA = "login_data";
    /** Default preference holding the name of the account in use. */
    public static final String CURRENT_ACCOUNT = "current_account";

    protected AccountHelper() {
    }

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
            // The stored name may be null; equals(null) is false, so without a stored choice the
            // loop finds nothing.
            if (account.name.equals(name)) {
                return account;
            }
        }
        // Falls back to the first account in the order the account manager lists them.
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Makes the account the current one; true when that changed the current account.
     */
    public static boolean consume(Context context, Account account) {
        // The current account may be the fallback one. Choosing it then stores nothing and returns
        // false, so the preference can stay unset.
        if (account.equals(getCurrentAccount(context))) {
            return false;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CURRENT_ACCOUNT, account.name).apply();
        return true;
    }

    /**
     * Asks the account manager to add an account, which opens the login screen.
     */
    public static void handleMissingAccount(Activity activity) {
        // Returns at once; the new account exists only after the login screen has finished.
        AccountManager.get(activity).addAccount(ACCOUNT_TYPE, TOKEN_TYPE, null, null, activity, null, null);
    }

    public static Login getLogin(Context context) {
        Account account = getCurrentAccount(context);
        return account != null ? getLogin(AccountManager.get(context), account) : null;
    }

    public static Login getLogin(AccountManager manager, Account account) {
        String json = manager.getUserData(account, LOGIN_DATA);
        // The login is stored as JSON under LOGIN_DATA; an account without it gives null.
        return json != null ? new Gson().fromJson(json, Login.class) : null;
    }

    public static boolean isLogged(Login login) {
        // A stored login counts as signed in only while it holds a token.
        return login != null && login.getToken() != null;
    }

    public static boolean isLogged(Context context) {
        return isLogged(getLogin(context));
    }

    private static Company getCompany(Login login) {
        return login != null ? login.getCompany() : null;
    }

    public static boolean hasInvoicing(Context context, Account account) {
        // A null account, login or company gives false.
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
}
