/*
 * A HashMap of user attributes with typed getters over fixed keys. Role checks look for short
 * paths in the "roles" list, and getUserInfoMap hands out this map itself.
 */
package com.nortedor.enview.security;

import com.nortedor.enview.exception.BaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 로그인 사용자(또는 손님)의 정보. 세션에 저장되며 Map으로도 읽힌다.
 * 주요 키: userId, user_name, domainId, lang_knd, roles(역할 short path 목록), principal_id.
 */
public class UserInfo extends HashMap {

	private static final long serialVersionUID = 1L;

	public static final String ROLE_SYSTEM_MANAGER = "ROLE_SYSTEM_MANAGER";
	public static final String ROLE_MANAGER = "ROLE_MANAGER";
	public static final String ROLE_DOMAIN_MANAGER = "ROLE_DOMAIN_MANAGER";

	public UserInfo() {
		super();
	}

	public UserInfo(Map userInfoMap) {
		super(userInfoMap);
	}

	public String getUserId() {
		return (String) get("userId");
	}

	public String getUserName() {
		return (String) get("user_name");
	}

	/** 사용자 언어 코드(예: ko) */
	public String getLocale() {
		// A missing lang_knd falls back to "ko"; any other stored value is turned into text with
		// toString.
		return getString("lang_knd", "ko");
	}

	public Map getUserInfoMap() {
		return this;
	}

	public void setUserInfoMap(Map userInfoMap) {
		// Skipping self keeps clear() from wiping the source before putAll copies it; a null map
		// simply empties this one.
		if (userInfoMap != this) {
			clear();
			if (userInfoMap != null) putAll(userInfoMap);
		}
	}

	public String getString(String key, String defaultValue) {
		Object value = get(key);
		return (value == null) ? defaultValue : value.toString();
	}

	public void setString(String key, String value) {
		put(key, value);
	}

	public Object getObject(String key, Object defaultValue) {
		Object value = get(key);
		return (value == null) ? defaultValue : value;
	}

	public List getRoles() {
		return (List) get("roles");
	}

	public boolean getHasAdminRole() {
		return hasRole(ROLE_SYSTEM_MANAGER);
	}

	public boolean getHasManagerRole() {
		return hasRole(ROLE_MANAGER);
	}

	public boolean getHasDomainManagerRole() {
		return hasRole(ROLE_DOMAIN_MANAGER);
	}

	private boolean hasRole(String shortPath) {
		List roles = getRoles();
		// A missing roles list counts as having no roles rather than failing.
		return roles != null && roles.contains(shortPath);
	}

	/**
	 * 시스템 관리자가 아니면 자기 도메인의 데이터만 고칠 수 있다.
	 */
	public void validateEditableDomain(String domainId) throws BaseException {
		// A null target domain passes. A user with no domainId entry fails for any non-null
		// target. Values compare as text, so a stored Integer 5 equals "5".
		if (!getHasAdminRole() && domainId != null && !domainId.equals(getString("domainId", null))) {
			throw new BaseException("error.InsufficientPermissions");
		}
	}
}
