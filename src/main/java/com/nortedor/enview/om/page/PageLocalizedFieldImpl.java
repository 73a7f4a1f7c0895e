/*
 * Holds one metadata entry as a name, a value and a locale, with no checks on any of them.
 * PageMetadataImpl.getText and PageImpl's title lookup match these entries by name and by the
 * language of the locale only.
 */
package com.nortedor.enview.om.page;

import com.nortedor.enview.om.portlet.LocalizedField;

import java.io.Serializable;
import java.util.Locale;

/**
 * 페이지 메타 데이터의 다국어 항목.
 */
public class PageLocalizedFieldImpl implements LocalizedField, Serializable {

	private String name;
	private String value;
	private Locale locale;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public Locale getLocale() { return locale; }
	public void setLocale(Locale locale) { this.locale = locale; }
}
