/*
 * Holds one user-admin web form's state: user attributes, paging and sort inputs, search filters
 * and the related collections. It converts that state for the service layer. Most string setters
 * ignore null or empty input, so defaults survive blank submissions. The index-0 credential
 * setters create a one-element credential list on demand. getSearchCondition builds the query
 * parameter map, getPrimaryKey and getUpdateObject build the key and value objects, and setPks
 * parses batch keys into removeKeyList and userIdList. Credential setters should run before
 * getUpdateObject, which writes principalId and modifiedDate into the first credential.
 */
package com.nortedor.enview.admin.user.web;

import com.nortedor.enview.admin.user.service.CredentialVO;
import com.nortedor.enview.admin.user.service.UserPK;
import com.nortedor.enview.admin.user.service.UserVO;
import com.nortedor.enview.util.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable form object: every setter writes straight into instance fields, and the conversion
 * methods read whatever state has been set by then.
 */
public class UserForm {
  
  // field
  private Integer principalId = 0;
  /**
   * Numeric keys default to 0 rather than null, so getPrimaryKey, getSearchCondition and
   * getUpdateObject always see a value even when the request never supplied one.
   */
  private Integer domainId = 0;
  private String shortPath = null;
  private String principalName = null;
  private String theme = null;
  private String defaultPage = null;
  private Boolean isEnabled = false;
  private Integer authMethod = 0;
  private String principalType = null;
  private String principalInfo01 = null;
  private String principalInfo02 = null;
  private String principalInfo03 = null;
  /**
   * Both dates default to the moment the form is constructed, so getUpdateObject sends the current
   * time unless a 4Timestamp setter replaces it.
   */
  private Date creationDate = new Date(System.currentTimeMillis());
  private Date modifiedDate = new Date(System.currentTimeMillis());
  private String principalDesc = null;
  private String gradeId = null;
  
  /**
   * Becomes true only when setColumnValue0 receives a non-empty value, and no method in this class
   * resets it to false.
   */
  private boolean changePassword = false;
  private String  langKnd;
  
  // getter/setter of field
  public Integer getPrincipalId() {
    return principalId;
  }
  public void setPrincipalId(Integer principalId) {
    this.principalId = principalId;
  }
  
  public Integer getDomainId() {
    return domainId;
  }
  public void setDomainId(Integer domainId) {
    this.domainId = domainId;
  }
  
  public String getShortPath() {
    return shortPath;
  }
  public void setShortPath(String shortPath) {
    // Null or empty input is ignored, so a blank form field keeps the earlier value (initially
    // null); this setter can never clear the field. The other guarded string setters below follow
    // the same rule.
    if (shortPath != null && shortPath.length() > 0) {
      this.shortPath = shortPath;
    }
  }
  
  public String getPrincipalName() {
    return principalName;
  }
  public void setPrincipalName(String principalName) {
    if (principalName != null && principalName.length() > 0) {
      this.principalName = principalName;
    }
  }
  
  public String getTheme() {
    return theme;
  }
  public void setTheme(String theme) {
    if (theme != null && theme.length() > 0) {
      this.theme = theme;
    }
  }
  
  public String getDefaultPage() {
    return defaultPage;
  }
  public void setDefaultPage(String defaultPage) {
    if (defaultPage != null && defaultPage.length() > 0) {
      this.defaultPage = defaultPage;
    }
  }
  
  public Boolean getIsEnabled() {
    return isEnabled;
  }
  public void setIsEnabled(Boolean isEnabled) {
    // Boxed flag with no guard, so a null passed here is copied unchanged into the update object.
    this.isEnabled = isEnabled;
  }
  
  public Integer getAuthMethod() {
    return authMethod;
  }
  public void setAuthMethod(Integer authMethod) {
    this.authMethod = authMethod;
  }
  
  public String getPrincipalType() {
    return principalType;
  }
  public void setPrincipalType(String principalType) {
    if (principalType != null && principalType.length() > 0) {
      this.principalType = principalType;
    }
  }
  
  public String getPrincipalInfo01() {
    return principalInfo01;
  }
  public void setPrincipalInfo01(String principalInfo01) {
    if (principalInfo01 != null && principalInfo01.length() > 0) {
      this.principalInfo01 = principalInfo01;
    }
  }
  
  public String getPrincipalInfo02() {
    return principalInfo02;
  }
  public void setPrincipalInfo02(String principalInfo02) {
    if (principalInfo02 != null && principalInfo02.length() > 0) {
      this.principalInfo02 = principalInfo02;
    }
  }
  
  public String getPrincipalInfo03() {
    return principalInfo03;
  }
  public void setPrincipalInfo03(String principalInfo03) {
    if (principalInfo03 != null && principalInfo03.length() > 0) {
      this.principalInfo03 = principalInfo03;
    }
  }
  
  /**
   * Returns Date.toString() text, or an empty string when the date is null; the Date itself is
   * read and written through the 4Timestamp accessors.
   */
  public String getCreationDate() {
    return creationDate != null ? creationDate.toString() : "";
  }
  public Date getCreationDate4Timestamp() {
    return creationDate;
  }
  public void setCreationDate4Timestamp(Date creationDate) {
    this.creationDate = creationDate;
  }
  
  public String getModifiedDate() {
    return modifiedDate != null ? modifiedDate.toString() : "";
  }
  public Date getModifiedDate4Timestamp() {
    return modifiedDate;
  }
  public void setModifiedDate4Timestamp(Date modifiedDate) {
    this.modifiedDate = modifiedDate;
  }
  
  public String getPrincipalDesc() {
    return principalDesc;
  }
  public void setPrincipalDesc(String principalDesc) {
    if (principalDesc != null && principalDesc.length() > 0) {
      this.principalDesc = principalDesc;
    }
  }
  
  /**
   * @return Returns the changePassword.
   */
  public boolean isChangePassword() {
    return changePassword;
  }
  
  public String getLangKnd() {
    return langKnd;
  }
  public void setLangKnd(String langKnd) {
    this.langKnd = langKnd;
  }
  
  public String getGradeId() {
    return gradeId;
  }
  public void setGradeId(String gradeId) {
    this.gradeId = gradeId;
  }
  
  // about security credential information
  public void setColumnValue0(String columnValue) {
    // A blank value is ignored entirely, so no credential is created and changePassword stays
    // false when the password field is left empty.
    if (columnValue != null && columnValue.length() > 0) {
      // at least, one credential must exists
      CredentialVO securityCredentialVO = null;
      // Reuses the first element when the collection is non-empty, which requires that a
      // collection given to setCredential be a List. Otherwise a new ArrayList holding one fresh
      // CredentialVO replaces the null or empty collection.
      if (aCredentialList != null && aCredentialList.size() > 0) {
        securityCredentialVO = (CredentialVO)((List)aCredentialList).get(0);
      } else {
        securityCredentialVO = new CredentialVO();
        aCredentialList = new ArrayList();
        ((List)aCredentialList).add(securityCredentialVO);
      }
      securityCredentialVO.setColumnValue(columnValue);
      changePassword = true;
    }
  }
  
  /**
   * Runs for any argument, null included, unlike setColumnValue0. Calling it therefore always
   * leaves at least one credential in the list.
   */
  public void setUpdateRequired0(Boolean updateRequired) {
    // at least, one credential must exists
    CredentialVO securityCredentialVO = null;
    if (aCredentialList != null && aCredentialList.size() > 0) {
      securityCredentialVO = (CredentialVO)((List)aCredentialList).get(0);
    } else {
      securityCredentialVO = new CredentialVO();
      aCredentialList = new ArrayList();
      ((List)aCredentialList).add(securityCredentialVO);
    }
    securityCredentialVO.setUpdateRequired(updateRequired);
  }
  
  /**
   * Same find-or-create step as the other index-0 setters, so the order in which these setters are
   * called does not matter; all of them write to the same first credential.
   */
  public void setAuthFailures0(Integer authFailures) {
    // at least, one credential must exists
    CredentialVO securityCredentialVO = null;
    if (aCredentialList != null && aCredentialList.size() > 0) {
      securityCredentialVO = (CredentialVO)((List)aCredentialList).get(0);
    } else {
      securityCredentialVO = new CredentialVO();
      aCredentialList = new ArrayList();
      ((List)aCredentialList).add(securityCredentialVO);
    }
    securityCredentialVO.setAuthFailures(authFailures);
  }
  
  public void setModifiedDate0(String modifiedDate) {
    // Strings shorter than 22 characters are ignored and leave the credential list untouched.
    if (modifiedDate != null && modifiedDate.length() >= 22) {
      // at least, one credential must exists
      CredentialVO securityCredentialVO = null;
      if (aCredentialList != null && aCredentialList.size() > 0) {
        securityCredentialVO = (CredentialVO)((List)aCredentialList).get(0);
      } else {
        securityCredentialVO = new CredentialVO();
        aCredentialList = new ArrayList();
        ((List)aCredentialList).add(securityCredentialVO);
      }
      try {
        // Parses with a millisecond pattern, and any parse failure is rethrown unchecked with the
        // original as cause. getUpdateObject later overwrites this credential date with the form's
        // own modifiedDate.
        securityCredentialVO.setModifiedDate(DateUtil.toTimestamp(modifiedDate, "yyyy-MM-dd HH:mm:ss.SSS"));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }
  
  // rowset additional
  // paging 지원
  private int pageNo = 1;
  /**
   * Defaults give page 1 of 10 rows, so an unpaged request yields rows 1 to 10.
   */
  private int pageSize = 10;
  private String sortColumn = null;
  private String sortMethod = "ASC";
  
  // ExistsCondition 지원
  private String byDomain = null;
  private String existsDomain = null;
  private String byGroup = null;
  private String existsGroup = null;
  private String byRole = null;
  private String existsRole = null;
  private int groupId = 0;
  private int roleId = 0;
  
  // getter/setter of RowSet Additional
  public Integer getPageNo() {
    return pageNo;
  }
  /**
   * Null is ignored, but there is no range check, so 0 or a negative page passes straight into the
   * row arithmetic.
   */
  public void setPageNo(Integer pageNo) {
    if (pageNo != null) {
      this.pageNo = pageNo.intValue();
    }
  }
  
  public Integer getPageSize() {
    return pageSize;
  }
  public void setPageSize(Integer pageSize) {
    if (pageSize != null) {
      this.pageSize = pageSize.intValue();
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
  /**
   * No blank check here, unlike sortColumn, so null replaces the ASC default and is put into the
   * search map.
   */
  public void setSortMethod(String sortMethod) {
    this.sortMethod = sortMethod;
  }
  
  /**
   * Inclusive 1-based row bounds. For example, pageNo 3 and pageSize 10 give startRow 21 and
   * endRow 30.
   */
  public int getStartRow() {
    return (pageNo - 1) * pageSize + 1;
  }
  public int getEndRow() {
    return pageNo * pageSize;
  }
  
  public String getByDomain() {
    return byDomain;
  }
  public void setByDomain(String byDomain) {
    this.byDomain = byDomain;
  }
  
  public String getExistsDomain() {
    return existsDomain;
  }
  public void setExistsDomain(String existsDomain) {
    this.existsDomain = existsDomain;
  }
  
  public String getByGroup() {
    return byGroup;
  }
  public void setByGroup(String byGroup) {
    this.byGroup = byGroup;
  }
  
  public String getExistsGroup() {
    return existsGroup;
  }
  public void setExistsGroup(String existsGroup) {
    this.existsGroup = existsGroup;
  }
  
  public String getByRole() {
    return byRole;
  }
  public void setByRole(String byRole) {
    this.byRole = byRole;
  }
  
  public String getExistsRole() {
    return existsRole;
  }
  public void setExistsRole(String existsRole) {
    this.existsRole = existsRole;
  }
  
  public int getGroupId() {
	    return groupId;
	  }
	  /**
	   * Primitive ids default to 0 and are always put into the search map, even when no group or
	   * role was chosen.
	   */
	  public void setGroupId(int groupId) {
	    this.groupId = groupId;
	  }
  public int getRoleId() {
	    return roleId;
	  }
	  public void setRoleId(int roleId) {
	    this.roleId = roleId;
	  }
  
  // qualifier
  private Integer groupIdJoinCond = null;
  private String roleIdJoinCond = null;
  private String roleIdJoinCond2 = null;
  private String roleIds = null;
  private String shortPathCond = null;
  private String principalNameCond = null;
  private String principalInfo02Cond = null;
  
  // getter/setter of Qualifier
  public String getGroupIdJoinCond() {
    return groupIdJoinCond != null ? groupIdJoinCond.toString() : null;
  }
  /**
   * Values containing '*' are ignored and leave the previous condition in place. Other values are
   * parsed with Integer.valueOf, which throws NumberFormatException for non-numeric text. For
   * example, "12" is stored as 12, and the getter returns "12".
   */
  public void setGroupIdJoinCond(String groupIdCond) {
    if (groupIdCond != null && groupIdCond.length() > 0) {
      if (groupIdCond.indexOf("*") == -1) {
        groupIdJoinCond = Integer.valueOf(groupIdCond);
      }
    }
  }
  
  public String getRoleIdJoinCond() {
    return roleIdJoinCond != null ? roleIdJoinCond.toString() : null;
  }
  /**
   * Same wildcard and blank filtering as the group condition, but the value is stored as text
   * without parsing.
   */
  public void setRoleIdJoinCond(String roleIdCond) {
    if (roleIdCond != null && roleIdCond.length() > 0) {
      if (roleIdCond.indexOf("*") == -1) {
        roleIdJoinCond = roleIdCond;
      }
    }
  }
  
  public String getRoleIdJoinCond2() {
    return roleIdJoinCond2 != null ? roleIdJoinCond2.toString() : null;
  }
  public void setRoleIdJoinCond2(String roleIdCond2) {
    if (roleIdCond2 != null && roleIdCond2.length() > 0) {
      if (roleIdCond2.indexOf("*") == -1) {
        roleIdJoinCond2 = roleIdCond2;
      }
    }
  }

  public String getRoleIds() {
    return roleIds != null ? roleIds.toString() : null;
  }
  /**
   * No filtering: whatever string is given, including an empty one, is passed to the search map
   * when non-null.
   */
  public void setRoleIds(String roleIds) {
    this.roleIds = roleIds;
  }
  
  public String getShortPathCond() {
    return shortPathCond != null ? shortPathCond.toString() : null;
  }
  public void setShortPathCond(String shortPathCond) {
    if (shortPathCond != null && shortPathCond.length() > 0) {
      if (shortPathCond.indexOf("*") == -1) {
        this.shortPathCond = shortPathCond;
      }
    }
  }
  
  public String getPrincipalNameCond() {
    return principalNameCond != null ? principalNameCond.toString() : null;
  }
  public void setPrincipalNameCond(String principalNameCond) {
    if (principalNameCond != null && principalNameCond.length() > 0) {
      if (principalNameCond.indexOf("*") == -1) {
        this.principalNameCond = principalNameCond;
      }
    }
  }
  
  public String getPrincipalInfo02Cond() {
    return principalInfo02Cond;
  }
  /**
   * Stored without the blank or wildcard checks the other conditions apply, so an empty string
   * still reaches the search map.
   */
  public void setPrincipalInfo02Cond(String principalInfo02Cond) {
    this.principalInfo02Cond = principalInfo02Cond;
  }
  
  // direct reference
  private UserpassForm aUserpass = null;
  /**
   * Shared by the index-0 credential setters, setCredential and getUpdateObject. When non-empty it
   * must be a List, because each of those methods casts it to read element 0.
   */
  private Collection aCredentialList = null;
  private Collection aUserGroupList = null;
  private Collection aUserRoleList = null;
  private Collection aPagePermissionList = null;
  private Collection aPortletPermissionList = null;
  private Collection aTotalPagePermissionList = null;
  private Collection aUserStatisticsList = null;
  
  // getter/setter of direct reference
  public UserpassForm getUserpassForm() {
    return aUserpass;
  }
  public void setUserpassForm(UserpassForm aUserpass) {
    this.aUserpass = aUserpass;
  }
  
  public Collection getCredential() {
    return aCredentialList;
  }
  public void setCredential(Collection aCredentialList) {
    this.aCredentialList = aCredentialList;
  }

  public Collection getUserGroup() {
    return aUserGroupList;
  }
  public void setUserGroup(Collection aUserGroupList) {
    this.aUserGroupList = aUserGroupList;
  }

  public Collection getUserRole() {
    return aUserRoleList;
  }
  public void setUserRole(Collection aUserRoleList) {
    this.aUserRoleList = aUserRoleList;
  }

  public Collection getPagePermission() {
    return aPagePermissionList;
  }
  public void setPagePermission(Collection aPagePermissionList) {
    this.aPagePermissionList = aPagePermissionList;
  }

  public Collection getPortletPermission() {
    return aPortletPermissionList;
  }
  public void setPortletPermission(Collection aPortletPermissionList) {
    this.aPortletPermissionList = aPortletPermissionList;
  }

  public Collection getTotalPagePermission() {
    return aTotalPagePermissionList;
  }
  public void setTotalPagePermission(Collection aTotalPagePermissionList) {
    this.aTotalPagePermissionList = aTotalPagePermissionList;
  }

  public Collection getUserStatistics() {
    return aUserStatisticsList;
  }
  public void setUserStatistics(Collection aUserStatisticsList) {
    this.aUserStatisticsList = aUserStatisticsList;
  }
  
  // not-rowset attribute
  private String resultStatus = null;
  private String failureReason = null;
  private int totalSize = 0;
  private int resultSize = 0;
  
  // getter/setter of not-rowset attribute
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
  
  // PrimaryKeyObject 생성
  public UserPK getPrimaryKey() {
    // Key built from principalId, domainId and langKnd; langKnd stays null unless setLangKnd was
    // called.
    return new UserPK(principalId, domainId, langKnd);
  }
  
  // QueryCondition 생성
  public Map getSearchCondition() {
    // A new HashMap is built on each call, so callers may change the result without affecting the
    // form.
    Map condition = new HashMap();
    // Page number and size go in as Strings, while the derived row bounds, limit and offset go in
    // as autoboxed Integers.
    condition.put("pageNo", String.valueOf(pageNo));
    condition.put("pageSize", String.valueOf(pageSize));
    condition.put("sortColumn", sortColumn);
    condition.put("sortMethod", sortMethod);
    // Both row-range and limit/offset forms are supplied. For example, pageNo 2 and pageSize 20
    // give startRow 21, endRow 40, limit 20 and offset 20.
    condition.put("startRow", (pageNo - 1) * pageSize + 1);
    condition.put("endRow", pageNo * pageSize);
    condition.put("limit", pageSize);
    condition.put("offset", (pageNo - 1) * pageSize);
    condition.put("langKnd", langKnd);
    
    // Optional filters are added only when set, so a missing key means no filter on that column.
    if (groupIdJoinCond != null) {
      condition.put("groupIdJoinCond", groupIdJoinCond);
    }
    if (roleIdJoinCond != null) {
      condition.put("roleIdJoinCond", roleIdJoinCond);
    }
    if (roleIds != null) {
      condition.put("roleIds", roleIds);
    }
    if (shortPathCond != null) {
      condition.put("shortPathCond", shortPathCond);
    }
    if (principalNameCond != null) {
      condition.put("principalNameCond", principalNameCond);
    }
    if (principalInfo02Cond != null) {
      condition.put("principalInfo02Cond", principalInfo02Cond);
    }
    
    if (byDomain != null) {
      condition.put("byDomain", byDomain);
    }
    if (existsDomain != null) {
      condition.put("existsDomain", existsDomain);
    }
    // domainId is put unconditionally, so a default of 0 appears even when no domain was chosen.
    condition.put("domainId", domainId);
    if (byGroup != null) {
      condition.put("byGroup", byGroup);
    }
    if (existsGroup != null) {
      condition.put("existsGroup", existsGroup);
    }
    condition.put("groupId", groupId);
    if (byRole != null) {
      condition.put("byRole", byRole);
    }
    if (existsRole != null) {
      condition.put("existsRole", existsRole);
    }
    condition.put("roleId", roleId);
    return condition;
  }
  
  // Update객체 생성
  public UserVO getUpdateObject() {
    // Copies the user attributes one by one into a new value object.
    UserVO userVO = new UserVO();
    userVO.setPrincipalId(principalId);
    userVO.setDomainId(domainId);
    userVO.setShortPath(shortPath);
    userVO.setPrincipalName(principalName);
    userVO.setTheme(theme);
    userVO.setDefaultPage(defaultPage);
    userVO.setIsEnabled(isEnabled);
    userVO.setAuthMethod(authMethod);
    userVO.setPrincipalType(principalType);
    userVO.setPrincipalInfo01(principalInfo01);
    userVO.setPrincipalInfo02(principalInfo02);
    userVO.setPrincipalInfo03(principalInfo03);
    userVO.setCreationDate(creationDate);
    userVO.setModifiedDate(modifiedDate);
    userVO.setPrincipalDesc(principalDesc);
    
    // getCredential is checked only for null, so a non-null collection must be a List with at
    // least one element. Its first credential receives the form's principalId and modifiedDate,
    // and then the whole collection is attached.
    if (getCredential() != null) {
      CredentialVO credentialVO = (CredentialVO)((List)aCredentialList).get(0);
      credentialVO.setPrincipalId(principalId);
      credentialVO.setModifiedDate(modifiedDate);
      userVO.setCredential(getCredential());
    }
    return userVO;
  }
  // virtaul attribute for remove
private List removeKeyList = null;
/**
 * Returns a new empty list when setPks has not populated the field, so adding to that result does
 * not change the form.
 */
public List getRemoveKeyList() {
  return removeKeyList != null ? removeKeyList : new ArrayList();
}

  // virtaul attribute for simple User schema
private List userIdList = null;
/**
 * Same fallback as getRemoveKeyList: a new empty list until setPks fills userIdList.
 */
public List getUserIdList() {
  return userIdList != null ? userIdList : new ArrayList();
}

//BatchUpdate Key생성
private String[] pks;
/**
 * Each non-empty entry must have the form id:userId. For example, "42:admin01" adds UserPK(42) to
 * removeKeyList and "admin01" to userIdList. An entry without a colon throws
 * ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException. A null or
 * empty array leaves both earlier lists in place. Any other call replaces both lists, and blank
 * entries are skipped in both, so the two lists stay aligned index by index.
 */
public void setPks(String[] pks) {
  if (pks != null && pks.length > 0) {
    this.pks = pks;
    removeKeyList = new ArrayList();
    userIdList = new ArrayList();

    for (int i = 0; i < pks.length; i++) {
      if (pks[i] != null && pks[i].length() > 0) {
        String[] pk = pks[i].split(":");
        UserPK userPK = new UserPK(Integer.valueOf(pk[0]));
        removeKeyList.add(userPK);
        userIdList.add(pk[1]);
      }
    }
  }
}
  
  
  @Override
  public String toString() {
    // Describes only the core user attributes; paging, filters, collections and credentials are
    // left out of the text.
    StringBuffer buffer = new StringBuffer();
    buffer.append("[User] ");
    buffer.append(" PrincipalId=\"").append(principalId).append("\"");
    buffer.append(" DomainId=\"").append(domainId).append("\"");
    buffer.append(" ShortPath=\"").append(shortPath).append("\"");
    buffer.append(" PrincipalName=\"").append(principalName).append("\"");
    buffer.append(" Theme=\"").append(theme).append("\"");
    buffer.append(" DefaultPage=\"").append(defaultPage).append("\"");
    buffer.append(" IsEnabled=\"").append(isEnabled).append("\"");
    buffer.append(" AuthMethod=\"").append(authMethod).append("\"");
    buffer.append(" PrincipalType=\"").append(principalType).append("\"");
    buffer.append(" PrincipalInfo01=\"").append(principalInfo01).append("\"");
    buffer.append(" PrincipalInfo02=\"").append(principalInfo02).append("\"");
    buffer.append(" PrincipalInfo03=\"").append(principalInfo03).append("\"");
    buffer.append(" CreationDate=\"").append(creationDate).append("\"");
    buffer.append(" ModifiedDate=\"").append(modifiedDate).append("\"");
    buffer.append(" PrincipalDesc=\"").append(principalDesc).append("\"");
    return buffer.toString();
  }
}
