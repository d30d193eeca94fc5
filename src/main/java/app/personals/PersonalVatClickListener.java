/*
 * Opens the VAT picker dialog for the transaction's amount and date, with the personal editor as
 * its target. With no amount yet, it focuses the amount field and shows a required-field error.
 */
package app.personals;

import android.view.View;

import app.banking.labels.VatPickerDialogFragment;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.app.personals.PersonalFragment;
import com.lanretor.tiime.model.Transaction;

public class PersonalVatClickListener implements View.OnClickListener {
    public final PersonalFragment fragment;
    public final Transaction transaction;

    public PersonalVatClickListener(PersonalFragment fragment, Transaction transaction) {
        this.fragment = fragment;
        this.transaction = transaction;
    }

    @Override
    public void onClick(View v) {
        // Only the amount is checked, so a null date still reaches the picker.
        if (this.transaction.getAmount() != null) {
            VatPickerDialogFragment.newInstance(this.transaction.getAmount(), this.transaction.getDate()).showAsTarget(this.fragment, "vat_picker");
        } else {
            PersonalFragment.getAmountField(this.fragment).requestFocus();
            PersonalFragment.getAmountLayout(this.fragment).setError(this.fragment.getString(R.string.required_field));
        }
    }
}
