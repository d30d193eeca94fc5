/*
 * Loads an account's personal expense transactions through the API service and keeps the result
 * current by listening for local broadcasts. The first start registers a PersonalChangedReceiver
 * for both the single-change and the bulk-change actions. Reset unregisters it and clears the
 * field, so a later start registers a fresh one. sendChangedBroadcast is the sending side of the
 * single-change action: it puts the expense under the extra key that the receiver reads.
 */
package app.personals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.PersonalsList;
import com.lanretor.tiime.model.Transaction;

import retrofit2.Call;

public class PersonalsLoader extends ConnectivityLoader<PersonalsList> {
    public final String accountId;
    public BroadcastReceiver receiver;

    public PersonalsLoader(Context context, String accountId) {
        super(context);
        this.accountId = accountId;
    }

    @Override
    public void onReset() {
        // Runs before the field is cleared, so the same receiver that was registered is removed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onStartLoading() {
        super.onStartLoading();

        // The null check keeps repeated starts from registering a second receiver, which would
        // apply each broadcast twice.
        if (null == receiver) {
            receiver = new PersonalChangedReceiver(this);
            IntentFilter filter = new IntentFilter("com.cubber.tiimeexpress.PERSONAL_CHANGED");
            filter.addAction("com.cubber.tiimeexpress.PERSONALS_CHANGED");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        }
    }

    @Override
    public Call<? extends PersonalsList> createCall() {
        return ApiClients.getApiService(getContext()).getPersonalTransactions(accountId);
    }

    public static void sendChangedBroadcast(Context context, Transaction personal) {
        Intent intent = new Intent("com.cubber.tiimeexpress.PERSONAL_CHANGED");
        intent.putExtra("personal", personal);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Fixes the result type to PersonalsList for callback classes such as the fragment's.
     */
    public abstract static class Base extends ResultLoader.LoadCompleteListener<PersonalsList> {}
}
