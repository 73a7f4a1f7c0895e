package com.nortedor.enview.om.portlet;

import java.util.Collection;
import java.util.Locale;

/**
 * LocalizedField의 모음.
 */
public interface GenericMetadata {

	/**
	 * Each field pairs a name with one locale and one value.
	 */
	Collection<LocalizedField> getFields();
	void addField(LocalizedField field);
	/** name 항목 중 locale의 언어에 맞는 값, 없으면 null */
	String getText(String name, Locale locale);
}
