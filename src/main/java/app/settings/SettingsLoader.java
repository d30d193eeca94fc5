/*
 * Supplies ConnectivityLoader with a Retrofit call for one account's settings, built from that
 * account's API service and the loader's context. Base gives settings completion listeners a
 * ready-typed parent class.
 */
package app.settings;

import android.accounts.Account;
import android.content.Context;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.Settings;

import retrofit2.Call;

public class SettingsLoader extends ConnectivityLoader<Settings> {

    public final Account account;

    public SettingsLoader(Context context, Account account) {
        super(context);
        this.account = account;
    }

    @Override
    public Call<? extends Settings> createCall() {
        // A new call is built on each invocation, because a Retrofit call can be executed only
        // once.
        return ApiClients.getApiService(getContext(), account).getSettings();
    }

    public static abstract class Base extends ResultLoader.LoadCompleteListener<Settings> {}
}
