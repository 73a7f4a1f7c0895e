package com.nortedor.enview.security;

import java.util.List;

/**
 * 역할별 접근 권한.
 */
public interface SecurityPermission {

	void checkPage(String key, int mask) throws SecurityException;

	void checkPortlet(String key, int mask) throws SecurityException;

	List getAuthorityList();
}
