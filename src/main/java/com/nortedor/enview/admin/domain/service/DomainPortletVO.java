/*
 * Describes one portlet entry of a domain, with its path, resType, actionMask and isAllow flag,
 * exchanged with DomainPortletService, which also takes a list of these for bulk insert.
 * getPrimaryKey reduces it to a DomainPortletPK of domainId and portletNm, and setMasterKey
 * assigns the parent domain id. forJSON escapes text for a JSON string literal.
 */
package com.nortedor.enview.admin.domain.service;

public class DomainPortletVO {
	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디 
	private String  portletNm = null;//포틀릿 명칭
	private String  portletPath = null;//포틀릿 경로
	private Integer resType = 0;//자원속성 유형
	private Integer actionMask = 0;//액션마스크
	/**
	 * The boxed fields start at 0 and false rather than null, so an unset value still reads as a
	 * number or false.
	 */
	private Boolean isAllow     = false;//대체권한허용여부

	//
	// CONSTRUCTION
	//

	public DomainPortletVO() { }
	public DomainPortletVO(Integer domainId, String portletNm) {
		this();
		this.domainId  = domainId;
		this.portletNm = portletNm;
	}

	public DomainPortletPK getPrimaryKey() {
		DomainPortletPK pk = new DomainPortletPK(domainId, portletNm);
		// Repeats the domainId already passed to the constructor.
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

	public String getPortletNm() {
		return portletNm;
	}
	public void setPortletNm(String portletNm) {
		this.portletNm = portletNm;
	}
	
	public String getPortletPath() {
		return portletPath;
	}
	public void setPortletPath(String portletPath) {
		this.portletPath = portletPath;
	}
	
	public Integer getResType() {
		return resType;
	}
	public void setResType(Integer resType) {
		this.resType = resType;
	}

	public Integer getActionMask() {
		return actionMask;
	}
	public void setActionMask(Integer actionMask) {
		this.actionMask = actionMask;
	}
	
	public Boolean getIsAllow() {
		return isAllow;
	}
	public void setIsAllow(Boolean isAllow) {
		this.isAllow = isAllow;
	}

	//
	// METHOD
	//

	public void setMasterKey(Integer domainId) {
		this.domainId = domainId;
	}
	
	public String forJSON(String jsonData) {
		// Backslashes are doubled before quotes and line breaks are escaped, so added escapes are
		// not doubled. CRLF is handled before LF so it yields one \n. Null input throws
		// NullPointerException.
		return jsonData.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r\n", "\\n").replace("\n", "\\n");
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[DomainPortlet] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" PortletNm=\"").append(portletNm).append("\"");
		// Only the key fields are printed; path, type, mask and flag are left out.
		return buff.toString();
	}
}
