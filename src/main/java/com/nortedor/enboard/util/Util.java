package com.nortedor.enboard.util;

import com.nortedor.enboard.exception.BaseException;

import java.util.regex.Pattern;

/**
 * Class Name : Util.java Description : 게시판 공통 Utility Class
 */
public class Util {

	/**
	 * Matches an on* attribute that follows whitespace, with a double-quoted, single-quoted or
	 * bare value.
	 */
	private static final Pattern EVENT_ATTR = Pattern.compile(
			"\\son[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * 게시판 마일리지 코드("EB" + 게시판 ID + 세 글자)에서 게시판 ID 를 얻는다.
	 */
	public static String getBoardIdFromMileCd(String mileCd) throws BaseException {
		// The code needs at least six characters: "EB", an ID of at least one character, and three
		// trailing characters. For example, "EB12ABC" gives "12".
		if (mileCd == null || !mileCd.startsWith("EB") || mileCd.length() <= 5) {
			throw new BaseException("eb.error.mileCd.invalid");
		}
		return mileCd.substring(2, mileCd.length() - 3);
	}

	/**
	 * HTML 에서 script, iframe 태그와 on* 이벤트 속성, javascript: 주소를 뺀다.
	 */
	public static String htmlTagXSS(String in) {
		if (in == null) {
			return null;
		}
		String out = in;
		String prev;
		// Repeats until a pass changes nothing, because removing one piece can join its neighbours
		// into a new match. For example, "javajavascript:script:" becomes "javascript:" after the
		// first pass.
		do {
			prev = out;
			out = FormatUtil.removeScriptTag(FormatUtil.removeIFrameTag(out));
			out = EVENT_ATTR.matcher(out).replaceAll("");
			out = out.replaceAll("(?i)javascript:", "");
		} while (!out.equals(prev));
		return out;
	}
}
