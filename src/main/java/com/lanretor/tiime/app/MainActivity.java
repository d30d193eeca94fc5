package com.lanretor.tiime.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import app.api.ApiClients;
import app.ui.DialogClickListener;
import app.ui.OpenInfosClickListener;
import app.ui.SpinnerSelectionListener;
import app.banking.ui.BankingFragment;
import app.client.contacts.ClientsFragment;
import app.dashboard.DashboardFragment;
import app.invoices.InvoicingFragment;
import app.personals.PersonalsFragment;
import app.receipts.ReceiptsFragment;

import common.accounts.AccountHelper;

import com.cubber.tiimeexpress.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.lanretor.tiime.app.mileages.MileagesFragment;
import com.lanretor.tiime.app.settings.SettingsActivity;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnAccountsUpdateListener {

    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing instance forward and drops activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return i;
    }

    public static Intent createSectionIntent(Context context, String section) {
        Intent i = createIntent(context);
        if (section != null) {
            i.putExtra(EXTRA_SECTION, section);
        }
        return i;
    }

    public static Intent createIntent(Context context, String section) {
        return createSectionIntent(context, section);
    }

    private static final String EXTRA_SECTION = "section";

    public static final String TAG = MainActivity.class.getSimpleName();

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public ActionBarDrawerToggle drawerToggle;
    public Menu navMenu;
    public Spinner accountSpinner;
    public AccountAdapter accountAdapter;

    public ImageView backgroundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a fresh launch, so an account switch is not repeated after recreation.
        if (savedInstanceState == null && (getIntent() != null)) {
            Account account = getIntent().getParcelableExtra("account");
            if ((account != null) && AccountHelper.consume(this, account)) {
                Toast.makeText(this, account.name, Toast.LENGTH_SHORT).show();
            }
        }

        // Without a current account the screen cannot work; missing-account handling runs and the
        // activity closes.
        if (AccountHelper.getCurrentAccount(this) == null) {
            AccountHelper.handleMissingAccount(this);
            finish();
            return;
        }

        setContentView(R.layout.main_activity);
        backgroundView = findViewById(R.id.background);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);

        navMenu = navigationView.getMenu();
        updateMenuVisibility();

        accountSpinner = navigationView.getHeaderView(0).findViewById(R.id.account);
        accountAdapter = new AccountAdapter();
        accountSpinner.setAdapter(accountAdapter);
        accountSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        navigationView.getHeaderView(0).findViewById(R.id.info).setOnClickListener(new OpenInfosClickListener(this));

        // After recreation the fragment manager restores the shown fragment, so none is added
        // here.
        if (savedInstanceState == null) {
            String section = getIntent().getStringExtra(EXTRA_SECTION);
            if (section != null) {
                showSection(section, getIntent().getExtras());
            } else {
                showFragment(DashboardFragment.class, getIntent().getExtras());
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Listener lives between resume and pause only; the true flag delivers the current
        // accounts at once, filling the spinner.
        AccountManager.get(this).addOnAccountsUpdatedListener(this, null, true);

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();

        int status = api.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {

            Snackbar snack = Snackbar.make(findViewById(android.R.id.content),
                    R.string.google_play_services_error, Snackbar.LENGTH_INDEFINITE);

            // The action is offered only when the user can fix the error; otherwise the message
            // just stays shown.
            if (api.isUserResolvableError(status)) {
                snack.setAction(R.string.solve, new DialogClickListener(this, api, status));
            }

            snack.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountManager.get(this).removeOnAccountsUpdatedListener(this);
    }

    /**
     * Replaces the content fragment unless one of the same class or a subclass is already shown,
     * keeping its state.
     */
    public final void showFragment(Class<? extends Fragment> clazz, Bundle extras) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment oldFragment = fm.findFragmentById(R.id.nav_content);
            if ((oldFragment != null) && clazz.isAssignableFrom(oldFragment.getClass())) {
                return;
            }
            // Fragment classes need a public no-arg constructor; reflection failures surface as
            // IllegalStateException.
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(extras);
            fm.beginTransaction().replace(R.id.nav_content, fragment).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                showFragment(DashboardFragment.class, null);
                break;
            case R.id.nav_personals:
                showFragment(PersonalsFragment.class, null);
                break;
            case R.id.nav_invoices:
                showFragment(InvoicingFragment.class, null);
                break;
            case R.id.nav_clients:
                showFragment(ClientsFragment.class, null);
                break;
            case R.id.nav_receipts:
                showFragment(ReceiptsFragment.class, null);
                break;
            case R.id.nav_mileages:
                showFragment(MileagesFragment.class, null);
                break;
            case R.id.nav_banking:
                showFragment(BankingFragment.class, null);
                break;
            case R.id.nav_settings:
                startActivity(SettingsActivity.createIntent(this));
                break;
            default:
                break;
        }

        // Drawer closes for every item, including settings and unknown ids.
        DrawerLayout dl = findViewById(R.id.drawer_layout);
        dl.closeDrawer(Gravity.START);

        return true;
    }


    @Override
    public void onBackPressed() {
        DrawerLayout dl = findViewById(R.id.drawer_layout);
        if (dl.isDrawerOpen(Gravity.START)) {
            dl.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerToggle != null) {
                drawerLayout.removeDrawerListener(drawerToggle);
            }
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_menu, R.string.close_menu);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    /**
     * The sections' own toolbars get the drawer toggle.
     */
    public void setupDrawerToggle(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Section names come from intent extras; unknown names are only logged and leave the screen as
     * is.
     */
    public final void showSection(String section, Bundle extras) {
        switch (section) {
            case "dashboard":
                showFragment(DashboardFragment.class, extras);
                navMenu.findItem(R.id.nav_dashboard).setChecked(true);
                break;
            case "personals":
                showFragment(PersonalsFragment.class, extras);
                navMenu.findItem(R.id.nav_personals).setChecked(true);
                break;
            case "invoices":
                showFragment(InvoicingFragment.class, extras);
                navMenu.findItem(R.id.nav_invoices).setChecked(true);
                break;
            case "clients":
                showFragment(ClientsFragment.class, extras);
                navMenu.findItem(R.id.nav_clients).setChecked(true);
                break;
            case "receipts":
                showFragment(ReceiptsFragment.class, extras);
                navMenu.findItem(R.id.nav_receipts).setChecked(true);
                break;
            case "mileages":
                showFragment(MileagesFragment.class, extras);
                navMenu.findItem(R.id.nav_mileages).setChecked(true);
                break;
            case "banking":
                showFragment(BankingFragment.class, extras);
                navMenu.findItem(R.id.nav_banking).setChecked(true);
                break;
            default:
                Log.w(TAG, "Invalid section: " + section);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The account may have vanished while the activity was in the background.
        if (AccountHelper.getCurrentAccount(this) == null) {
            AccountHelper.handleMissingAccount(this);
            finish();
            return;
        }

        String section = intent.getStringExtra(EXTRA_SECTION);
        if (section != null) {
            showSection(section, intent.getExtras());
        }

        // Stores the new intent so later getIntent calls see it.
        setIntent(intent);
    }

    public final void updateMenuVisibility() {
        boolean logged = AccountHelper.isLogged(this);
        navMenu.findItem(R.id.nav_clients).setVisible(logged);
        navMenu.findItem(R.id.nav_receipts).setVisible(logged);
        // Invoicing and mileages also need the logged state, on top of the account's own flags.
        navMenu.findItem(R.id.nav_invoices).setVisible(logged && AccountHelper.hasInvoicing(this, AccountHelper.getCurrentAccount(this)));
        navMenu.findItem(R.id.nav_mileages).setVisible(logged && AccountHelper.hasMileages(this));
    }

    /**
     * Rebuilds the current fragment with the same arguments, e.g. after an account change.
     */
    public final void refreshContent() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentById(R.id.nav_content);
            if (currentFragment == null) {
                return;
            }
            Fragment recreatedFragment;
            // These screens need a logged account; without one the dashboard replaces them.
            if (((currentFragment instanceof ClientsFragment) ||
                    (currentFragment instanceof InvoicingFragment) ||
                    (currentFragment instanceof MileagesFragment) ||
                    (currentFragment instanceof ReceiptsFragment)) &&
                    !AccountHelper.isLogged(this)) {
                recreatedFragment = new DashboardFragment();
            } else {
                recreatedFragment = currentFragment.getClass().newInstance();
            }
            recreatedFragment.setArguments(currentFragment.getArguments());
            fm.beginTransaction().replace(R.id.nav_content, recreatedFragment).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onAccountsUpdated(Account[] accounts) {
        // Reads the list from the helper, ignoring the accounts argument.
        Account[] list = AccountHelper.getAccounts(this);
        accountAdapter.accounts = list;
        accountAdapter.notifyDataSetChanged();
        Account current = AccountHelper.getCurrentAccount(this);

        updateMenuVisibility();

        int i = 0;
        // Selects the current account in the spinner; if absent the selection stays unchanged.
        for (Account account : list) {
            if (account.equals(current)) {
                accountSpinner.setSelection(i);
                break;
            }
            i++;
        }

        ApiClients.getPicasso(this)
                .load(ApiClients.getBackgroundUrl())
                .into(backgroundView, null);
    }

    public static AccountAdapter getAccountAdapter(MainActivity activity) {
        return activity.accountAdapter;
    }

    public static void updateMenuFor(MainActivity activity) {
        activity.updateMenuVisibility();
    }

    public static void updateContentFor(MainActivity activity) {
        activity.refreshContent();
    }

    public static class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Empty until the first accounts update, so the spinner starts empty.
            return (accounts != null) ? accounts.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return accounts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
            }
            TextView text = view.findViewById(android.R.id.text1);
            text.setText(accounts[position].name);
            return view;
        }

        public Account[] accounts;
    }
}
