/*
 * Shows VAT entries in a spinner by their names. Both the closed view and the drop-down rows come
 * from ArrayAdapter's default text views, whose text is then replaced with the entry's name
 * instead of the toString text ArrayAdapter would show.
 */
package app.banking.labels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.stetho.R;
import com.lanretor.tiime.model.Vat;

import java.util.List;

public class VatSpinnerAdapter extends ArrayAdapter<Vat>
{
	public VatSpinnerAdapter(Context context, List<Vat> items)
	{
		super(context, android.R.layout.simple_spinner_item, items);
		// Drop-down rows use their own layout, while the closed spinner keeps the simple item
		// layout.
		setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView v = (TextView)super.getView(position, convertView, parent);
		v.setText(getItem(position).getName());
		return v;
	}


	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		TextView v = (TextView)super.getDropDownView(position, convertView, parent);
		v.setText(getItem(position).getName());
		return v;
	}
}
