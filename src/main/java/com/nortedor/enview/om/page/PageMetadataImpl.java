/*
 * Keeps localized metadata fields in insertion order and looks their values up by field name and
 * language.
 */
package com.nortedor.enview.om.page;

import com.nortedor.enview.om.portlet.GenericMetadata;
import com.nortedor.enview.om.portlet.LocalizedField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 페이지 메타 데이터(title, short-title 등의 언어별 값).
 */
public class PageMetadataImpl implements GenericMetadata, Serializable {

	/**
	 * getFields returns this list itself, so callers that add to that collection change this
	 * metadata directly.
	 */
	private List<LocalizedField> fields = new ArrayList<LocalizedField>();

	public Collection<LocalizedField> getFields() {
		return fields;
	}

	public void addField(LocalizedField field) {
		fields.add(field);
	}

	/**
	 * Only languages are compared, so a ko_KR request matches a field stored for ko. The first
	 * matching field in insertion order wins, and a null locale or no match yields null.
	 */
	public String getText(String name, Locale locale) {
		for (Iterator<LocalizedField> it = fields.iterator(); it.hasNext();) {
			LocalizedField field = it.next();
			if (name.equals(field.getName()) && field.getLocale() != null && locale != null
					&& locale.getLanguage().equals(field.getLocale().getLanguage())) {
				return field.getValue();
			}
		}
		return null;
	}
}
