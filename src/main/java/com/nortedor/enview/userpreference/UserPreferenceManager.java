/*
 * Declares access to user preferences, which are text values addressed by a system code and a
 * name. The calls read, write and remove one name or whole sets, and deleteAll and save overloads
 * may throw BaseException. Every call takes the current HTTP request.
 */
package com.nortedor.enview.userpreference;

import com.nortedor.enview.exception.BaseException;
import javax.servlet.http.HttpServletRequest;

/**
 * 사용자별 설정 값(시스템 코드 + 이름 -> 값).
 */
public interface UserPreferenceManager {

	String getPreference(HttpServletRequest request, String systemCode, String name) throws Exception;
	void setPreference(HttpServletRequest request, String systemCode, String name, String value) throws Exception;
	void removePreference(HttpServletRequest request, String systemCode, String name) throws Exception;
	void removeAllPreference(HttpServletRequest request, String systemCode) throws Exception;
	void removeAllPreference(HttpServletRequest request) throws Exception;
	void deleteAll(HttpServletRequest request, String systemCode) throws BaseException, Exception;
	void deleteAll(HttpServletRequest request) throws BaseException, Exception;
	void save(HttpServletRequest request, String systemCode, String name, String value) throws BaseException, Exception;
}
