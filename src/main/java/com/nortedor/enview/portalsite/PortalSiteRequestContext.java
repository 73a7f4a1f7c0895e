/*
 * Request-scoped portal site context: getRequestPage finds the page for a request or refuses with
 * a security, access-control or protected-page exception; the other methods give the top menu and
 * the login and logout URLs.
 */
package com.nortedor.enview.portalsite;

import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.ProtectedException;
import java.security.AccessControlException;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * 요청 단위의 포탈 사이트 문맥: 요청 페이지 결정과 JSP 메뉴.
 */
public interface PortalSiteRequestContext {

	Page getRequestPage(RequestContext request) throws com.nortedor.enview.security.SecurityException, AccessControlException, ProtectedException;
	List getTopMenu(HttpServletRequest request, String rootPath);
	String getLoginUrl();
	String getLogoutUrl();
}
