/*
 * Wraps one servlet request and response for the portal pipeline. Per-request state such as the
 * page, capability map, media type, portal URL and user data lives in fields. Attributes and
 * parameters go straight to the servlet request, and session values go to its HttpSession. The
 * capability map is seeded from a request attribute when the object is built, and
 * SecurityValveImpl fills in the user data later.
 */
package com.nortedor.enview.request.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.container.url.PortalURL;
import com.nortedor.enview.container.url.impl.PortalURLImpl;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.UserInfo;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * RequestContext over the servlet request and response; attributes are the request's.
 */
public class RequestContextImpl implements RequestContext {

	private HttpServletRequest request;
	private HttpServletResponse response;
	private Page page;
	private CapabilityMap capabilityMap;
	private String mediaType;
	private PortalURL portalURL;
	private Object userData;

	public RequestContextImpl(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
		this.portalURL = new PortalURLImpl(this);
		// Reads a map that an earlier step stored under this attribute name; if none was stored,
		// the field stays null until setCapabilityMap is called.
		this.capabilityMap = (CapabilityMap) request.getAttribute("com.nortedor.enview.capabilities.CapabilityMap");
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public String getPath() {
		String path = request.getPathInfo();
		// A null or empty path info, as for a request to the servlet root, becomes "/".
		return (path == null || path.length() == 0) ? "/" : path;
	}

	public Locale getLocale() {
		Locale locale = Enview.getLocale();
		// A locale from Enview takes precedence, and the browser's request locale is only the
		// fallback.
		return (locale != null) ? locale : request.getLocale();
	}

	public CapabilityMap getCapabilityMap() {
		return capabilityMap;
	}

	public void setCapabilityMap(CapabilityMap map) {
		this.capabilityMap = map;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public String getMediaType() {
		return mediaType;
	}

	public PortalURL getPortalURL() {
		return portalURL;
	}

	public Object getAttribute(String name) {
		return request.getAttribute(name);
	}

	public void setAttribute(String name, Object value) {
		request.setAttribute(name, value);
	}

	public Object getSessionAttribute(String name) {
		// Passing false means a read never creates a session; with no session the result is null.
		HttpSession session = request.getSession(false);
		return (session != null) ? session.getAttribute(name) : null;
	}

	public void setSessionAttribute(String name, Object value) {
		// Unlike the read path, this creates a session when none exists yet.
		request.getSession(true).setAttribute(name, value);
	}

	public String getRequestParameter(String name) {
		return request.getParameter(name);
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserDataValue(String key) {
		// SecurityValveImpl stores the session UserInfo here, or null for guests, so guests and
		// any data that is not a UserInfo yield null.
		return (userData instanceof UserInfo) ? ((UserInfo) userData).get(key) : null;
	}
}
