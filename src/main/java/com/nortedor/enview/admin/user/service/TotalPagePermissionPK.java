/*
 * Key holding one path string, which stays null until the constructor or setter supplies it.
 * toString quotes it after the label, so an unset path prints as Path="null".
 */
package com.nortedor.enview.admin.user.service;

public class TotalPagePermissionPK{

	private String path = null;

	public TotalPagePermissionPK(){	}
	public TotalPagePermissionPK( String path){
		this();
		this.path = path;
	}
	public String getPath(){
		return path;
	}
	public void setPath( String path){
		this.path = path;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[TotalPagePermission] ");
		buf.append(" Path=\"" + path + "\"");
		return buf.toString();
	}

}
