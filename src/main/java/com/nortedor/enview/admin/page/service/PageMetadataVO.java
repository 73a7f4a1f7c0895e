/*
 * Holds one page metadata entry: a name and value with an optional locale, tied to a page through
 * pageId. getPrimaryKey builds a PageMetadataPK from metadataId and pageId, and name, value and
 * locale pass through forJSON when non-null.
 */
package com.nortedor.enview.admin.page.service;

public class PageMetadataVO {
	private Integer	metadataId	= 0;

	private String	name	= null;

	private Integer	pageId	= 0;

	private String	value	= null;

	/**
	 * Null by default, and getLocale then returns null rather than a default locale.
	 */
	private String	locale	= null;

	public PageMetadataVO () {
	}

	public PageMetadataVO (Integer metadataId) {
		this();
		this.metadataId = metadataId;
	}

	/**
	 * Builds a new key on every call. pageId is unboxed into the key's int setter, so a pageId set
	 * to null throws NullPointerException here.
	 */
	public PageMetadataPK getPrimaryKey() {
		PageMetadataPK pageMetadataPK = new PageMetadataPK(metadataId);
		pageMetadataPK.setPageId(pageId);
		return pageMetadataPK;
	}
                                       
	public String getName() {
		return name != null ? forJSON(name) : null;
	}
	public void setName(String name) {
		this.name = name;
	}                            

	public Integer getMetadataId() {
		return metadataId;
	}              
	public void setMetadataId(Integer metadataId) {
		this.metadataId = metadataId;
	}                     

	public Integer getPageId() {
		return pageId;
	}              
	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}                     

	public String getValue() {
		return value != null ? forJSON(value) : null;
	}
	public void setValue(String value) {
		this.value = value;
	}                            

	public String getLocale() {
		return locale != null ? forJSON(locale) : null;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}                            

	/**
	 * Same effect as setPageId.
	 */
	public void setMasterKey(Integer pageId) {
		this.pageId = pageId;
	}
	
	/**
	 * Returns its input unchanged; name, value and locale all depend on it.
	 */
	public String forJSON(String str) {
		return str;
	}

	/**
	 * Reads the raw fields, so forJSON has no effect on this output.
	 */
	public String toString() {
		StringBuffer buffer	= new StringBuffer();
		buffer.append("[PageMetadata] ");
		buffer.append(" Name=\""	).append(name	).append("\"");
		buffer.append(" MetadataId=\""	).append(metadataId	).append("\"");
		buffer.append(" PageId=\""	).append(pageId	).append("\"");
		buffer.append(" Value=\""	).append(value	).append("\"");
		buffer.append(" Locale=\""	).append(locale	).append("\"");
		return buffer.toString();
	}
}
