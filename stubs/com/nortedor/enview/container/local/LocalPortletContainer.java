/*
 * Stand-in for a portlet container (the served Pluto 2.0.3 container host): a plain in-WAR host
 * that drives the javax.portlet lifecycle (init, processAction, render) of the portlets of this web
 * application, one instance per portlet definition.
 */
package com.nortedor.enview.container.local;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletMode;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.WindowState;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pluto.container.om.portlet.InitParam;
import org.apache.pluto.container.om.portlet.PortletDefinition;

public class LocalPortletContainer {

	private ServletContext servletContext;
	private Map portlets = new HashMap();

	public LocalPortletContainer(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	/** Where the preferences a portlet stores in its action phase go. */
	public interface PreferencesStore {
		void store(Map preferences) throws Exception;
	}

	/** Runs the action phase of one portlet window. */
	public void processAction(PortletDefinition definition, String windowId, Map preferences, PreferencesStore store,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		LocalPortletConfig config = getConfig(definition);
		Portlet portlet = getPortlet(definition, config);
		// The action request always reports VIEW mode and NORMAL window state, whereas a JSR 286
		// container passes the window's current mode and state.
		portlet.processAction((ActionRequest) PortletObjects.actionRequest(request, windowId, preferences, store),
				(ActionResponse) PortletObjects.actionResponse(request, response, windowId));
	}

	/**
	 * Renders one portlet window: its output goes to the given response.
	 *
	 * @param preferences name -> String[] (fragment preferences over definition preferences)
	 */
	public void render(PortletDefinition definition, String windowId, Map preferences, WindowState state,
			PortletMode mode, HttpServletRequest request, HttpServletResponse response) throws Exception {
		LocalPortletConfig config = getConfig(definition);
		Portlet portlet = getPortlet(definition, config);
		RenderRequest renderRequest = (RenderRequest) PortletObjects.renderRequest(request, windowId, preferences, state, mode);
		RenderResponse renderResponse = (RenderResponse) PortletObjects.renderResponse(request, response, windowId);
		request.setAttribute("javax.portlet.config", config);
		request.setAttribute("javax.portlet.request", renderRequest);
		request.setAttribute("javax.portlet.response", renderResponse);
		try {
			portlet.render(renderRequest, renderResponse);
		}
		finally {
			request.removeAttribute("javax.portlet.config");
			request.removeAttribute("javax.portlet.request");
			request.removeAttribute("javax.portlet.response");
		}
	}

	private String uniqueName(PortletDefinition definition) {
		String app = definition.getApplication() != null ? definition.getApplication().getName() : "";
		return app + "::" + definition.getPortletName();
	}

	private LocalPortletConfig getConfig(PortletDefinition definition) {
		Map params = new HashMap();
		List initParams = definition.getInitParams();
		if (initParams != null) {
			for (Iterator it = initParams.iterator(); it.hasNext();) {
				InitParam p = (InitParam) it.next();
				params.put(p.getParamName(), p.getParamValue());
			}
		}
		String title = definition.getPortletName();
		if (definition.getPortletInfo() != null && definition.getPortletInfo().getTitle() != null) {
			title = definition.getPortletInfo().getTitle();
		}
		return new LocalPortletConfig(definition.getPortletName(), title, params,
				PortletObjects.portletContext(servletContext));
	}

	private synchronized Portlet getPortlet(PortletDefinition definition, LocalPortletConfig config) throws Exception {
		String name = uniqueName(definition);
		Portlet portlet = (Portlet) portlets.get(name);
		if (portlet == null) {
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			portlet = (Portlet) Class.forName(definition.getPortletClass(), true, loader).newInstance();
			portlet.init(config);
			portlets.put(name, portlet);
		}
		return portlet;
	}

	public synchronized void destroy() {
		for (Iterator it = portlets.values().iterator(); it.hasNext();) {
			((Portlet) it.next()).destroy();
		}
		portlets.clear();
	}
}
