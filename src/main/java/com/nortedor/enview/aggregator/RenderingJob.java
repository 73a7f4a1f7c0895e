package com.nortedor.enview.aggregator;

import com.nortedor.enview.container.PortletWindow;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.request.RequestContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The rendering of one portlet window into its PortletContent.
 */
public interface RenderingJob extends Runnable {

	public PortletRenderer getRenderer();

	public void setTimeout(long ms);

	public long getTimeout();

	public boolean isTimeout();

	public void execute();

	public PortletWindow getWindow();

	public PortletContent getPortletContent();

	public PortletDefinition getPortletDefinition();

	public HttpServletRequest getRequest();

	public HttpServletResponse getResponse();

	public Fragment getFragment();

	public RequestContext getRequestContext();

	public int getExpirationCache();

	public void setWorkerAttribute(String name, Object value);

	public Object getWorkerAttribute(String name);

	public void removeWorkerAttribute(String name);
}
