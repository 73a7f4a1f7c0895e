/*
 * Works out how many layout columns a page has from its root fragment's name, and keeps any
 * fragment's layout column inside that range. The constructor sets the column count before the
 * fragment tree is walked, and getColumn relies on that count.
 */
package com.nortedor.enview.ui;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * JetuiPage
 * </p>
 * 
 */
public class JetuiPage implements Serializable {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Columns of Jetui Page
     */
    private Vector<Fragment> columns = null;

    /**
     * Number of Columns.
     */
    private int numberOfColumns = 1;

    /**
     * Page Construct
     * 
     * @param page Page
     */
    public JetuiPage(Page page) {
        // A name containing "Two" gives 2 columns and one containing "Three" gives 3; any other
        // name keeps the default of 1. "Two" is tested first, so a name containing both words gets
        // 2.
        String enviewLayout = page.getRootFragment().getName();
        if (enviewLayout.indexOf("Two") > -1) {
            this.numberOfColumns = 2;
        } else if (enviewLayout.indexOf("Three") > -1) {
            this.numberOfColumns = 3;
        }
        this.columns = new Vector(this.numberOfColumns);
        buildColumns(page.getRootFragment());
    }

    /**
     * Walks the fragment tree depth first and stops at the first child whose subtree returns true.
     * A fragment with a null or empty child list returns false.
     */
    private boolean buildColumns(Fragment f) {
        List fragments = f.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return false;
        }
        boolean result;
        for (Iterator iterator = fragments.iterator(); iterator.hasNext();) {
            Fragment child = (Fragment)iterator.next();
            result = buildColumns(child);
            if (result) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clamps the fragment's layout column into 0 to numberOfColumns - 1. With 3 columns, a value
     * of 5 becomes 2 and -1 becomes 0.
     */
    protected final int getColumn(Fragment fragment) {
        int columnNumber = fragment.getLayoutColumn();
        if (columnNumber >= this.numberOfColumns)
            columnNumber = this.numberOfColumns - 1;
        else if (columnNumber < 0) {
            columnNumber = 0;
        }
        return columnNumber;
    }
}
