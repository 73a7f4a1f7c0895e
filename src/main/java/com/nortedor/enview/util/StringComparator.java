package com.nortedor.enview.util;

import java.util.Comparator;

/**
 * Orders objects by their text, ascending or descending.
 */
public class StringComparator implements Comparator {

	private boolean ascending;

	public StringComparator(boolean ascending) {
		this.ascending = ascending;
	}

	public int compare(Object o1, Object o2) {
		// Compares by UTF-16 units and is case-sensitive. A null object throws
		// NullPointerException.
		int result = o1.toString().compareTo(o2.toString());
		return ascending ? result : -result;
	}
}
