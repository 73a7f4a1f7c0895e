package com.nortedor.enview.portalsite;

import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.ProtectedException;
import com.nortedor.enview.security.UserInfo;
import java.security.AccessControlException;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * 요청 단위의 포탈 사이트 문맥: 요청 페이지 결정과 JSP 메뉴.
 */
public interface PortalSiteRequestContext {

	Page getPage(HttpServletRequest request);
	String getRequestPath(HttpServletRequest request);
	Page getRequestPage(RequestContext request) throws com.nortedor.enview.security.SecurityException, AccessControlException, ProtectedException;
	Page getRequestPage(HttpServletRequest request, UserInfo userInfo, String requestPath) throws com.nortedor.enview.security.SecurityException, AccessControlException, ProtectedException, Exception;
	List getTopMenu(HttpServletRequest request, String rootPath);
	List getSubMenu(HttpServletRequest request, String rootPath, int depth) throws Exception;
	List getNavigation(HttpServletRequest request, String rootPath);
	List getMyPageList(HttpServletRequest request);
	List getGroupPageList(HttpServletRequest request);
	List getMyMenuList(HttpServletRequest request);
	List getGroupMenuList(HttpServletRequest request);
	List getQuickMenuList(HttpServletRequest request);
	List getMyQuickMenuList(HttpServletRequest request);
	String getLoginUrl();
	String getLogoutUrl();
	String getCurrentPageIds(HttpServletRequest request, int depth);
	String getVersion();
}
