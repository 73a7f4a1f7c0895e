/*
 * Holds a String serviceId key, null until set, and renders it as [PortletService]
 * ServiceId="id", so an unset key prints "null".
 */
package com.nortedor.enview.admin.portletService.service;

public class PortletServicePK{

	private String serviceId = null;

	public PortletServicePK(){	}
	public PortletServicePK( String serviceId){
		this();
		this.serviceId = serviceId;
	}
	public String getServiceId(){
		return serviceId;
	}
	public void setServiceId( String serviceId){
		this.serviceId = serviceId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[PortletService] ");
		buf.append(" ServiceId=\"" + serviceId + "\"");
		return buf.toString();
	}

}
