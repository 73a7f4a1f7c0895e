/*
 * Pipeline valve run for each request that resolves the session user. It publishes that user to
 * the request context, to the thread-local EVSubject and to request attributes.
 */
package com.nortedor.enview.security.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.SecurityValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 요청 사용자를 정한다: 로그인 세션의 UserInfo를 요청의 사용자 데이터로 두고(손님이면 null),
 * 현재 스레드의 EVSubject(손님이면 userId "guest"), 클라이언트 IP와 언어(langKnd)를 요청 속성에 둔다.
 */
public class SecurityValveImpl extends AbstractValve implements SecurityValve {

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		HttpServletRequest req = requestContext.getRequest();
		SessionManager sessionManager = (SessionManager) Enview.getComponentManager().getComponent(SessionManager.class.getName());
		// Read before the guest placeholder is built, so guests get the portal default language
		// and logged-in users get their own.
		String langKnd = EnviewSSOManager.getLangKnd(req);

		UserInfo userInfo = sessionManager.getUserData(req);
		// Set before the guest substitution, so the request user data stays null for guests while
		// EVSubject below gets a placeholder.
		requestContext.setUserData(userInfo);
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.setString("userId", "guest");
			userInfo.setString("lang_knd", langKnd);
		}
		// Set on each invocation, so a pooled thread replaces whatever user the previous request
		// left behind.
		EVSubject.setUserInfo(userInfo);

		requestContext.setAttribute(IP_ADDRESS, HttpUtil.getClientIp(req));
		requestContext.setAttribute("langKnd", langKnd);
	}

	public String toString() {
		return "SecurityValve";
	}
}
