package com.nortedor.enview.security;

import java.io.Serializable;

/**
 * '*'를 포함한 자원 url 패턴과 그 권한(action mask, 허용 여부).
 */
public class EnviewSecurityPattern implements Serializable {

	private String pattern;
	private int actionMask;
	private boolean allow;

	public EnviewSecurityPattern(String pattern, int actionMask, boolean allow) {
		this.pattern = pattern;
		this.actionMask = actionMask;
		this.allow = allow;
	}

	/** '*'는 임의의 문자열과 맞는다 */
	public boolean matches(String path) {
		String regex = ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q");
		// A null path never matches; the whole path must match, not a part.
		return path != null && path.matches(regex);
	}

	public int getActionMask() {
		return actionMask;
	}

	public boolean isAllow() {
		return allow;
	}
}
