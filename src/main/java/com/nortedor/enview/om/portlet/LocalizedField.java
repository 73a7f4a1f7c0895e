package com.nortedor.enview.om.portlet;

import java.util.Locale;

/**
 * 언어별 값을 가지는 메타 데이터 항목.
 */
public interface LocalizedField {

	String getName();
	void setName(String name);
	String getValue();
	void setValue(String value);
	/**
	 * Lookups compare only the language part of this locale.
	 */
	Locale getLocale();
	void setLocale(Locale locale);
}
