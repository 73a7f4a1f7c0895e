package com.nortedor.enview.security;

/**
 * 역할별 접근 권한.
 */
public interface SecurityPermission {

	/**
	 * Returns normally when allowed and throws SecurityException otherwise.
	 */
	void checkPage(String key, int mask) throws SecurityException;
}
