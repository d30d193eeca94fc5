/*
 * Shows the invoicing preferences inflated from a single XML resource, and hosts them in a nested
 * activity. On first creation that activity adds the fragment as its whole content, and it closes
 * itself when Up is pressed. createIntent builds the intent that starts that activity.
 */
package com.lanretor.tiime.app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.cubber.tiimeexpress.R;

/**
 * A fragment that shows the invoicing preferences
 */

public class InvoicingSettingsFragment extends PreferenceFragmentCompat {

  // region Overridden Fragment methods

  @Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    addPreferencesFromResource(R.xml.invoicing_settings);
  }

  // endregion

  // region Activity

  public static class Activity extends AppCompatActivity {

    // region Overridden AppCompatActivity methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setTitle(R.string.invoicing_settings);

      ActionBar actionBar = getSupportActionBar();
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);

      // Only on first creation: after recreation the fragment manager restores the fragment it
      // already holds, so adding another here would stack a second copy.
      if (savedInstanceState == null) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        InvoicingSettingsFragment fragment = new InvoicingSettingsFragment();
        fragmentTransaction.add(android.R.id.content, fragment);

        fragmentTransaction.commit();
      }
    }

    // endregion

    // region Static methods

    public static Intent createIntent(Context parent) {
      return new Intent(parent, Activity.class);
    }

    // endregion

    // region Navigation

    @Override
    public boolean onSupportNavigateUp() {
      // Up closes this screen and returns to whatever started it, rather than going to a declared
      // parent.
      finish();
      return true;
    }

    // endregion

  }

  // endregion

}
