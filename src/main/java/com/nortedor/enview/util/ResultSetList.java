package com.nortedor.enview.util;

import java.util.ArrayList;

/**
 * One page of rows with the number of rows of all pages.
 */
public class ResultSetList extends ArrayList {

	/**
	 * The row count of all pages, not this list's size. It is 0 until set.
	 */
	private int totalCount;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
