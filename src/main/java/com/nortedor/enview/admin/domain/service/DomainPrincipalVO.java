/*
 * Holds one principal's settings within a domain, namely theme, default page, sub page and a
 * menu-modification flag, plus display fields for the domain, login id and user name, as passed to
 * and from DomainPrincipalService. getPrimaryKey reduces it to a DomainPrincipalPK, setMasterKey
 * assigns the parent domain id, and forJSON escapes text for a JSON string literal.
 */
package com.nortedor.enview.admin.domain.service;

public class DomainPrincipalVO {
	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디
	private Integer principalId    = 0;//로그인 사용자 아이디
	private String  theme          = null;//테마
	private String  defaultPage    = null;//기본페이지
	private String  subPage     = null;//연결 페이지
	private String  domain     = null;//도메인 
	private String  principal     = null;//로그인 아이디
	private String  userName     = null;//사용자 성명
	/**
	 * Kept as an integer; the boolean overload of setModifyMenu writes 1 or 0 here.
	 */
	private Integer modifyMenu     = 0;//메뉴수정권한

	//
	// CONSTRUCTION
	//

	public DomainPrincipalVO() { }
	public DomainPrincipalVO(Integer domainId, Integer principalId) {
		this();
		this.domainId  = domainId;
		this.principalId = principalId;
	}

	public DomainPrincipalPK getPrimaryKey() {
		DomainPrincipalPK pk = new DomainPrincipalPK(domainId, principalId);
		// Repeats the domainId the constructor already set.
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

	public Integer getPrincipalId() {
		return principalId;
	}
	public void setPrincipalId(Integer principalId) {
		this.principalId = principalId;
	}

	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	
	public String getDefaultPage() {
		return defaultPage;
	}
	public void setDefaultPage(String defaultPage) {
		this.defaultPage = defaultPage;
	}
	
	public String getSubPage() {
		return subPage;
	}
	public void setSubPage(String subPage) {
		this.subPage = subPage;
	}
	
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	public String getPrincipal() {
		return principal;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getModifyMenu() {
		return modifyMenu;
	}
	public void setModifyMenu(Integer modifyMenu) {
		this.modifyMenu = modifyMenu;
	}
	/**
	 * Overload for flag input: true stores 1 and false stores 0. The Integer setter above accepts
	 * any number or null, so only this path limits the value to 0 or 1.
	 */
	public void setModifyMenu(boolean isModifyMenu) {
		if(isModifyMenu) 
			this.modifyMenu =  1;
		else
			this.modifyMenu =  0;
			
	}

	//
	// METHOD
	//

	public void setMasterKey(Integer domainId) {
		this.domainId = domainId;
	}
	
	public String forJSON(String jsonData) {
		// Backslashes are doubled first and CRLF is replaced before LF, so each escape is applied
		// once and a CRLF becomes a single \n. Null input throws NullPointerException.
		return jsonData.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r\n", "\\n").replace("\n", "\\n");
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[DomainPrincipal] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" PrincipalId=\"").append(principalId).append("\"");
		buff.append(" Theme=\"").append(theme).append("\"");
		buff.append(" DefaultPage=\"").append(defaultPage).append("\"");
		// domain, principal, userName and modifyMenu are not printed.
		buff.append(" SubPage=\"").append(subPage).append("\"");

		return buff.toString();
	}
}
