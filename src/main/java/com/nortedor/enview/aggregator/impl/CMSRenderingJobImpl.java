/*
 * Renders a page fragment by including the server resource named in its SRC fragment preference
 * into the servlet response, as a job that a renderer can run on its own thread. run() records a
 * start time when a timeout is set, calls execute(), and then wakes every thread waiting on the
 * shared PortletContent monitor. execute() marks that content complete and tells the renderer,
 * unless a failure replaced the fragment's output with the error message. Worker attributes form a
 * name-to-value store that workers can read and write while the job runs.
 */
package com.nortedor.enview.aggregator.impl;

import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.aggregator.PortletRenderer;
import com.nortedor.enview.aggregator.PortletTrackingManager;
import com.nortedor.enview.aggregator.RenderingJob;
import com.nortedor.enview.container.PortletWindow;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.statistics.PortalStatistics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.portlet.UnavailableException;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CMSRenderingJobImpl implements RenderingJob 
{
	protected static final Log log = LogFactory.getLog(CMSRenderingJobImpl.class);
	protected PortletWindow window = null;
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	protected PortletRenderer renderer = null;
    protected RequestContext requestContext = null;
    protected PortletTrackingManager portletTracking = null;
	protected PortletDefinition portletDefinition;
	protected PortletContent portletContent;
	protected PortalStatistics statistics;
	/**
	 * Stored only so that getExpirationCache() can hand it back; nothing in this class uses it for
	 * rendering.
	 */
	protected int expirationCache = 0;


	/**
	 * Map of attributes that can be added by various workers to ship additional
	 * information to other workers or the calling downstream.
	 */
	protected Map workerAttributes;

	/**
	 * Zero means no timed start; run() sets it only when timeout is positive, so isTimeout()
	 * cannot fire for a job run without a timeout.
	 */
	protected long startTimeMillis = 0;

	/**
	 * Milliseconds; zero or a negative value turns the timeout check off.
	 */
	protected long timeout;

	protected boolean isStatisticLoggable = false;

	/**
	 *
	 * @param renderer
	 * @param pdef
	 * @param pcontent
	 * @param request
	 * @param response
	 * @param requestContext
	 * @param pwindow
	 * @param statistics
	 * @param expirationCache
	 */
	public CMSRenderingJobImpl(PortletRenderer renderer, PortletDefinition pdef, PortletContent pcontent,
			HttpServletRequest request, HttpServletResponse response, RequestContext
			 requestContext, PortletWindow pwindow, PortalStatistics statistics, int expirationCache) {

		this.renderer = renderer;
		this.portletTracking = renderer.getPortletTrackingManager();
		this.statistics = statistics;
		this.portletDefinition = pdef;
		this.portletContent = pcontent;
		this.request = request;
		this.response = response;
		this.requestContext = requestContext;
		this.window = pwindow;
		this.expirationCache = expirationCache;
	}

	/**
	 * 
	 * @param renderer
	 * @param pdef
	 * @param pcontent
	 * @param request
	 * @param response
	 * @param requestContext
	 * @param pwindow
	 * @param statistics
	 * @param expirationCache
	 * @param contentIsCached
	 * @param workerAttributes
	 */
	public CMSRenderingJobImpl(PortletRenderer renderer, PortletDefinition pdef, PortletContent pcontent,
			HttpServletRequest request, HttpServletResponse response, RequestContext
			 requestContext, PortletWindow pwindow, PortalStatistics statistics, int expirationCache,
			 boolean contentIsCached, Map workerAttributes) {

		this(renderer,pdef,pcontent,request,response,requestContext,pwindow,statistics,expirationCache);
		this.workerAttributes = workerAttributes;
	}
	
	public PortletRenderer getRenderer()
	{
		return this.renderer;
	}

	public void setTimeout(long ms) {
		this.timeout = ms;
	}

	public long getTimeout() {
		return timeout;
	}

	/**
	 * Elapsed time must strictly exceed the timeout: with timeout 5000, a job started at t reports
	 * true from t+5001 on, and a job not yet run always reports false.
	 */
	public boolean isTimeout() {
		if (timeout > 0 && startTimeMillis > 0) {
			if (System.currentTimeMillis() - startTimeMillis > timeout)
				return true;
			return false;
		} else {
			return false;
		}
	}

    /**
     * The finally block wakes waiters even if execute() throws, so a thread blocked on
     * portletContent is never left waiting on a failed job.
     */
    public void run() {
        try {
        	if (timeout > 0) {
        		startTimeMillis = System.currentTimeMillis();
        	}
            execute();
        } finally {
            synchronized (portletContent) {
                // Notify any waiting threads that we are complete
                portletContent.notifyAll();
            }
        }
    }

    public void execute() {
		boolean isParallelMode = false;

		Fragment fragment = window.getFragment();
		
		try {

			if (log.isDebugEnabled()) {
				log.debug("Rendering OID " + window.getId() + " " + request
						+ " " + response);
			}


			// Only the fragment's own preference is read here; a missing SRC renders nothing but
			// still completes the content below.
			String htmlSrc = fragment.getPreferenceValue("SRC");
			if (htmlSrc != null) {
				log.info("Finished htmlSrc="+htmlSrc);
				RequestDispatcher rd = request.getRequestDispatcher(htmlSrc);
				// The included output goes to the response held by this job, not to the
				// PortletContent writer.
				rd.include(request, response);
			}
			
		} catch (Throwable e) {

			// UnavailableException is logged by message alone; any other Throwable is logged with
			// its stack trace.
			if (e instanceof UnavailableException) {
				log.error("Error rendering portlet OID " + window.getId() + ": " + e.toString());
			} else {
				log.error("Error rendering portlet OID " + window.getId(), e);
			}

			// The exception message becomes the fragment's rendered output, and this also stops
			// the renderer notification in the finally block.
			fragment.overrideRenderedContent(e.getMessage());
		} finally {
        	// synchronize on the portletContent in case of cacheing and multiple threads
        	// waiting to access the content
            synchronized (portletContent) {
                // Completion is marked under the same monitor that waiters use, so a waiter that
                // wakes sees finished content.
                portletContent.complete();

                // Only notify if we have not overridden the rendering of the portlet
                if (fragment.getOverriddenContent() == null) {
                    renderer.notifyContentComplete(requestContext, portletContent);
                }
            }
		}
		

    }

    public PortletWindow getWindow()
    {
        return window;
    }

    public PortletContent getPortletContent()
    {
        return portletContent;
    }
    public PortletDefinition getPortletDefinition()
    {
        return portletDefinition;
    }
    public HttpServletRequest getRequest() {
    	return this.request;
    }
    public HttpServletResponse getResponse() {
    	return this.response;
    }

    public Fragment getFragment() {
    	return window.getFragment();
    }

    public RequestContext getRequestContext() {
    	return this.requestContext;
    }

    public int getExpirationCache() {
    	return expirationCache;
    }

    /**
     * The map is created lazily and synchronized; a null value removes the name instead of storing
     * null. A map passed to the second constructor is kept as given, without this wrapping.
     */
    public void setWorkerAttribute(String name, Object value) {

    	if (workerAttributes == null) {
    		workerAttributes = Collections.synchronizedMap(new HashMap());
    	}
    	if (value != null) {
    		workerAttributes.put(name, value);
    	} else {
    		workerAttributes.remove(name);
    	}
    }

    /**
     * Returns null both when no map exists yet and when the name is absent.
     */
    public Object getWorkerAttribute(String name) {

    	Object value = null;

    	if (workerAttributes != null) {
    		value = workerAttributes.get(name);
    	}
    	return value;
    }

    public void removeWorkerAttribute(String name) {

    	if (workerAttributes != null) {
    		workerAttributes.remove(name);
    	}

    }
}
