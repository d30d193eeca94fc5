/*
 * Keeps the personal transaction's amount in step with the amount field. After each edit the
 * field's value is copied in and forced negative, and any error on the amount layout is cleared.
 */
package app.personals;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanretor.tiime.app.personals.PersonalFragment;

import java.math.BigDecimal;

public class PersonalAmountWatcher implements TextWatcher {
    public final PersonalFragment fragment;

    public PersonalAmountWatcher(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the field gives null, the amount becomes null and any error already shown stays.
        PersonalFragment.getTransaction(this.fragment).setAmount((BigDecimal) PersonalFragment.getAmountField(this.fragment).getValue());
        if (PersonalFragment.getTransaction(this.fragment).getAmount() != null) {
            // Personal expenses are always stored as negative amounts
            PersonalFragment.getTransaction(this.fragment).setAmount(PersonalFragment.getTransaction(this.fragment).getAmount().abs().negate());
            PersonalFragment.getAmountLayout(this.fragment).setError(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
