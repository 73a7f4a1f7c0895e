/*
 * Key for one domain row, holding the numeric domainId and an optional domain string;
 * DomainVO.getPrimaryKey fills only the id, so the string stays null there.
 */
package com.nortedor.enview.admin.domain.service;

/**
 * 도메인별 속성 pk
 *
 */
public class DomainPK {
	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디
	private String	domain = null;
	//
	// CONSTRUCTION
	//

	public DomainPK() { }
	public DomainPK(Integer domainId) {
		this();
		this.domainId = domainId;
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

	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		// Null or empty input is skipped, leaving the earlier value in place, initially null.
		if (domain != null && domain.length() > 0)
			this.domain = domain;
	}

	//
	// METHOD
	//

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[Domain] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" Domain=\"").append(domain).append("\"");

		return buff.toString();
	}
}
