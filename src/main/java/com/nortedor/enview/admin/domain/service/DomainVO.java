/*
 * Represents one domain record: its code, a domain string that may list several names separated by
 * commas, page and login paths, a use flag, update audit fields, and a name and description.
 * DomainService passes it around, and the association setters attach child language, principal and
 * portlet collections. getDomainList, getDomainCount and contains all read the comma list in
 * domain, and getUpdDatimByFormat renders the update time as text.
 */
package com.nortedor.enview.admin.domain.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Collection;
import java.util.Date;

public class DomainVO {
	/**
	 * 등록 도메인이 없는 경우 msg
	 */
	public static final String HAS_NOT_DOMAIN = "No Domain Name";

	//
	// STATE
	//
	private Integer domainId = 0;//도메인 아이디
	private String  domainCode = null;//도메인 코드
	private String  domain   = null;//도메인 
	private String  pagePath   = null;//페이지경로
	private String  useYn      = null;//사용여부
	private String  loginPage  = null;//로그인페이지URL
	private String  updUserId  = null;//수정사용자아이디
	private Date    updDatim   = null;//수정일시
	private String  domainNm   = null;//도메인 명칭
	private String  domainDesc = null;//도메인 설명
	private String	langknd = null;

	//
	// CONSTRUCTION
	//

	public DomainVO() { }
	public DomainVO(Integer domainId) {
		this();
		this.domainId = domainId;
	}

	public DomainPK getPrimaryKey() {
		// Only domainId goes into the key, so the DomainPK's domain string stays null.
		DomainPK pk = new DomainPK(domainId);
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

	public String getDomainCode() {
		return domainCode;
	}
	public void setDomainCode(String domainCode) {
		this.domainCode = domainCode;
	}

	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getPagePath() {
		return pagePath;
	}
	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}

	public String getUseYn() {
		return useYn;
	}
	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}

	public String getLoginPage() {
		return loginPage;
	}
	public void setLoginPage(String loginPage) {
		this.loginPage = loginPage;
	}

	public String getUpdUserId() {
		return updUserId;
	}
	public void setUpdUserId(String updUserId) {
		this.updUserId = updUserId;
	}

	public Date getUpdDatim() {
		return updDatim;
	}
	public void setUpdDatim(Date updDatim) {
		this.updDatim = updDatim;
	}
	
	public String getUpdDatimByFormat() {
		// Uses a 24-hour pattern with seconds. The result for a null updDatim depends on DateUtil.
		return DateUtil.toString(updDatim, "yyyy-MM-dd HH:mm:ss");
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
	
	public String[] getDomainList() {
		// Splits on commas without trimming, so "x, y" yields "x" and " y". Throws
		// NullPointerException while domain is unset.
		return domain.split(",");
	}
	
	public int getDomainCount() {
		// String.split drops trailing empty strings, so "x,y," counts 2, while an empty domain
		// still counts 1 because the split returns one empty string.
		return domain.split(",").length;
	}
	
	public boolean contains(String name) {
		// Tests for a substring of the whole comma list rather than matching a whole entry: for
		// "xy,z", contains("x") is true.
		return domain.contains(name);
	}

	public String getLangknd() {
		return langknd;
	}
	public void setLangknd(String langknd) {
		this.langknd = langknd;
	}

	//
	// ASSOCIATION
	//

	private Collection aDomainLangList = null;
	/**
	 * These stay null until a setter runs, and each getter returns the same collection reference
	 * it was given.
	 */
	private Collection aDomainPrincipalList = null;
	private Collection aDomainPortletList = null;
	

	public Collection getDomainLang() {
		return aDomainLangList;
	}
	public void setDomainLang(Collection aDomainLangList) {
		this.aDomainLangList = aDomainLangList;
	}

	public Collection getDomainPrincipal() {
		return aDomainPrincipalList;
	}
	public void setDomainPrincipal(Collection aDomainPrincipalList) {
		this.aDomainPrincipalList = aDomainPrincipalList;
	}

	public Collection getDomainPortlet() {
		return aDomainPortletList;
	}
	public void setDomainPortlet(Collection aDomainPortletList) {
		this.aDomainPortletList = aDomainPortletList;
	}

	public String forJSON(String jsonData) {
		// Backslashes are doubled before quotes and line breaks are escaped, and CRLF goes before
		// LF so it yields one \n. Null input throws NullPointerException.
		return jsonData.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r\n", "\\n").replace("\n", "\\n");
	}
	
	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("[Domain] ");
		buff.append(" DomainId=\"").append(domainId).append("\"");
		buff.append(" Domain=\"").append(domain).append("\"");
		buff.append(" PagePath=\"").append(pagePath).append("\"");
		buff.append(" UseYn=\"").append(useYn).append("\"");
		buff.append(" UpdUserId=\"").append(updUserId).append("\"");
		// domainCode, loginPage, domainNm, domainDesc, langknd and the child collections are not
		// printed.
		buff.append(" UpdDatim=\"").append(updDatim).append("\"");

		return buff.toString();
	}
}
