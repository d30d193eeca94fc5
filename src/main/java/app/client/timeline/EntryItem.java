/*
 * Base for invoice and transaction rows, flagging the first row in its group.
 */
package app.client.timeline;

public abstract class EntryItem extends TimelineItem {
    public boolean firstInGroup;

    public EntryItem(boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
    }

}
