package com.nortedor.enview.om.portlet;

/**
 * portlet 애플리케이션의 사용자 속성.
 */
public interface UserAttribute extends org.apache.pluto.container.om.portlet.UserAttribute {

	/**
	 * This type has the same simple name as the pluto interface it extends, so imports decide
	 * which one a file means.
	 */
	void writePortletDescription(StringBuffer buf);
}
