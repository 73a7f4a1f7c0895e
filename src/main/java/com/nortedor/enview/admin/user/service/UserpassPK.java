/*
 * Key holding one string user id, null until set. toString quotes it after the label, so an unset
 * id prints as UserId="null".
 */
package com.nortedor.enview.admin.user.service;

public class UserpassPK{

	private String userId = null;

	public UserpassPK(){	}
	public UserpassPK( String userId){
		this();
		this.userId = userId;
	}
	public String getUserId(){
		return userId;
	}
	public void setUserId( String userId){
		this.userId = userId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Userpass] ");
		buf.append(" UserId=\"" + userId + "\"");
		return buf.toString();
	}

}
