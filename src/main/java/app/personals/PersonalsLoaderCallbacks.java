/*
 * Loads the personals list for the personals screen. The loader is built with the fragment's
 * current query. On success the list goes to the adapter, and on error the error is shown; both
 * paths stop the refresh spinner.
 */
package app.personals;

import android.os.Bundle;

import androidx.loader.content.Loader;

import shared.util.CoroutineHelper;

import com.lanretor.tiime.model.PersonalsList;

public class PersonalsLoaderCallbacks extends PersonalsLoader.Base {
    public final PersonalsFragment fragment;

    public PersonalsLoaderCallbacks(PersonalsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The query is read when the loader is created, so a changed query takes effect only
        // through a new or restarted loader.
        return new PersonalsLoader(this.fragment.getContext(), PersonalsFragment.getQuery(this.fragment));
    }

    @Override
    public void onSuccess(Loader<PersonalsList> loader, PersonalsList data) {
        PersonalsList list = (PersonalsList) data;
        PersonalsFragment.getRefreshLayout(this.fragment).setRefreshing(false);
        PersonalsFragment.getAdapter(this.fragment).setItems(list.getPersonals());
    }

    @Override
    public void onError(Loader<PersonalsList> loader, Exception error) {
        PersonalsFragment.getRefreshLayout(this.fragment).setRefreshing(false);
        CoroutineHelper.showError(this.fragment, error, null);
    }
}
