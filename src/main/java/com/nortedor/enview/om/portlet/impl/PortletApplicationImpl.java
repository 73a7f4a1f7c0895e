/*
 * Models a portlet application for the portal: name, context path, version, resource bundle,
 * default namespace, metadata and its portlet definitions. Portlets are created only through
 * addPortlet, which binds each new PortletDefinitionImpl to this application, and are found again
 * with getPortlet. All other Pluto application members are fixed. Their getters return a new empty
 * collection on each call, their add and lookup methods return null, and addLocaleEncodingMapping
 * does nothing, so nothing given to them is kept.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.page.PageMetadataImpl;
import com.nortedor.enview.om.portlet.GenericMetadata;
import com.nortedor.enview.om.portlet.PortletApplication;
import com.nortedor.enview.om.portlet.PortletDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.pluto.container.om.portlet.ContainerRuntimeOption;
import org.apache.pluto.container.om.portlet.CustomPortletMode;
import org.apache.pluto.container.om.portlet.CustomWindowState;
import org.apache.pluto.container.om.portlet.EventDefinition;
import org.apache.pluto.container.om.portlet.Filter;
import org.apache.pluto.container.om.portlet.FilterMapping;
import org.apache.pluto.container.om.portlet.Listener;
import org.apache.pluto.container.om.portlet.PublicRenderParameter;
import org.apache.pluto.container.om.portlet.SecurityConstraint;
import org.apache.pluto.container.om.portlet.UserAttribute;

/**
 * portlet 애플리케이션 구현. 이름, 버전, context path, 메타 데이터와 portlet 목록을 가지며,
 * 포탈이 쓰지 않는 portlet.xml 항목(event, filter, listener 등)은 빈 목록이다.
 */
public class PortletApplicationImpl implements PortletApplication, Serializable {

	private String name;
	private String contextPath;
	private String version;
	private String resourceBundle;
	/**
	 * Stored as given; nothing in this class applies it to portlet or event names.
	 */
	private String defaultNamespace;
	/**
	 * Reuses the page metadata type. There is no setter, so entries are added through
	 * getMetadata().addField.
	 */
	private GenericMetadata metadata = new PageMetadataImpl();
	/**
	 * Kept in the order in which portlets were added; getPortlets returns this list itself.
	 */
	private List<PortletDefinition> portlets = new ArrayList<PortletDefinition>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getContextPath() { return contextPath; }
	public void setContextPath(String contextPath) { this.contextPath = contextPath; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getResourceBundle() { return resourceBundle; }
	public void setResourceBundle(String resourceBundle) { this.resourceBundle = resourceBundle; }
	public String getDefaultNamespace() { return defaultNamespace; }
	public void setDefaultNamespace(String defaultNamespace) { this.defaultNamespace = defaultNamespace; }
	public GenericMetadata getMetadata() { return metadata; }

	public PortletDefinition getPortlet(String portletName) {
		// Linear scan by exact, case-sensitive name. With duplicate names the portlet added first
		// is returned, and an unknown name gives null.
		for (PortletDefinition portlet : portlets) {
			if (portlet.getPortletName().equals(portletName)) return portlet;
		}
		return null;
	}
	public List<PortletDefinition> getPortlets() { return portlets; }
	public PortletDefinition addPortlet(String portletName) {
		// No check is made for an existing portlet of the same name, so a repeated call adds a
		// second definition that getPortlet never returns.
		PortletDefinition portlet = new PortletDefinitionImpl(this, portletName);
		portlets.add(portlet);
		return portlet;
	}

	/**
	 * A fresh list on every call, so adding to it has no effect on this application; the other
	 * list getters below behave the same.
	 */
	public List<EventDefinition> getEventDefinitions() { return new ArrayList<EventDefinition>(); }
	/**
	 * Creates and stores nothing, so callers get null and must not dereference it; the other add
	 * and lookup methods below do the same.
	 */
	public EventDefinition addEventDefinition(String name) { return null; }
	public EventDefinition addEventDefinition(QName qname) { return null; }
	public PublicRenderParameter getPublicRenderParameter(String identifier) { return null; }
	public List<PublicRenderParameter> getPublicRenderParameters() { return new ArrayList<PublicRenderParameter>(); }
	public PublicRenderParameter addPublicRenderParameter(String name, String identifier) { return null; }
	public PublicRenderParameter addPublicRenderParameter(QName qname, String identifier) { return null; }
	public CustomPortletMode getCustomPortletMode(String name) { return null; }
	public List<CustomPortletMode> getCustomPortletModes() { return new ArrayList<CustomPortletMode>(); }
	public CustomPortletMode addCustomPortletMode(String name) { return null; }
	public CustomWindowState getCustomWindowState(String name) { return null; }
	public List<CustomWindowState> getCustomWindowStates() { return new ArrayList<CustomWindowState>(); }
	public CustomWindowState addCustomWindowState(String name) { return null; }
	public UserAttribute getUserAttribute(String name) { return null; }
	public List<UserAttribute> getUserAttributes() { return new ArrayList<UserAttribute>(); }
	public UserAttribute addUserAttribute(String name) { return null; }
	public List<SecurityConstraint> getSecurityConstraints() { return new ArrayList<SecurityConstraint>(); }
	public SecurityConstraint addSecurityConstraint(String transportGuarantee) { return null; }
	public Filter getFilter(String name) { return null; }
	public List<Filter> getFilters() { return new ArrayList<Filter>(); }
	public Filter addFilter(String name) { return null; }
	public FilterMapping getFilterMapping(String name) { return null; }
	public List<FilterMapping> getFilterMappings() { return new ArrayList<FilterMapping>(); }
	public FilterMapping addFilterMapping(String name) { return null; }
	public List<Listener> getListeners() { return new ArrayList<Listener>(); }
	public Listener addListener(String className) { return null; }
	public ContainerRuntimeOption getContainerRuntimeOption(String name) { return null; }
	public List<ContainerRuntimeOption> getContainerRuntimeOptions() { return new ArrayList<ContainerRuntimeOption>(); }
	public ContainerRuntimeOption addContainerRuntimeOption(String name) { return null; }
	/**
	 * Returns a new empty map each time, and addLocaleEncodingMapping below ignores its arguments,
	 * so no locale encoding is ever recorded here.
	 */
	public Map<Locale, String> getLocaleEncodingMappings() { return new HashMap<Locale, String>(); }
	public void addLocaleEncodingMapping(Locale locale, String encoding) { }
}
