/*
 * Holds one portlet definition's record fields, paging and sort settings, three search filters,
 * twelve child collections and the outcome of an operation, and turns them into HashMap views
 * keyed by field name. The owning application name acts as the parent key: it goes into every
 * search condition and is joined with the portlet name in getPrimaryKey. Most String setters
 * ignore null or empty input, but applicationName, keywords and the numbered title, description
 * and icon fields take any value. setPks parses colon-separated application and portlet pairs into
 * the list getUpdateKeyList returns, so it must run before that list holds anything.
 */
package com.nortedor.enview.admin.portlet.web;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fresh instance has null record fields, page 1 of 10 rows sorted ASC, and no filters, so its
 * maps carry those defaults.
 */
public class PortletDefinitionForm {

  private String name = null;

  private String applicationName = null;

  private String className = null;

  private String expirationCache = null;

  private String resourceBundle = null;

  private String preferenceValidator = null;

  private String securityRef = null;

  private String cacheScope = null;

  private String cloneParent = null;

  private String keywords = null;

  private String title1 = null;

  private String description2 = null;

  private String iconName3 = null;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    // Null or empty input is ignored, so the name cannot be cleared through this setter once set.
    if (name != null && name.length() > 0) {
      this.name = name;
    }
  }

  public String getApplicationName() {
    return applicationName;
  }

  public void setApplicationName(String applicationName) {
    // Stores any value, null or empty included, unlike setName; a null here becomes the text
    // "null" inside the getPrimaryKey key and a null entry in the search map.
    this.applicationName = applicationName;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    // Null or empty input keeps the earlier class name.
    if (className != null && className.length() > 0) {
      this.className = className;
    }
  }

  public String getExpirationCache() {
    return expirationCache;
  }

  public void setExpirationCache(String expirationCache) {
    // Kept as text and never parsed here; blank input keeps the earlier value.
    if (expirationCache != null && expirationCache.length() > 0) {
      this.expirationCache = expirationCache;
    }
  }

  public String getResourceBundle() {
    return resourceBundle;
  }

  public void setResourceBundle(String resourceBundle) {
    if (resourceBundle != null && resourceBundle.length() > 0) {
      this.resourceBundle = resourceBundle;
    }
  }

  public String getPreferenceValidator() {
    return preferenceValidator;
  }

  public void setPreferenceValidator(String preferenceValidator) {
    // Null or empty input keeps the earlier validator name.
    if (preferenceValidator != null && preferenceValidator.length() > 0) {
      this.preferenceValidator = preferenceValidator;
    }
  }

  public String getSecurityRef() {
    return securityRef;
  }

  public void setSecurityRef(String securityRef) {
    if (securityRef != null && securityRef.length() > 0) {
      this.securityRef = securityRef;
    }
  }

  public String getCacheScope() {
    return cacheScope;
  }

  public void setCacheScope(String cacheScope) {
    // Null or empty input keeps the earlier scope.
    if (cacheScope != null && cacheScope.length() > 0) {
      this.cacheScope = cacheScope;
    }
  }

  public String getCloneParent() {
    return cloneParent;
  }

  public void setCloneParent(String cloneParent) {
    // Null or empty input keeps the earlier value.
    if (cloneParent != null && cloneParent.length() > 0) {
      this.cloneParent = cloneParent;
    }
  }

  public String getKeywords() {
    return keywords;
  }

  public void setKeywords(String keywords) {
    // This setter and the three numbered ones below take any value, null included, which
    // getUpdateObject passes on unchanged.
    this.keywords = keywords;
  }

  public String getTitle1() {
    return title1;
  }

  public void setTitle1(String title1) {
    this.title1 = title1;
  }

  public String getDescription2() {
    return description2;
  }

  public void setDescription2(String description2) {
    this.description2 = description2;
  }

  public String getIconName3() {
    return iconName3;
  }

  public void setIconName3(String iconName3) {
    this.iconName3 = iconName3;
  }

  // Form Properties
  private int pageNo = 1;

  private int pageSize = 10;

  private String sortColumn = null;

  private String sortMethod = "ASC";

  /**
   * Boxes the int field, so this never returns null.
   */
  public Integer getPageNo() {
    return pageNo;
  }

  public void setPageNo(Integer pageNo) {
    // Null keeps the current page; zero or negative numbers are accepted and reach the row
    // arithmetic.
    if (pageNo != null) {
      this.pageNo = pageNo;
    }
  }

  public Integer getPageSize() {
    return pageSize;
  }

  public void setPageSize(Integer pageSize) {
    // Null keeps the current size; zero makes every window empty, with endRow below startRow.
    if (pageSize != null) {
      this.pageSize = pageSize;
    }
  }

  public String getSortColumn() {
    return sortColumn;
  }

  public void setSortColumn(String sortColumn) {
    // Blank input keeps the earlier column; the value still goes into the search map when null.
    if (sortColumn != null && sortColumn.length() > 0) {
      this.sortColumn = sortColumn;
    }
  }

  public String getSortMethod() {
    return sortMethod;
  }

  public void setSortMethod(String sortMethod) {
    // Any value is stored unchecked, null included.
    this.sortMethod = sortMethod;
  }

  /**
   * First row of the page, counted from 1: page 2 with size 25 gives (2 - 1) * 25 + 1 = 26.
   */
  public int getStartRow() {
    return ((pageNo - 1) * pageSize) + 1;
  }

  /**
   * Last row of the page, inclusive: page 2 with size 25 gives 50, so the window is rows 26 to 50.
   */
  public int getEndRow() {
    return (pageNo * pageSize);
  }

  /**
   * Three optional filters, each null until its setter stores a value.
   */
  private String allCond = null;
  private String unServiceableCond = null;
  private String title0Cond = null;

  public String getTitle0Cond() {
    return title0Cond;
  }

  public void setTitle0Cond(String titleCond) {
    // Only non-empty text without an asterisk is taken; anything else is dropped and the earlier
    // title filter stays.
    if (titleCond != null && titleCond.length() > 0 && titleCond.indexOf("*") == -1)
      this.title0Cond = titleCond;
  }

  public String getUnServiceableCond() {
    return unServiceableCond;
  }

  /**
   * Unlike setTitle0Cond, this setter and setAllCond take any value, so an empty string is stored
   * and later put into the search map, which checks only for null.
   */
  public void setUnServiceableCond(String unServiceableCond) {
    this.unServiceableCond = unServiceableCond;
  }

  public String getAllCond() {
    return allCond;
  }

  public void setAllCond(String allCond) {
    this.allCond = allCond;
  }

  /**
   * Each child collection starts null and is stored and returned by reference, so later changes by
   * the caller show through the getter.
   */
  private Collection aPortletMetadataList = null;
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

  /**
   * @return the aPortletMetadataList
   */
  public Collection getPortletMetadata() {
    return aPortletMetadataList;
  }

  /**
   * @param aPortletMetadataList the aPortletMetadataList to set
   */
  public void setPortletMetadata(Collection aPortletMetadataList) {
    this.aPortletMetadataList = aPortletMetadataList;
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
   * @return the aPortletParamList
   */
  public Collection getPortletParam() {
    return aPortletParamList;
  }

  /**
   * @param aPortletParamList the aPortletParamList to set
   */
  public void setPortletParam(Collection aPortletParamList) {
    this.aPortletParamList = aPortletParamList;
  }

  /**
   * @return the aProcessingEventList
   */
  public Collection getProcessingEvent() {
    return aProcessingEventList;
  }

  /**
   * @param aProcessingEventList the aProcessingEventList to set
   */
  public void setProcessingEvent(Collection aProcessingEventList) {
    this.aProcessingEventList = aProcessingEventList;
  }

  /**
   * @return the aPublishingEventList
   */
  public Collection getPublishingEvent() {
    return aPublishingEventList;
  }

  /**
   * @param aPublishingEventList the aPublishingEventList to set
   */
  public void setPublishingEvent(Collection aPublishingEventList) {
    this.aPublishingEventList = aPublishingEventList;
  }

  /**
   * @return the aSecurityRoleReferenceList
   */
  public Collection getSecurityRoleReference() {
    return aSecurityRoleReferenceList;
  }

  /**
   * @param aSecurityRoleReferenceList the aSecurityRoleReferenceList to set
   */
  public void setSecurityRoleReference(Collection aSecurityRoleReferenceList) {
    this.aSecurityRoleReferenceList = aSecurityRoleReferenceList;
  }

  /**
   * @return the aPortletSupportsList
   */
  public Collection getPortletSupports() {
    return aPortletSupportsList;
  }

  /**
   * @param aPortletSupportsList the aPortletSupportsList to set
   */
  public void setPortletSupports(Collection aPortletSupportsList) {
    this.aPortletSupportsList = aPortletSupportsList;
  }

  /**
   * @return the aPortletLanguageList
   */
  public Collection getPortletLanguage() {
    return aPortletLanguageList;
  }

  /**
   * @param aPortletLanguageList the aPortletLanguageList to set
   */
  public void setPortletLanguage(Collection aPortletLanguageList) {
    this.aPortletLanguageList = aPortletLanguageList;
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
   * @return the aNamedParameterList
   */
  public Collection getNamedParameter() {
    return aNamedParameterList;
  }

  /**
   * @param aNamedParameterList the aNamedParameterList to set
   */
  public void setNamedParameter(Collection aNamedParameterList) {
    this.aNamedParameterList = aNamedParameterList;
  }

  /**
   * @return the aPortletOptionList
   */
  public Collection getPortletOption() {
    return aPortletOptionList;
  }

  /**
   * @param aPortletOptionList the aPortletOptionList to set
   */
  public void setPortletOption(Collection aPortletOptionList) {
    this.aPortletOptionList = aPortletOptionList;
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

  public Map getPrimaryKey() {
    Map resultMap = new HashMap();

    // Joins the two names with a double colon: applicationName "app" and name "clock" give the key
    // "app::clock".
    resultMap.put("key", applicationName + "::" + name);

    return resultMap;
  }

  public Map getSearchCondition() {
    Map condition = new HashMap();

    // pageNo and pageSize go in as Strings while the derived row values go in as boxed Integers.
    condition.put("pageNo", String.valueOf(pageNo));
    condition.put("pageSize", String.valueOf(pageSize));
    condition.put("sortColumn", sortColumn);
    condition.put("sortMethod", sortMethod);
    // With pageNo 2 and pageSize 25: startRow 26 and endRow 50 give an inclusive range counted
    // from 1, while offset 25 and limit 25 describe the same window as rows skipped and rows
    // taken.
    condition.put("startRow", ((pageNo - 1) * pageSize) + 1);
    condition.put("endRow", (pageNo * pageSize));
    condition.put("limit", pageSize);
    condition.put("offset", ((pageNo - 1) * pageSize));

    // Put in even when null, unlike the three filters below, which are left out of the map
    // entirely when unset.
    condition.put("applicationName", applicationName);

    if (allCond != null) {
      condition.put("allCond", allCond);
    }
    if (unServiceableCond != null) {
      condition.put("unServiceableCond", unServiceableCond);
    }
    if (title0Cond != null) {
      condition.put("title0Cond", title0Cond);
    }

    return condition;
  }

  public Map getUpdateObject() {
    Map resultMap = new HashMap();

    // All thirteen record fields are put in, nulls included, so the map always carries these
    // thirteen keys.
    resultMap.put("name", name);
    resultMap.put("className", className);
    resultMap.put("applicationName", applicationName);
    resultMap.put("expirationCache", expirationCache);
    resultMap.put("resourceBundle", resourceBundle);
    resultMap.put("preferenceValidator", preferenceValidator);
    resultMap.put("securityRef", securityRef);
    resultMap.put("cacheScope", cacheScope);
    resultMap.put("cloneParent", cloneParent);
    resultMap.put("keywords", keywords);
    resultMap.put("title1", title1);
    resultMap.put("description2", description2);
    resultMap.put("iconName3", iconName3);
    
    return resultMap;
  }

  /**
   * Null until setPks receives an array with at least one element.
   */
  private List updateKeyList = null;

  public List getUpdateKeyList() {
    // While the list is null a new empty ArrayList is returned on every call, so items added to it
    // are not kept.
    return (updateKeyList != null) ? updateKeyList : new ArrayList();
  }

  public void setPks(String[] pks) {
    Map keyMap = null;

    // Null or zero-length input returns early and leaves the earlier pks and updateKeyList in
    // place.
    if (pks == null || pks.length <= 0)
      return;

    this.pks = pks;

    // Any non-empty array replaces the list, so pairs from an earlier call are dropped.
    updateKeyList = new ArrayList();

    for (int i = 0; i < pks.length; i++) {
      if (pks[i] != null && pks[i].length() > 0) {
        // "app:clock" splits into applicationName "app" and name "clock"; parts after the second
        // are ignored, and an entry without a colon has only one part, so pk[1] throws
        // ArrayIndexOutOfBoundsException.
        String pk[] = pks[i].split(":");

        keyMap = new HashMap();

        keyMap.put("applicationName", pk[0]);
        keyMap.put("name", pk[1]);

        updateKeyList.add(keyMap);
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
    // Writes eight fields as Name="value" pairs, with unset ones printed as null; applicationName,
    // keywords and the numbered title, description and icon fields are not included.
    StringBuffer buffer = new StringBuffer();

    buffer.append("[PortletDefinition] ");

    buffer.append(" PortletName=\"").append(name).append("\"");
    buffer.append(" ClassName=\"").append(className).append("\"");
    buffer.append(" ExpirationCache=\"").append(expirationCache).append("\"");
    buffer.append(" ResourceBundle=\"").append(resourceBundle).append("\"");
    buffer.append(" PreferenceValidator=\"").append(preferenceValidator).append("\"");
    buffer.append(" SecurityRef=\"").append(securityRef).append("\"");
    buffer.append(" CacheScope=\"").append(cacheScope).append("\"");
    buffer.append(" CloneParent=\"").append(cloneParent).append("\"");

    return buffer.toString();
  }

}
