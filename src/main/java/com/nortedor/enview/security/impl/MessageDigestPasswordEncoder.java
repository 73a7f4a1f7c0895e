/*
 * Password encoder whose output depends on both the user id and the password.
 */
package com.nortedor.enview.security.impl;

import com.nortedor.enview.security.PasswordEncoder;
import com.nortedor.enview.security.SecurityException;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * 비밀번호를 사용자 아이디와 함께 SHA-1으로 해시하고 Base64로 적는다(bean "passwordEncoder").
 */
public class MessageDigestPasswordEncoder implements PasswordEncoder {

	public String encode(String userId, String clearTextPassword) throws SecurityException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			// The id is fed into the digest first, so equal passwords of different users give
			// different results. A null id or password fails inside the try and comes out as a
			// SecurityException.
			digest.update(userId.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(digest.digest(clearTextPassword.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new SecurityException(e);
		}
	}
}
