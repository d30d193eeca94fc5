/*
 * Abstract base for an address suggestion row: it keeps two text views and the AddressItem
 * variable, and drops the icon view it is given. SummaryItemBindingImpl implements setSummaryItem
 * to refresh the texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SummaryItemBindingBase extends ViewDataBinding {
  // views
  public final TextView firstText;
  public final TextView secondText;
  // variables
  public app.mileage.places.PlaceSearchAdapter.AddressItem summaryItem;

  public SummaryItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      TextView firstText, ImageView icon, TextView secondText) {
    super(bindingComponent, root, localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
  }

  public abstract void setSummaryItem(app.mileage.places.PlaceSearchAdapter.AddressItem summaryItem);
}
