/*
 * Describes a portal domain: its id, code, host domain, page path, login page and use flag. Its
 * names and descriptions are added per language kind and can be read either for one language or
 * without one.
 */
package com.nortedor.enview.domain;

import javax.servlet.http.HttpServletRequest;

/**
 * One portal domain (site) with its names and descriptions per language.
 */
public interface DomainInfo {

	public String getDomainId();

	public void setDomainId(String domainId);

	public String getDomainCode();

	public void setDomainCode(String domainCode);

	/**
	 * Names and descriptions build up by language kind through these add methods; the interface
	 * has no setters for them.
	 */
	public void addDomainDesc(String langKnd, String domainDesc);

	public void addDomainNm(String langKnd, String domainNm);

	public String getDomain();

	public void setDomain(String domain);

	public String getDomainDesc();

	public String getDomainDesc(String langKnd);

	public String getDomainNm();

	public String getDomainNm(String langKnd);

	public String getPagePath();

	public void setPagePath(String pagePath);

	public String getLoginPage();

	public void setLoginPage(String loginPage);

	public String getUseYn();

	public void setUseYn(String useYn);

	public boolean checkDomain(HttpServletRequest request);

	public int compareTo(Object o);

	public int compareToOrg(Object o);

	public String getFirstDomain();
}
