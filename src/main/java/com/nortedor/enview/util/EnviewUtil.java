/*
 * Static helpers that reach the current servlet request through Spring's thread-bound
 * RequestContextHolder and pass it to EnviewSSOManager.getLangKnd.
 */
package com.nortedor.enview.util;

import com.nortedor.enview.sso.EnviewSSOManager;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Enview API Utility
 */
public class EnviewUtil{
	
	public static HttpServletRequest getRequest() {
		// currentRequestAttributes throws IllegalStateException when no request is bound to the
		// calling thread, so these helpers only work on request-handling threads.
		ServletRequestAttributes servletRequestAttribute = (ServletRequestAttributes)RequestContextHolder.currentRequestAttributes();
		if(servletRequestAttribute == null) {
			return null;
		} else {
			return servletRequestAttribute.getRequest();
		}
	}
	
	public static String getLangKnd() {
		return EnviewSSOManager.getLangKnd(getRequest());
	}
}
