/*
 * Sends a VAT amount, computed in advance, as the picker's result when a rate row is tapped.
 */
package app.banking.labels;

import android.view.View;

import java.math.BigDecimal;

public class VatItemClickListener implements View.OnClickListener
{
	public final VatPickerDialogFragment.VatAdapter adapter;
	public final BigDecimal amount;


	public VatItemClickListener(VatPickerDialogFragment.VatAdapter adapter, BigDecimal amount)
	{
		this.adapter = adapter;
		// The amount is computed when the row is bound, and it is null for rows whose VAT has no
		// rate, so those rows send a null result.
		this.amount = amount;
	}


	@Override
	public void onClick(View view)
	{
		VatPickerDialogFragment.dispatchResult(adapter.getPicker(), amount);
	}
}
