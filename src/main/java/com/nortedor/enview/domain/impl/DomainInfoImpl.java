/*
 * Holds one portal domain's settings: id, code, a comma-separated host list, page path, login
 * page, use flag, and names and descriptions for each language. Names and descriptions are stored
 * by language key and fall back to the "ko" entry when a key is missing. checkDomain matches a
 * request against this domain by host, by path under "/portal" or by context path, as the
 * enview.multiportal.url setting chooses. compareTo orders domains by their default-language name.
 */
package com.nortedor.enview.domain.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.domain.DomainInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class DomainInfoImpl implements DomainInfo, Serializable {
	private static final long serialVersionUID = 8057192751315276698L;

	/**
	 * Language key used by the getters without arguments and by compareTo, and as the fallback
	 * when a key is missing.
	 */
	private String defaultLangKnd = "ko";

	private String domainId = null;

	private String domainCode = null;

	private String domain = null;

	private String pagePath = null;
	
	private String loginPage = null;

	private String useYn = null;
	
	private Map domainNmMap = null;
	
	private Map domainDescMap = null;
	
	/**
	 * Host names that setDomain parses out of domain; only the host branch of checkDomain reads
	 * them.
	 */
	private Set domainSet = null;

	public DomainInfoImpl() {
		domainNmMap = new HashMap();
		domainDescMap = new HashMap();
		domainSet = new HashSet();
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getDomainCode() {
		return domainCode;
	}

	public void setDomainCode(String domainCode) {
		this.domainCode = domainCode;
	}
	
	public void addDomainDesc(String langKnd, String domainDesc) {
		domainDescMap.put(langKnd, domainDesc);
	}
	
	public void addDomainNm(String langKnd, String domainNm) {
		domainNmMap.put(langKnd, domainNm);
	}

	public String getDomain() {
		return domain;
	}

	public String getDomainDesc() {
		return (String)domainDescMap.get(defaultLangKnd);
	}
	
	/**
	 * Falls back only when the key is absent, so a key mapped to null returns null. For example,
	 * with only "ko" stored, getDomainDesc("en") returns the "ko" text.
	 */
	public String getDomainDesc(String langKnd) {
		if (domainDescMap.containsKey(langKnd)) {
			return (String) domainDescMap.get(langKnd);
		} else {
			return (String) domainDescMap.get(defaultLangKnd);
		}
	}

	public String getDomainNm() {
		return (String)domainNmMap.get(defaultLangKnd);
	}
	
	public String getDomainNm(String langKnd) {
		if (domainNmMap.containsKey(langKnd)) {
			return (String) domainNmMap.get(langKnd);
		} else {
			return (String) domainNmMap.get(defaultLangKnd);
		}
	}

	public String getPagePath() {
		return pagePath;
	}

	public String getLoginPage() {
		return loginPage;
	}
	
	public void setLoginPage(String loginPage) {
		this.loginPage = loginPage;
	}
	
	public String getUseYn() {
		return useYn;
	}

	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}

	/**
	 * Splits on commas without trimming and adds each part to domainSet, so "a.com,b.com" gives
	 * both hosts while "a.com, b.com" gives " b.com". Hosts from earlier calls stay in the set.
	 */
	public void setDomain(String domain) {
		this.domain = domain;
		String[] domainArray = domain.split(",");
		for (int i=0; i<domainArray.length; i++) {
			domainSet.add(domainArray[i]);
		}
	}

	public void setPagePath(String pagePath) {
		this.pagePath = pagePath;
	}
	
	public boolean checkDomain(HttpServletRequest request) {
		String serverName = request.getServerName();
		String uri = request.getRequestURI();
		
		//Domain Type setting from Configuration
		String multiportalUrl = (String)Enview.getConfiguration().getString("enview.multiportal.url" , "domain");
		
		//contextPath가 ROOT 일경우 host로 처리
		if (multiportalUrl.equals("context") && request.getContextPath().equals("")){
			multiportalUrl="host";
		}
		
		// Path mode expects URIs under "/portal": pagePath "/hr" matches "/portal/hr/main". Any
		// mode other than path or context falls through to the host check.
		if (multiportalUrl.equals("path")) {
			if (uri.indexOf("/portal"+getPagePath()) == 0) {
				return true;
			}
		}else if (multiportalUrl.equals("context")) {
			if (uri.indexOf(getPagePath()) == 0) {
				return true;
			}
		}else {
			if (domainSet.contains(serverName)) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("domainId=").append(domainId).append(
				", domainCode=").append(domainCode).append(
				", domainNm=").append(this.getDomainNm()).append(
				", domainDesc=").append(this.getDomainDesc()).append(
				", domain=").append(this.getDomain());
				buffer.append(domain);
		return buffer.toString();
	}
	
	/**
	 * Orders by default-language name and throws ClassCastException if o is not a DomainInfo.
	 */
	public int compareTo(Object o) {
		DomainInfo comp = (DomainInfo) o;
		return getDomainNm(defaultLangKnd).compareTo(comp.getDomainNm(defaultLangKnd));
	}

	/**
	 * Tests only whether the ids are equal: it returns 0 when they match and 1 otherwise, never a
	 * negative value.
	 */
	public int compareToOrg(Object o) {
		DomainInfo comp = (DomainInfo) o;
		if (domainId.equals(comp.getDomainId())) {
			return 0;
		}
		return 1;
	}
	
	/**
	 * Returns the text before the first comma of domain, for example "a.com" for "a.com,b.com".
	 */
	public String getFirstDomain() {
		return domain.split(",")[0];
	}
}
