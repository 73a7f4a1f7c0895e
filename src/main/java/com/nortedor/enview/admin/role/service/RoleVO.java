/*
 * Carries one role's columns between the role service and its callers, implementing Role, along
 * with collections of role users and of page and portlet permissions attached to the role. Every
 * getter of a String field except getDomain, getGradeId and getGradeName passes a non-null value
 * through forJSON and turns null into "". toString, by contrast, reads the raw fields.
 * getPrimaryKey derives a RolePK from principalId and parentId, and setMasterKey is a second way
 * to set parentId. The two date fields have both raw getters and formatted string getters.
 */
package com.nortedor.enview.admin.role.service;

import com.nortedor.enview.om.role.Role;
import com.nortedor.enview.util.DateUtil;

import java.util.Collection;
import java.util.Date;

/**
 * Role Value Object
 *
 */
public class RoleVO implements Role {

	/**
	 * Default Constructor
	 *
	 */
	public RoleVO() {
	}


	/**
	 * Role Value Object Constructor with principalId
     * @param principalId
     */
    public RoleVO(Integer principalId){
    	// Delegates to the no-arg constructor, so every field except principalId keeps its
    	// declared default.
    	this();
        this.principalId = principalId;
    }


	/**
     * Returns the primary key.
     */
    public RolePK getPrimaryKey(){
    	// Both values are printed to standard output on every call while the key is being built.
    	System.out.println("this.principalId="+this.principalId);
		// Only principalId and parentId reach the key; the key's domainId and shortPath keep
		// RolePK's defaults of 0 and null even when this object has a domainId or shortPath.
		RolePK pk = new RolePK(this.principalId);
		System.out.println("this.parentId="+this.parentId);
		pk.setParentId(this.parentId);
        return pk;
	}


    /**
     * The Integer fields start at 0 rather than null, so a freshly built object reports id, parent
     * and order as 0 until they are set.
     */
    private Integer principalId = 0;
    private Integer parentId = 0;
    private String shortPath = null;
    private String principalName = null;
    private String theme = null;
    private String defaultPage = null;
    private String principalType = null;
    private Integer principalOrder = 0;
    private Date creationDate = null;
    private Date modifiedDate = null;
    private String principalInfo01 = null;
    private String principalInfo02 = null;
    private String principalInfo03 = null;
    private String principalDesc = null;

    /**
     * domainId is a primitive int, unlike principalId and parentId, so it cannot hold null and
     * defaults to 0.
     */
    private int domainId = 0;
    private String domain = null;

    @Override
    public Integer getPrincipalId()
    {
        return principalId;
    }
    public void setPrincipalId(Integer principalId) {
        this.principalId = principalId;
    }

    @Override
    public Integer getParentId()
    {
        return parentId;
    }


    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getShortPath() {
        // Null becomes "" and any other value passes through forJSON, so callers never get null
        // from this getter or the other forJSON-backed ones.
        return (shortPath != null) ? forJSON(shortPath) : "";
    }
    public void setShortPath(String shortPath) {
        this.shortPath = shortPath;
    }

    public String getPrincipalName() {
        return (principalName != null) ? forJSON(principalName) : "";
    }
    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getTheme() {
        return (theme != null) ? forJSON(theme) : "";
    }
    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDefaultPage() {
        return (defaultPage != null) ? forJSON(defaultPage) : "";
    }
    public void setDefaultPage(String defaultPage) {
        this.defaultPage = defaultPage;
    }

    public String getPrincipalType() {
        return (principalType != null) ? forJSON(principalType) : "";
    }
    public void setPrincipalType(String principalType) {
        this.principalType = principalType;
    }

    public Integer getPrincipalOrder() {
        return principalOrder;
    }
    public void setPrincipalOrder(Integer principalOrder) {
        this.principalOrder = principalOrder;
    }

    public Date getCreationDate() {
        return creationDate;
    }
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
    /**
     * Formats through DateUtil with the 24-hour "yyyy-MM-dd HH:mm:ss" pattern; the raw Date is
     * still available from getCreationDate.
     */
    public String getCreationDateByFormat() {
        return DateUtil.toString(this.creationDate, "yyyy-MM-dd HH:mm:ss");
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
    public String getModifiedDateByFormat() {
        return DateUtil.toString(this.modifiedDate, "yyyy-MM-dd HH:mm:ss");
    }

    public String getPrincipalInfo01() {
        return (principalInfo01 != null) ? forJSON(principalInfo01) : "";
    }
    public void setPrincipalInfo01(String principalInfo01) {
        this.principalInfo01 = principalInfo01;
    }

    public String getPrincipalInfo02() {
        return (principalInfo02 != null) ? forJSON(principalInfo02) : "";
    }
    public void setPrincipalInfo02(String principalInfo02) {
        this.principalInfo02 = principalInfo02;
    }

    public String getPrincipalInfo03() {
        return (principalInfo03 != null) ? forJSON(principalInfo03) : "";
    }
    public void setPrincipalInfo03(String principalInfo03) {
        this.principalInfo03 = principalInfo03;
    }

    public String getPrincipalDesc() {
        return (principalDesc != null) ? forJSON(principalDesc) : "";
    }
    public void setPrincipalDesc(String principalDesc) {
        this.principalDesc = principalDesc;
    }


	/**
	 * @return the domainId
	 */
	public int getDomainId() {
		return domainId;
	}


	/**
	 * @param domainId the domainId to set
	 */
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

    public String getDomain()
    {
        return domain;
    }
    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    /**
     * Sets the parent (master) id.
     * @param parentId
     */
    public void setMasterKey(Integer parentId) {
        // Writes the same parentId field as setParentId, so whichever is called last wins, and
        // that value is what getPrimaryKey copies.
        this.parentId = parentId;
    }

    private String gradeId = null;
    private String gradeName = null;
    /**
     * The three collections are stored by reference exactly as passed to their setters and stay
     * null until set.
     */
    private Collection aRoleUserList = null;
    private Collection aPagePermissionList = null;
    private Collection aPortletPermissionList = null;

    public String getGradeId() {
        return gradeId;
    }
    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName()
    {
        return gradeName;
    }

    public void setGradeName(String gradeName)
    {
        this.gradeName = gradeName;
    }

    public Collection getRoleUser() {
        return aRoleUserList;
    }
    public void setRoleUser(Collection aRoleUserList) {
        this.aRoleUserList = aRoleUserList;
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

    /**
     * Hook for preparing a value for JSON output; currently returns it unchanged.
     * @param str
     * @return String
     */
    public String forJSON(String str)
  	{
        // Returns its argument unchanged; because every forJSON-backed getter calls it, overriding
        // it in a subclass changes the output of all of them at once.
        return str;
  	}

	/**
	 * Returns a string representation of the object. This can be used
	 * for debugging.
	 * @return a string representation of the object.
	 */
	@Override
	public String toString()
	{
		// Appends the raw fields without forJSON, so an unset string prints as "null" here while
		// its getter returns "".
		StringBuffer buffer = new StringBuffer();
		buffer.append("[Role] ");
		buffer.append(" PrincipalId=\"").append(principalId).append("\"");
		buffer.append(" ParentId=\"").append(parentId).append("\"");
		buffer.append(" ShortPath=\"").append(shortPath).append("\"");
		buffer.append(" PrincipalName=\"").append(principalName).append("\"");
		buffer.append(" Theme=\"").append(theme).append("\"");
		buffer.append(" DefaultPage=\"").append(defaultPage).append("\"");
		buffer.append(" PrincipalType=\"").append(principalType).append("\"");
		buffer.append(" PrincipalOrder=\"").append(principalOrder).append("\"");
		buffer.append(" CreationDate=\"").append(creationDate).append("\"");
		buffer.append(" ModifiedDate=\"").append(modifiedDate).append("\"");
		buffer.append(" PrincipalInfo01=\"").append(principalInfo01).append("\"");
		buffer.append(" PrincipalInfo02=\"").append(principalInfo02).append("\"");
		buffer.append(" PrincipalInfo03=\"").append(principalInfo03).append("\"");
		buffer.append(" PrincipalDesc=\"").append(principalDesc).append("\"");

		return buffer.toString();
	}
}
