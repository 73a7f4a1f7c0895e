/*
 * Models one portlet definition. Its name and owning application are fixed at construction, and
 * the other portlet.xml values are set afterwards. Init parameters, supports entries, descriptions
 * and display names are each created by an add method that appends the new object and returns it
 * for the caller to fill. They are found again by a linear scan or through
 * EnviewLocale.getBestLocalizedObject. Display text falls back from the locale match to the first
 * display name, then to the portlet name. Event, public render parameter, security role ref and
 * runtime option members keep nothing.
 */
package com.nortedor.enview.om.portlet.impl;

import com.nortedor.enview.om.page.PageMetadataImpl;
import com.nortedor.enview.om.portlet.Description;
import com.nortedor.enview.om.portlet.DisplayName;
import com.nortedor.enview.om.portlet.GenericMetadata;
import com.nortedor.enview.om.portlet.InitParam;
import com.nortedor.enview.om.portlet.PortletApplication;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Preferences;
import com.nortedor.enview.om.portlet.Supports;
import com.nortedor.enview.util.EnviewLocale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.namespace.QName;

import org.apache.pluto.container.om.portlet.ContainerRuntimeOption;
import org.apache.pluto.container.om.portlet.EventDefinitionReference;
import org.apache.pluto.container.om.portlet.PortletInfo;
import org.apache.pluto.container.om.portlet.SecurityRoleRef;

/**
 * portlet 정의 구현. 포탈이 쓰는 항목(이름, 클래스, 초기화 파라미터, preference, 표시 이름, 설명,
 * 지원 mime type)을 가지며, 쓰지 않는 portlet.xml 항목(event, security role ref, runtime option)은 빈 목록이다.
 */
public class PortletDefinitionImpl implements PortletDefinition, Serializable {

	private String portletName;
	private PortletApplication application;
	private String portletClass;
	private String resourceBundle;
	private int expirationCache;
	private String cacheScope;
	/**
	 * Portlets start serviceable until setServiceable(false) is called.
	 */
	private boolean serviceable = true;
	private PortletInfo portletInfo;
	/**
	 * Created when the definition is built, so getPortletPreferences never returns null; there is
	 * no setter to replace it.
	 */
	private Preferences portletPreferences = new PreferencesImpl();
	private GenericMetadata metadata = new PageMetadataImpl();
	private List<InitParam> initParams = new ArrayList<InitParam>();
	private List<DisplayName> displayNames = new ArrayList<DisplayName>();
	private List<Description> descriptions = new ArrayList<Description>();
	private List<Supports> supports = new ArrayList<Supports>();
	/**
	 * Plain language strings kept in call order; duplicates are kept too.
	 */
	private List<String> supportedLocales = new ArrayList<String>();

	public PortletDefinitionImpl(PortletApplication application, String portletName) {
		this.application = application;
		this.portletName = portletName;
	}

	public String getPortletName() { return portletName; }
	public PortletApplication getApplication() { return application; }
	public String getPortletClass() { return portletClass; }
	public void setPortletClass(String portletClass) { this.portletClass = portletClass; }
	public String getResourceBundle() { return resourceBundle; }
	public void setResourceBundle(String resourceBundle) { this.resourceBundle = resourceBundle; }
	public int getExpirationCache() { return expirationCache; }
	public void setExpirationCache(int expirationCache) { this.expirationCache = expirationCache; }
	public String getCacheScope() { return cacheScope; }
	public void setCacheScope(String cacheScope) { this.cacheScope = cacheScope; }
	public boolean isServiceable() { return serviceable; }
	public void setServiceable(boolean serviceable) { this.serviceable = serviceable; }
	public PortletInfo getPortletInfo() { return portletInfo; }
	public void setPortletInfo(PortletInfo portletInfo) { this.portletInfo = portletInfo; }
	public Preferences getPortletPreferences() { return portletPreferences; }
	public GenericMetadata getMetadata() { return metadata; }

	public InitParam getInitParam(String name) {
		// Exact name match where the parameter added first wins; null when no parameter has that
		// name.
		for (InitParam param : initParams) {
			if (param.getParamName().equals(name)) return param;
		}
		return null;
	}
	public List<InitParam> getInitParams() { return initParams; }
	public InitParam addInitParam(String name) {
		InitParam param = new InitParamImpl(name);
		initParams.add(param);
		return param;
	}

	public Supports getSupports(String mimeType) {
		for (Supports s : supports) {
			// Mime types are compared with String.equals, so text/html and TEXT/HTML count as
			// different entries.
			if (s.getMimeType().equals(mimeType)) return s;
		}
		return null;
	}
	public List<Supports> getSupports() { return supports; }
	public Supports addSupports(String mimeType) {
		Supports s = new SupportsImpl(mimeType);
		supports.add(s);
		return s;
	}

	public Description getDescription(Locale locale) {
		return (Description) EnviewLocale.getBestLocalizedObject(descriptions, locale);
	}
	public List<Description> getDescriptions() { return descriptions; }
	public Description addDescription(String lang) {
		Description desc = new DescriptionImpl(this, lang);
		descriptions.add(desc);
		return desc;
	}

	/** locale에 맞는 표시 이름, 없으면 첫 번째 표시 이름 */
	public DisplayName getDisplayName(Locale locale) {
		DisplayName name = (DisplayName) EnviewLocale.getBestLocalizedObject(displayNames, locale);
		// If the locale lookup finds nothing, the first display name added is used instead; with
		// no display names the result is null.
		return (name == null && !displayNames.isEmpty()) ? displayNames.get(0) : name;
	}
	public List<DisplayName> getDisplayNames() { return displayNames; }
	public DisplayName addDisplayName(String lang) {
		DisplayName name = new DisplayNameImpl(lang);
		displayNames.add(name);
		return name;
	}

	/** 표시 이름이 없으면 portlet 이름 */
	public String getDisplayNameText(Locale locale) {
		DisplayName name = getDisplayName(locale);
		// No display names, or a chosen display name whose text was never set, both give the
		// portlet name; otherwise the chosen display name's text is returned.
		return (name != null && name.getDisplayName() != null) ? name.getDisplayName() : portletName;
	}

	public List<String> getSupportedLocales() { return supportedLocales; }
	public void addSupportedLocale(String lang) { supportedLocales.add(lang); }

	public List<EventDefinitionReference> getSupportedProcessingEvents() { return new ArrayList<EventDefinitionReference>(); }
	/**
	 * Builds a reference from the argument but does not store it, so getSupportedProcessingEvents
	 * still returns an empty list afterwards; the publishing event methods below behave the same.
	 */
	public EventDefinitionReference addSupportedProcessingEvent(QName qname) { return new ProcessingEventReferenceImpl(qname); }
	public EventDefinitionReference addSupportedProcessingEvent(String name) { return new ProcessingEventReferenceImpl(name); }
	public List<EventDefinitionReference> getSupportedPublishingEvents() { return new ArrayList<EventDefinitionReference>(); }
	public EventDefinitionReference addSupportedPublishingEvent(QName qname) { return new PublishingEventReferenceImpl(qname); }
	public EventDefinitionReference addSupportedPublishingEvent(String name) { return new PublishingEventReferenceImpl(name); }
	public List<String> getSupportedPublicRenderParameters() { return new ArrayList<String>(); }
	/**
	 * Ignores the name, and getSupportedPublicRenderParameters returns a new empty list on every
	 * call.
	 */
	public void addSupportedPublicRenderParameter(String name) { }
	/**
	 * Security role refs and container runtime options are not kept: lookups and adds return null,
	 * and the list getters return new empty lists.
	 */
	public SecurityRoleRef getSecurityRoleRef(String name) { return null; }
	public List<SecurityRoleRef> getSecurityRoleRefs() { return new ArrayList<SecurityRoleRef>(); }
	public SecurityRoleRef addSecurityRoleRef(String name) { return null; }
	public ContainerRuntimeOption getContainerRuntimeOption(String name) { return null; }
	public List<ContainerRuntimeOption> getContainerRuntimeOptions() { return new ArrayList<ContainerRuntimeOption>(); }
	public ContainerRuntimeOption addContainerRuntimeOption(String name) { return null; }
}
