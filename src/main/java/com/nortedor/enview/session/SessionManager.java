/*
 * Declares the per-session UserInfo store, looked up by session id or by request.
 * SecurityValveImpl reads getUserData(request) and treats null as a guest.
 */
package com.nortedor.enview.session;

import com.nortedor.enview.security.UserInfo;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * 로그인 사용자의 세션 정보 저장소.
 */
public interface SessionManager {

	UserInfo getUserData(String sid);

	UserInfo getUserData(HttpServletRequest request, String sid);

	UserInfo getUserData(HttpServletRequest request);

	Object getUserDataValue(HttpServletRequest request, String key);

	void setUserData(HttpServletRequest request, UserInfo userInfo);

	/** 세션 아이디 -> SessionUserData */
	Hashtable getTotalSession();

	void removeUserData(String sid);

	/** 도메인의 접속자 수, 0이면 전체 */
	int getTotalSessionCount(Integer domainId);

	String getUserLangKind(String sid);

	String getUserLangKind(HttpServletRequest request);
}
