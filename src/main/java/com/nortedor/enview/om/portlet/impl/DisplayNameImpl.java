/*
 * Holds one display name with its language string, which defaults to en when none is given, and
 * derives a Locale from that string.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.DisplayName;

import java.io.Serializable;
import java.util.Locale;

/**
 * 언어별 표시 이름.
 */
public class DisplayNameImpl implements DisplayName, Serializable {

	private String lang;
	private String displayName;

	public DisplayNameImpl(String lang) {
		this.lang = (lang == null) ? Locale.ENGLISH.toString() : lang;
	}

	public String getLang() { return lang; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }

	public Locale getLocale() {
		// Splits on underscore or hyphen, so zh-TW yields language zh and country TW, while a
		// single part gives a locale with a language only.
		String[] parts = lang.split("[_-]");
		return (parts.length > 1) ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}
}
