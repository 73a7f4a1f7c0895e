/*
 * A fragment's named preference, with a single value and a value list.
 */
package com.nortedor.enview.om.preference;

import java.util.List;

/**
 * fragment별 portlet preference.
 */
public interface FragmentPreference {

	String getName();
	String getValue();
	List getValueList();
}
