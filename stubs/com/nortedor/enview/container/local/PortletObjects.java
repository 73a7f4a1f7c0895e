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
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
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

	static Object renderRequest(HttpServletRequest request, String windowId, Map preferences, WindowState state, PortletMode mode) {
		return proxy(RenderRequest.class, request, new RequestHandler(request, windowId, preferences, state, mode));
	}

	static Object renderResponse(HttpServletRequest request, HttpServletResponse response, String windowId) {
		return proxy(RenderResponse.class, response, new ResponseHandler(request, response, windowId));
	}

	static Object actionRequest(HttpServletRequest request, String windowId, Map preferences,
			LocalPortletContainer.PreferencesStore store) {
		RequestHandler handler = new RequestHandler(request, windowId, preferences, WindowState.NORMAL, PortletMode.VIEW);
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
			// Methods matched by neither side throw UnsupportedOperationException, for example
			// RenderResponse.getNamespace or PortletPreferences.getValues, which a JSR 286
			// container implements.
			if (m == null) throw new UnsupportedOperationException(method.getName());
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
	}

	/** Includes the servlet resource with the servlet request and response behind the portlet ones. */
	public static class DispatcherHandler {
		private javax.servlet.RequestDispatcher dispatcher;

		DispatcherHandler(javax.servlet.RequestDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		/**
		 * The include(PortletRequest, PortletResponse) form and forward are not served and throw
		 * UnsupportedOperationException, unlike a JSR 286 dispatcher.
		 */
		public void include(RenderRequest request, RenderResponse response) throws Exception {
			dispatcher.include(((RequestHandler) handler(request)).request, ((ResponseHandler) handler(response)).response);
		}
	}

	static Object handler(Object proxy) {
		return ((Delegate) Proxy.getInvocationHandler(proxy)).handler;
	}

	public static class RequestHandler {
		HttpServletRequest request;
		private String windowId;
		private Map preferences;
		private WindowState state;
		private PortletMode mode;
		private LocalPortletContainer.PreferencesStore store;

		RequestHandler(HttpServletRequest request, String windowId, Map preferences, WindowState state, PortletMode mode) {
			this.request = request;
			this.windowId = windowId;
			this.preferences = preferences;
			this.state = state;
			this.mode = mode;
		}

		public PortletPreferences getPreferences() {
			return (PortletPreferences) proxy(PortletPreferences.class, preferences, new PreferencesHandler(preferences, store));
		}

		public PortletSession getPortletSession() {
			HttpSession session = request.getSession(true);
			return (PortletSession) proxy(PortletSession.class, session, new SessionHandler(session, windowId));
		}

		public WindowState getWindowState() {
			return state;
		}

		public PortletMode getPortletMode() {
			return mode;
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
			String url = request.getRequestURI() + "?_action=" + java.net.URLEncoder.encode(windowId, "UTF-8");
			// A plain string backs the URL, so setParameter and the other PortletURL setters throw
			// UnsupportedOperationException, unlike a container's portlet URL.
			return (PortletURL) proxy(PortletURL.class, url, url);
		}

		/** The portal shows the page again after the action, in view mode. */
		public void setPortletMode(PortletMode mode) {
		}

		/**
		 * The title is dropped, whereas a JSR 286 container uses it as the window title.
		 */
		public void setTitle(String title) {
		}
	}

	/** Portlet-scoped attributes are stored in the HTTP session under the window's namespace. */
	public static class SessionHandler {
		private HttpSession session;
		private String prefix;

		SessionHandler(HttpSession session, String windowId) {
			this.session = session;
			this.prefix = "javax.portlet.p." + windowId + "?";
		}

		public Object getAttribute(String name) {
			return getAttribute(name, PortletSession.PORTLET_SCOPE);
		}

		public Object getAttribute(String name, int scope) {
			return session.getAttribute(scope == PortletSession.PORTLET_SCOPE ? prefix + name : name);
		}

		/**
		 * removeAttribute(name) acts on the unprefixed name and getAttributeNames() lists every
		 * session attribute, whereas a JSR 286 session defaults both to portlet scope;
		 * setAttribute with an explicit scope throws UnsupportedOperationException.
		 */
		public void setAttribute(String name, Object value) {
			session.setAttribute(prefix + name, value);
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

		public Map getMap() {
			return Collections.unmodifiableMap(values);
		}

		public void setValue(String key, String value) {
			values.put(key, new String[] { value });
		}

		public void store() throws Exception {
			// With no store, as in render, this does nothing, while a JSR 286 container throws
			// IllegalStateException when store is called during render.
			if (store != null) store.store(values);
		}
	}
}
