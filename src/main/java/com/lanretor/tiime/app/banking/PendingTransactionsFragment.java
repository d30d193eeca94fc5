/*
 * Shows a list of transactions through the shared TransactionsFragment base class, using its own
 * layout and a loader built from the search query. The nested Activity hosts this fragment
 * full-screen in android.R.id.content and passes its intent extras on as the fragment's arguments.
 * Its title comes from the attachment_needed string. Navigating up opens the dashboard section of
 * MainActivity.
 */
package com.lanretor.tiime.app.banking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.banking.ui.TransactionsFragment;
import app.banking.ui.TransactionsLoader;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.MainActivity;

public class PendingTransactionsFragment extends TransactionsFragment {

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.pending_transactions_fragment, container, false);
   }

   @Override
   public TransactionsLoader createTransactionsLoader(Bundle args, String query) {
      // The loader gets the fixed flag true, a null third argument and the current query; the
      // Bundle args are not used here.
      return new TransactionsLoader(getContext(), true, null, query);
   }

   public static final class Activity extends AppCompatActivity {
      public static Intent createIntent(Context context) {
         return new Intent(context, Activity.class);
      }

      @Override
      public boolean onSupportNavigateUp() {
         // Up does not finish this activity; it starts a new intent for MainActivity's "dashboard"
         // section.
         startActivity(MainActivity.createSectionIntent(this, "dashboard"));
         return true;
      }

      @Override
      public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         this.setTitle(R.string.attachment_needed);
         ActionBar actionBar = this.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
         }

         // The fragment is added only on first creation; after recreation the fragment manager
         // restores it, so adding it again would stack a second copy.
         if (savedInstanceState == null) {
            Fragment fragment = new PendingTransactionsFragment();
            fragment.setArguments(this.getIntent().getExtras());
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
         }

      }
   }
}
