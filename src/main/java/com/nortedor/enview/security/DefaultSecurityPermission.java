/*
 * Holds one role's access rules as maps from key to a decimal action-mask string, plus ordered
 * pattern lists. checkPage decides page access from the menu maps and menu patterns and throws
 * SecurityException when access is denied.
 */
package com.nortedor.enview.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 한 역할의 메뉴, 포틀릿, 기타 url 접근 권한. 값은 action mask(문자열)이다.
 * 거부 항목이 먼저 적용되고, 그 다음 허용 항목, 그 다음 패턴이 적용된다.
 */
public class DefaultSecurityPermission implements SecurityPermission, Serializable {

	private Map allowMenu = new HashMap();
	private Map denyMenu = new HashMap();
	private Map allowPortlet = new HashMap();
	private Map denyPortlet = new HashMap();
	private Map allowExtraUrl = new HashMap();
	private List menuPatterns = new ArrayList();
	private List portletPatterns = new ArrayList();
	private List extraUrlPatterns = new ArrayList();

	/**
	 * Adding a key again overwrites its mask; masks must be decimal integer text because hasMask
	 * parses them.
	 */
	public void addAllowMenu(String path, String actionMask) { allowMenu.put(path, actionMask); }
	public void addDenyMenu(String path, String actionMask) { denyMenu.put(path, actionMask); }
	public void addAllowPortlet(String name, String actionMask) { allowPortlet.put(name, actionMask); }
	public void addDenyPortlet(String name, String actionMask) { denyPortlet.put(name, actionMask); }
	public void addAllowExtraUrl(String url, String actionMask) { allowExtraUrl.put(url, actionMask); }
	public void addMenuPattern(EnviewSecurityPattern pattern) { menuPatterns.add(pattern); }
	public void addPortletPattern(EnviewSecurityPattern pattern) { portletPatterns.add(pattern); }
	public void addExtraUrlPattern(EnviewSecurityPattern pattern) { extraUrlPatterns.add(pattern); }

	public void checkPage(String key, int mask) throws SecurityException {
		if (!isAllowed(allowMenu, denyMenu, menuPatterns, key, mask)) {
			throw new SecurityException("page access denied: " + key);
		}
	}

	/**
	 * Example with request mask 2: deny "1" gives 1&2=0, so it does not apply, and allow "3" gives
	 * 3&2=2, so access is granted. With no map hit, the first matching pattern that covers every
	 * requested bit decides, and no match denies.
	 */
	private static boolean isAllowed(Map allow, Map deny, List patterns, String key, int mask) {
		if (hasMask(deny.get(key), mask)) return false;
		if (hasMask(allow.get(key), mask)) return true;
		for (Iterator it = patterns.iterator(); it.hasNext();) {
			EnviewSecurityPattern pattern = (EnviewSecurityPattern) it.next();
			if (pattern.matches(key) && (pattern.getActionMask() & mask) == mask) {
				return pattern.isAllow();
			}
		}
		return false;
	}

	private static boolean hasMask(Object actionMask, int mask) {
		// Requires all requested bits, not just one: a stored "1" against mask 3 gives 1, which is
		// not 3, so it does not count.
		return actionMask != null && (Integer.parseInt((String) actionMask) & mask) == mask;
	}
}
