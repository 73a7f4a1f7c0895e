/*
 * Composite key for one language entry, made of domain id, kind and code. LangVO.getPrimaryKey
 * builds it, and LangDAO passes it as the parameter object to its detail and delete statements.
 * The setters refuse null or empty values, while the constructor stores whatever it is given.
 */
package com.nortedor.enview.admin.lang.service;

public class LangPK {
	
	private String domainId		= null;
	private String langKnd		= null;
	private String langCd		= null;
	
	public LangPK() {
		
	}
	
	public LangPK( String  domainId, String langKnd,String langCd) {
		this();
		this.domainId = domainId;
		this.langKnd = langKnd;
		this.langCd = langCd;
	}
	
	public String getDomainId() {
		return domainId;
	}
	/**
	 * Null or empty input is ignored and the previous value is kept, so a key built with the
	 * no-argument constructor keeps null for any part set to null or "".
	 */
	public void setDomainId(String domainId) {
		if ( domainId != null && domainId.length() > 0 ) {
			this.domainId = domainId;
		}
	}
	public String getLangKnd() {
		return langKnd;
	}
	public void setLangKnd(String langKnd) {
		if ( langKnd != null && langKnd.length() > 0 ) {
			this.langKnd = langKnd;
		}
	}
	public String getLangCd() {
		return langCd;
	}
	public void setLangCd(String langCd) {
		if ( langCd != null && langCd.length() > 0 ) {
			this.langCd = langCd;
		}
	}
	
	
	/**
	 * Prints the raw fields, so a missing part shows as "null" inside the quotes.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[Lang] ");
		
		buffer.append(" DomainId=\"").append(domainId).append("\"");
		buffer.append(" LangKnd=\"").append(langKnd).append("\"");
		buffer.append(" LangCd=\"").append(langCd).append("\"");
		
		return buffer.toString();
	}
}
