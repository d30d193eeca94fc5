package com.lanretor.tiime.app.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import b.B.Q;
import b.c.a.o;
import b.o.a.h_2;
import b.x.p;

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

/**
 * Hosts the account settings fragment, with the same setup as the invoicing settings activity.
 */
public class SettingsActivity extends o {

  // region Overridden AppCompatActivity methods

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTitle(R.string.settings);

    b.c.a.a_2 actionBar = k();
    actionBar.d(true);
    actionBar.c(true);

    // Adds the fragment only when there is no saved state, since a restored activity already holds
    // it.
    if (savedInstanceState == null) {
      b.o.a.E fragmentTransaction = g().a();

      AccountSettingsFragment fragment = new AccountSettingsFragment();
      ((b.o.a.a_2) fragmentTransaction).a(android.R.id.content, fragment, null, 1);

      fragmentTransaction.a();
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
  public boolean m() {
    finish();
    return true;
  }

  // endregion

  // region Fragment

  public static class AccountSettingsFragment extends p
    implements OnAccountsUpdateListener, ResultDialogFragment.TargetResultListener<Object> {

    /**
     * Stops listening for account changes while paused, matching the registration done on resume.
     */
    @Override
    public void I() {
      super.I();

      AccountManager accountManager = AccountManager.get(l());
      accountManager.removeOnAccountsUpdatedListener(this);
    }

    /**
     * Registers for account updates with a null handler, so callbacks run on the main thread;
     * passing true also fires one immediately with the current accounts.
     */
    @Override
    public void J() {
      super.J();

      AccountManager accountManager = AccountManager.get(l());
      accountManager.addOnAccountsUpdatedListener(this, null, true);
    }

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
      // Clears the existing hierarchy before inflating again, otherwise rebuilding would append
      // duplicate preferences.
      if (W.i != null) {
        W.i.M();
      }
      c(R.xml.settings);

      Preference buttonAddAccount = W == null ? null : W.a("add_account");
      buttonAddAccount.a(new NavigateClickListener(this));

      // With no accounts left, settings have nothing to show, so the user is sent to the main
      // screen and the build stops.
      Account[] allAccounts = Q.b(l());

      if (allAccounts.length == 0) {
        a(MainActivity.createIntent(l()));

        return;
      }

      // Account sections are inflated with a preference theme overlay so they match the rest of
      // the screen.
      b.c.f.c_2 themedContext = new b.c.f.c_2(l(), R.style.ThemeOverlay_Preference);

      for (int i = 0; i < allAccounts.length; ++i) {
        Account account = allAccounts[i];

        // Each account gets its own copy of the account section, kept in accountGroups so loaders
        // can find it later by account.
        PreferenceScreen rootGroup = S().a(themedContext, R.xml.settings_account, S().a(themedContext));
        accountGroups.put(account, rootGroup);

        // Notification switches are enabled only for a signed in account.
        boolean signedIn = Q.a(Q.a(AccountManager.get(l()), account));
        rootGroup.c((CharSequence) "invoices_notifications").e(signedIn);
        rootGroup.c((CharSequence) "balance_notifications").e(signedIn);

        PreferenceCategory accountGroup = (PreferenceCategory) rootGroup.c((CharSequence) "account");
        accountGroup.b((CharSequence) account.name);
        // Order 1 places each account section after the items defined in the main settings file.
        accountGroup.e(1);

        Preference buttonEditPassword = accountGroup.c((CharSequence) "edit_password");
        buttonEditPassword.a(new EditPasswordClickListener(this, account));

        Preference buttonLogout = accountGroup.c((CharSequence) "logout");
        buttonLogout.a(new LogoutClickListener(this, account));

        b.s.a.a_2 loaderManager = b.s.a.a_2.a(this);
        SettingsLoader.Base targetLoader = createLoaderCallbacks(l(), account);

        // The loader id is the account's index, so the reload in onResult must walk accounts in
        // the same order for ids to line up.
        loaderManager.a(i, null, targetLoader);
      }

      Preference versionPreference = W == null ? null : W.a("version");
      versionPreference.a((CharSequence) "3.0.12");

      Preference isDemoMode = W == null ? null : W.a("demo_mode");
      isDemoMode.a(new FlagChangeListener(this));
    }

    @SuppressWarnings("MissingPermission")
    @Override
    public void onAccountsUpdated(Account[] accounts) {
      // Same rebuild as in creation, run again whenever the account list changes so removed or
      // added accounts are reflected.
      if (W.i != null) {
        W.i.M();
      }
      c(R.xml.settings);

      Preference preferenceAddAccount_1 = W == null ? null : W.a("add_account");
      preferenceAddAccount_1.a(new NavigateClickListener(this));

      Account[] allAccounts = Q.b(l());

      // Removing the last account leaves nothing to configure, so this leads back to the main
      // screen.
      if (allAccounts.length == 0) {
        a(MainActivity.createIntent(l()));

        return;
      }

      b.c.f.c_2 themedContext = new b.c.f.c_2(l(), R.style.ThemeOverlay_Preference);

      for (int i = 0; i < allAccounts.length; ++i) {
        Account account = allAccounts[i];

        PreferenceScreen rootGroup = S().a(themedContext, R.xml.settings_account, S().a(themedContext));
        accountGroups.put(account, rootGroup);

        boolean signedIn = Q.a(Q.a(AccountManager.get(l()), account));
        rootGroup.c((CharSequence) "invoices_notifications").e(signedIn);
        rootGroup.c((CharSequence) "balance_notifications").e(signedIn);

        PreferenceCategory accountGroup = (PreferenceCategory) rootGroup.c((CharSequence) "account");
        accountGroup.b((CharSequence) account.name);
        accountGroup.e(1);

        Preference buttonEditPassword = accountGroup.c((CharSequence) "edit_password");
        buttonEditPassword.a(new EditPasswordClickListener(this, account));

        Preference buttonLogout = accountGroup.c((CharSequence) "logout");
        buttonLogout.a(new LogoutClickListener(this, account));

        b.s.a.a_2 loaderManager = b.s.a.a_2.a(this);
        SettingsLoader.Base targetLoader = createLoaderCallbacks(l(), account);

        // Loader ids again follow the account index from the current list.
        loaderManager.a(i, null, targetLoader);
      }

      Preference preferenceVersion = W == null ? null : W.a("version");
      preferenceVersion.a((CharSequence) "3.0.12");

      Preference preferenceDemoMode = W == null ? null : W.a("demo_mode");
      preferenceDemoMode.a(new FlagChangeListener(this));
    }

    // region Members

    public HashMap<Account, PreferenceScreen> accountGroups = new HashMap<>();

    // endregion

    public static HashMap getAccountGroups(AccountSettingsFragment fragment) {
      return fragment.accountGroups;
    }

    // region Loaders

    public final SettingsLoader.Base createLoaderCallbacks(Context context, Account account) {
      return new SettingsLoaderCallbacks(this, context, account);
    }

    // endregion

    // region ResultDialogFragment.TargetResultListener

    @Override
    public void onResult(h_2 sender, Object result) {
      // The dialog's tag tells which request produced this result.
      String requestCode = sender.y_2;

      switch (requestCode) {
      case "logout_task":
        // logout
        Account account = sender.h.getParcelable("account");
        // A failed server logout is logged only; the local account is removed below either way.
        try {
          ((Result) result).get();
        } catch (Exception ex) {
          Log.e("Settings", "Failed to logout", ex);
        }

        Q.b(l(), account);

        break;

      case "low_balance_dialog":
        // update the settings

        if (result == null) {
          result = ApiDefaults.SETTINGS;
        }
        account = sender.h.getParcelable("account");
        CallFragment dialogFragment =
          CallFragment.newInstance(ApiClients.getApiService(l(), account).updateSettings(null, null, result), (String) null);
        // The update call reports back here under "update_task", which triggers the reload below.
        dialogFragment.showAsTarget(this, "update_task");

        break;

      case "update_task":
        // settings updated - schedule reload all settings
        try {
          ((Result) result).get();

          // Restarts every account loader with the same index based ids used when the screen was
          // built, so each section shows the saved settings.
          Account[] allAccounts = Q.b(l());
          for (int i = 0; i < allAccounts.length; ++i) {
            b.s.a.a_2 loaderManager = b.s.a.a_2.a(this);
            SettingsLoader.Base targetLoader = createLoaderCallbacks(l(), allAccounts[i]);

            loaderManager.b(i, null, targetLoader);
          }
        } catch (Exception ex) {
          // Any failure of the update is handed to a shared error handler instead of reloading.
          Q.a(this, ex, null);
        }
        break;
      }
    }

    // endregion

  }

  // endregion

}
