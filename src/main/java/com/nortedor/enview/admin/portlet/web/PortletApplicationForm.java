/*
 * Holds one portlet application's record fields, list paging and sort settings, a name filter,
 * seventeen child collections and the outcome of an operation, and turns them into HashMap views
 * keyed by field name. Setters for most String fields ignore null and empty input, so a blank
 * value leaves the earlier value, or the null default, in place. getSearchCondition derives row
 * windows from pageNo and pageSize. getUpdateObject and getPrimaryKey expose the record fields.
 * setPks builds the list that getRemoveKeyList returns, so setPks must run first for that list to
 * hold anything.
 */
package com.nortedor.enview.admin.portlet.web;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field starts with a default, so a fresh instance yields maps with null record fields,
 * revision and appType 0, and page 1 of 10 rows sorted ASC.
 */
public class PortletApplicationForm {

  private String appName = null;

  private String contextPath = null;

  private Integer revision = 0;

  private String version = null;

  private Integer appType = 0;

  private String checksum = null;

  private String securityRef = null;

  private String defaultNamespace = null;

  private String resourceBundle = null;

  public String getAppName() {
    return appName;
  }

  public void setAppName(String appName) {
    // Null or empty input is ignored rather than clearing the name, so once set the name cannot be
    // reset to null through this setter; a name made only of spaces still has length above zero
    // and is accepted.
    if (appName != null && appName.length() > 0) {
      this.appName = appName;
    }
  }

  public String getContextPath() {
    return contextPath;
  }

  public void setContextPath(String contextPath) {
    // Same blank guard as setAppName: null or an empty string keeps the previous path.
    if (contextPath != null && contextPath.length() > 0) {
      this.contextPath = contextPath;
    }
  }

  public Integer getRevision() {
    return revision;
  }

  /**
   * Unlike the String setters this stores any value, including null, which getUpdateObject then
   * passes on unchanged as the revision entry.
   */
  public void setRevision(Integer revision) {
    this.revision = revision;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    // Blank input is ignored, so the version stays null until a non-empty value arrives.
    if (version != null && version.length() > 0) {
      this.version = version;
    }
  }

  public Integer getAppType() {
    return appType;
  }

  /**
   * Takes any value, null included, just like setRevision.
   */
  public void setAppType(Integer appType) {
    this.appType = appType;
  }

  public String getChecksum() {
    return checksum;
  }

  public void setChecksum(String checksum) {
    // Null or empty input leaves the earlier checksum in place.
    if (checksum != null && checksum.length() > 0) {
      this.checksum = checksum;
    }
  }

  public String getSecurityRef() {
    return securityRef;
  }

  public void setSecurityRef(String securityRef) {
    // Null or empty input leaves the earlier reference in place.
    if (securityRef != null && securityRef.length() > 0) {
      this.securityRef = securityRef;
    }
  }

  public String getDefaultNamespace() {
    return defaultNamespace;
  }

  public void setDefaultNamespace(String defaultNamespace) {
    // Null or empty input leaves the earlier namespace in place.
    if (defaultNamespace != null && defaultNamespace.length() > 0) {
      this.defaultNamespace = defaultNamespace;
    }
  }

  public String getResourceBundle() {
    return resourceBundle;
  }

  public void setResourceBundle(String resourceBundle) {
    // Null or empty input leaves the earlier bundle name in place.
    if (resourceBundle != null && resourceBundle.length() > 0) {
      this.resourceBundle = resourceBundle;
    }
  }

  // Form Properties
  /** 요청 페이지 번호 */
  private int pageNo = 1;

  /** 리스트의 Record 수 */
  private int pageSize = 10;

  /**
   * Stays null until a non-empty column arrives; getSearchCondition puts it into the map even when
   * null.
   */
  private String sortColumn = null;

  /**
   * setSortMethod stores any value without checking it, null included, so the search map can carry
   * something other than ASC.
   */
  private String sortMethod = "ASC";

  /**
   * Boxes the int field, so this never returns null even though the setter takes an Integer.
   */
  public Integer getPageNo() {
    return pageNo;
  }

  /**
   * Null keeps the current page; zero or negative numbers are accepted and flow straight into the
   * row arithmetic.
   */
  public void setPageNo(Integer pageNo) {
    if (pageNo != null) {
      this.pageNo = pageNo;
    }
  }

  public Integer getPageSize() {
    return pageSize;
  }

  public void setPageSize(Integer pageSize) {
    if (pageSize != null) {
      this.pageSize = pageSize;
    }
  }

  public String getSortColumn() {
    return sortColumn;
  }

  public void setSortColumn(String sortColumn) {
    if (sortColumn != null && sortColumn.length() > 0) {
      this.sortColumn = sortColumn;
    }
  }

  public String getSortMethod() {
    return sortMethod;
  }

  public void setSortMethod(String sortMethod) {
    this.sortMethod = sortMethod;
  }

  /**
   * First row of the page, counted from 1: page 3 with size 10 gives (3 - 1) * 10 + 1 = 21; page 0
   * would give -9.
   */
  public int getStartRow() {
    return ((pageNo - 1) * pageSize) + 1;
  }

  /**
   * Last row of the page, inclusive: page 3 with size 10 gives 30, so the window is rows 21 to 30
   * whatever the real row count; very large products exceed int range and wrap around.
   */
  public int getEndRow() {
    return (pageNo * pageSize);
  }

  /**
   * Name filter for searches; it stays null unless setAppNameCond accepts a value.
   */
  private String appNameCond = null;

  public String getAppNameCond() {
    return appNameCond;
  }

  public void setAppNameCond(String appNameCond) {
    // Only non-empty text without an asterisk is taken; a value containing '*' is dropped and the
    // earlier condition stays, so getSearchCondition sees no new filter.
    if (appNameCond != null && appNameCond.length() > 0 && appNameCond.indexOf("*") == -1)
      this.appNameCond = appNameCond;
  }

  /**
   * Each child collection starts null and is stored and returned by reference, so changes the
   * caller makes after setting one show through the matching getter.
   */
  private Collection aApplicationMetadataList = null;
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

  /**
   * @return the aApplicationMetadataList
   */
  public Collection getApplicationMetadata() {
    return aApplicationMetadataList;
  }

  /**
   * @param aApplicationMetadataList the aApplicationMetadataList to set
   */
  public void setApplicationMetadata(Collection aApplicationMetadataList) {
    this.aApplicationMetadataList = aApplicationMetadataList;
  }

  /**
   * @return the aPortletDescriptionList
   */
  public Collection getPortletDescription() {
    return aPortletDescriptionList;
  }

  /**
   * @param aPortletDescriptionList the aPortletDescriptionList to set
   */
  public void setPortletDescription(Collection aPortletDescriptionList) {
    this.aPortletDescriptionList = aPortletDescriptionList;
  }

  /**
   * @return the aPortletTitleList
   */
  public Collection getPortletTitle() {
    return aPortletTitleList;
  }

  /**
   * @param aPortletTitleList the aPortletTitleList to set
   */
  public void setPortletTitle(Collection aPortletTitleList) {
    this.aPortletTitleList = aPortletTitleList;
  }

  /**
   * @return the aSecurityRoleList
   */
  public Collection getSecurityRole() {
    return aSecurityRoleList;
  }

  /**
   * @param aSecurityRoleList the aSecurityRoleList to set
   */
  public void setSecurityRole(Collection aSecurityRoleList) {
    this.aSecurityRoleList = aSecurityRoleList;
  }

  /**
   * @return the aEventDefinitionList
   */
  public Collection getEventDefinition() {
    return aEventDefinitionList;
  }

  /**
   * @param aEventDefinitionList the aEventDefinitionList to set
   */
  public void setEventDefinition(Collection aEventDefinitionList) {
    this.aEventDefinitionList = aEventDefinitionList;
  }

  /**
   * @return the aPublicParameterList
   */
  public Collection getPublicParameter() {
    return aPublicParameterList;
  }

  /**
   * @param aPublicParameterList the aPublicParameterList to set
   */
  public void setPublicParameter(Collection aPublicParameterList) {
    this.aPublicParameterList = aPublicParameterList;
  }

  /**
   * @return the aCustomPortletModeList
   */
  public Collection getCustomPortletMode() {
    return aCustomPortletModeList;
  }

  /**
   * @param aCustomPortletModeList the aCustomPortletModeList to set
   */
  public void setCustomPortletMode(Collection aCustomPortletModeList) {
    this.aCustomPortletModeList = aCustomPortletModeList;
  }

  /**
   * @return the aCustomWindowStateList
   */
  public Collection getCustomWindowState() {
    return aCustomWindowStateList;
  }

  /**
   * @param aCustomWindowStateList the aCustomWindowStateList to set
   */
  public void setCustomWindowState(Collection aCustomWindowStateList) {
    this.aCustomWindowStateList = aCustomWindowStateList;
  }

  /**
   * @return the aUserAttributeList
   */
  public Collection getUserAttribute() {
    return aUserAttributeList;
  }

  /**
   * @param aUserAttributeList the aUserAttributeList to set
   */
  public void setUserAttribute(Collection aUserAttributeList) {
    this.aUserAttributeList = aUserAttributeList;
  }

  /**
   * @return the aPaSecurityConstraintList
   */
  public Collection getPaSecurityConstraint() {
    return aPaSecurityConstraintList;
  }

  /**
   * @param aPaSecurityConstraintList the aPaSecurityConstraintList to set
   */
  public void setPaSecurityConstraint(Collection aPaSecurityConstraintList) {
    this.aPaSecurityConstraintList = aPaSecurityConstraintList;
  }

  /**
   * @return the aPortletFilterList
   */
  public Collection getPortletFilter() {
    return aPortletFilterList;
  }

  /**
   * @param aPortletFilterList the aPortletFilterList to set
   */
  public void setPortletFilter(Collection aPortletFilterList) {
    this.aPortletFilterList = aPortletFilterList;
  }

  /**
   * @return the aFilterMappingList
   */
  public Collection getFilterMapping() {
    return aFilterMappingList;
  }

  /**
   * @param aFilterMappingList the aFilterMappingList to set
   */
  public void setFilterMapping(Collection aFilterMappingList) {
    this.aFilterMappingList = aFilterMappingList;
  }

  /**
   * @return the aPortletListenerList
   */
  public Collection getPortletListener() {
    return aPortletListenerList;
  }

  /**
   * @param aPortletListenerList the aPortletListenerList to set
   */
  public void setPortletListener(Collection aPortletListenerList) {
    this.aPortletListenerList = aPortletListenerList;
  }

  /**
   * @return the aRuntimeOptionList
   */
  public Collection getRuntimeOption() {
    return aRuntimeOptionList;
  }

  /**
   * @param aRuntimeOptionList the aRuntimeOptionList to set
   */
  public void setRuntimeOption(Collection aRuntimeOptionList) {
    this.aRuntimeOptionList = aRuntimeOptionList;
  }

  /**
   * @return the aUserAttributeRefList
   */
  public Collection getUserAttributeRef() {
    return aUserAttributeRefList;
  }

  /**
   * @param aUserAttributeRefList the aUserAttributeRefList to set
   */
  public void setUserAttributeRef(Collection aUserAttributeRefList) {
    this.aUserAttributeRefList = aUserAttributeRefList;
  }

  /**
   * @return the aEnviewServiceList
   */
  public Collection getEnviewService() {
    return aEnviewServiceList;
  }

  /**
   * @param aEnviewServiceList the aEnviewServiceList to set
   */
  public void setEnviewService(Collection aEnviewServiceList) {
    this.aEnviewServiceList = aEnviewServiceList;
  }

  /**
   * @return the aLocaleEncodingMappingList
   */
  public Collection getLocaleEncodingMapping() {
    return aLocaleEncodingMappingList;
  }

  /**
   * @param aLocaleEncodingMappingList the aLocaleEncodingMappingList to set
   */
  public void setLocaleEncodingMapping(Collection aLocaleEncodingMappingList) {
    this.aLocaleEncodingMappingList = aLocaleEncodingMappingList;
  }

  // Result & Result Message
  private String resultStatus = null;

  private String failureReason = null;

  private int totalSize = 0;

  private int resultSize = 0;

  /**
   * Keeps the raw array last passed to setPks with at least one element.
   */
  private String pks[];

  public String getResultStatus() {
    return resultStatus;
  }

  public void setResultStatus(String resultStatus) {
    this.resultStatus = resultStatus;
  }

  public String getFailureReason() {
    return failureReason;
  }

  public void setFailureReason(String failureReason) {
    this.failureReason = failureReason;
  }

  public int getTotalSize() {
    return totalSize;
  }

  public void setTotalSize(int totalSize) {
    this.totalSize = totalSize;
  }

  public int getResultSize() {
    return resultSize;
  }

  public void setResultSize(int resultSize) {
    this.resultSize = resultSize;
  }

  /**
   * Single-entry map whose "key" is appName, which is null if no non-empty name was ever set.
   */
  public Map getPrimaryKey() {
    Map resultMap = new HashMap();

    resultMap.put("key", appName);

    return resultMap;
  }

  public Map getSearchCondition() {
    Map condition = new HashMap();

    // pageNo and pageSize go in as Strings while the derived values below go in as boxed Integers,
    // so readers must not expect one value type for every entry.
    condition.put("pageNo", String.valueOf(pageNo));
    condition.put("pageSize", String.valueOf(pageSize));
    condition.put("sortColumn", sortColumn);
    condition.put("sortMethod", sortMethod);
    // With pageNo 3 and pageSize 10: startRow 21 and endRow 30 describe an inclusive range counted
    // from 1, while offset 20 and limit 10 describe the same window as rows skipped and rows
    // taken.
    condition.put("startRow", ((pageNo - 1) * pageSize) + 1);
    condition.put("endRow", (pageNo * pageSize));
    condition.put("limit", pageSize);
    condition.put("offset", ((pageNo - 1) * pageSize));

    // When no filter was accepted the key is absent rather than mapped to null, so containsKey
    // tells whether to filter.
    if (appNameCond != null) {
      condition.put("appNameCond", appNameCond);
    }

    return condition;
  }

  /**
   * All nine record fields are put in, nulls included, so the map always has these nine keys.
   */
  public Map getUpdateObject() {
    Map resultMap = new HashMap();

    resultMap.put("appName", appName);
    resultMap.put("contextPath", contextPath);
    resultMap.put("revision", revision);
    resultMap.put("version", version);
    resultMap.put("appType", appType);
    resultMap.put("checksum", checksum);
    resultMap.put("securityRef", securityRef);
    resultMap.put("defaultNamespace", defaultNamespace);
    resultMap.put("resourceBundle", resourceBundle);

    return resultMap;
  }

  /**
   * Null until setPks receives an array with at least one element.
   */
  private List removeKeyList = null;

  public List getRemoveKeyList() {
    // While the list is null a new empty ArrayList is returned on every call, so items added to
    // that result are not kept.
    return (removeKeyList != null) ? removeKeyList : new ArrayList();
  }

  public void setPks(String[] pks) {
    Map keyMap = null;

    // Null or zero-length input returns early and leaves the earlier pks and removeKeyList as they
    // were instead of clearing them.
    if (pks == null || pks.length <= 0)
      return;

    this.pks = pks;

    // Any non-empty array replaces the list, so keys from an earlier call are dropped.
    removeKeyList = new ArrayList();

    for (int i = 0; i < pks.length; i++) {
      if (pks[i] != null && pks[i].length() > 0) {
        // Only the part before the first colon is kept: "app:1" yields key "app", an entry without
        // a colon is used whole, and an entry of only colons splits to an empty array, so pk[0]
        // throws ArrayIndexOutOfBoundsException.
        String pk[] = pks[i].split(":");

        keyMap = new HashMap();
        keyMap.put("key", pk[0]);

        removeKeyList.add(keyMap);
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Writes the nine record fields as Name="value" pairs; unset fields print as null, and
    // collections, paging and results are left out.
    StringBuffer buffer = new StringBuffer();

    buffer.append("[PortletApplication] ");

    buffer.append(" AppName=\"").append(appName).append("\"");
    buffer.append(" ContextPath=\"").append(contextPath).append("\"");
    buffer.append(" Revision=\"").append(revision).append("\"");
    buffer.append(" Version=\"").append(version).append("\"");
    buffer.append(" AppType=\"").append(appType).append("\"");
    buffer.append(" Checksum=\"").append(checksum).append("\"");
    buffer.append(" SecurityRef=\"").append(securityRef).append("\"");
    buffer.append(" DefaultNamespace=\"").append(defaultNamespace).append("\"");
    buffer.append(" ResourceBundle=\"").append(resourceBundle).append("\"");

    return buffer.toString();
  }
}
