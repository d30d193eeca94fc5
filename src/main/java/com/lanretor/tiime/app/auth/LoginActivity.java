package com.lanretor.tiime.app.auth;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cubber.tiimeexpress.R;
import com.google.gson.Gson;
import com.lanretor.tiime.app.MainActivity;
import com.lanretor.tiime.fcm.NotificationService;
import com.lanretor.tiime.model.Login;

import app.api.ApiClients;
import app.loader.CallFragment;
import app.loader.Result;
import app.ui.helpers.CompanySaveCallback;
import retrofit2.Call;
import shared.util.CoroutineHelper;

/**
 * Signs a user in: the e-mail address and password go to the server with the device's details,
 * and the login it answers becomes an account of the device. The account manager's request that
 * opened the screen gets the new account, or a cancellation when the screen closes without one.
 */
public class LoginActivity extends AppCompatActivity
        implements CallFragment.CallResultListener<Login>, View.OnClickListener {

    public EditText emailInput;
    public EditText passwordInput;
    public AccountAuthenticatorResponse response;

    /**
     * The login screen answering an account manager's request to add an account.
     */
    public static Intent a(Context context, AccountAuthenticatorResponse response) {
        // Without the response in the intent, no account manager request is answered when the
        // screen ends.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // Null when the screen was opened other than through the account manager; then nothing is
        // answered.
        response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            // Tells the account manager the request is now handled by this screen.
            response.onRequestContinued();
        }

        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(this);
    }

    /**
     * Checks the fields top to bottom and stops at the first empty one; a complete form is posted
     * behind a progress dialog, whose result comes back through onResult.
     */
    @Override
    public void onClick(View v) {
        // The e-mail address is trimmed but the password is not: its spaces count.
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.required_field));
            emailInput.requestFocus();
            return;
        }
        emailInput.setError(null);

        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.required_field));
            passwordInput.requestFocus();
            return;
        }
        passwordInput.setError(null);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen size goes as width x height in pixels, e.g. "1080x1920".
        Call<Login> call = ApiClients.getApiService(this, null).login(email, password, "android",
                metrics.widthPixels + "x" + metrics.heightPixels, NotificationService.getStoredToken(this),
                CoroutineHelper.getAppVersion(this), Build.VERSION.RELEASE, Build.MODEL);
        CallFragment.newInstance(call, getString(R.string.login_progress))
                .show(getSupportFragmentManager(), "login_task");
    }

    /**
     * Stores the login as the account of the typed e-mail address (added, or updated when it is
     * already on the device), makes it the current account and opens the main screen.
     */
    @Override
    public void onResult(Fragment fragment, Result<Login> result) {
        Login login;
        try {
            // Any failure of the call ends here and leaves the form open for another try.
            login = result.get();
        } catch (Exception e) {
            // The server's own message, such as a wrong password, else a generic one.
            CoroutineHelper.showError(this, e, R.string.login_failed);
            return;
        }

        // The name is read from the field again, trimmed as in onClick.
        Account account = new Account(emailInput.getText().toString().trim(), CoroutineHelper.ACCOUNT_TYPE);
        AccountManager manager = AccountManager.get(this);
        // addAccountExplicitly gives false for an account already on the device. The token and
        // login data below are set either way, which updates that account.
        manager.addAccountExplicitly(account, null, null);
        manager.setAuthToken(account, CoroutineHelper.TOKEN_TYPE, login.getToken());
        manager.setUserData(account, CoroutineHelper.LOGIN_DATA, new Gson().toJson(login));
        CoroutineHelper.consume(this, account);

        // The company's details complete the stored login once they arrive.
        ApiClients.getApiService(this, account).getCompany()
                .enqueue(new CompanySaveCallback(getApplicationContext(), "Account", "Login", null));
        // The new account's notification channels.
        NotificationService.createNotificationChannels(this);

        if (response != null) {
            Bundle answer = new Bundle();
            answer.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            answer.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            answer.putString(AccountManager.KEY_AUTHTOKEN, login.getToken());
            response.onResult(answer);
            // Cleared so that finish below does not also cancel the request.
            response = null;
        }

        startActivity(MainActivity.createIntent(this));
        finish();
    }

    /**
     * Closing without an account cancels the account manager's request.
     */
    @Override
    public void finish() {
        // Answers only a request not answered yet; clearing it keeps a second finish from sending
        // another error.
        if (response != null) {
            response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            response = null;
        }
        super.finish();
    }
}
