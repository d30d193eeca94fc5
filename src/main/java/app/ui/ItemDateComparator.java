package app.ui;

import java.util.Comparator;

public class ItemDateComparator implements Comparator {
	public final SortedLoader loader;

	public ItemDateComparator(SortedLoader loader){
		this.loader = loader;
	}

	/**
	 * Newer dates come first; equal dates put higher weight first.
	 */
	@Override public int compare(Object a, Object b){
		int result = -loader.getItemDate(a).compareTo(loader.getItemDate(b));
		if(result == 0){
			// Same date: fall back to item weight, higher weight first
			return (int) (loader.getItemWeight(b) - loader.getItemWeight(a));
		}
		return result;
	}
}
