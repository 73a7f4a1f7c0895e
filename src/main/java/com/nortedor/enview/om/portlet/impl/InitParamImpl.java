/*
 * Holds a portlet init parameter as a fixed name, a settable value and a list of descriptions in
 * several languages. Descriptions are created through addDescription, which makes this parameter
 * their owner. They are looked up by locale through EnviewLocale.getBestLocalizedObject.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.Description;
import com.nortedor.enview.om.portlet.InitParam;
import com.nortedor.enview.util.EnviewLocale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * portlet 초기화 파라미터.
 */
public class InitParamImpl implements InitParam, Serializable {

	private String paramName;
	private String paramValue;
	private List<Description> descriptions = new ArrayList<Description>();

	public InitParamImpl(String paramName) {
		this.paramName = paramName;
	}

	public String getParamName() { return paramName; }
	public String getParamValue() { return paramValue; }
	public void setParamValue(String paramValue) { this.paramValue = paramValue; }

	public Description getDescription(Locale locale) {
		return (Description) EnviewLocale.getBestLocalizedObject(descriptions, locale);
	}

	public List<Description> getDescriptions() { return descriptions; }

	public Description addDescription(String lang) {
		// Each call appends a new entry, even for a language that is already present; the caller
		// fills in the text on the returned object.
		Description desc = new DescriptionImpl(this, lang);
		descriptions.add(desc);
		return desc;
	}
}
