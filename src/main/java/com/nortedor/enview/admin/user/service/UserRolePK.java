/*
 * Key pairing a user id with a role id. Both are boxed Integers that start at zero but can be set
 * to null through the constructor or setters. toString quotes each, so ids 3 and 7 give:
 * [UserRole]  UserId="3" RoleId="7".
 */
package com.nortedor.enview.admin.user.service;

public class UserRolePK{

	private Integer userId = 0;
	private Integer roleId = 0;

	public UserRolePK(){	}
	public UserRolePK( Integer userId, Integer roleId){
		this();
		this.userId = userId;
		this.roleId = roleId;
	}
	public Integer getUserId(){
		return userId;
	}
	public void setUserId( Integer userId){
		this.userId = userId;
	}
	public Integer getRoleId(){
		return roleId;
	}
	public void setRoleId( Integer roleId){
		this.roleId = roleId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[UserRole] ");
		buf.append(" UserId=\"" + userId + "\"");
		buf.append(" RoleId=\"" + roleId + "\"");
		return buf.toString();
	}

}
