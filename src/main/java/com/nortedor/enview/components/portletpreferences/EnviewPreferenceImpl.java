/*
 * Preference whose name, values array and read-only flag are set only in the constructor.
 */
package com.nortedor.enview.components.portletpreferences;

import com.nortedor.enview.om.preference.EnviewPreference;

import java.io.Serializable;

/**
 * 이름과 값 목록을 가진 preference. 값은 첫 번째 값이다.
 */
public class EnviewPreferenceImpl implements EnviewPreference, Serializable {

	private String name;
	private String[] values;
	private boolean readOnly;

	public EnviewPreferenceImpl(String name, String[] values, boolean readOnly) {
		this.name = name;
		this.values = values;
		this.readOnly = readOnly;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		// A null or empty array gives null; otherwise the first element, e.g. {"a","b"} gives "a".
		return (values == null || values.length == 0) ? null : values[0];
	}

	/**
	 * Returns the stored array itself, so changes to its elements show through this preference.
	 */
	public String[] getValues() {
		return values;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
