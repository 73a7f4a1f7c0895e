/*
 * Adds portal-specific access to the Pluto portlet definition: the owning application, typed
 * lookups by init parameter name and mime type, localized display text, metadata and a serviceable
 * flag.
 */
package com.nortedor.enview.om.portlet;

import java.util.List;
import java.util.Locale;

/**
 * portlet 정의. "애플리케이션명::portlet명"이 고유 이름이다.
 */
public interface PortletDefinition extends org.apache.pluto.container.om.portlet.PortletDefinition {

	PortletApplication getApplication();
	Preferences getPortletPreferences();
	InitParam getInitParam(String name);
	Supports getSupports(String mimeType);
	List<DisplayName> getDisplayNames();
	List<Description> getDescriptions();
	String getDisplayNameText(Locale locale);
	GenericMetadata getMetadata();
	boolean isServiceable();
	void setServiceable(boolean serviceable);
}
