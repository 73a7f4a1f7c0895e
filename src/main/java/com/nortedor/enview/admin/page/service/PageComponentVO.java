/*
 * Holds one component placed on a page: the region it sits in, its portlet name, a parameter
 * string and its position as elementOrder. getPrimaryKey joins pageComponentId and pageId into a
 * PageComponentPK. region and portletName go through forJSON when non-null, while parameter is
 * returned raw.
 */
package com.nortedor.enview.admin.page.service;

public class PageComponentVO {
	private Integer	pageComponentId	= 0;

	private Integer	pageId	= 0;

	private String	region	= null;

	private String	portletName	= null;

	private String	parameter	= null;

	private Integer	elementOrder	= 0;

	public PageComponentVO () {
	}

	public PageComponentVO (Integer pageComponentId) {
		this();
		this.pageComponentId = pageComponentId;
	}

	/**
	 * Builds a new key on every call. pageId is unboxed into the key's int setter, so a pageId set
	 * to null throws NullPointerException here.
	 */
	public PageComponentPK getPrimaryKey() {
		PageComponentPK pageComponentPK = new PageComponentPK(pageComponentId);
		pageComponentPK.setPageId(pageId);
		return pageComponentPK;
	}
                                       
	public Integer getPageComponentId() {
		return pageComponentId;
	}              
	public void setPageComponentId(Integer pageComponentId) {
		this.pageComponentId = pageComponentId;
	}                     

	public Integer getPageId() {
		return pageId;
	}              
	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}                     

	public String getRegion() {
		return region != null ? forJSON(region) : null;
	}
	public void setRegion(String region) {
		this.region = region;
	}                            

	public String getPortletName() {
		return portletName != null ? forJSON(portletName) : null;
	}
	public void setPortletName(String portletName) {
		this.portletName = portletName;
	}                            

	/**
	 * Unlike region and portletName, this bypasses forJSON, so overriding forJSON leaves this
	 * value unchanged.
	 */
	public String getParameter() {
		return parameter;
	}              
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}                     

	public Integer getElementOrder() {
		return elementOrder;
	}              
	public void setElementOrder(Integer elementOrder) {
		this.elementOrder = elementOrder;
	}                     

	/**
	 * Same effect as setPageId.
	 */
	public void setMasterKey(Integer pageId) {
		this.pageId = pageId;
	}
	
	/**
	 * Returns its input unchanged; region and portletName depend on it.
	 */
	public String forJSON(String str) {
		return str;
	}

	/**
	 * Reads the raw fields, so forJSON has no effect on this output.
	 */
	public String toString() {
		StringBuffer buffer	= new StringBuffer();
		buffer.append("[PageComponent] ");
		buffer.append(" PageComponentId=\""	).append(pageComponentId	).append("\"");
		buffer.append(" PageId=\""	).append(pageId	).append("\"");
		buffer.append(" Region=\""	).append(region	).append("\"");
		buffer.append(" PortletName=\""	).append(portletName	).append("\"");
		buffer.append(" Parameter=\""	).append(parameter	).append("\"");
		buffer.append(" ElementOrder=\""	).append(elementOrder	).append("\"");
		return buffer.toString();
	}
}
