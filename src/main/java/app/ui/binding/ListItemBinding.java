/*
 * Holds the three text views of a list row and the balance item last given to it. Subclasses fill
 * the views through the base constructor and implement setItem, the only abstract member, to take
 * a new item.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.client.timeline.BalanceItem;

public abstract class ListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;
  @NonNull
  public final TextView subtitleView;
  @NonNull
  public final TextView detailView;
  // variables
  @Nullable
  public BalanceItem item;

  public ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView titleView
      , TextView subtitleView
      , TextView detailView
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.detailView = detailView;
  }

  public abstract void setItem(@Nullable BalanceItem balanceItem);

}
