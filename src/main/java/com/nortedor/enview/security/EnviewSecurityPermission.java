package com.nortedor.enview.security;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 시스템 코드(예: PT)별 사용자 접근 권한. 사용자 정보의 "enviewSecurityPermission" 키에 저장된다.
 */
public class EnviewSecurityPermission implements Serializable {

	/**
	 * One SecurityPermission per system code; setting a code again replaces it, and an unknown
	 * code gives null.
	 */
	private Map permissions = new HashMap();

	public void setSecurityPermission(String systemCode, SecurityPermission permission) {
		permissions.put(systemCode, permission);
	}

	public SecurityPermission getSecurityPermission(String systemCode) {
		return (SecurityPermission) permissions.get(systemCode);
	}
}
