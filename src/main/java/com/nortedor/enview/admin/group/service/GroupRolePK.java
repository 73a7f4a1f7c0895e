/*
 * Holds the pair key of groupId and roleId, both 0 by default, and toString prints both, e.g.
 * [GroupRole]  GroupId="3" RoleId="7".
 */
package com.nortedor.enview.admin.group.service;

public class GroupRolePK{

	private Integer groupId = 0;
	private Integer roleId = 0;

	public GroupRolePK(){	}
	/**
	 * Either argument may be null, which replaces its 0 default.
	 */
	public GroupRolePK( Integer groupId, Integer roleId){
		this();
		this.groupId = groupId;
		this.roleId = roleId;
	}
	public Integer getGroupId(){
		return groupId;
	}
	public void setGroupId( Integer groupId){
		this.groupId = groupId;
	}
	public Integer getRoleId(){
		return roleId;
	}
	public void setRoleId( Integer roleId){
		this.roleId = roleId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[GroupRole] ");
		buf.append(" GroupId=\"" + groupId + "\"");
		buf.append(" RoleId=\"" + roleId + "\"");
		return buf.toString();
	}

}
