/*
 * Holds the applicationId key, 0 by default, and renders it as [PortletApplication]
 * ApplicationId="n".
 */
package com.nortedor.enview.admin.portlet.service;

public class PortletApplicationPK{

	private Integer applicationId = 0;

	public PortletApplicationPK(){	}
	/**
	 * A null argument replaces the 0 default and prints as "null".
	 */
	public PortletApplicationPK( Integer applicationId){
		this();
		this.applicationId = applicationId;
	}
	public Integer getApplicationId(){
		return applicationId;
	}
	public void setApplicationId( Integer applicationId){
		this.applicationId = applicationId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[PortletApplication] ");
		buf.append(" ApplicationId=\"" + applicationId + "\"");
		return buf.toString();
	}

}
