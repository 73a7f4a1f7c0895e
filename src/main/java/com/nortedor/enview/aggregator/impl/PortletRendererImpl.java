/*
 * Renders one fragment synchronously. It resolves the portlet definition, swaps a buffering
 * response into the request and picks the CMS, iframe or container path by content type. It then
 * stores the buffered content on the fragment and in the caller's map. processAction runs a
 * portlet's action phase with the same preference map, and storePreferences writes whatever the
 * portlet saves both to the preference service and to the fragment. The container exists only
 * after setServletContext has been called.
 */
package com.nortedor.enview.aggregator.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.page.service.FragmentPreferenceService;
import com.nortedor.enview.admin.page.service.FragmentPreferenceVO;
import com.nortedor.enview.admin.page.service.FragmentVO;
import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.aggregator.PortletRenderer;
import com.nortedor.enview.aggregator.PortletTrackingManager;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.container.PortletWindow;
import com.nortedor.enview.container.impl.PortletWindowImpl;
import com.nortedor.enview.container.local.LocalPortletContainer;
import com.nortedor.enview.container.state.NavigationalState;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.impl.FragmentPreferenceImpl;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.preference.EnviewPreference;
import com.nortedor.enview.request.RequestContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.ServletContextAware;

/**
 * Renders a portlet fragment at once, in the request's thread. Fragments of content type "cms"
 * include their SRC page (CMSRenderingJobImpl), those of content type "iframe" write an iframe
 * (IFrameRenderingJobImpl); all others are rendered by the portlet container.
 */
public class PortletRendererImpl implements PortletRenderer, ServletContextAware {

	private static final Log log = LogFactory.getLog(PortletRendererImpl.class);

	private LocalPortletContainer container;

	/**
	 * Spring calls this after building the bean. Until then container is null, so the container
	 * branch of renderNow and processAction both need this call first.
	 */
	public void setServletContext(ServletContext servletContext) {
		container = new LocalPortletContainer(servletContext);
	}

	public void renderNow(Fragment fragment, RequestContext request, Map buffer) {
		HttpServletRequest req = request.getRequest();
		// The caller's window id and fragment attributes are saved here so the finally block can
		// put them back; nested renders then cannot leak their own values to the caller.
		Object windowId = req.getAttribute("windowId");
		Object currentFragment = req.getAttribute("com.nortedor.enview.om.page.Fragment");
		HttpServletResponse portalResponse = request.getResponse();
		fragment.initPortletContent();
		try {
			// A definition already cached on the fragment is used first. Otherwise the portlet
			// registry is searched by the fragment's name, and the result is cached back on the
			// fragment for later renders.
			PortletDefinition definition = (PortletDefinition) fragment.getPortlet();
			if (definition == null) {
				PortletRegistry registry = (PortletRegistry) Enview.getComponentManager().getComponent("portletRegistry");
				definition = registry.getPortletDefinitionByUniqueName(fragment.getName());
				fragment.setPortlet(definition);
			}
			// An unregistered portlet is reported only through overridden content, and no
			// "content" entry is put in the buffer. The finally block still runs on this return.
			if (definition == null) {
				fragment.overrideRenderedContent("Portlet " + fragment.getName() + " is not registered.");
				return;
			}
			PortletContentImpl content = new PortletContentImpl();
			PortletWindow window = new PortletWindowImpl(fragment, definition);
			// The wrapped response sends the portlet's writer and stream output into content,
			// while headers still go to the portal response.
			HttpServletResponse res = content.wrap(request.getResponse());
			req.setAttribute("windowId", fragment.getId());
			req.setAttribute("com.nortedor.enview.om.page.Fragment", fragment);
			// while the portlet renders, its RequestContext answers the portlet's own response
			request.setResponse(res);

			// CMS and iframe jobs are run directly with run() in this thread rather than
			// scheduled, so they finish before the content is stored below.
			if ("cms".equals(fragment.getContentType())) {
				new CMSRenderingJobImpl(this, definition, content, req, res, request, window, null, 0).run();
			}
			else if ("iframe".equals(fragment.getContentType())) {
				new IFrameRenderingJobImpl(this, definition, content, req, res, request, window, null, 0).run();
			}
			else {
				// Window state and mode are looked up by fragment id, so each fragment keeps its
				// own state within the same portal URL.
				NavigationalState state = request.getPortalURL().getNavigationalState();
				container.render(definition, fragment.getId(), getPreferences(fragment), state.getMappedState(fragment.getId()),
						state.getMappedMode(fragment.getId()), req, res);
				// The buffer is marked complete only after the container returns normally; a
				// thrown error skips this and the storing below.
				content.complete();
			}
			// Stored both on the fragment and under "content" in the buffer map;
			// PortletAggregatorImpl reads that map entry when no content was overridden.
			fragment.setPortletContent(content);
			buffer.put("content", content);
		}
		catch (Throwable e) {
			// Catching Throwable keeps a failing portlet, even one throwing an Error, from
			// propagating to the caller; the message becomes the fragment's visible content
			// instead.
			log.error("Error rendering portlet " + fragment.getName() + " (" + fragment.getId() + ")", e);
			fragment.overrideRenderedContent("Portlet " + fragment.getName() + " failed: " + e.getMessage());
		}
		finally {
			// Restores the saved attributes and the portal response after success, early return or
			// failure. Without this, the caller's later writes would go into this portlet's
			// buffer.
			req.setAttribute("windowId", windowId);
			req.setAttribute("com.nortedor.enview.om.page.Fragment", currentFragment);
			request.setResponse(portalResponse);
		}
	}

	/**
	 * Runs the action phase of the fragment's portlet. The preferences it stores replace the
	 * fragment's rows in the fragment preference table and the preferences of the cached fragment.
	 */
	public void processAction(final Fragment fragment, RequestContext request) throws Exception {
		// Unlike renderNow, a definition found in the registry here is not cached back onto the
		// fragment.
		PortletDefinition definition = (PortletDefinition) fragment.getPortlet();
		if (definition == null) {
			PortletRegistry registry = (PortletRegistry) Enview.getComponentManager().getComponent("portletRegistry");
			definition = registry.getPortletDefinitionByUniqueName(fragment.getName());
		}
		// The anonymous store callback lets the container hand saved preferences back to
		// storePreferences, with the fragment captured from this call.
		container.processAction(definition, fragment.getId(), getPreferences(fragment), new LocalPortletContainer.PreferencesStore() {
			public void store(Map preferences) throws Exception {
				storePreferences(fragment, preferences);
			}
		}, request.getRequest(), request.getResponse());
	}

	private void storePreferences(Fragment fragment, Map preferences) throws Exception {
		FragmentVO vo = new FragmentVO(Integer.valueOf(fragment.getId()));
		List rows = new ArrayList();
		List cached = new ArrayList();
		for (Iterator it = preferences.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Each value is a String[]. The table row keeps only the first element (null for an
			// empty array), while the cached preference keeps the whole list. For example, "size"
			// -> ["10","20"] stores row value "10" and cached values [10, 20].
			List values = Arrays.asList((String[]) entry.getValue());
			FragmentPreferenceVO row = new FragmentPreferenceVO();
			row.setFragmentId(vo.getFragmentId());
			row.setName((String) entry.getKey());
			row.setValue(values.isEmpty() ? null : (String) values.get(0));
			rows.add(row);
			FragmentPreferenceImpl preference = new FragmentPreferenceImpl();
			preference.setName(row.getName());
			preference.setValues(new ArrayList(values));
			cached.add(preference);
		}
		// The service update receives the full row list for this fragment. The in-memory
		// preferences are replaced only after it returns, so a failing update leaves the
		// fragment's cache unchanged.
		vo.setFragmentPreference(rows);
		((FragmentPreferenceService) Enview.getComponentManager().getComponent(FragmentPreferenceService.class.getName())).update(vo);
		fragment.setPreferences(cached);
	}

	/** Fragment preferences over definition preferences, name -> String[]. */
	private Map getPreferences(Fragment fragment) {
		Map preferences = new HashMap();
		for (Iterator it = fragment.getAllPreferences().iterator(); it.hasNext();) {
			EnviewPreference preference = (EnviewPreference) it.next();
			// Each preference becomes a one-element array holding only getValue(). A name seen
			// twice keeps the later value, because put overwrites.
			preferences.put(preference.getName(), new String[] { preference.getValue() });
		}
		return preferences;
	}

	public PortletTrackingManager getPortletTrackingManager() {
		return null;
	}

	public void notifyContentComplete(RequestContext request, PortletContent content) {
	}

	public void destroy() {
		// a context built without a servlet context never made the container
		if (container != null)
			container.destroy();
	}
}
