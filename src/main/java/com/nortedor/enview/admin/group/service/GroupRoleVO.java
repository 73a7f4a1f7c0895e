/*
 * Holds one group-role link: a group id and a role id, both defaulting to 0, plus a display name
 * and a short path. getPrimaryKey turns the two ids into a GroupRolePK, and setMasterKey writes
 * the group id, so the group is the master side of the link. The name getter maps null to an empty
 * string and passes any other value through forJSON, which returns it unchanged.
 */
package com.nortedor.enview.admin.group.service;

/**
 * @(#)GroupRoleVO
 */
public class GroupRoleVO {
  
	private Integer roleId = 0;

	private Integer groupId = 0;
	
	private String principalName0 = null;
	
	private String shortPath = null;
  
    /**
     * GroupRoleVO
     */
    public GroupRoleVO() { }

    /**
     * GroupRoleVO
     */
    public GroupRoleVO(Integer groupId, Integer roleId) {
        this();
        this.groupId = groupId;
        this.roleId = roleId;
    }

    /**
     * GroupRolePK
     */
    public GroupRolePK getPrimaryKey() {
        // A new key is built on each call, so later changes to the ids show up in the next key but
        // not in one already returned.
        GroupRolePK groupRolePK = new GroupRolePK(this.groupId, this.roleId);
        groupRolePK.setGroupId(this.groupId);
        return groupRolePK;
    }    

    /**
     * RoleId
     */
    public Integer getRoleId() {
        return this.roleId;
    }
    
    /**
     * RoleId
     */
    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }    

    /**
     * GroupId
     */
    public Integer getGroupId() {
        return this.groupId;
    }
    
    /**
     * GroupId
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }    
    
    /**
     * PrincipalName
     */
    public String getPrincipalName0() {
    	
        String value = null;        
        if(this.principalName0 != null) {
        	value = this.forJSON(this.principalName0);
        } else {
        	value = "";
        }        
        return value;
    }    

    /**
     * PrincipalName
     */
   public void setPrincipalName0(String principalName0) {
        this.principalName0 = principalName0;
    }
	
	/**
	 * shortPath
	 */
	public String getShortPath() {
		// Unlike getPrincipalName0, this returns the raw field, so it can be null.
		return shortPath;
	}
	
	/**
	 * shortPath
	 */	
	public void setShortPath(String shortPath) {
		this.shortPath = shortPath;
	}

    /**
     * Set a part of the Pk
     */
    public void setMasterKey(Integer masterKey) {
        this.groupId = masterKey;
    }

    /**
     * Returns 'value' unchanged.
     */
    public String forJSON(String value) {  
        return value;
    }    
    
    /**
     * Report the entity in text format.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("[GroupRole] ");
        buff.append(" RoleId=\"" + this.roleId + "\"");
        buff.append(" GroupId=\"" + this.groupId + "\"");
        // Prints the raw field, so a missing name shows as null here, while getPrincipalName0
        // gives an empty string.
        buff.append(" PrincipalName=\"" + this.principalName0 + "\"");
        return buff.toString();
    }

}
