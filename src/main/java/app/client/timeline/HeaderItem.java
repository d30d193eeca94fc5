/*
 * Top row of the timeline, carrying the single balance the header view shows.
 */
package app.client.timeline;

import java.math.BigDecimal;

public class HeaderItem extends TimelineItem {
    public BigDecimal balance;

    public HeaderItem(BigDecimal balance) {
        this.balance = balance;
    }

    @Override
    public int getType() {
        return TimelineItem.TYPE_HEADER;
    }
}
