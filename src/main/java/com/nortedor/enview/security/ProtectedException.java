package com.nortedor.enview.security;

/**
 * 로그인이 필요한 보호된 페이지를 손님이 요청했을 때 발생한다.
 */
public class ProtectedException extends Exception {

	/**
	 * Has no message; the type alone tells that login is needed.
	 */
	public ProtectedException() {
		super();
	}
}
