/*
 * Serializable bean implementing PageComponent, with one field per property and no logic beyond
 * getting and setting.
 */
package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.om.page.PageComponent;

import java.io.Serializable;

/**
 * 페이지 컴포넌트 구현.
 */
public class PageComponentImpl implements PageComponent, Serializable {

	/**
	 * The identifiers and element order are Integer rather than int. Each starts as null and stays
	 * null until it is set, so callers must allow for that before unboxing.
	 */
	private Integer id;
	private Integer pageId;
	private String region;
	private String portletName;
	private String parameter;
	private Integer elementOrder;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public Integer getPageId() { return pageId; }
	public void setPageId(Integer pageId) { this.pageId = pageId; }
	public String getRegion() { return region; }
	public void setRegion(String region) { this.region = region; }
	public String getPortletName() { return portletName; }
	public void setPortletName(String portletName) { this.portletName = portletName; }
	public String getParameter() { return parameter; }
	public void setParameter(String parameter) { this.parameter = parameter; }
	public Integer getElementOrder() { return elementOrder; }
	public void setElementOrder(Integer elementOrder) { this.elementOrder = elementOrder; }
}
