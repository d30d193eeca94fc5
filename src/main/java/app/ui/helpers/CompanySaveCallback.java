/*
 * Retrofit callback that stores a received company in the current account's saved login data as
 * JSON, then records a tracking event with the company's dossier number. Tracking runs on every
 * response. The dossier number is -1 when no login is saved or the login has no company. Failures
 * do nothing.
 */
package app.ui.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.gson.Gson;
import com.lanretor.tiime.model.Company;
import com.lanretor.tiime.model.Login;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import shared.util.CoroutineHelper;

public final class CompanySaveCallback implements Callback<Company> {
    public final Context context;
    public final String name;
    public final String tag;
    public final HashMap extras;

    @Override
    public void onResponse(Call<Company> call, Response<Company> response) {
        Login login = CoroutineHelper.getLogin(this.context);
        // -1 stands for no known dossier number in the tracking event.
        long dossierNumber = -1L;
        if (login != null) {
            // Store the received company in the saved login data
            login.setCompany(response.body());
            AccountManager accountManager = AccountManager.get(this.context);
            Account account = CoroutineHelper.getCurrentAccount(this.context);
            // Without a current account the change stays on the in-memory login and is not saved.
            if (account != null) {
                // Saved under login_data, including the company just set. On a non-success
                // response Retrofit's body is null, so the saved company becomes null too.
                accountManager.setUserData(account, "login_data", (new Gson()).toJson(login));
            }
            if(login.getCompany() != null) {
                dossierNumber = login.getCompany().getDossierNumber();
            }
        }

        // The event is sent even when nothing could be saved.
        CoroutineHelper.trackEvent(this.context, name, tag, this.extras, dossierNumber);
    }

    @Override
    public void onFailure(Call<Company> call, Throwable t) {
    }

    public CompanySaveCallback(Context context, String name, String tag, HashMap extras) {
        this.context = context;
        this.name = name;
        this.tag = tag;
        this.extras = extras;
    }
}
