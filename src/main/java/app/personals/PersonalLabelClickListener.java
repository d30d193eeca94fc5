/*
 * Opens the label picker activity for the transaction once it has an amount. Without an amount, it
 * focuses the amount field and shows a required-field error instead.
 */
package app.personals;

import android.view.View;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.banking.annotation.LabelPickerFragment;
import com.lanretor.tiime.app.personals.PersonalFragment;
import com.lanretor.tiime.model.Transaction;

public class PersonalLabelClickListener implements View.OnClickListener {
    public final PersonalFragment fragment;
    public final Transaction transaction;

    public PersonalLabelClickListener(PersonalFragment fragment, Transaction transaction) {
        this.fragment = fragment;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        if (this.transaction.getAmount() != null) {
            // The intent is built in the personal mode with false as its last argument and sent
            // with request code 0; the result comes back to the fragment's onActivityResult.
            this.fragment.startActivityForResult(LabelPickerFragment.Activity.createIntent(this.fragment.getContext(), this.transaction, "personal", false), 0, null);
            return;
        }
        PersonalFragment.getAmountField(this.fragment).requestFocus();
        PersonalFragment.getAmountLayout(this.fragment).setError(this.fragment.getString(R.string.required_field));
    }
}
