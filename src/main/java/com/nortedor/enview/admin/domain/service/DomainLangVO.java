/*
 * Carries one domain's name and description for one language between DomainLangService and its
 * callers. getPrimaryKey copies domainId and langKnd into a new DomainLangPK, and setMasterKey
 * lets a parent domain stamp its id on a child row. forJSON escapes text so it can sit inside a
 * JSON string literal.
 */
package com.nortedor.enview.admin.domain.service;

public class DomainLangVO {
	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디
	private String  langKnd = null;//언어 종류
	private String	domainNm = null;//도메인명
	private String	domainDesc = null;//도메인 설명
	/**
	 * Not part of the key, and toString does not print it.
	 */
	private String	domain = null;

	//
	// CONSTRUCTION
	//

	public DomainLangVO() { }
	public DomainLangVO(Integer domainId, String langKnd) {
		this();
		this.domainId = domainId;
		this.langKnd  = langKnd;
	}

	public DomainLangPK getPrimaryKey() {
		DomainLangPK pk = new DomainLangPK(domainId, langKnd);
		// Repeats what the constructor already set, so the key carries the same domainId either
		// way.
		pk.setDomainId(domainId);
		return pk;
	}

	//
	// GETTER & SETTER
	//

	public Integer getDomainId() {
		return domainId;
	}
	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getLangKnd() {
		return this.langKnd;
	}
	public void setLangKnd(String langKnd) {
			// Unlike DomainLangPK.setLangKnd, null and empty strings are stored here and reach the
			// key unchanged through getPrimaryKey.
			this.langKnd = langKnd;
	}
	
	public String getDomainNm() {
		return domainNm;
	}
	public void setDomainNm(String domainNm) {
		this.domainNm = domainNm;
	}

	public String getDomainDesc() {
		return domainDesc;
	}
	public void setDomainDesc(String domainDesc) {
		this.domainDesc = domainDesc;
	}
	
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	//
	// METHOD
	//

	public void setMasterKey(Integer domainId) {
		this.domainId = domainId;
	}
	
	public String forJSON(String jsonData) {
		// Backslashes are doubled first so the escapes added by later steps are not doubled again,
		// and CRLF is replaced before LF so it becomes one \n rather than two. A null argument
		// throws NullPointerException.
		return jsonData.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r\n", "\\n").replace("\n", "\\n");
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[DomainLang] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" LangKnd=\"").append(langKnd).append("\"");
		buff.append(" DomainNm=\"").append(domainNm).append("\"");
		buff.append(" DomainDesc=\"").append(domainDesc).append("\"");

		return buff.toString();
	}
}
