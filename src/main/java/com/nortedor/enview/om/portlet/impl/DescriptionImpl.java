/*
 * Holds a description text tagged with a language string and with the object it belongs to;
 * getLocale turns that string into a Locale.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.Description;

import java.io.Serializable;
import java.util.Locale;

/**
 * 언어별 설명. owner는 이 설명을 가진 객체이다.
 */
public class DescriptionImpl implements Description, Serializable {

	private Object owner;
	private String lang;
	private String description;

	public DescriptionImpl(Object owner, String lang) {
		this.owner = owner;
		// A null language is stored as en, so getLocale always has a string to split.
		this.lang = (lang == null) ? Locale.ENGLISH.toString() : lang;
	}

	public String getLang() { return lang; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }

	public Locale getLocale() {
		// Accepts underscore or hyphen as separator: ko_KR and ko-KR both give language ko and
		// country KR, en gives just en, and any parts after the second are dropped.
		String[] parts = lang.split("[_-]");
		return (parts.length > 1) ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}
}
