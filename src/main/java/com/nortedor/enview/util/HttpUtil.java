package com.nortedor.enview.util;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTP helpers.
 */
public class HttpUtil {

	public static String getClientIp(HttpServletRequest request) {
		// The address of the direct peer, which is a proxy's address when a proxy sits in front.
		return request.getRemoteAddr();
	}

	/**
	 * The text with each ${key} replaced by the user's value of that key; an empty text for null.
	 */
	public static String replaceParam(Map userInfoMap, String text) {
		if (text == null) {
			return "";
		}
		if (userInfoMap != null) {
			for (Iterator it = userInfoMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() != null) {
					// Plain text replacement, not a pattern. A placeholder with no key or a null
					// value stays as written, e.g. ${x}.
					text = text.replace("${" + entry.getKey() + "}", entry.getValue().toString());
				}
			}
		}
		return text;
	}
}
