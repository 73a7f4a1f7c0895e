/*
 * Stand-in for a portlet container's request, response, session, context, dispatcher and
 * preferences objects (the served Pluto 2.0.3 container host). Each is a proxy over the servlet
 * object it wraps: a portlet method is answered by the same-named method of this class's
 * handler when it has one, else by the servlet object's method of the same signature.
 * An action URL is the page's URL with the window in parameter _action.
 */
package com.nortedor.enview.container.local;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortalContext;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletMode;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletURL;
import javax.portlet.PortletSession;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

class PortletObjects {

	static Object proxy(Class type, Object target, Object handler) {
		return Proxy.newProxyInstance(PortletObjects.class.getClassLoader(), new Class[] { type },
				new Delegate(target, handler));
	}

	static PortletContext portletContext(ServletContext context) {
		return (PortletContext) proxy(PortletContext.class, context, new ContextHandler(context));
	}

	static Object renderRequest(HttpServletRequest request, PortletConfig config, String windowId, Map preferences,
			WindowState state, PortletMode mode) {
		return proxy(RenderRequest.class, request, new RequestHandler(request, config, windowId, preferences, state, mode));
	}

	static Object renderResponse(HttpServletRequest request, HttpServletResponse response, String windowId) {
		return proxy(RenderResponse.class, response, new ResponseHandler(request, response, windowId));
	}

	static Object actionRequest(HttpServletRequest request, PortletConfig config, String windowId, Map preferences,
			LocalPortletContainer.PreferencesStore store) {
		RequestHandler handler = new RequestHandler(request, config, windowId, preferences, WindowState.NORMAL, PortletMode.VIEW);
		handler.store = store;
		return proxy(ActionRequest.class, request, handler);
	}

	static Object actionResponse(HttpServletRequest request, HttpServletResponse response, String windowId) {
		return proxy(ActionResponse.class, response, new ResponseHandler(request, response, windowId));
	}

	/** Calls the handler's method of the same name and parameters, else the target's. */
	static class Delegate implements InvocationHandler {
		private Object target;
		private Object handler;

		Delegate(Object target, Object handler) {
			this.target = target;
			this.handler = handler;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Object on = handler;
			Method m = find(handler.getClass(), method);
			if (m == null) {
				on = target;
				m = find(target.getClass(), method);
			}
			if (m == null) {
				if ("equals".equals(method.getName())) return Boolean.valueOf(proxy == args[0]);
				if ("hashCode".equals(method.getName())) return Integer.valueOf(System.identityHashCode(proxy));
				throw new UnsupportedOperationException(method.getName());
			}
			try {
				m.setAccessible(true);
				return m.invoke(on, args);
			}
			catch (InvocationTargetException e) {
				throw e.getTargetException();
			}
		}

		private static Method find(Class type, Method method) {
			try {
				Method m = type.getMethod(method.getName(), method.getParameterTypes());
				return method.getReturnType().isAssignableFrom(m.getReturnType()) ? m : null;
			}
			catch (NoSuchMethodException e) {
				return null;
			}
		}
	}

	public static class ContextHandler {
		private ServletContext context;

		ContextHandler(ServletContext context) {
			this.context = context;
		}

		public PortletRequestDispatcher getRequestDispatcher(String path) {
			javax.servlet.RequestDispatcher rd = context.getRequestDispatcher(path);
			return rd == null ? null : (PortletRequestDispatcher) proxy(PortletRequestDispatcher.class, rd, new DispatcherHandler(rd));
		}

		public PortletRequestDispatcher getNamedDispatcher(String name) {
			javax.servlet.RequestDispatcher rd = context.getNamedDispatcher(name);
			return rd == null ? null : (PortletRequestDispatcher) proxy(PortletRequestDispatcher.class, rd, new DispatcherHandler(rd));
		}

		public int getMajorVersion() {
			return 2;
		}

		public int getMinorVersion() {
			return 0;
		}

		public String getPortletContextName() {
			return context.getServletContextName();
		}

		public Enumeration getContainerRuntimeOptions() {
			return Collections.enumeration(Collections.EMPTY_LIST);
		}
	}

	/** Includes the servlet resource with the servlet request and response behind the portlet ones. */
	public static class DispatcherHandler {
		private javax.servlet.RequestDispatcher dispatcher;

		DispatcherHandler(javax.servlet.RequestDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		public void include(javax.portlet.PortletRequest request, javax.portlet.PortletResponse response) throws Exception {
			RequestHandler req = (RequestHandler) handler(request);
			ResponseHandler res = (ResponseHandler) handler(response);
			dispatcher.include(req.request, res.response);
		}

		public void include(RenderRequest request, RenderResponse response) throws Exception {
			include((javax.portlet.PortletRequest) request, (javax.portlet.PortletResponse) response);
		}

		public void forward(javax.portlet.PortletRequest request, javax.portlet.PortletResponse response) throws Exception {
			include(request, response);
		}
	}

	static Object handler(Object proxy) {
		return ((Delegate) Proxy.getInvocationHandler(proxy)).handler;
	}

	public static class RequestHandler {
		HttpServletRequest request;
		private PortletConfig config;
		private String windowId;
		private Map preferences;
		private WindowState state;
		private PortletMode mode;
		private LocalPortletContainer.PreferencesStore store;

		RequestHandler(HttpServletRequest request, PortletConfig config, String windowId, Map preferences,
				WindowState state, PortletMode mode) {
			this.request = request;
			this.config = config;
			this.windowId = windowId;
			this.preferences = preferences;
			this.state = state;
			this.mode = mode;
		}

		public PortletPreferences getPreferences() {
			return (PortletPreferences) proxy(PortletPreferences.class, preferences, new PreferencesHandler(preferences, store));
		}

		public PortletSession getPortletSession() {
			return getPortletSession(true);
		}

		public PortletSession getPortletSession(boolean create) {
			HttpSession session = request.getSession(create);
			return session == null ? null : (PortletSession) proxy(PortletSession.class, session,
					new SessionHandler(session, windowId, config.getPortletContext()));
		}

		public WindowState getWindowState() {
			return state;
		}

		public PortletMode getPortletMode() {
			return mode;
		}

		public boolean isWindowStateAllowed(WindowState s) {
			return true;
		}

		public boolean isPortletModeAllowed(PortletMode m) {
			return true;
		}

		public String getProperty(String name) {
			return request.getHeader(name);
		}

		public Enumeration getProperties(String name) {
			return request.getHeaders(name);
		}

		public Enumeration getPropertyNames() {
			return request.getHeaderNames();
		}

		public PortalContext getPortalContext() {
			return null;
		}

		public String getResponseContentType() {
			return "text/html";
		}

		public Enumeration getResponseContentTypes() {
			return Collections.enumeration(Collections.singletonList("text/html"));
		}

		public String getWindowID() {
			return windowId;
		}

		public Map getPrivateParameterMap() {
			return request.getParameterMap();
		}

		public Map getPublicParameterMap() {
			return Collections.EMPTY_MAP;
		}

		public String getETag() {
			return null;
		}
	}

	public static class ResponseHandler {
		HttpServletResponse response;
		private HttpServletRequest request;
		private String windowId;

		ResponseHandler(HttpServletRequest request, HttpServletResponse response, String windowId) {
			this.request = request;
			this.response = response;
			this.windowId = windowId;
		}

		public PortletURL createActionURL() throws Exception {
			URLHandler url = new URLHandler(request.getRequestURI());
			url.setParameter("_action", windowId);
			return (PortletURL) proxy(PortletURL.class, url, url);
		}

		/** The portal shows the page again after the action, in view mode. */
		public void setPortletMode(PortletMode mode) {
		}

		public void setTitle(String title) {
		}

		public void setNextPossiblePortletModes(java.util.Collection modes) {
		}

		public String getNamespace() {
			return "Enview_" + windowId.replaceAll("[^A-Za-z0-9_]", "_") + "_";
		}

		public java.io.OutputStream getPortletOutputStream() throws java.io.IOException {
			return response.getOutputStream();
		}

		public void addProperty(String key, String value) {
			response.addHeader(key, value);
		}

		public void setProperty(String key, String value) {
			response.setHeader(key, value);
		}

		public void addProperty(javax.servlet.http.Cookie cookie) {
			response.addCookie(cookie);
		}
	}

	/** A portal URL: the page's path and the parameters set on it. */
	public static class URLHandler {
		private StringBuffer url;

		URLHandler(String path) {
			url = new StringBuffer(path);
		}

		public void setParameter(String name, String value) throws java.io.UnsupportedEncodingException {
			url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(java.net.URLEncoder.encode(value, "UTF-8"));
		}

		public String toString() {
			return url.toString();
		}
	}

	/** Portlet-scoped attributes are stored in the HTTP session under the window's namespace. */
	public static class SessionHandler {
		private HttpSession session;
		private String prefix;
		private PortletContext context;

		SessionHandler(HttpSession session, String windowId, PortletContext context) {
			this.session = session;
			this.prefix = "javax.portlet.p." + windowId + "?";
			this.context = context;
		}

		public Object getAttribute(String name) {
			return getAttribute(name, PortletSession.PORTLET_SCOPE);
		}

		public Object getAttribute(String name, int scope) {
			return session.getAttribute(scope == PortletSession.PORTLET_SCOPE ? prefix + name : name);
		}

		public void setAttribute(String name, Object value) {
			setAttribute(name, value, PortletSession.PORTLET_SCOPE);
		}

		public void setAttribute(String name, Object value, int scope) {
			session.setAttribute(scope == PortletSession.PORTLET_SCOPE ? prefix + name : name, value);
		}

		public void removeAttribute(String name) {
			removeAttribute(name, PortletSession.PORTLET_SCOPE);
		}

		public void removeAttribute(String name, int scope) {
			session.removeAttribute(scope == PortletSession.PORTLET_SCOPE ? prefix + name : name);
		}

		public Enumeration getAttributeNames() {
			return getAttributeNames(PortletSession.PORTLET_SCOPE);
		}

		public Enumeration getAttributeNames(int scope) {
			return Collections.enumeration(getAttributeMap(scope).keySet());
		}

		public Map getAttributeMap() {
			return getAttributeMap(PortletSession.PORTLET_SCOPE);
		}

		public Map getAttributeMap(int scope) {
			Map map = new HashMap();
			for (Enumeration e = session.getAttributeNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				if (scope != PortletSession.PORTLET_SCOPE) map.put(name, session.getAttribute(name));
				else if (name.startsWith(prefix)) map.put(name.substring(prefix.length()), session.getAttribute(name));
			}
			return map;
		}

		public PortletContext getPortletContext() {
			return context;
		}
	}

	/** Preferences of one window (name -> String[]); store() hands them to the action's store, else changes live for the request only. */
	public static class PreferencesHandler {
		private Map values;
		private LocalPortletContainer.PreferencesStore store;

		PreferencesHandler(Map values, LocalPortletContainer.PreferencesStore store) {
			this.values = values;
			this.store = store;
		}

		public String getValue(String key, String def) {
			String[] v = (String[]) values.get(key);
			return v != null && v.length > 0 && v[0] != null ? v[0] : def;
		}

		public String[] getValues(String key, String[] def) {
			String[] v = (String[]) values.get(key);
			return v != null ? v : def;
		}

		public Map getMap() {
			return Collections.unmodifiableMap(values);
		}

		public Enumeration getNames() {
			return Collections.enumeration(values.keySet());
		}

		public boolean isReadOnly(String key) {
			return false;
		}

		public void setValue(String key, String value) {
			values.put(key, new String[] { value });
		}

		public void setValues(String key, String[] v) {
			values.put(key, v);
		}

		public void reset(String key) {
			values.remove(key);
		}

		public void store() throws Exception {
			if (store != null) store.store(values);
		}
	}
}
