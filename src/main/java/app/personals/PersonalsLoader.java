package app.personals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.api.ApiClients;
import app.loader.ConnectivityLoader;
import app.loader.ResultLoader;

import com.lanretor.tiime.model.PersonalsList;
import com.lanretor.tiime.model.Transaction;

/**
 * Loads the personals of one account and listens for local change broadcasts while it is active.
 */
public class PersonalsLoader extends ConnectivityLoader<PersonalsList> {
    public final String accountId;
    public BroadcastReceiver receiver;

    public PersonalsLoader(Context context, String accountId) {
        super(context);
        this.accountId = accountId;
    }

    @Override
    public void b() {
        // Unregisters on reset; receiver is cleared so a later start registers a fresh one.
        b.t.a.b_2.a(c_4).a(receiver);
        receiver = null;
    }

    @Override
    public void f() {
        super.f();

        // The null check keeps repeated starts from registering the receiver twice.
        if (null == receiver) {
            receiver = new PersonalChangedReceiver(this);
            IntentFilter filter = new IntentFilter("com.cubber.tiimeexpress.PERSONAL_CHANGED");
            filter.addAction("com.cubber.tiimeexpress.PERSONALS_CHANGED");
            b.t.a.b_2.a(c_4).a(receiver, filter);
        }
    }

    @Override
    public j.b_2<? extends PersonalsList> createCall() {
        return ApiClients.getApiService(c_4).getPersonals(accountId);
    }

    /**
     * Any component can announce an edited personal; active loaders replace it in their cached
     * list.
     */
    public static void sendChangedBroadcast(Context context, Transaction personal) {
        Intent intent = new Intent("com.cubber.tiimeexpress.PERSONAL_CHANGED");
        intent.putExtra("personal", personal);
        b.t.a.b_2.a(context).a(intent);
    }

    public abstract static class Base extends ResultLoader.LoadCompleteListener<PersonalsList> {}
}
