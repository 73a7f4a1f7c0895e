package com.nortedor.enview.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * GCM authenticates the data, so decrypt fails on any changed byte or a wrong key.
	 */
	private static final String CIPHER = "AES/GCM/NoPadding";

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * value, or defaultValue when value is null or empty.
	 */
	public static String isNull2(String value, String defaultValue) {
		return isEmpty(value) ? defaultValue : value;
	}

	/**
	 * value must not be null. Escapes the five characters that matter in text and attribute
	 * values, e.g. a<b becomes a&lt;b.
	 */
	public static String forXml(String value) {
		StringBuilder buf = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * value cut to at most maxBytes UTF-8 bytes, followed by tail when it was cut.
	 */
	public static String utf8Cut(String value, int maxBytes, String tail) {
		// When the text fits, it comes back unchanged and without the tail.
		if (value.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
			return value;
		}
		int bytes = 0;
		int end = 0;
		while (end < value.length()) {
			// Steps by code point, so a surrogate pair is never split. E.g. "가나" with maxBytes 4
			// keeps "가" (3 bytes) and then adds the tail.
			int cp = value.codePointAt(end);
			int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
			if (bytes + len > maxBytes) {
				break;
			}
			bytes += len;
			end += Character.charCount(cp);
		}
		// The tail comes on top of maxBytes and is not counted in it.
		return value.substring(0, end) + tail;
	}

	/**
	 * AES-GCM encryption of data with a key derived from key; Base64 of the IV and the cipher text.
	 */
	public static String encrypt(String data, String key) {
		try {
			// A fresh random 12-byte IV on each call, so the same data encrypts differently each
			// time. GCM must not reuse an IV under one key.
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			// A 128-bit tag, which doFinal appends to the cipher text.
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(128, iv));
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			// Layout is the IV, then the cipher text with its tag. E.g. 5 bytes of data give 12 +
			// 5 + 16 = 33 bytes, or 44 Base64 characters.
			byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text encrypt gave for the same key, or null when data is not such a text or the key
	 * differs.
	 */
	public static String decrypt(String data, String key) {
		try {
			byte[] in = Base64.getDecoder().decode(data);
			Cipher cipher = Cipher.getInstance(CIPHER);
			// The first 12 bytes are the IV and the rest is cipher text and tag, as encrypt wrote
			// them.
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(128, in, 0, 12));
			return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
		// The key text is hashed with SHA-256 and the first 16 bytes form an AES-128 key, so key
		// text of any length works.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
