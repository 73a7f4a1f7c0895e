/*
 * Composite key that identifies a security permission by permission id and domain id, with the
 * principal id set separately. All three ids start at zero. The permission DAO passes it to its
 * lookup, delete and child-delete statements, and SecurityPermissionVO.getPrimaryKey builds it
 * from a value object's fields.
 */
package com.nortedor.enview.admin.security.service;

public class SecurityPermissionPK {

    private Integer permissionId = new Integer(0);
    private Integer principalId = new Integer(0);
    private Integer domainId = new Integer(0);

    public SecurityPermissionPK() {
        super();
    }

    public SecurityPermissionPK(Integer permissionId, Integer domainId) {
        this();
        this.permissionId = permissionId;
        this.domainId = domainId;
    }
    
    public Integer getPermissionId() {
    	return this.permissionId;
    }
    
    public void setPermissionId(Integer permissionId) {
    	this.permissionId = permissionId;
    }
    
    public int getPrincipalId() {
    	return this.principalId;
    }
    
    public void setPrincipalId(int principalId) {
    	this.principalId = principalId;
    }
        
    /**
     * Unboxes the field, so a key built through the two-argument constructor with a null domain id
     * throws NullPointerException here.
     */
    public int getDomainId() {
        return this.domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    /**
     * Only the permission id appears in the text.
     */
    public String toString() {
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("[SecurityPermission] ");
        buffer.append(" PermissionId=\"" + this.permissionId + "\"");
        return buffer.toString();
        
    }
}
