/*
 * Builds the settings screen: the activity hosts a preferences fragment that lists every device
 * account as its own section. Each section's edit-password and logout entries are wired, and one
 * loader per account is started, with the account's index in the list as its id. The fragment
 * rebuilds the whole screen whenever the account list changes, listening only between onResume and
 * onPause. Results from dialogs and calls it started come back through onResult, keyed by the
 * sender's tag: a logout removes the account, a low-balance choice sends a settings update, and a
 * finished update restarts every account's loader.
 */
package com.lanretor.tiime.app.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import shared.util.CoroutineHelper;

import app.loader.CallFragment;
import app.loader.Result;
import app.loader.ResultDialogFragment;
import app.api.ApiClients;
import c.mobile.app.api.ApiDefaults;
import app.settings.EditPasswordClickListener;
import app.settings.FlagChangeListener;
import app.settings.LogoutClickListener;
import app.settings.NavigateClickListener;
import app.settings.SettingsLoader;
import app.settings.SettingsLoaderCallbacks;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;

import java.util.HashMap;

public class SettingsActivity extends AppCompatActivity {

  // region Overridden AppCompatActivity methods

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.settings);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);

    // Only on first creation; after recreation the restored fragment is already attached, and
    // adding another would show two copies.
    if (savedInstanceState == null) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

      AccountSettingsFragment fragment = new AccountSettingsFragment();
      fragmentTransaction.add(android.R.id.content, fragment);

      fragmentTransaction.commit();
    }
  }

  // endregion

  // region Static methods

  public static Intent createIntent(Context parent) {
    return new Intent(parent, SettingsActivity.class);
  }

  // endregion

  // region Navigation

  @Override
  public boolean onSupportNavigateUp() {
    finish();
    return true;
  }

  // endregion

  // region Fragment

  public static class AccountSettingsFragment extends PreferenceFragmentCompat
    implements OnAccountsUpdateListener, ResultDialogFragment.TargetResultListener<Object> {

    /**
     * Paired with onResume so the fragment receives no account changes while paused and is not
     * held as a listener after it stops being shown.
     */
    @Override
    public void onPause() {
      super.onPause();

      AccountManager accountManager = AccountManager.get(getContext());
      accountManager.removeOnAccountsUpdatedListener(this);
    }

    @Override
    public void onResume() {
      super.onResume();

      AccountManager accountManager = AccountManager.get(getContext());
      // Passing true makes the account manager call onAccountsUpdated right away, so the screen is
      // rebuilt with the current accounts on every resume; the null handler delivers callbacks on
      // the main thread.
      accountManager.addOnAccountsUpdatedListener(this, null, true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
      // Clearing first keeps sections from piling up when the preferences are built again on the
      // same screen.
      if (getPreferenceScreen() != null) {
        getPreferenceScreen().removeAll();
      }
      addPreferencesFromResource(R.xml.settings);

      Preference buttonAddAccount = findPreference("add_account");
      buttonAddAccount.setOnPreferenceClickListener(new NavigateClickListener(this));

      Account[] allAccounts = CoroutineHelper.getAccounts(getContext());

      // With no account there is nothing to show, so the main activity is started instead; the
      // return also skips the version and demo-mode setup below.
      if (allAccounts.length == 0) {
        startActivity(MainActivity.createIntent(getContext()));

        return;
      }

      ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.ThemeOverlay_Preference);

      for (int i = 0; i < allAccounts.length; ++i) {
        Account account = allAccounts[i];

        // Each account gets a fresh inflation of the per-account layout, so its preferences are
        // separate objects from every other account's.
        PreferenceScreen rootGroup = getPreferenceManager().inflateFromResource(themedContext, R.xml.settings_account, getPreferenceManager().createPreferenceScreen(themedContext));

        // The two notification switches show only for an account whose stored login counts as
        // signed in.
        boolean signedIn = CoroutineHelper.isLogged(CoroutineHelper.getLogin(AccountManager.get(getContext()), account));
        rootGroup.findPreference("invoices_notifications").setVisible(signedIn);
        rootGroup.findPreference("balance_notifications").setVisible(signedIn);

        PreferenceCategory accountGroup = rootGroup.findPreference("account");
        // put replaces any earlier section stored for an equal account, so the map holds the
        // latest section for each account.
        accountGroups.put(account, accountGroup);
        accountGroup.setTitle(account.name);
        accountGroup.setOrder(1);
        // The account's section moves from its own screen into the one shown.
        rootGroup.removePreference(accountGroup);
        getPreferenceScreen().addPreference(accountGroup);

        Preference buttonEditPassword = accountGroup.findPreference("edit_password");
        buttonEditPassword.setOnPreferenceClickListener(new EditPasswordClickListener(this, account));

        Preference buttonLogout = accountGroup.findPreference("logout");
        buttonLogout.setOnPreferenceClickListener(new LogoutClickListener(this, account));

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        SettingsLoader.Base targetLoader = createLoaderCallbacks(getContext(), account);

        // The loader id is the loop index, so ids run from 0 to the account count minus one, in
        // the order getAccounts returns; initLoader reuses an existing loader under that id
        // instead of starting another.
        loaderManager.initLoader(i, null, targetLoader);
      }

      Preference versionPreference = findPreference("version");
      // The summary is a fixed string rather than a value read from the installed package.
      versionPreference.setSummary("3.0.12");

      Preference demoModePreference = findPreference("demo_mode");
      demoModePreference.setOnPreferenceChangeListener(new FlagChangeListener(this));
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onAccountsUpdated(Account[] accounts) {
      if (getPreferenceScreen() != null) {
        getPreferenceScreen().removeAll();
      }
      addPreferencesFromResource(R.xml.settings);

      Preference buttonAddAccount = findPreference("add_account");
      buttonAddAccount.setOnPreferenceClickListener(new NavigateClickListener(this));

      Account[] allAccounts = CoroutineHelper.getAccounts(getContext());

      if (allAccounts.length == 0) {
        startActivity(MainActivity.createIntent(getContext()));

        return;
      }

      ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.ThemeOverlay_Preference);

      for (int i = 0; i < allAccounts.length; ++i) {
        Account account = allAccounts[i];

        PreferenceScreen rootGroup = getPreferenceManager().inflateFromResource(themedContext, R.xml.settings_account, getPreferenceManager().createPreferenceScreen(themedContext));

        boolean signedIn = CoroutineHelper.isLogged(CoroutineHelper.getLogin(AccountManager.get(getContext()), account));
        rootGroup.findPreference("invoices_notifications").setVisible(signedIn);
        rootGroup.findPreference("balance_notifications").setVisible(signedIn);

        PreferenceCategory accountGroup = rootGroup.findPreference("account");
        accountGroups.put(account, accountGroup);
        accountGroup.setTitle(account.name);
        accountGroup.setOrder(1);
        // The account's section moves from its own screen into the one shown.
        rootGroup.removePreference(accountGroup);
        getPreferenceScreen().addPreference(accountGroup);

        Preference buttonEditPassword = accountGroup.findPreference("edit_password");
        buttonEditPassword.setOnPreferenceClickListener(new EditPasswordClickListener(this, account));

        Preference buttonLogout = accountGroup.findPreference("logout");
        buttonLogout.setOnPreferenceClickListener(new LogoutClickListener(this, account));

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        SettingsLoader.Base targetLoader = createLoaderCallbacks(getContext(), account);

        // Loader ids again follow the account index from the current list.
        // A loader kept under the id for the account the index held before loads anew for this one.
        Loader<?> kept = loaderManager.getLoader(i);
        // Example: with accounts A and B, loader 0 loads A; once A is removed, B sits at index 0
        // and the kept loader's account A differs, so loader 0 restarts for B. When the account
        // matches, or no loader exists yet, initLoader keeps or creates it.
        if (kept instanceof SettingsLoader && !account.equals(((SettingsLoader) kept).account)) {
          loaderManager.restartLoader(i, null, targetLoader);
        } else {
          loaderManager.initLoader(i, null, targetLoader);
        }
      }

      Preference versionPreference = findPreference("version");
      versionPreference.setSummary("3.0.12");

      Preference demoModePreference = findPreference("demo_mode");
      demoModePreference.setOnPreferenceChangeListener(new FlagChangeListener(this));
    }

    // region Members

    public HashMap<Account, PreferenceGroup> accountGroups = new HashMap<>();

    // endregion

    public static HashMap<Account, PreferenceGroup> getAccountGroups(AccountSettingsFragment fragment) {
      // Returns the fragment's live map, so changes made through it show in the fragment.
      return fragment.accountGroups;
    }

    // region Loaders

    public final SettingsLoader.Base createLoaderCallbacks(Context context, Account account) {
      // The returned callbacks are bound to this fragment, the given context and one account, and
      // are handed to initLoader or restartLoader.
      return new SettingsLoaderCallbacks(this, context, account);
    }

    // endregion

    // region ResultDialogFragment.TargetResultListener

    @Override
    public void onResult(Fragment sender, Object result) {
      // The sender's tag selects the case; it must be set, since switching on a null string throws
      // NullPointerException.
      String requestCode = sender.getTag();

      switch (requestCode) {
      case "logout_task":
        // logout
        Account account = sender.getArguments().getParcelable("account");
        // get on the result surfaces a failed logout call as an exception; it is only logged, and
        // the account is removed from the device either way.
        try {
          ((Result) result).get();
        } catch (Exception ex) {
          Log.e("Settings", "Failed to logout", ex);
        }

        CoroutineHelper.removeAccount(getContext(), account);

        break;

      case "low_balance_dialog":
        // update the settings

        if (result == null) {
          // A dialog that returns nothing falls back to the default settings before the update is
          // sent.
          result = ApiDefaults.SETTINGS;
        }
        account = sender.getArguments().getParcelable("account");
        CallFragment dialogFragment =
          CallFragment.newInstance(ApiClients.getApiService(getContext(), account).updateSettings(null, null, result), null);
        // Shown with this fragment as target under the tag update_task, so its outcome returns to
        // onResult and is handled by the next case.
        dialogFragment.showAsTarget(this, "update_task");

        break;

      case "update_task":
        // settings updated - schedule reload all settings
        try {
          ((Result) result).get();

          Account[] allAccounts = CoroutineHelper.getAccounts(getContext());
          for (int i = 0; i < allAccounts.length; ++i) {
            LoaderManager loaderManager = LoaderManager.getInstance(this);
            SettingsLoader.Base targetLoader = createLoaderCallbacks(getContext(), allAccounts[i]);

            // Restarting rather than initialising forces every account's loader to fetch again;
            // ids follow the same index scheme as onCreatePreferences.
            loaderManager.restartLoader(i, null, targetLoader);
          }
        } catch (Exception ex) {
          // Any failure, whether from the update result or from restarting loaders, is shown to
          // the user through the helper.
          CoroutineHelper.showError(this, ex, null);
        }
        break;
      }
    }

    // endregion

  }

  // endregion

}
