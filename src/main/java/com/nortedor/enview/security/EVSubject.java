package com.nortedor.enview.security;

/**
 * 현재 요청 스레드의 사용자 정보. 보안 valve가 요청마다 설정한다.
 */
public class EVSubject {

	/**
	 * Per thread, so it must be set on every request; otherwise a reused thread keeps the previous
	 * request's user.
	 */
	private static final ThreadLocal<UserInfo> current = new ThreadLocal<UserInfo>();

	public static void setUserInfo(UserInfo userInfo) {
		current.set(userInfo);
	}

	public static UserInfo getUserInfo() {
		return current.get();
	}

	public static String getUserId() {
		UserInfo userInfo = current.get();
		return (userInfo == null) ? null : userInfo.getUserId();
	}
}
