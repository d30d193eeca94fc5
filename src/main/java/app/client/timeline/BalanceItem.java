/*
 * Row model for the start of a group of timeline entries, holding the balance and date shown with
 * it; getType maps it to the group row view.
 */
package app.client.timeline;

import java.math.BigDecimal;
import java.util.Date;

public class BalanceItem extends TimelineItem {
    public BigDecimal balance;
    public Date date;
    public int count;

    public BalanceItem(BigDecimal balance, Date date, int count) {
        this.balance = balance;
        this.date = date;
        this.count = count;
    }

    @Override
    public int getType() {
        return TimelineItem.TYPE_ENTRIES_GROUP;
    }
}
