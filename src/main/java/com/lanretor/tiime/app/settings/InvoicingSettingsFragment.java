package com.lanretor.tiime.app.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import b.c.a.o;
import b.x.p;

import com.cubber.tiimeexpress.R;

/**
 * A fragment that shows the invoicing preferences
 */

public class InvoicingSettingsFragment extends p {

  // region Overridden Fragment methods

  @Override public void a(Bundle savedInstanceState, String rootKey) {
    // Inflates the invoicing preference hierarchy from XML; the root key is ignored, so the whole
    // file is always shown.
    c(R.xml.invoicing_settings);
  }

  // endregion

  // region Activity

  public static class Activity extends o {

    // region Overridden AppCompatActivity methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setTitle(R.string.invoicing_settings);

      b.c.a.a_2 actionBar = k();
      actionBar.d(true);
      actionBar.c(true);

      // Only add the fragment on a fresh start; after recreation the fragment manager restores it,
      // and adding again would stack a second copy.
      if (savedInstanceState == null) {
        b.o.a.E fragmentTransaction = g().a();

        InvoicingSettingsFragment fragment = new InvoicingSettingsFragment();
        ((b.o.a.a_2) fragmentTransaction).a(android.R.id.content, fragment, null, 1);

        fragmentTransaction.a();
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
    public boolean m() {
      // Up navigation just closes this screen and returns true so the action bar treats the event
      // as handled.
      finish();
      return true;
    }

    // endregion

  }

  // endregion

}
