/*
 * Logs a user in from a POST that LoginValidationValveImpl let through. The trimmed userId and the
 * password are checked by the user manager component. On success, the user's info for the current
 * domain and language goes into the session manager and a login UserLogRecord goes to
 * PortalStatistics. A refusal puts authenticate's message under LOGIN_ERROR for the login view and
 * returns; success always ends in a redirect thrown as a PipelineException.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.PasswordCredentialValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.session.SessionManager;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.enview.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 검증을 통과한 로그인 요청의 아이디와 비밀번호를 사용자 관리자로 인증하고, 성공하면 사용자 정보를
 * 세션 관리자에 등록하고 로그인을 통계에 남긴 뒤 destination(없으면 포털 첫 페이지)으로 보낸다.
 * 실패하면 인증의 오류 메시지를 요청 속성 LOGIN_ERROR에 둔다.
 */
public class PasswordCredentialValveImpl extends AbstractValve implements PasswordCredentialValve {

	private static final Log log = LogFactory.getLog(PasswordCredentialValveImpl.class);

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		HttpServletRequest req = requestContext.getRequest();
		if (!"POST".equals(req.getMethod()) || requestContext.getAttribute(LoginValidationValveImpl.LOGIN_ERROR) != null) {
			return;
		}
		// Trimming without a null check depends on the validation valve having run earlier in the
		// same pipeline; there a missing userId sets LOGIN_ERROR, which makes this valve return
		// above.
		String userId = req.getParameter("userId").trim();
		CommonUserManager userManager = (CommonUserManager) Enview.getComponentManager().getComponent("com.nortedor.enface.user.service.UserManager");
		SessionManager sessionManager = (SessionManager) Enview.getComponentManager().getComponent(SessionManager.class.getName());
		try {
			userManager.authenticate(userId, req.getParameter("password"));
		}
		catch (com.nortedor.enview.security.SecurityException e) {
			log.info("login of " + userId + " refused: " + e.getMessage());
			// The refusal message replaces the empty attribute, so the view shows why the login
			// failed.
			requestContext.setAttribute(LoginValidationValveImpl.LOGIN_ERROR, e.getMessage());
			return;
		}
		try {
			UserInfo userInfo = userManager.getUserInfo(userId, Enview.getUserDomain().getDomainId(), EnviewSSOManager.getLangKnd(req), false);
			sessionManager.setUserData(req, userInfo);
			UserLogRecord login = new UserLogRecord();
			login.setIpAddress(HttpUtil.getClientIp(req));
			login.setPrincipalId(userInfo.getString("principal_id", null));
			login.setUserId(userId);
			login.setUserName(userInfo.getUserName());
			login.setUserBrowser(userInfo.getString("userAgent", null));
			((PortalStatistics) Enview.getComponentManager().getComponent("PortalStatistics")).logUserLogin(login);
		}
		catch (Exception e) {
			// The user is stored before statistics are written, so a logging failure leaves the
			// user logged in but with no redirect.
			throw new PipelineException(e);
		}
		String destination = req.getParameter("destination");
		if (destination == null || destination.length() == 0 || !destination.startsWith("/") || destination.startsWith("//") || destination.startsWith("/\\")) {
			destination = req.getContextPath() + "/portal/";
		}
		PipelineException redirect = new PipelineException();
		redirect.setRedirectUrl(destination);
		throw redirect;
	}
}
