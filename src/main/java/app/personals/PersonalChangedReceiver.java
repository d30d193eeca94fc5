/*
 * Listens for local broadcasts saying that one personal expense or the whole set changed, and
 * refreshes the loader it is bound to. When a single expense arrives in the intent, it first
 * patches the loader's cached list with that expense. The bulk action skips the patch and only
 * reloads. In both cases the reload runs at once while the loader is started; otherwise the loader
 * is only marked as changed, so it reloads on its next start.
 */
package app.personals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanretor.tiime.model.PersonalsList;
import com.lanretor.tiime.model.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class PersonalChangedReceiver extends BroadcastReceiver {
    public final PersonalsLoader loader;

    public PersonalChangedReceiver(PersonalsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.cubber.tiimeexpress.PERSONAL_CHANGED":
                Transaction personal = intent.getParcelableExtra("personal");
                if (updateData(personal)) {
                    // reload now if started, otherwise flag the content as changed
                    if (loader.isStarted()) {
                        loader.forceLoad();
                    } else {
                        loader.onContentChanged();
                    }
                }
                break;
            case "com.cubber.tiimeexpress.PERSONALS_CHANGED":
                if (loader.isStarted()) {
                    loader.forceLoad();
                } else {
                    loader.onContentChanged();
                }
                break;
        }
    }

    /**
     * Returns false and leaves the loader alone when nothing is loaded yet or the intent carried
     * no expense. The list is copied before it is edited, so the list returned by getPersonals is
     * not written to. If no id matches, the unchanged copy is still set as a new result and true
     * is returned.
     */
    boolean updateData(Transaction personal) {
        PersonalsList list = loader.result;
        if (null == list || null == personal) return false;

        List<Transaction> personals = new ArrayList<>(list.getPersonals());
        ListIterator<Transaction> iterator = personals.listIterator();
        while (iterator.hasNext()) {
            Transaction p = iterator.next();
            if (p.getId() == personal.getId()) {
                iterator.set(personal);
                // Stops at the first match, so only one entry with a given id is replaced.
                break;
            }
        }

        loader.setResult(new PersonalsList(personals));

        return true;
    }
}
