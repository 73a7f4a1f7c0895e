/*
 * Ends a portal session. When a session exists and SessionManager has a user for the request, a
 * UserLogRecord with client IP, ids, name, browser and time since session_create goes to
 * PortalStatistics before the session is invalidated. Every path ends by throwing a
 * PipelineException whose redirect URL is the context path plus /portal/.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.enview.util.HttpUtil;

import javax.servlet.http.HttpSession;

/**
 * 로그아웃: 로그인한 사용자면 로그아웃(로그인 뒤 지난 시간)을 통계에 남기고, 세션을 끝내고 포털 첫 페이지로 보낸다.
 */
public class LogoutValveImpl extends AbstractValve {

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		// false means a missing session is not created just to be ended.
		HttpSession session = requestContext.getRequest().getSession(false);
		if (session != null) {
			UserInfo userInfo = ((SessionManager) Enview.getComponentManager().getComponent(SessionManager.class.getName())).getUserData(requestContext.getRequest());
			if (userInfo != null) {
				UserLogRecord logout = new UserLogRecord();
				logout.setIpAddress(HttpUtil.getClientIp(requestContext.getRequest()));
				logout.setPrincipalId(userInfo.getString("principal_id", null));
				logout.setUserId(userInfo.getUserId());
				logout.setUserName(userInfo.getUserName());
				logout.setUserBrowser(userInfo.getString("userAgent", null));
				// session_create 1000 with the clock at 61000 gives 60000 ms; a missing value uses
				// 0, so the elapsed time is measured from the epoch.
				logout.setMsElapsedTime(System.currentTimeMillis() - Long.parseLong(userInfo.getString("session_create", "0")));
				((PortalStatistics) Enview.getComponentManager().getComponent("PortalStatistics")).logUserLogout(logout);
			}
			session.invalidate();
		}
		// Thrown even without a session, so every logout request redirects.
		PipelineException redirect = new PipelineException();
		redirect.setRedirectUrl(requestContext.getRequest().getContextPath() + "/portal/");
		throw redirect;
	}
}
