package com.nortedor.enview.om.portlet;

/**
 * portlet이 지원하는 public render parameter.
 */
public interface SupportedPublicRenderParameter {

	String getName();
	/**
	 * The caller owns buf, and this method writes into it and returns nothing.
	 */
	void writePortletDescription(StringBuffer buf);
}
