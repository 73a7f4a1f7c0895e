/*
 * Describes one portlet placed in a named region of a page, with its id, owning page id, a
 * parameter string and an element order.
 */
package com.nortedor.enview.om.page;

/**
 * 페이지의 region(예: header, footer)에 배치되는 portlet 컴포넌트.
 */
public interface PageComponent {

	Integer getId();
	void setId(Integer id);
	Integer getPageId();
	void setPageId(Integer pageId);
	String getRegion();
	void setRegion(String region);
	String getPortletName();
	void setPortletName(String portletName);
	String getParameter();
	void setParameter(String parameter);
	Integer getElementOrder();
	void setElementOrder(Integer elementOrder);
}
