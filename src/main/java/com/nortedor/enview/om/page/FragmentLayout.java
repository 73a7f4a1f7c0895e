/*
 * Splits a layout fragment's child fragments into one list per column and orders each list by
 * layout row. The constructor does all of this work once. Afterwards getColumns hands out the
 * lists, while getColumnWidth and getColumnFloat read the same columnSizes array by column index.
 */
package com.nortedor.enview.om.page;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 레이아웃 fragment의 자식 fragment들을 컬럼별로, 각 컬럼 안에서는 row 순으로 나눈 결과.
 * 컬럼 수는 layoutSizes(예: "30%,70%")의 항목 수이며, 컬럼 값이 범위를 벗어난 fragment는 마지막 컬럼에 놓인다.
 */
public class FragmentLayout {

	/**
	 * One List of Fragment per columnSizes entry, in column order; getColumns returns this same
	 * list, so changes made through it alter the layout.
	 */
	private List columns = new ArrayList();
	private String[] columnSizes;

	public FragmentLayout(List fragments, String[] columnSizes) {
		this.columnSizes = columnSizes;
		for (int i = 0; i < columnSizes.length; i++) {
			columns.add(new ArrayList());
		}
		// With no column sizes there is no column to place into, so every fragment is dropped.
		// Otherwise out-of-range columns are clamped: with two columns, -1 goes to 0 and 5 goes to
		// 1.
		if (fragments != null && !columns.isEmpty()) {
			for (Iterator it = fragments.iterator(); it.hasNext();) {
				Fragment fragment = (Fragment) it.next();
				int col = fragment.getLayoutColumn();
				if (col < 0) col = 0;
				if (col >= columns.size()) col = columns.size() - 1;
				((List) columns.get(col)).add(fragment);
			}
		}
		// Collections.sort is stable, so fragments with equal rows keep the order in which they
		// were given.
		Comparator byRow = new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Fragment) o1).getLayoutRow() - ((Fragment) o2).getLayoutRow();
			}
		};
		for (Iterator it = columns.iterator(); it.hasNext();) {
			Collections.sort((List) it.next(), byRow);
		}
	}

	public Collection getColumns() {
		return columns;
	}

	public String getColumnWidth(int column) {
		return (column >= 0 && column < columnSizes.length) ? columnSizes[column].trim() : null;
	}

	public String getColumnFloat(int column) {
		// Only the last column floats right, and only when there are at least two: sizes {30%,70%}
		// give left then right, and a single column gives left.
		return (column > 0 && column == columnSizes.length - 1) ? "right" : "left";
	}
}
