/*
 * Connects the app to the Android account framework. Adding an account returns an intent from
 * LoginActivity, and the framework starts that intent, so the account is made there and not here.
 * The token label is the app name for every token type. Every other operation throws
 * UnsupportedOperationException, so AccountManager callers asking for tokens, credential checks,
 * feature queries or property edits get a failure instead of a Bundle.
 */
package app.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.auth.LoginActivity;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    public final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        // Keeps the application context instead of the one passed in, so the authenticator does
        // not hold on to a shorter-lived context such as a service.
        this.context = context.getApplicationContext();
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        Bundle result = new Bundle();
        // AccountManager starts whatever intent it finds under KEY_INTENT; the response is handed
        // to LoginActivity.a along with the context.
        result.putParcelable(AccountManager.KEY_INTENT, LoginActivity.a(context, response));
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type is not consulted, so null or unknown types get the same label.
        return context.getString(R.string.app_name);
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        throw new UnsupportedOperationException();
    }
}
