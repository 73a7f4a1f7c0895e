/*
 * Two-part key of a domain portlet row, domainId plus portletNm, built by
 * DomainPortletVO.getPrimaryKey and passed to DomainPortletService detail and single delete calls.
 * toString renders both fields for logs.
 */
package com.nortedor.enview.admin.domain.service;

public class DomainPortletPK {
	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디
	private String  portletNm = null;//포틀릿 명칭

	//
	// CONSTRUCTION
	//

	public DomainPortletPK() { }
	public DomainPortletPK(Integer domainId, String portletNm) {
		this();
		this.domainId  = domainId;
		this.portletNm = portletNm;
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

	public String getPortletNm() {
		return this.portletNm;
	}

	public void setPortletNm(String portletNm) {
		// Null or empty names are skipped so the previous portletNm stays; the two-argument
		// constructor stores whatever it gets without this check.
		if (portletNm != null && portletNm.length() > 0)
			this.portletNm = portletNm;
	}

	//
	// METHOD
	//

	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[DomainPortlet] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" PortletNm=\"").append(portletNm).append("\"");

		return buff.toString();
	}
}
