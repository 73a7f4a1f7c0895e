/*
 * Carries the key for a group record: a principal id and a parent id, both starting at 0.
 * GroupVO.getPrimaryKey fills in both ids, and GroupDAO passes the object to its mapped statements
 * as the parameter. toString reports the principal id alone.
 */
package com.nortedor.enview.admin.group.service;

/**
 * @(#)GroupPK
 */
public class GroupPK {
  
    private Integer principalId = 0;
    private Integer parentId = 0;
    
    /**
     * GroupPK
     */
    public GroupPK() { }

    /**
     * GroupPK
     */
    public GroupPK(Integer principalId) {
        this();
        this.principalId = principalId;
    }

    /**
     * PrincipalId
     */
    public Integer getPrincipalId() {
        return this.principalId;
    }
    
    /**
     * PrincipalId
     */
    public void setPrincipalId(Integer principalId) {
        this.principalId = principalId;
    }
    
    /**
     * ParentId
     */
    public int getParentId() {
        // Returns a primitive int, so the Integer is unboxed, and a null set through setParentId
        // makes this call throw NullPointerException.
        return this.parentId;
    }
    
    /**
     * ParentId
     */
    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }      

    /**
     * Report the PK of the entity in text format.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("[Group] ");
        // Only principalId goes into the text, so two keys with different parents print the same.
        buff.append(" PrincipalId=\"" + this.principalId + "\"");
        return buff.toString();
    }
    
}
