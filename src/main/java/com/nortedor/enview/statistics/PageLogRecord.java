/*
 * Page-visit record whose kind fields are the domain id, page path and page title, at line
 * positions 13 to 15.
 */
package com.nortedor.enview.statistics;

/**
 * One visit of a page.
 */
public class PageLogRecord extends LogRecord {

	private int domainId;
	private String pagePath;
	private String pageTitle;

	public PageLogRecord() {
	}

	public PageLogRecord(String[] fields) {
		super(fields);
		String domain = field(fields, 13);
		// An empty or missing domain reads as 0, and 0 is written back as "0" rather than empty.
		domainId = domain == null ? 0 : Integer.parseInt(domain);
		pagePath = field(fields, 14);
		pageTitle = field(fields, 15);
	}

	public String getType() {
		return TYPE_PAGE;
	}

	protected String[] getKindFields() {
		// This order must match the indices read in the array constructor.
		return new String[] {String.valueOf(domainId), pagePath, pageTitle};
	}

	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public String getPagePath() {
		return pagePath;
	}

	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}
}
