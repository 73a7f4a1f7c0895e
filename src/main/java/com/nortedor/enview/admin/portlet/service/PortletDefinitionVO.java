/*
 * Holds one portlet definition record as a mutable bean: scalar fields with 0 or null defaults,
 * twelve child collections that stay null until set, and a key object built from both id and
 * categoryId. Callers fill it through the setters in any order. The category id can be set two
 * ways, and the setters store the references they are given without validation.
 */
package com.nortedor.enview.admin.portlet.service;

import java.util.Collection;

public class PortletDefinitionVO {

    /**
     * The Integer fields id, applicationId and categoryId start at 0 rather than null, so a fresh
     * bean yields a key built from 0 and 0.
     */
    private Integer id = 0;
    private String name = null;
    private String className = null;
    private Integer applicationId = 0;
    private String expirationCache = null;
    private String resourceBundle = null;
    private String preferenceValidator = null;
    private Integer categoryId = 0;
    private String securityRef = null;
    private String cacheScope = null;
    private String cloneParent = null;
    /**
     * These three fields are reached only through getAppName0, getDisplayName1 and getDescription2
     * and their setters, not through accessors named after the fields; toString still labels them
     * AppName, DisplayName and Description.
     */
    private String appName = null;
    private String displayName = null;
    private String description = null;

    public PortletDefinitionVO() {
    }

	/**
	 * Field defaults apply first, then the given id replaces 0; categoryId stays 0 until it is
	 * set.
	 */
	public PortletDefinitionVO(Integer id) {
		this();
		this.id = id;
	}
	
    /**
     * The key carries both the id and the category id, read at call time, so set categoryId before
     * calling. Example: id 7 with categoryId 3 gives a key for 7 holding category 3, but with
     * categoryId left at its default the key holds 0.
     */
    public PortletDefinitionPK getPrimaryKey() {
        PortletDefinitionPK portletDefinitionPK = new PortletDefinitionPK(id);
        portletDefinitionPK.setCategoryId(categoryId);
        return portletDefinitionPK;
    }

    public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Integer getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(Integer applicationId) {
		this.applicationId = applicationId;
	}

	public String getExpirationCache() {
		return expirationCache;
	}

	public void setExpirationCache(String expirationCache) {
		this.expirationCache = expirationCache;
	}

	public String getResourceBundle() {
		return resourceBundle;
	}

	public void setResourceBundle(String resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	public String getPreferenceValidator() {
		return preferenceValidator;
	}

	public void setPreferenceValidator(String preferenceValidator) {
		this.preferenceValidator = preferenceValidator;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getSecurityRef() {
		return securityRef;
	}

	public void setSecurityRef(String securityRef) {
		this.securityRef = securityRef;
	}

	public String getCacheScope() {
		return cacheScope;
	}

	public void setCacheScope(String cacheScope) {
		this.cacheScope = cacheScope;
	}

	public String getCloneParent() {
		return cloneParent;
	}

	public void setCloneParent(String cloneParent) {
		this.cloneParent = cloneParent;
	}

	public String getAppName0() {
		return appName;
	}

	public void setAppName0(String appName) {
		this.appName = appName;
	}

	public String getDisplayName1() {
		return displayName;
	}

	public void setDisplayName1(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription2() {
		return description;
	}

	public void setDescription2(String description) {
		this.description = description;
	}

	// ------------------------------------------------------------------------
    // Data Relationships
    //-------------------------------------------------------------------------
    private Collection aPortletMetadataList = null;
    /**
     * Each child collection, like the metadata one above, starts null, so readers must handle null
     * as well as empty; none of them appears in toString.
     */
    private Collection aPortletDescriptionList = null;
    private Collection aPortletTitleList = null;
    private Collection aPortletParamList = null;
    private Collection aProcessingEventList = null;
    private Collection aPublishingEventList = null;
    private Collection aSecurityRoleReferenceList = null;
    private Collection aPortletSupportsList = null;
    private Collection aPortletLanguageList = null;
    private Collection aRuntimeOptionList = null;
    private Collection aNamedParameterList = null;
    private Collection aPortletOptionList = null;

    // Sets the master key (the category id)
    public void setMasterKey(Integer categoryId) {
		// This writes the same field as setCategoryId, so whichever of the two runs last wins, and
		// the next getPrimaryKey picks that value up.
		this.categoryId = categoryId;
	}

    //-------------------------------------------------------------------------
    // Data Relationship 처리용 getter-setter
    //-------------------------------------------------------------------------
    public Collection getPortletMetadata() {return aPortletMetadataList;}
    /**
     * The relationship accessors drop the List suffix of their fields. Each setter keeps the
     * caller's collection itself, so later changes to it show through the getter.
     */
    public void setPortletMetadata(Collection data) { aPortletMetadataList = data;}
    public Collection getPortletDescription() {return aPortletDescriptionList;}
    public void setPortletDescription(Collection data) { aPortletDescriptionList = data;}
    public Collection getPortletTitle() {return aPortletTitleList;}
    public void setPortletTitle(Collection data) { aPortletTitleList = data;}
    public Collection getPortletParam() {return aPortletParamList;}
    public void setPortletParam(Collection data) { aPortletParamList = data;}
    public Collection getProcessingEvent() {return aProcessingEventList;}
    public void setProcessingEvent(Collection data) { aProcessingEventList = data;}
    public Collection getPublishingEvent() {return aPublishingEventList;}
    public void setPublishingEvent(Collection data) { aPublishingEventList = data;}
    public Collection getSecurityRoleReference() {return aSecurityRoleReferenceList;}
    public void setSecurityRoleReference(Collection data) { aSecurityRoleReferenceList = data;}
    public Collection getPortletSupports() {return aPortletSupportsList;}
    public void setPortletSupports(Collection data) { aPortletSupportsList = data;}
    public Collection getPortletLanguage() {return aPortletLanguageList;}
    public void setPortletLanguage(Collection data) { aPortletLanguageList = data;}
    public Collection getRuntimeOption() {return aRuntimeOptionList;}
    public void setRuntimeOption(Collection data) { aRuntimeOptionList = data;}
    public Collection getNamedParameter() {return aNamedParameterList;}
    public void setNamedParameter(Collection data) { aNamedParameterList = data;}
    public Collection getPortletOption() {return aPortletOptionList;}
    public void setPortletOption(Collection data) { aPortletOptionList = data;}

    //-------------------------------------------------------------------------
    // JSON Value Processing
    //-------------------------------------------------------------------------
	public String forJSON(String value) {
		// Backslashes are doubled first so the escapes added afterwards are not doubled again.
		// CRLF is replaced before LF so the pair becomes a single \n. A lone carriage return is
		// left as it is, unlike in PortletApplicationVO.forJSON. Example: a"b, CR, LF, c becomes
		// a\"b\nc. A null value throws NullPointerException.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace( "\r\n", "\\n" ).replace( "\n", "\\n" );
	}
	
    //-------------------------------------------------------------------------
    // Object-to-String
    //-------------------------------------------------------------------------
    public String toString() {
        // Fields are appended in declaration order, and a null field prints as the text null.
        // Values are not escaped through forJSON. Example: id 7 and name clock give
        // "[PortletDefinition]  Id="7" Name="clock" ClassName="null"…", with two spaces after the
        // bracket.
        StringBuffer aSB = new StringBuffer();
        aSB.append("[PortletDefinition] ")
		    .append(" Id=\"").append(id).append("\"")
		    .append(" Name=\"").append(name).append("\"")
		    .append(" ClassName=\"").append(className).append("\"")
		    .append(" ApplicationId=\"").append(applicationId).append("\"")
		    .append(" ExpirationCache=\"").append(expirationCache).append("\"")
		    .append(" ResourceBundle=\"").append(resourceBundle).append("\"")
		    .append(" PreferenceValidator=\"").append(preferenceValidator).append("\"")
		    .append(" CategoryId=\"").append(categoryId).append("\"")
		    .append(" SecurityRef=\"").append(securityRef).append("\"")
		    .append(" CacheScope=\"").append(cacheScope).append("\"")
		    .append(" CloneParent=\"").append(cloneParent).append("\"")
		    .append(" AppName=\"").append(appName).append("\"")
		    .append(" DisplayName=\"").append(displayName).append("\"")
		    .append(" Description=\"").append(description).append("\"");
        return aSB.toString();
    }
}
