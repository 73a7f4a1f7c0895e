package com.nortedor.enview.om.preference;

/**
 * fragment preference와 portlet 기본 preference를 합친 결과의 한 항목.
 */
public interface EnviewPreference {

	String getName();
	/**
	 * A single value; FragmentPreference also offers a value list.
	 */
	String getValue();
}
