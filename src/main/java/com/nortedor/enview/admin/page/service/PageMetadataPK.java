/*
 * Identifies one metadata entry by its metadataId together with the owning page id. pageId is held
 * as an Integer but read and written as an int.
 */
package com.nortedor.enview.admin.page.service;

public class PageMetadataPK {
	private Integer	metadataId	= 0;

	private Integer	pageId	= 0;

	public PageMetadataPK () {
	}

	public PageMetadataPK (Integer metadataId) {
		this();
		this.metadataId = metadataId;
	}

	public Integer getMetadataId() {
		return metadataId;
	}              
	public void setMetadataId(Integer metadataId) {
		this.metadataId = metadataId;
	}                     
	
	/**
	 * Cannot yield null: the field starts at 0 and only the int setter writes it.
	 */
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	/**
	 * Prints only metadataId; pageId is left out.
	 */
	public String toString() {
		StringBuffer buffer	= new StringBuffer();
		buffer.append("[PageMetadata] ");
		buffer.append(" MetadataId=\""	).append(metadataId	).append("\"");
		return buffer.toString();
	}
}
