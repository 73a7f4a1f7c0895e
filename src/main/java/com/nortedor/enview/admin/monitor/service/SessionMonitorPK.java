/*
 * Holds the userId key, null until set, and renders it as [SessionMonitor]  UserId="id"; an unset
 * key prints "null".
 */
package com.nortedor.enview.admin.monitor.service;

public class SessionMonitorPK{

	private String userId = null;

	public SessionMonitorPK(){	}
	public SessionMonitorPK( String userId){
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
		buf.append("[SessionMonitor] ");
		buf.append(" UserId=\"" + userId + "\"");
		return buf.toString();
	}

}
