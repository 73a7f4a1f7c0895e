/*
 * Carries one security permission row: its ids, title, resource URL and type, action mask, allow
 * flag, dates, short path, principal name and domain id. getPrimaryKey turns the permission,
 * domain and principal ids into the key object used for lookups and deletes. The formatted-date
 * and getAllow helpers give display and numeric forms of the stored values, and the title and URL
 * getters return an empty string instead of null.
 */
package com.nortedor.enview.admin.security.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;


public class SecurityPermissionVO {

    private Integer permissionId = new Integer(0);
    private Integer principalId = new Integer(0);
    private String title = null;
    private String resUrl = null;
    private Integer resType = new Integer(0);
    private Integer actionMask = new Integer(0);
    private Boolean isAllow = new Boolean(false);
    private Date creationDate = null;
    private Date modifiedDate = null;
    private String shortPath = null;
	private String principalName = null;
	/**
	 * Starts at -1, while the Integer ids start at zero, and getPrimaryKey boxes it into the key
	 * as it stands.
	 */
	private int domainId = -1;

    public SecurityPermissionVO() {
        super();
    }

    public SecurityPermissionVO(Integer permissionId) {
        this();
        this.permissionId = permissionId;
    }

    public SecurityPermissionPK getPrimaryKey() {
        // The key gets the permission and domain ids first. The principal id is copied in
        // afterwards through the int setter, which unboxes it, so a null principal id throws
        // NullPointerException here.
        SecurityPermissionPK securityPermissionPK = new SecurityPermissionPK(this.permissionId, new Integer(this.domainId));
        securityPermissionPK.setPrincipalId(this.principalId);
        return securityPermissionPK;
    }

    public Integer getPermissionId() {
        return this.permissionId;
    }

    public void setPermissionId(Integer permissionId) {
        this.permissionId = permissionId;
    }

    public Integer getPrincipalId() {
        return this.principalId;
    }

    public void setPrincipalId(Integer principalId) {
        this.principalId = principalId;
    }

    public String getTitle() {
        // Null becomes an empty string; any other value goes through forJSON, which returns it
        // unchanged.
        return((this.title != null) ? forJSON(this.title) : "");
    }

    public void setTitle(String title) {
        this.title = title;
        
    }

    public String getResUrl() {
        return((this.resUrl != null) ? forJSON(this.resUrl) : "");
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public Integer getResType() {
        return this.resType;
    }

    public void setResType(Integer resType) {
        this.resType = resType;
    }

    public Integer getActionMask() {
        return this.actionMask;
    }

    public void setActionMask(Integer actionMask) {
        this.actionMask = actionMask;
    }

    public Boolean getIsAllow() {
        return this.isAllow;
    }

    public void setIsAllow(Boolean isAllow) {
        this.isAllow = isAllow;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationDateByFormat() {
        return DateUtil.toString(creationDate, "yyyy-MM-dd HH:mm:ss");
    }

    public Date getModifiedDate() {
        return this.modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getModifiedDateByFormat() {
        return DateUtil.toString(modifiedDate, "yyyy-MM-dd HH:mm:ss");
    }

    public String getShortPath() {
        return this.shortPath;
    }

    public void setShortPath(String shortPath) {
        this.shortPath = shortPath;
    }

	public String getPrincipalName() {
		return principalName;
	}

	public void setPrincipalName(String principalName) {
		this.principalName = principalName;
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
    
	/**
	 * Maps the allow flag to 1 or 0, so Boolean.TRUE gives 1. A null passed to setIsAllow makes
	 * this throw NullPointerException.
	 */
	public int getAllow() {
		return (this.isAllow.booleanValue()) ? 1 : 0;
	}
	
    /**
     * Writes the same field as setPrincipalId under another name.
     */
    public void setMasterKey(Integer principalId) {
        this.principalId = principalId;
    }
    
   /**
    * Returns its argument unchanged; getTitle and getResUrl route their non-null values through
    * it.
    */
   public String forJSON(String str){
 		return str;
 	}
 
    /**
     * Covers the fields up to the modified date and leaves out the short path, principal name and
     * domain id.
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("[SecurityPermission] ");
        buffer.append(" PermissionId=\"" + this.permissionId + "\"");
        buffer.append(" PrincipalId=\"" + this.principalId + "\"");
        buffer.append(" Title=\"" + this.title + "\"");
        buffer.append(" ResUrl=\"" + this.resUrl + "\"");
        buffer.append(" ResType=\"" + this.resType + "\"");
        buffer.append(" ActionMask=\"" + this.actionMask + "\"");
        buffer.append(" IsAllow=\"" + this.isAllow + "\"");
        buffer.append(" CreationDate=\"" + this.creationDate + "\"");
        buffer.append(" ModifiedDate=\"" + this.modifiedDate + "\"");
        return buffer.toString();

    }

}
