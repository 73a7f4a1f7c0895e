/*
 * Holds one portlet application record as a mutable bean: scalar fields with 0 or null defaults,
 * seventeen child collections that stay null until set, a key object built on demand, and two text
 * helpers for JSON values and logging. Callers fill it through the setters in any order. Nothing
 * is validated, and the setters store the references they are given.
 */
package com.nortedor.enview.admin.portlet.service;

import java.util.Collection;

public class PortletApplicationVO {

    /**
     * The Integer fields start at 0 rather than null, so a bean from the no-arg constructor
     * reports 0 and getPrimaryKey builds its key from 0.
     */
    private Integer applicationId = 0;
    private String appName = null;
    private String contextPath = null;
    private Integer revision = 0;
    private String version = null;
    private Integer appType = 0;
    private String checksum = null;
    private String securityRef = null;
    private String defaultNamespace = null;
    private String resourceBundle = null;

    public PortletApplicationVO() {
    }
    
	/**
	 * Field defaults apply first, then the given id replaces 0; passing null leaves the id null.
	 */
	public PortletApplicationVO(Integer applicationId) {
		this();
		this.applicationId = applicationId;
	}

    /**
     * A new key is built from the current applicationId on every call, so a key taken earlier does
     * not see a later setApplicationId.
     */
    public PortletApplicationPK getPrimaryKey() {
        PortletApplicationPK portletApplicationPK = new PortletApplicationPK(applicationId);
        return portletApplicationPK;
    }

    public Integer getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Integer applicationId) {
		this.applicationId = applicationId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public Integer getRevision() {
		return revision;
	}

	public void setRevision(Integer revision) {
		this.revision = revision;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Integer getAppType() {
		return appType;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getSecurityRef() {
		return securityRef;
	}

	public void setSecurityRef(String securityRef) {
		this.securityRef = securityRef;
	}

	public String getDefaultNamespace() {
		return defaultNamespace;
	}

	public void setDefaultNamespace(String defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
	}

	public String getResourceBundle() {
		return resourceBundle;
	}

	public void setResourceBundle(String resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

    //-------------------------------------------------------------------------
    // Data Relationships
    //-------------------------------------------------------------------------
    private Collection aApplicationMetadataList = null;
    /**
     * Each child collection, like the metadata one above, starts null, so readers must handle null
     * as well as empty; none of them appears in toString.
     */
    private Collection aPortletDescriptionList = null;
    private Collection aPortletTitleList = null;
    private Collection aSecurityRoleList = null;
    private Collection aEventDefinitionList = null;
    private Collection aPublicParameterList = null;
    private Collection aCustomPortletModeList = null;
    private Collection aCustomWindowStateList = null;
    private Collection aUserAttributeList = null;
    private Collection aPaSecurityConstraintList = null;
    private Collection aPortletFilterList = null;
    private Collection aFilterMappingList = null;
    private Collection aPortletListenerList = null;
    private Collection aRuntimeOptionList = null;
    private Collection aUserAttributeRefList = null;
    private Collection aEnviewServiceList = null;
    private Collection aLocaleEncodingMappingList = null;

    //-------------------------------------------------------------------------
    // Data Relationship 처리용 getter-setter
    //-------------------------------------------------------------------------
    public Collection getApplicationMetadata() {return aApplicationMetadataList;}
    /**
     * The relationship accessors drop the List suffix of their fields. Each setter keeps the
     * caller's collection itself, so later changes to it show through the getter.
     */
    public void setApplicationMetadata(Collection data) { aApplicationMetadataList = data;}
    public Collection getPortletDescription() {return aPortletDescriptionList;}
    public void setPortletDescription(Collection data) { aPortletDescriptionList = data;}
    public Collection getPortletTitle() {return aPortletTitleList;}
    public void setPortletTitle(Collection data) { aPortletTitleList = data;}
    public Collection getSecurityRole() {return aSecurityRoleList;}
    public void setSecurityRole(Collection data) { aSecurityRoleList = data;}
    public Collection getEventDefinition() {return aEventDefinitionList;}
    public void setEventDefinition(Collection data) { aEventDefinitionList = data;}
    public Collection getPublicParameter() {return aPublicParameterList;}
    public void setPublicParameter(Collection data) { aPublicParameterList = data;}
    public Collection getCustomPortletMode() {return aCustomPortletModeList;}
    public void setCustomPortletMode(Collection data) { aCustomPortletModeList = data;}
    public Collection getCustomWindowState() {return aCustomWindowStateList;}
    public void setCustomWindowState(Collection data) { aCustomWindowStateList = data;}
    public Collection getUserAttribute() {return aUserAttributeList;}
    public void setUserAttribute(Collection data) { aUserAttributeList = data;}
    public Collection getPaSecurityConstraint() {return aPaSecurityConstraintList;}
    public void setPaSecurityConstraint(Collection data) { aPaSecurityConstraintList = data;}
    public Collection getPortletFilter() {return aPortletFilterList;}
    public void setPortletFilter(Collection data) { aPortletFilterList = data;}
    public Collection getFilterMapping() {return aFilterMappingList;}
    public void setFilterMapping(Collection data) { aFilterMappingList = data;}
    public Collection getPortletListener() {return aPortletListenerList;}
    public void setPortletListener(Collection data) { aPortletListenerList = data;}
    public Collection getRuntimeOption() {return aRuntimeOptionList;}
    public void setRuntimeOption(Collection data) { aRuntimeOptionList = data;}
    public Collection getUserAttributeRef() {return aUserAttributeRefList;}
    public void setUserAttributeRef(Collection data) { aUserAttributeRefList = data;}
    public Collection getEnviewService() {return aEnviewServiceList;}
    public void setEnviewService(Collection data) { aEnviewServiceList = data;}
    public Collection getLocaleEncodingMapping() {return aLocaleEncodingMappingList;}
    public void setLocaleEncodingMapping(Collection data) { aLocaleEncodingMappingList = data;}

    //-------------------------------------------------------------------------
    // JSON Value Processing
    //-------------------------------------------------------------------------
	public String forJSON(String value) {
		// Backslashes are doubled first; otherwise the backslashes added for quotes and line
		// breaks would be doubled again. CRLF is replaced before LF so the pair becomes one \n
		// rather than \r plus \n. Example: a"b, CR, LF, c becomes a\"b\nc as literal text. A null
		// value throws NullPointerException.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace( "\r\n", "\\n" ).replace( "\n", "\\n" ).replace( "\r", "\\r" );
	}

    //-------------------------------------------------------------------------
    // Object-to-String
    //-------------------------------------------------------------------------
    public String toString() {
        // Fields are appended in declaration order, and a null field prints as the text null.
        // Values are not passed through forJSON, so quotes inside them stay raw. Example: id 5 and
        // appName demo give "[PortletApplication]  ApplicationId="5" AppName="demo"
        // ContextPath="null" Revision="0"…", with two spaces after the bracket.
        StringBuffer aSB = new StringBuffer();
        aSB.append("[PortletApplication] ")
		    .append(" ApplicationId=\"").append(applicationId).append("\"")
		    .append(" AppName=\"").append(appName).append("\"")
		    .append(" ContextPath=\"").append(contextPath).append("\"")
		    .append(" Revision=\"").append(revision).append("\"")
		    .append(" Version=\"").append(version).append("\"")
		    .append(" AppType=\"").append(appType).append("\"")
		    .append(" Checksum=\"").append(checksum).append("\"")
		    .append(" SecurityRef=\"").append(securityRef).append("\"")
		    .append(" DefaultNamespace=\"").append(defaultNamespace).append("\"")
		    .append(" ResourceBundle=\"").append(resourceBundle).append("\"");
        return aSB.toString();
    }
}
