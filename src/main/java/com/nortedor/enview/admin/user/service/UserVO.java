/*
 * Holds one user account's data for the admin user service, along with grade fields, a linked
 * UserpassVO and several related collections that callers fill in through the setters. Most string
 * getters turn null into an empty string and pass anything else through forJSON, which returns its
 * input unchanged. Date fields also have ...ByFormat getters that render them through DateUtil.
 * getPrimaryKey builds a UserPK from principalId, and toString writes the raw field values for
 * logging.
 */
package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Collection;
import java.util.Date;

public class UserVO {

	/**
	 * Boxed with a default of 0, so a new instance already yields a key of 0 from getPrimaryKey,
	 * while the setter can still store null.
	 */
	private Integer principalId = 0;	//사용자ID
		private String shortPath = null;	//계정
		private String principalName = null;	//사용자명
		private String theme = null;	//테마
		private String defaultPage = null;	//디폴트페이지
		private String columnValue0 = null;	//페이지레이아웃
		/**
		 * Boolean defaults are false rather than null, but the setters accept null, so callers
		 * reading these as primitives must allow for that.
		 */
		private Boolean isEnabled = false;	//사용유무
		private Boolean updateRequired0 = false;	//로그인실패시 계정잠금
		private Integer authFailures0 = 0;	//인증실패횟수
		/**
		 * Distinct from modifiedDate below, yet toString prints both under the label ModifiedDate,
		 * with this one appearing first.
		 */
		private Date modifiedDate0 = null;	//최종로그인일
		private Integer authMethod = 0;	//인증방식
		private String principalType = null;	//타입
		private String principalInfo01 = null;	//principalInfo01
		private String principalInfo02 = null;	//principalInfo02
		private String principalInfo03 = null;	//principalInfo03
		private Date creationDate = null;	//생성일시
		private Date modifiedDate = null;		//수정일시
		private String principalDesc = null;	//설명
		/**
		 * Defaults to 0 like principalId, and getDomainId returns it without any null mapping.
		 */
		private Integer domainId = 0;	
		private String domainNm = null;	
	
public UserVO() {
}	

public UserVO(Integer principalId) {
// this() adds nothing, because the no-arg constructor is empty and the field initializers run
// either way; passing null replaces the default 0 with null.
this();this.principalId=principalId;
}

	public UserPK getPrimaryKey() {
		// A new UserPK is built on every call from the current principalId, so a key taken before
		// a later setPrincipalId keeps the old id.
		UserPK pk = new UserPK(principalId);
	return pk;
	}

	/** @return 사용자ID */
	public Integer getPrincipalId() { return principalId; }

	/** @param principalId 사용자ID */
	public void setPrincipalId(final Integer principalId) { 
			 this.principalId = principalId;
	}

	/** @return 계정 */
	public String getShortPath() { return shortPath != null ? forJSON(shortPath) : "";}

	/** @param shortPath 계정 */
	public void setShortPath(final String shortPath) { 
		 // Stores the value as given, including null; getShortPath maps null to an empty string,
		 // so setting null and reading it back returns "" and never null. The other forJSON-backed
		 // string setters behave the same way.
		 this.shortPath = shortPath;
	}

	/** @return 사용자명 */
	public String getPrincipalName() { return principalName != null ? forJSON(principalName) : "";}

	/** @param principalName 사용자명 */
	public void setPrincipalName(final String principalName) { 
		 this.principalName = principalName;
	}

	/** @return 테마 */
	public String getTheme() { return theme != null ? forJSON(theme) : "";}

	/** @param theme 테마 */
	public void setTheme(final String theme) { 
		 this.theme = theme;
	}

	/** @return 디폴트페이지 */
	public String getDefaultPage() { return defaultPage != null ? forJSON(defaultPage) : "";}

	/** @param defaultPage 디폴트페이지 */
	public void setDefaultPage(final String defaultPage) { 
		 this.defaultPage = defaultPage;
	}

	/** @return 페이지레이아웃 */
	public String getColumnValue0() { return columnValue0 != null ? forJSON(columnValue0) : "";}

	/** @param columnValue0 페이지레이아웃 */
	public void setColumnValue0(final String columnValue0) { 
		 this.columnValue0 = columnValue0;
	}

	/** @return 사용유무 */
	public Boolean getIsEnabled() { return isEnabled; }

	/** @param isEnabled 사용유무 */
	public void setIsEnabled(final Boolean isEnabled) { 
		 this.isEnabled = isEnabled;
	}

	/** @return 로그인실패시 계정잠금 */
	public Boolean getUpdateRequired0() { return updateRequired0; }

	/** @param updateRequired0 로그인실패시 계정잠금 */
	public void setUpdateRequired0(final Boolean updateRequired0) { 
		 this.updateRequired0 = updateRequired0;
	}

	/** @return 인증실패횟수 */
	public Integer getAuthFailures0() { return authFailures0; }

	/** @param authFailures0 인증실패횟수 */
	public void setAuthFailures0(final Integer authFailures0) { 
		 this.authFailures0 = authFailures0;
	}

	/** @return 최종로그인일 */
	public Date getModifiedDate0() { return modifiedDate0; }

	/** @param modifiedDate0 최종로그인일 */
	public void setModifiedDate0(final Date modifiedDate0) { 
		 this.modifiedDate0 = modifiedDate0;
	}

	/**
	* Description (formatting with yyyy-MM-dd HH:mm:ss)
	*/
	public String getModifiedDate0ByFormat() {
		// Uses the same 24-hour pattern as the other ...ByFormat getters; how a null date is
		// rendered is decided inside DateUtil.toString.
		return DateUtil.toString(modifiedDate0, "yyyy-MM-dd HH:mm:ss");
	}

	/** @return 인증방식 */
	public Integer getAuthMethod() { return authMethod; }

	/** @param authMethod 인증방식 */
	public void setAuthMethod(final Integer authMethod) { 
		 this.authMethod = authMethod;
	}

	/** @return 타입 */
	public String getPrincipalType() { return principalType != null ? forJSON(principalType) : "";}

	/** @param principalType 타입 */
	public void setPrincipalType(final String principalType) { 
		 this.principalType = principalType;
	}

	/** @return principalInfo01 */
	public String getPrincipalInfo01() { return principalInfo01 != null ? forJSON(principalInfo01) : "";}

	/** @param principalInfo01 principalInfo01 */
	public void setPrincipalInfo01(final String principalInfo01) { 
		 this.principalInfo01 = principalInfo01;
	}

	/** @return principalInfo02 */
	public String getPrincipalInfo02() { return principalInfo02 != null ? forJSON(principalInfo02) : "";}

	/** @param principalInfo02 principalInfo02 */
	public void setPrincipalInfo02(final String principalInfo02) { 
		 this.principalInfo02 = principalInfo02;
	}

	/** @return principalInfo03 */
	public String getPrincipalInfo03() { return principalInfo03 != null ? forJSON(principalInfo03) : "";}

	/** @param principalInfo03 principalInfo03 */
	public void setPrincipalInfo03(final String principalInfo03) { 
		 this.principalInfo03 = principalInfo03;
	}

	/** @return 생성일시 */
	public Date getCreationDate() { return creationDate; }

	/** @param creationDate 생성일시 */
	public void setCreationDate(final Date creationDate) { 
		 this.creationDate = creationDate;
	}

	/**
	* Description (formatting with yyyy-MM-dd HH:mm:ss)
	*/
	public String getCreationDateByFormat() {
		return DateUtil.toString(creationDate, "yyyy-MM-dd HH:mm:ss");
	}

	/** @return 수정일시 */
	public Date getModifiedDate() { return modifiedDate; }

	/** @param modifiedDate 수정일시 */
	public void setModifiedDate(final Date modifiedDate) { 
		 this.modifiedDate = modifiedDate;
	}

	/**
	* Description (formatting with yyyy-MM-dd HH:mm:ss)
	*/
	public String getModifiedDateByFormat() {
		return DateUtil.toString(modifiedDate, "yyyy-MM-dd HH:mm:ss");
	}

	/** @return 설명 */
	public String getPrincipalDesc() { return principalDesc != null ? forJSON(principalDesc) : "";}

	/** @param principalDesc 설명 */
	public void setPrincipalDesc(final String principalDesc) { 
		 this.principalDesc = principalDesc;
	}

	/** @return domainId */
	public Integer getDomainId() { return domainId; }

	/** @param domainId domainId */
	public void setDomainId(final Integer domainId) { 
		 this.domainId = domainId;
	}


	/** @return domainNm */
	public String getDomainNm() { return domainNm; }

	/** @param domainNm 도메인명 */
	public void setDomainNm(final String domainNm) { 
		 // Unlike the other string getters, getDomainNm returns the stored value directly, so a
		 // null domainNm comes back as null.
		 this.domainNm = domainNm;
	}
	
/**
 * Declared apart from the other fields and left out of toString, so log output never shows the
 * grade.
 */
private String gradeId = null;	
private String gradeName = null;	
			
public String getGradeId() { return gradeId; }
public void setGradeId(final String gradeId) { 
	 this.gradeId = gradeId;
}		

public String getGradeName() { return gradeName; }
public void setGradeName(final String gradeName) { 
 this.gradeName = gradeName;
}		
	
	
	/**
	 * Holds the linked UserpassVO record for this user; toString does not include it, nor any of
	 * the collections below.
	 */
	private UserpassVO userpass = null;
	/**
	 * Raw Collection types do not fix the element type; each getter returns the same object it was
	 * given, so callers share and can change one collection.
	 */
	private Collection credentialList = null;
	private Collection userGroupList = null;
	private Collection userRoleList = null;
	private Collection pagePermissionList = null;
	private Collection portletPermissionList = null;
	private Collection totalPagePermissionList = null;
	private Collection userStatisticsList = null;

	public UserpassVO getUserpassVO() {
		return userpass;
	}
	public void setUserpassVO(UserpassVO userpass) {
		this.userpass = userpass;
	}
	/**
	 * Under JavaBeans naming this accessor pair exposes a property called credential rather than
	 * credentialList, and the other collection accessors below are named the same way.
	 */
	public Collection getCredential() {
		return credentialList;
	}
	public void setCredential(Collection credentialList) {
		this.credentialList = credentialList;
	}
	public Collection getUserGroup() {
		return userGroupList;
	}
	public void setUserGroup(Collection userGroupList) {
		this.userGroupList = userGroupList;
	}
	public Collection getUserRole() {
		return userRoleList;
	}
	public void setUserRole(Collection userRoleList) {
		this.userRoleList = userRoleList;
	}
	public Collection getPagePermission() {
		return pagePermissionList;
	}
	public void setPagePermission(Collection pagePermissionList) {
		this.pagePermissionList = pagePermissionList;
	}
	public Collection getPortletPermission() {
		return portletPermissionList;
	}
	public void setPortletPermission(Collection portletPermissionList) {
		this.portletPermissionList = portletPermissionList;
	}
	public Collection getTotalPagePermission() {
		return totalPagePermissionList;
	}
	public void setTotalPagePermission(Collection totalPagePermissionList) {
		this.totalPagePermissionList = totalPagePermissionList;
	}
	public Collection getUserStatistics() {
		return userStatisticsList;
	}
	public void setUserStatistics(Collection userStatisticsList) {
		this.userStatisticsList = userStatisticsList;
	}



	/**
	 * Returns its argument unchanged, so ten string getters currently give the stored text as-is
	 * apart from the null check; any change made here applies to all of them at once.
	 */
	public String forJSON(String str) {
		return str;
	}

	public String toString()  {
		// Appends the fields directly, so nulls print as the text null rather than the empty
		// string the getters return, and dates use Date.toString instead of the ByFormat pattern.
		StringBuffer output = new StringBuffer("[User] ");
		
		output.append(" PrincipalId=\"").append(principalId).append("\"");
		output.append(" ShortPath=\"").append(shortPath).append("\"");
		output.append(" DomainId=\"").append(domainId).append("\"");
		output.append(" DomainNm=\"").append(domainNm).append("\"");
		output.append(" PrincipalName=\"").append(principalName).append("\"");
		output.append(" Theme=\"").append(theme).append("\"");
		output.append(" DefaultPage=\"").append(defaultPage).append("\"");
		output.append(" ColumnValue=\"").append(columnValue0).append("\"");
		output.append(" IsEnabled=\"").append(isEnabled).append("\"");
		output.append(" UpdateRequired=\"").append(updateRequired0).append("\"");
		output.append(" AuthFailures=\"").append(authFailures0).append("\"");
		output.append(" ModifiedDate=\"").append(modifiedDate0).append("\"");
		output.append(" AuthMethod=\"").append(authMethod).append("\"");
		output.append(" PrincipalType=\"").append(principalType).append("\"");
		output.append(" PrincipalInfo01=\"").append(principalInfo01).append("\"");
		output.append(" PrincipalInfo02=\"").append(principalInfo02).append("\"");
		output.append(" PrincipalInfo03=\"").append(principalInfo03).append("\"");
		output.append(" CreationDate=\"").append(creationDate).append("\"");
		// This second ModifiedDate entry is the modifiedDate field; the earlier one is
		// modifiedDate0.
		output.append(" ModifiedDate=\"").append(modifiedDate).append("\"");
		output.append(" PrincipalDesc=\"").append(principalDesc).append("\"");
		return output.toString();	
	}


}
