package com.nortedor.enview.portalsite;

import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.ProtectedException;
import java.io.Serializable;
import java.security.AccessControlException;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;

/**
 * 사용자 세션 단위의 포탈 사이트 문맥: 요청 페이지 결정과 메뉴.
 */
public interface PortalSiteSessionContext extends Serializable {

	PortalSiteRequestContext newRequestContext(Map requestProfileLocators);
	PortalSiteRequestContext newRequestContext(Map requestProfileLocators, boolean requestFallback);
	PortalSiteRequestContext newRequestContext(Map requestProfileLocators, boolean requestFallback, boolean useHistory);
	void initialize();
	Page getRequestPage(RequestContext request, boolean requestFallback, boolean useHistory) throws com.nortedor.enview.security.SecurityException, AccessControlException, ProtectedException;
	PageManager getPageManager();
	boolean isValid();
	Page getManagedPage(Page page);
	void setPipeline(String pipeline);
	String getPipeline();
	void reapNodes(long interval);
	List getMyPageList(HttpServletRequest request);
	List getGroupPageList(HttpServletRequest request);
	List getMyMenuList(HttpServletRequest request);
	List getGroupMenuList(HttpServletRequest request);
	List getQuickMenuList(HttpServletRequest request);
	List getMyQuickMenuList(HttpServletRequest request);
	List getMenu(HttpServletRequest request, String requestPath);
	List getMenu(HttpServletRequest request, String rootPath, String requestPath, int depth);
	List getNavigation(HttpServletRequest request, String rootPath, String requestPath);
}
