/*
 * Checked exception for denied access, built from nothing, a message or a wrapped cause.
 */
package com.nortedor.enview.security;

/**
 * 접근 권한이 없을 때 발생한다.
 */
public class SecurityException extends Exception {

	public SecurityException() {
		super();
	}

	public SecurityException(String message) {
		super(message);
	}

	public SecurityException(Throwable cause) {
		super(cause);
	}
}
