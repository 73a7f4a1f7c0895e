/*
 * Stand-in for a portlet container's PortletConfig (the served Pluto 2.0.3 container host):
 * the init parameters of a portlet definition and a resource bundle holding its title.
 */
package com.nortedor.enview.container.local;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;

public class LocalPortletConfig implements PortletConfig {

	private String portletName;
	private final String title;
	private Map initParams;
	private PortletContext portletContext;

	public LocalPortletConfig(String portletName, String title, Map initParams, PortletContext portletContext) {
		this.portletName = portletName;
		this.title = title;
		this.initParams = initParams;
		this.portletContext = portletContext;
	}

	public String getPortletName() {
		return portletName;
	}

	public PortletContext getPortletContext() {
		return portletContext;
	}

	/**
	 * The locale is ignored and the short title repeats the title with empty keywords, whereas a
	 * JSR 286 container reads these from the portlet's info or from its locale's resource bundle.
	 */
	public ResourceBundle getResourceBundle(Locale locale) {
		return new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "javax.portlet.title", title }, { "javax.portlet.short-title", title },
						{ "javax.portlet.keywords", "" } };
			}
		};
	}

	public String getInitParameter(String name) {
		return (String) initParams.get(name);
	}

	public Enumeration getInitParameterNames() {
		return Collections.enumeration(initParams.keySet());
	}

	public Enumeration getPublicRenderParameterNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public String getDefaultNamespace() {
		return javax.xml.XMLConstants.NULL_NS_URI;
	}

	public Enumeration getPublishingEventQNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Enumeration getProcessingEventQNames() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Enumeration getSupportedLocales() {
		return Collections.enumeration(Collections.EMPTY_LIST);
	}

	public Map getContainerRuntimeOptions() {
		return Collections.EMPTY_MAP;
	}
}
