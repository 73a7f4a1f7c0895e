/*
 * Keeps a portlet's preferences in insertion order, creating each one through addPreference, plus
 * the name of a preferences validator. Lookups by name scan the same list that
 * getPortletPreferences hands out.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.om.portlet.Preferences;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PreferencesImpl implements Preferences {
	List<Preference> preferences;
	String preferencesValidator;
	
	
	public PreferencesImpl() {
		preferences = new LinkedList<Preference>();
	}
	
	public Preference addPreference(String name) {
		Preference preference = new PreferenceImpl(name);
		preferences.add(preference);
		return preference;
	}
	/**
	 * Returns the first preference with an equal name, so when a name was added twice the earlier
	 * one wins; returns null when none matches.
	 */
	public Preference getPortletPreference(String name) {
		for (Iterator iterator = preferences.iterator(); iterator.hasNext();) {
			Preference p = (Preference) iterator.next();
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}
	public List<Preference> getPortletPreferences() {
		return preferences;
	}
	/**
	 * @return  the preferencesValidator
	 */
	public String getPreferencesValidator() {
		return preferencesValidator;
	}
	/**
	 * @param preferencesValidator  the preferencesValidator to set
	 */
	public void setPreferencesValidator(String preferencesValidator) {
		this.preferencesValidator = preferencesValidator;
	}
	
}
