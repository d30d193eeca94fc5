package app.personals;

import android.os.Bundle;

import b.B.Q;

import com.lanretor.tiime.model.PersonalsList;

/**
 * Loads the personals list for the fragment's current query.
 */
public class PersonalsLoaderCallbacks extends PersonalsLoader.PersonalsLoaderBase {
    public final PersonalsFragment fragment;

    public PersonalsLoaderCallbacks(PersonalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public b.s.b.a_2 onCreateLoader(int id, Bundle args) {
        return new PersonalsLoader(this.fragment.l(), PersonalsFragment.getQuery(this.fragment));
    }

    @Override
    public void b(b.s.b.a_2 loader, Object data) {
        PersonalsList list = (PersonalsList) data;
        // Refreshing stops on both success and error so the spinner never hangs.
        PersonalsFragment.getRefreshLayout(this.fragment).setRefreshing(false);
        PersonalsFragment.getAdapter(this.fragment).a(list.getPersonals());
    }

    @Override
    public void a(b.s.b.a_2<PersonalsList> loader, Exception error) {
        PersonalsFragment.getRefreshLayout(this.fragment).setRefreshing(false);
        Q.a(this.fragment, error, null);
    }
}
