package com.nortedor.enview.request;

import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.container.url.PortalURL;
import com.nortedor.enview.om.page.Page;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The portal's view of one request, passed through the valves of a pipeline.
 */
public interface RequestContext {

	public HttpServletRequest getRequest();

	public HttpServletResponse getResponse();

	/** The response that getResponse answers, e.g. a portlet's own while it renders. */
	public void setResponse(HttpServletResponse response);

	public Page getPage();

	/**
	 * Set by PageProfilerValve; later valves read the page from here.
	 */
	public void setPage(Page page);

	/** Path inside the portal servlet, e.g. "/a/b.page", or "/". */
	public String getPath();

	public Locale getLocale();

	public CapabilityMap getCapabilityMap();

	/**
	 * CapabilityValve sets this only when no map is set yet.
	 */
	public void setCapabilityMap(CapabilityMap map);

	public void setMediaType(String mediaType);

	public String getMediaType();

	public PortalURL getPortalURL();

	public Object getAttribute(String name);

	/**
	 * Request-scoped values that valves pass to later valves, such as LOGIN_ERROR.
	 */
	public void setAttribute(String name, Object value);

	public Object getSessionAttribute(String name);

	/**
	 * Values put here outlive the request; the portal site session context is kept this way.
	 */
	public void setSessionAttribute(String name, Object value);

	/**
	 * A single parameter value; valves here test it for null to see whether it was sent.
	 */
	public String getRequestParameter(String name);

	/** The UserInfo of the request (guest or logged-in user). */
	public Object getUserData();

	public void setUserData(Object userData);

	public Object getUserDataValue(String key);
}
