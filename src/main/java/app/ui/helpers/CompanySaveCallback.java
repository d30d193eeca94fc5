package app.ui.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import b.B.Q;

import com.google.gson.Gson;
import com.lanretor.tiime.model.Company;
import com.lanretor.tiime.model.Login;

import j.E;

import java.util.HashMap;

/**
 * On success, saves the received company into the stored login data and then passes on the
 * company's dossier number.
 */
public final class CompanySaveCallback implements j.d_2<Company> {
    public final Context context;
    public final String name;
    public final String tag;
    public final HashMap extras;

    @Override
    public void a(j.b_2<Company> call, E<Company> response) {
        Login login = Q.d(this.context);
        // Stays -1 when there is no login or no company.
        long dossierNumber = -1L;
        if (login != null) {
            // Store the received company in the saved login data
            login.setCompany(response.b);
            AccountManager accountManager = AccountManager.get(this.context);
            Account account = Q.c(this.context);
            if (account != null) {
                // The whole login is re-serialised as JSON; without an account the company is not
                // persisted, yet the dossier number is still passed on.
                accountManager.setUserData(account, "login_data", (new Gson()).toJson(login));
            }
            if(login.getCompany() != null) {
                dossierNumber = login.getCompany().getDossierNumber();
            }
        }

        // Runs on every successful response, even when no login was found.
        Q.a(this.context, name, tag, this.extras, dossierNumber);
    }

    @Override
    public void a(j.b_2<Company> call, Throwable t) {
    }

    public CompanySaveCallback(Context context, String name, String tag, HashMap extras) {
        this.context = context;
        this.name = name;
        this.tag = tag;
        this.extras = extras;
    }
}
