/*
 * Runs a dialog that picks a VAT amount for a given total. newInstance stores the total and a date
 * in the arguments; onCreate reads the total, onCreateDialog builds the view, and onStart starts
 * the rate loader. The loader's callbacks reach the progress bar and adapter through the static
 * accessors. Each rate row shows the VAT computed on the total and sends it when tapped, while the
 * custom field is checked by validateAndSubmit first; both paths end in sendResult.
 */
package app.banking.labels;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;

import app.sections.ItemListAdapter;
import app.sections.SectionViewHolder;
import app.loader.ResultDialogFragment;
import app.ui.helpers.MoneyFormats;

import shared.util.CoroutineHelper;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Vat;
import com.lanretor.tiime.widget.NumberEditText;

import java.math.BigDecimal;
import java.util.Date;

public class VatPickerDialogFragment extends ResultDialogFragment<BigDecimal>
{
	/**
	 * The total that the VAT is computed from and capped by, read from the "amount" argument.
	 */
	public BigDecimal amount;
	public VatAdapter adapter;

	public ContentLoadingProgressBar progressBar;
	public NumberEditText vatInput;


	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		amount = (BigDecimal)getArguments().getSerializable("amount");
	}


	@Override
	public void onStart()
	{
		super.onStart();

		// In the dialog lifecycle this runs after onCreateDialog, so progressBar and adapter exist
		// before any callback uses them. initLoader keeps a loader already under id 0 instead of
		// creating another.
		LoaderManager.getInstance(this).initLoader(0, getArguments(), new VatLoaderCallbacks(this));
	}


	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.vat_picker, null);
		progressBar = (ContentLoadingProgressBar)view.findViewById(android.R.id.progress);
		// Stays visible until the loader callbacks hide it on success or on error.
		progressBar.show();

		RecyclerView vatsView = (RecyclerView)view.findViewById(R.id.vats);
		vatsView.setHasFixedSize(true);
		adapter = new VatAdapter();
		// The column count comes from a resource, so it can differ between screen configurations.
		vatsView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.vat_picker_columns)));
		vatsView.setAdapter(adapter);

		// The custom VAT button hides itself and shows the hidden custom input layout.
		View.OnClickListener click = new CustomVatClickListener(this, view);
		view.findViewById(R.id.custom_vat).setOnClickListener(click);
		view.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));

		vatInput = (NumberEditText)view.findViewById(R.id.vat);
		vatInput.setNumberFormat(MoneyFormats.createParsingFormat());
		// Input is unsigned, and validateAndSubmit still takes the absolute value.
		vatInput.setSigned(false);
		vatInput.setOnEditorActionListener(new VatEditorActionListener(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme_Dialog);
		builder.setTitle(R.string.vat);
		// Uses the inflated layout as the dialog's content.
		builder.setView(view);
		return builder.create();
	}


	/**
	 * Empty input sends a null result. Otherwise the text must parse, and its absolute value must
	 * not exceed the absolute total. Either failure shows a toast, refocuses the field and leaves
	 * the dialog open. Example: with a total of -120.00, an input of 30 sends 30, while 150 is
	 * refused as too large.
	 */
	public static void validateAndSubmit(VatPickerDialogFragment picker)
	{
		BigDecimal amount = null;
		if (!TextUtils.isEmpty(picker.vatInput.getText()))
		{
			amount = (BigDecimal)picker.vatInput.getValue();
			if (amount == null)
			{
				Toast.makeText(picker.getContext(), R.string.invalid_field_format, Toast.LENGTH_SHORT).show();
				picker.vatInput.requestFocus();
				return;
			}
			amount = amount.abs();
			if (picker.amount.abs().compareTo(amount) < 0)
			{
				Toast.makeText(picker.getContext(), R.string.vat_too_large, Toast.LENGTH_SHORT).show();
				picker.vatInput.requestFocus();
				return;
			}
		}

		picker.sendResult(amount);
	}


	/**
	 * Both values go in as Serializable arguments, so the fragment can rebuild them after
	 * recreation. "amount" is read in onCreate and "date" by the loader callbacks.
	 */
	public static VatPickerDialogFragment newInstance(BigDecimal amount, Date createdAt)
	{
		Bundle args = new Bundle();
		args.putSerializable("amount", amount);
		args.putSerializable("date", createdAt);
		VatPickerDialogFragment fragment = new VatPickerDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}


	public static NumberEditText getVatInput(VatPickerDialogFragment picker)
	{
		return picker.vatInput;
	}


	/**
	 * The cast throws a ClassCastException for anything but a BigDecimal; rows pass either a
	 * computed amount or null.
	 */
	public static void dispatchResult(VatPickerDialogFragment picker, Object result)
	{
		picker.sendResult((BigDecimal)result);
	}


	public static ContentLoadingProgressBar getProgressBar(VatPickerDialogFragment picker)
	{
		return picker.progressBar;
	}


	public static VatAdapter getAdapter(VatPickerDialogFragment picker)
	{
		return picker.adapter;
	}


	public static BigDecimal getAmount(VatPickerDialogFragment picker)
	{
		return picker.amount;
	}


	/**
	 * An inner class, so each row can reach the enclosing picker's total and send its result
	 * through it.
	 */
	class VatAdapter extends ItemListAdapter
	{
		VatPickerDialogFragment getPicker()
		{
			return VatPickerDialogFragment.this;
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			return SectionViewHolder.create(viewGroup, R.layout.vat_picker_item);
		}


		@Override
		public void bindItem(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") Object item)
		{
			SectionViewHolder vh = (SectionViewHolder)viewHolder;
			Vat vat = (Vat)item;

			TextView nameView = (TextView)vh.findView(R.id.name);
			TextView amountView = (TextView)vh.findView(R.id.amount);

			BigDecimal vatAmount = null;
			// Entries without a rate show only their name and hide the amount view. Entries with a
			// rate show the computed VAT in the name view and the entry's name in the amount view.
			if (vat.getRate() != null)
			{
				amountView.setText(vat.getName());
				vatAmount = CoroutineHelper.computeVat(amount, vat.getRate());
				nameView.setText(MoneyFormats.formatAmount(vatAmount));
				amountView.setVisibility(View.VISIBLE);
			}
			else
			{
				nameView.setText(vat.getName());
				amountView.setVisibility(View.GONE);
			}

			// A new listener is set on each bind, so a recycled row sends the amount of the item
			// bound to it now.
			vh.itemView.setOnClickListener(new VatItemClickListener(this, vatAmount));
		}
	}
}
