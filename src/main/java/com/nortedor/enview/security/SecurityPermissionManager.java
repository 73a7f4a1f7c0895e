package com.nortedor.enview.security;

import java.util.Map;

/**
 * 사용자의 역할로 페이지 접근 권한을 검사한다.
 */
public interface SecurityPermissionManager {

	/** 권한이 없으면 SecurityException */
	void checkPage(String path, int action, Map userInfoMap) throws SecurityException;
}
