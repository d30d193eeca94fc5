/*
 * Tells the swipe-menu helper which view is a personal card's menu. The holder must be a
 * PersonalCardHolder, or the cast throws.
 */
package app.personals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.SwipeMenuHelper;

public class PersonalsViewResolver extends SwipeMenuHelper {
    @Override
    public View getMenuView(RecyclerView.ViewHolder holder) {
        return ((PersonalsAdapter.PersonalCardHolder) holder).menu;
    }

    public PersonalsViewResolver(PersonalsAdapter adapter) {
    }
}
