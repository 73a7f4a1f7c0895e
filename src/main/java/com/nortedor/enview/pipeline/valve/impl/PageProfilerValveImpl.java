/*
 * Resolves the requested page and times the rest of the request. A PortalSiteSessionContext kept
 * in the session, created on first use, yields a request context, stored as a request attribute,
 * that finds the page. The page goes into the RequestContext and two request attributes. This
 * valve then runs the later valves itself through invokeNext and records a PageLogRecord with the
 * elapsed milliseconds in PortalStatistics. A ProtectedException sends the caller to the login
 * page with a destination; a security or access-control refusal sends the caller to the access
 * error page.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.PageProfilerValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.portalsite.PortalSite;
import com.nortedor.enview.portalsite.PortalSiteRequestContext;
import com.nortedor.enview.portalsite.PortalSiteSessionContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.ProtectedException;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.statistics.PageLogRecord;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.AccessControlException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 요청 경로의 페이지를 찾아 RequestContext에 두고, 나머지 밸브를 실행한 뒤 페이지 방문(걸린 시간)을
 * 통계에 남긴다. 보호된 페이지를 요청한 손님은 로그인 페이지로, 권한이 없는 사용자는 접근 오류 페이지로 보낸다.
 */
public class PageProfilerValveImpl extends AbstractValve implements PageProfilerValve {

	private static final Log log = LogFactory.getLog(PageProfilerValveImpl.class);

	private PortalSite portalSite;

	public PageProfilerValveImpl(PortalSite portalSite) {
		this.portalSite = portalSite;
	}

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		HttpServletRequest req = requestContext.getRequest();
		PortalSiteSessionContext sessionContext = (PortalSiteSessionContext) requestContext.getSessionAttribute(PORTAL_SITE_SESSION_CONTEXT_ATTR_KEY);
		if (sessionContext == null) {
			sessionContext = portalSite.newSessionContext();
			requestContext.setSessionAttribute(PORTAL_SITE_SESSION_CONTEXT_ATTR_KEY, sessionContext);
		}
		// A new request context is made on every request, always with null profile locators.
		PortalSiteRequestContext siteRequest = sessionContext.newRequestContext(null);
		requestContext.setAttribute(PORTAL_SITE_REQUEST_CONTEXT_ATTR_KEY, siteRequest);

		// Built before the lookup, but thrown only when no page was set, that is after one of the
		// three catches has filled in its URL.
		PipelineException redirect = new PipelineException();
		Page page = null;
		try {
			page = siteRequest.getRequestPage(requestContext);
			if (page == null) {
				// This exception matches none of the catches below and leaves the valve unchanged.
				throw new PipelineException("No page for " + requestContext.getPath());
			}
			requestContext.setPage(page);
			requestContext.setAttribute("enview.portal.requestPage", page);
			requestContext.setAttribute("enview.portal.requestPath", page.getPath());
		}
		catch (ProtectedException e) {
			String loginPage = Enview.getConfiguration().getString("sso.login.page", "/user/login.face");
			String destination = req.getRequestURI() + (req.getQueryString() != null ? "?" + req.getQueryString() : "");
			try {
				// UTF-8 is a charset every Java runtime has, so the catch cannot run.
				destination = URLEncoder.encode(destination, "UTF-8");
			}
			catch (UnsupportedEncodingException never) {
			}
			// An absolute login page (starting "http") gets no context path. With context /ctx,
			// the default page and URI /ctx/a.page?x=1, the URL is
			// /ctx/user/login.face?destination=%2Fctx%2Fa.page%3Fx%3D1.
			redirect.setRedirectUrl((loginPage.startsWith("http") ? "" : req.getContextPath()) + loginPage + "?destination=" + destination);
		}
		catch (com.nortedor.enview.security.SecurityException e) {
			log.info("no access to " + requestContext.getPath() + ": " + e);
			redirect.setRedirectUrl(req.getContextPath() + Enview.getConfiguration().getString("permission.access.error.page", "/public/accessError.page"));
		}
		catch (AccessControlException e) {
			log.info("no access to " + requestContext.getPath() + ": " + e);
			redirect.setRedirectUrl(req.getContextPath() + Enview.getConfiguration().getString("permission.access.error.page", "/public/accessError.page"));
		}
		if (page == null) {
			throw redirect;
		}
		// Read before invokeNext, so the record names the subject as it stood when the page was
		// resolved.
		UserInfo userInfo = EVSubject.getUserInfo();
		long start = System.currentTimeMillis();
		// The timing covers only the later valves, not the page lookup; if one of them throws, the
		// exception passes through and no visit is logged.
		context.invokeNext(requestContext);
		PageLogRecord visit = new PageLogRecord();
		visit.setIpAddress(HttpUtil.getClientIp(req));
		visit.setPrincipalId(userInfo.getString("principal_id", null));
		visit.setUserId(userInfo.getUserId());
		visit.setUserName(userInfo.getUserName());
		// The domain id is a string; a non-numeric id throws NumberFormatException after the page
		// has already been rendered.
		visit.setDomainId(Integer.parseInt(Enview.getUserDomain().getDomainId()));
		visit.setPagePath(page.getPath());
		visit.setPageTitle(page.getTitle());
		visit.setMsElapsedTime(System.currentTimeMillis() - start);
		((PortalStatistics) Enview.getComponentManager().getComponent("PortalStatistics")).logPageAccess(visit);
	}

	public String toString() {
		return "PageProfilerValve";
	}
}
