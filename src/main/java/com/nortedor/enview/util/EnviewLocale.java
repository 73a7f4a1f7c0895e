package com.nortedor.enview.util;

import com.nortedor.enview.Enview;
import com.nortedor.enview.session.SessionManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Locale helpers.
 */
public class EnviewLocale {

	/**
	 * The user's language code, else portal.default.locale (default "ko").
	 */
	public static String getLocale(HttpServletRequest request, SessionManager sessionManager) {
		// An empty code falls back to the default just as a missing one does.
		String langKnd = sessionManager.getUserLangKind(request);
		if (StringUtil.isEmpty(langKnd)) {
			langKnd = Enview.getConfiguration().getString("portal.default.locale", "ko");
		}
		return langKnd;
	}

	/**
	 * The object (with a getLocale() method) of the locale, else the first of the locale's
	 * language, else null.
	 */
	public static Object getBestLocalizedObject(List list, Locale locale) {
		Object fallback = null;
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object o = it.next();
			Locale l;
			try {
				// Each object needs a public no-argument getLocale returning a Locale. Any failure
				// to call it becomes an IllegalArgumentException.
				l = (Locale) o.getClass().getMethod("getLocale").invoke(o);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
			if (l.equals(locale)) {
				return o;
			}
			// Only the first language match is kept, and a later exact match still wins. E.g. for
			// ko_KR, ko_KR is chosen over an earlier ko.
			if (fallback == null && l.getLanguage().equals(locale.getLanguage())) {
				fallback = o;
			}
		}
		return fallback;
	}
}
