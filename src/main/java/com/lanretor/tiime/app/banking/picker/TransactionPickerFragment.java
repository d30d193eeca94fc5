/*
 * Lets the user pick one bank transaction from the shared TransactionsFragment list and returns it
 * to the launching screen. A checkbox controls attachmentNeeded, which createTransactionsLoader
 * passes to every loader it builds. The checkbox listener changes the flag and reloads through the
 * static helpers. Tapping a transaction calls the host Activity's finishWithTransaction, which
 * returns the launch extras plus the transaction.
 */
package com.lanretor.tiime.app.banking.picker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cubber.tiimeexpress.R;
import app.banking.transaction.TransactionCheckedListener;
import app.personals.TransactionViewHolder;
import app.banking.ui.TransactionsFragment;
import app.banking.ui.TransactionsLoader;
import com.lanretor.tiime.model.Transaction;

public class TransactionPickerFragment extends TransactionsFragment
        implements SwipeRefreshLayout.OnRefreshListener, TransactionViewHolder.TransactionClickListener {

    /**
     * Filter flag passed to TransactionsLoader; a change has no effect until the list is reloaded.
     */
    public boolean attachmentNeeded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.transaction_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.pick_transaction);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.attachment_needed);
        // The flag is read from the checkbox before the listener is attached, so the first loader
        // matches the box's state.
        attachmentNeeded = checkBox.isChecked();
        checkBox.setOnCheckedChangeListener(new TransactionCheckedListener(this));
    }

    @Override
    public TransactionsLoader createTransactionsLoader(Bundle args, String searchQuery) {
        // Builds the loader from the current field rather than from args, which keeps the filter
        // in step with the checkbox.
        return new TransactionsLoader(getContext(), attachmentNeeded, null, searchQuery);
    }

    @Override
    public void onTransactionClick(Transaction transaction) {
        ((Activity) getActivity()).finishWithTransaction(transaction);
    }

    public static void setAttachmentNeeded(TransactionPickerFragment fragment, boolean attachmentNeeded) {
        fragment.attachmentNeeded = attachmentNeeded;
    }

    /**
     * Static bridge letting the checkbox listener trigger the inherited reload after changing the
     * flag.
     */
    public static void reloadTransactions(TransactionPickerFragment fragment) {
        fragment.reloadTransactions();
    }

    public static final class Activity extends AppCompatActivity {

        public static Intent createIntent(Context context) {
            return new Intent(context, Activity.class);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The fragment is added only on first creation; after recreation the restored one is
            // reused.
            if (savedInstanceState == null) {
                final Fragment fragment = new TransactionPickerFragment();
                fragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            }
        }

        @Override
        public void setSupportActionBar(Toolbar toolbar) {
            super.setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The action bar's own title display is turned off; the fragment sets its title on
                // the toolbar.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }

        @Override
        public boolean onSupportNavigateUp() {
            finish();
            return true;
        }

        public void finishWithTransaction(Transaction transaction) {
            final Intent intent = new Intent();
            // The launch intent's extras are copied back with the transaction, so the caller gets
            // back whatever context it sent.
            intent.putExtras(getIntent());
            intent.putExtra("transaction", transaction);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
