/*
 * Declares account operations: password checks, a user's domain ids, building a UserInfo for a
 * user, domain and locale, and the menus reachable from a user info map.
 */
package com.nortedor.enview.security;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * 사용자 인증과 사용자 정보 조회.
 */
public interface CommonUserManager {

	/** 아이디와 비밀번호가 맞지 않으면 SecurityException */
	void authenticate(String userId, String password) throws SecurityException;

	List getDomainIds(String userId) throws BaseException;

	UserInfo getUserInfo(String userId, String domainId, String locale, boolean isSingleLogin) throws BaseException;

	List getAccessableMenu(Map userInfoMap) throws BaseException;
}
