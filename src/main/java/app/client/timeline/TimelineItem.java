/*
 * View type constants shared by all timeline rows; each subclass returns one from getType.
 */
package app.client.timeline;

public abstract class TimelineItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ENTRIES_GROUP = 1;
    public static final int TYPE_ENTRY_INVOICE = 2;
    public static final int TYPE_ENTRY_TRANSACTION = 3;

    public abstract int getType();
}
