/*
 * Portlet-rendering record whose kind fields are the page path and portlet name, at line positions
 * 13 and 14, giving a 17-field line.
 */
package com.nortedor.enview.statistics;

/**
 * One rendering of a portlet.
 */
public class PortletLogRecord extends LogRecord {

	private String pagePath;
	private String portletName;

	public PortletLogRecord() {
	}

	public PortletLogRecord(String[] fields) {
		super(fields);
		pagePath = field(fields, 13);
		portletName = field(fields, 14);
	}

	public String getType() {
		return TYPE_PORTLET;
	}

	protected String[] getKindFields() {
		// Keep this order in step with the indices read in the array constructor.
		return new String[] {pagePath, portletName};
	}

	public String getPagePath() {
		return pagePath;
	}

	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	public String getPortletName() {
		return portletName;
	}

	public void setPortletName(String portletName) {
		this.portletName = portletName;
	}
}
