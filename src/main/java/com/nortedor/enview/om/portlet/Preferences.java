/*
 * Extends the Pluto preferences with lookup by name, a typed list of preferences and creation of a
 * named preference.
 */
package com.nortedor.enview.om.portlet;

import java.util.List;

/**
 * portlet 기본 preference 목록.
 */
public interface Preferences extends org.apache.pluto.container.om.portlet.Preferences {

	Preference getPortletPreference(String name);
	List<Preference> getPortletPreferences();
	Preference addPreference(String name);
}
