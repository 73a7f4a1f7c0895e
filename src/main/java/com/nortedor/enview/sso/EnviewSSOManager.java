/*
 * Static helpers that read the portal session and the logged-in user straight from the HttpSession
 * without creating a session. The user is whatever UserInfo sits under a fixed session attribute,
 * and the language, domain and device checks build on that.
 */
package com.nortedor.enview.sso;

import com.nortedor.enview.Enview;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.security.UserInfo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 요청에서 포탈 세션과 로그인 사용자 정보를 읽는다. 포탈 세션 아이디는 HTTP 세션 아이디이다.
 */
public class EnviewSSOManager {

	private static final String SESSION_ID_NAME = "JSESSIONID";

	public static String getEnviewSessionIDName(HttpServletRequest request) {
		// The request is ignored; the name is always the servlet container's default session
		// cookie name.
		return SESSION_ID_NAME;
	}

	public static String getEnviewSessionID(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		return (session == null) ? null : session.getId();
	}

	/** 로그인 사용자 정보, 손님이면 null */
	public static UserInfo getUserInfo(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		// getSession(false) keeps a read from creating sessions for anonymous visitors.
		return (session == null) ? null : (UserInfo) session.getAttribute("_enview_user_info_");
	}

	public static Map getUserInfoMap(HttpServletRequest request) {
		UserInfo userInfo = getUserInfo(request);
		return (userInfo == null) ? null : userInfo.getUserInfoMap();
	}

	public static String getUserId(HttpServletRequest request) {
		UserInfo userInfo = getUserInfo(request);
		return (userInfo == null) ? null : userInfo.getUserId();
	}

	/** 사용자 언어, 손님이면 포탈 기본 언어 */
	public static String getLangKnd(HttpServletRequest request) {
		UserInfo userInfo = getUserInfo(request);
		if (userInfo != null) {
			return userInfo.getLocale();
		}
		// Guests get the configured default language, or "ko" when the setting is absent.
		return Enview.getConfiguration().getString("portal.default.locale", "ko");
	}

	public static boolean isMobile(HttpServletRequest request) {
		String userAgent = request.getHeader("User-Agent");
		// Case-sensitive substring test: any agent string containing "Mobile" or "Android" counts,
		// so an Android tablet counts too.
		return userAgent != null && (userAgent.indexOf("Mobile") > -1 || userAgent.indexOf("Android") > -1);
	}

	public static DomainInfo getDomainInfo(HttpServletRequest request) {
		EnviewDomainManager domainManager = (EnviewDomainManager) Enview.getComponentManager().getComponent(
				"com.nortedor.enview.domain.EnviewDomainManager");
		// Delegates resolving the domain of the request to the domain manager component.
		return domainManager.getDomain(request);
	}
}
