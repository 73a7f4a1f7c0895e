/*
 * Declares encoding a clear-text password together with its user id.
 */
package com.nortedor.enview.security;

/**
 * 비밀번호 암호화.
 */
public interface PasswordEncoder {

	String encode(String userId, String clearTextPassword) throws SecurityException;
}
