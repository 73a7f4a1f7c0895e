/*
 * Identifies a page component by its own id together with the owning page id. pageId is stored as
 * an Integer but read and written as an int.
 */
package com.nortedor.enview.admin.page.service;

public class PageComponentPK {
	private Integer	pageComponentId	= 0;

	private Integer	pageId	= 0;

	public PageComponentPK () {
	}

	public PageComponentPK (Integer pageComponentId) {
		this();
		this.pageComponentId = pageComponentId;
	}

	public Integer getPageComponentId() {
		return pageComponentId;
	}              
	public void setPageComponentId(Integer pageComponentId) {
		this.pageComponentId = pageComponentId;
	}                     
	
	/**
	 * Cannot fail on unboxing: the field starts at 0 and only the int setter writes it.
	 */
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	/**
	 * Prints only the component id; pageId is left out.
	 */
	public String toString() {
		StringBuffer buffer	= new StringBuffer();
		buffer.append("[PageComponent] ");
		buffer.append(" PageComponentId=\""	).append(pageComponentId	).append("\"");
		return buffer.toString();
	}
}
