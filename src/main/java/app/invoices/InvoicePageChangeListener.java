/*
 * Hides a floating action button during ViewPager swipes and shows it again, driven by the pager's
 * scroll-state callback.
 */
package app.invoices;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class InvoicePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final FloatingActionButton fab;

    public InvoicePageChangeListener(InvoicingFragment invoicingFragment, FloatingActionButton fab) {
        this.fab = fab;
    }

    // The button is shown while idle or settling and hidden while dragging
    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 and 2 are ViewPager's SCROLL_STATE_IDLE and SCROLL_STATE_SETTLING, and 1, dragging,
        // takes the else branch.
        if (state == 0 || state == 2) {
            this.fab.show();
        } else {
            this.fab.hide();
        }
    }
}
