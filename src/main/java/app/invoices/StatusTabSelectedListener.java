/*
 * Switches an InvoiceListFragment's status filter when a status tab is selected, reading the
 * status from the tab's tag and restarting the list load. Unselecting or reselecting a tab does
 * nothing.
 */
package app.invoices;

import com.google.android.material.tabs.TabLayout;

public class StatusTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final InvoiceListFragment fragment;


    public StatusTabSelectedListener(InvoiceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    // Reloads only when the selected status differs from the current one
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        String tab_value = (String) tab.getTag();
        // A null-safe comparison. With the status null, the null-tagged tab does not reload, while
        // a tab tagged draft sets the status to draft and reloads.
        if (tab_value != null ? !tab_value.equals(InvoiceListFragment.getStatus(fragment)) : InvoiceListFragment.getStatus(fragment) != null) {
            InvoiceListFragment.setStatus(fragment, tab_value);
            fragment.reloadInvoices();
        }
    }
}
