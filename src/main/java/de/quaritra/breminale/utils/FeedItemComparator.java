package de.quaritra.breminale.utils;

import de.quaritra.breminale.models.FeedItem;

import java.util.Comparator;

/**
 * Comparator for comparing feed items
 */
public class FeedItemComparator implements Comparator<FeedItem> {

	@Override
	public int compare(FeedItem lhs, FeedItem rhs) {
		// Items with equal ids compare as equal whatever their timestamps.
		if (lhs.getId().equals(rhs.getId())) {
			return 0;
		}
		int comp = lhs.getTimestamp().compareTo(rhs.getTimestamp());
		// Newer timestamps sort first; equal ones compare as equal.
		return -comp;
	}

}
