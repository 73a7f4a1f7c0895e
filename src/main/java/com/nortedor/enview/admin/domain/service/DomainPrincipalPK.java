/*
 * Two-part key, domainId and principalId, for one principal's settings within a domain.
 * DomainPrincipalVO.getPrimaryKey builds it and DomainPrincipalService uses it for detail and
 * single delete calls. Both ids default to 0.
 */
package com.nortedor.enview.admin.domain.service;

public class DomainPrincipalPK {
	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디
	private Integer  principalId = 0;//로그인 사용자 아이디

	//
	// CONSTRUCTION
	//

	public DomainPrincipalPK() { }
	public DomainPrincipalPK(Integer domainId, Integer principalId) {
		this();
		this.domainId  = domainId;
		this.principalId = principalId;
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

	public Integer getPrincipalId() {
		return this.principalId;
	}

	public void setPrincipalId(Integer principalId) {
		// Unlike the string-keyed classes, both setters here store any value, null included.
		this.principalId = principalId;
	}

	//
	// METHOD
	//

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[DomainPrincipal] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" PrincipalId=\"").append(principalId).append("\"");

		return buff.toString();
	}
}
