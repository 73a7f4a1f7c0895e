/*
 * Stores a named preference as a list of string values, with the first value used as the single
 * value.
 */
package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.om.preference.FragmentPreference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * fragment preference 구현. 첫 번째 값이 대표 값이다.
 */
public class FragmentPreferenceImpl implements FragmentPreference, Serializable {

	private String name;
	private List values = new ArrayList();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	/**
	 * Returns null rather than failing when the list is empty or is null, which setValues allows.
	 * getValueList hands out the same list that is stored.
	 */
	public String getValue() {
		return (values == null || values.isEmpty()) ? null : (String) values.get(0);
	}

	public List getValueList() { return values; }
	public void setValues(List values) { this.values = values; }
}
