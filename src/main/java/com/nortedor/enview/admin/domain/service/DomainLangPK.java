/*
 * Holds the two-part key of a domain language row, a numeric domainId and a langKnd string.
 * DomainLangVO.getPrimaryKey builds it, and DomainLangService takes it for detail and single-row
 * delete calls. Fields start as 0 and null.
 */
package com.nortedor.enview.admin.domain.service;

public class DomainLangPK {
	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디
	private String  langKnd = null;//언어 종류

	//
	// CONSTRUCTION
	//

	public DomainLangPK() { }
	public DomainLangPK(Integer domainId, String langKnd) {
		this();
		this.domainId = domainId;
		this.langKnd  = langKnd;
	}

	//
	// GETTER & SETTER
	//

	public Integer getDomainId() {
		return this.domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getLangKnd() {
		return this.langKnd;
	}

	public void setLangKnd(String langKnd) {
		// Null or empty input is ignored, so the earlier value, possibly still null, stays; the
		// two-argument constructor stores whatever it is given without this check.
		if (langKnd != null && langKnd.length() > 0)
			this.langKnd = langKnd;
	}

	//
	// METHOD
	//

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[DomainLang] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" LangKnd=\"").append(langKnd).append("\"");

		return buff.toString();
	}
}
