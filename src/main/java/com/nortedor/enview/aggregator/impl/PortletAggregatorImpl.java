/*
 * Looks up the fragment named by the request and renders it through the injected PortletRenderer
 * into a fresh buffer map. The result is written as UTF-8 HTML. A missing or unknown fragment id
 * gets a 404 instead and nothing is rendered.
 */
package com.nortedor.enview.aggregator.impl;

import com.nortedor.enview.aggregator.PortletAggregator;
import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.aggregator.PortletRenderer;
import com.nortedor.enview.exception.EnviewException;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.request.RequestContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Renders one portlet of the requested page alone: the fragment named by the request parameter
 * "fragment".
 */
public class PortletAggregatorImpl implements PortletAggregator {

	private PortletRenderer renderer;

	public PortletAggregatorImpl(PortletRenderer renderer) {
		this.renderer = renderer;
	}

	public void build(RequestContext context) throws EnviewException, IOException {
		HttpServletResponse response = context.getResponse();
		String fragmentId = context.getRequestParameter("fragment");
		Fragment fragment = fragmentId == null ? null : context.getPage().getFragmentById(fragmentId);
		if (fragment == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No portlet fragment " + fragmentId);
			return;
		}
		// Stored under the RequestContext class name so that code reached during rendering can
		// fetch the context from the request attributes.
		context.setAttribute("com.nortedor.enview.request.RequestContext", context);

		Map buffer = new HashMap();
		renderer.renderNow(fragment, context, buffer);
		// Overridden content, which renderNow sets for an unregistered portlet or a failed render,
		// wins over the buffer. With neither present, an empty body is written.
		String content = fragment.getOverriddenContent();
		if (content == null) {
			PortletContent portletContent = (PortletContent) buffer.get("content");
			content = portletContent == null ? "" : portletContent.getContent();
		}
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().write(content);
	}
}
