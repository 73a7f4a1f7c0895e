package com.nortedor.enview.aggregator;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.request.RequestContext;

import java.util.Map;

/**
 * Renders portlet fragments through the portlet container.
 */
public interface PortletRenderer {

	/**
	 * Renders the fragment now: puts the completed PortletContent under "content" in the
	 * buffer, or overrides the fragment's rendered content with an error message.
	 */
	public void renderNow(Fragment fragment, RequestContext request, Map buffer);

	/**
	 * May return null, as PortletRendererImpl does.
	 */
	public PortletTrackingManager getPortletTrackingManager();

	/**
	 * Called when the rendering of a content has finished.
	 */
	public void notifyContentComplete(RequestContext request, PortletContent content);
}
