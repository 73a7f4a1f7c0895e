/*
 * Holds a fixed 10 by 10 fragment grid; setChildFragments walks the given children, reading each
 * one's layout row and column.
 */
package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.om.page.Fragment;

import java.util.Iterator;
import java.util.List;

public class FragmentLayoutImpl {

	Fragment[][] fragmentLayout	=	new Fragment[10][10];
	
	public void setChildFragments( List childList ) {
		
		Iterator it = childList.iterator();
		while ( it.hasNext() ) {
			Fragment child	=	(Fragment)it.next();
			int r	=	child.getLayoutRow();
			int c	=	child.getLayoutColumn();
		}
	}
}
