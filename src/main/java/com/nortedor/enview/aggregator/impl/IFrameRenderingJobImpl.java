/*
 * Renders a portlet fragment as an HTML iframe element whose attributes come from fragment and
 * portlet preferences, writing the markup into the shared PortletContent. run() binds the content
 * to the fragment, calls execute(), and finally wakes threads waiting on the PortletContent
 * monitor. execute() reads the preferences of the window's portlet definition, uses the
 * navigational state's maximized window to pick between the HEIGHT and MAX-HEIGHT preferences, and
 * prints the markup from getContent(). Its finally block marks the content complete and notifies
 * the renderer unless an error replaced the fragment's output. getContent() resolves each
 * attribute through getPreferenceValue(), rewrites relative SRC paths against the request context
 * path, and escapes values with escapeAttribute().
 */
package com.nortedor.enview.aggregator.impl;

import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.aggregator.PortletRenderer;
import com.nortedor.enview.aggregator.PortletTrackingManager;
import com.nortedor.enview.aggregator.RenderingJob;
import com.nortedor.enview.container.PortletWindow;
import com.nortedor.enview.container.state.NavigationalState;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.om.portlet.Preferences;
import com.nortedor.enview.om.preference.EnviewPreference;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.util.IFrameUtil;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.portlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IFrameRenderingJobImpl implements RenderingJob 
{
	protected static final Log log = LogFactory.getLog(IFrameRenderingJobImpl.class);
	protected PortletWindow window = null;
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	protected PortletRenderer renderer = null;
	/**
	 * Filled in lazily by run() from the window; execute() reads its own local fragment from the
	 * window instead.
	 */
	protected Fragment fragment = null;
    protected RequestContext requestContext = null;
    protected PortletTrackingManager portletTracking = null;
	protected PortletDefinition portletDefinition;
	protected PortletContent portletContent;
	protected PortalStatistics statistics;
	protected boolean contentIsCached;
	protected int expirationCache = 0;

	/**
	 * Map of attributes that can be added by various workers to ship additional
	 * information to other workers or the calling downstream.
	 */
	protected Map workerAttributes;

	/**
	 * Zero means no timed start; run() sets it only when timeout is positive.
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
	public IFrameRenderingJobImpl(PortletRenderer renderer, PortletDefinition pdef, PortletContent pcontent,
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
	 * @param workerAttributes
	 */
	public IFrameRenderingJobImpl(PortletRenderer renderer, PortletDefinition pdef, PortletContent pcontent,
			HttpServletRequest request, HttpServletResponse response, RequestContext
			 requestContext, PortletWindow pwindow, PortalStatistics statistics, int expirationCache,
			 Map workerAttributes) {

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
	 * Elapsed time must strictly exceed the timeout: with timeout 3000, a job started at t reports
	 * true from t+3001 on. A job not yet run reports false.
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

    public void run() {
        try {
        	if (timeout > 0) {
        		startTimeMillis = System.currentTimeMillis();
        	}

        	// A fragment set before run() is kept; otherwise the window's fragment is used.
        	if (fragment == null) {
        		fragment = window.getFragment();
        	}
        	// make sure the fragment has a reference to the portletContent
        	// for rendering purposes. 
        	fragment.setPortletContent(portletContent);
            // setPortletContent must come first, so the fragment already refers to the content
            // that execute() writes into.
            execute();
        } finally {
            // synchronize on the portletContent in case of cacheing and multiple
            // threads are waiting on completion of the readContent() method.
            synchronized (portletContent) {
                // Notify any waiting threads that we are complete
                log.debug("Notifying completion of rendering job for fragment " + fragment.getId());
                // Runs even when execute() throws, so waiters on portletContent are always
                // released.
                portletContent.notifyAll();
            }
        }
    }

    public void execute() {
		boolean isParallelMode = false;
		long startTime = System.currentTimeMillis();

		Fragment fragment = window.getFragment();
		Preferences prefs = null;

		try {

			if (log.isDebugEnabled()) {
				log.debug("IFrameRendering OID " + window.getId() + " " + request
						+ " " + response);
			}

			// Preferences come from the window's portlet definition, while the title fallback in
			// getContent() uses the definition passed to the constructor.
			PortletDefinition curPortletDefinition = window.getPortletDefinition();

			prefs = curPortletDefinition.getPortletPreferences();
			log.debug("*** 3 prefs="+prefs);

			StringBuffer content = new StringBuffer(4096);


			Map attributes = null;			

			NavigationalState nav = requestContext.getPortalURL().getNavigationalState();
			// This local window is the maximized one, which shadows the field; the test is true
			// whenever any window is maximized, since it is not compared with this job's window.
			PortletWindow window = nav.getMaximizedWindow();
			// A non-null maximized window makes getContent() read MAX-HEIGHT; otherwise it reads
			// HEIGHT.
			PrintWriter pw = portletContent.getWriter();
			if(window != null)
				pw.println(getContent(requestContext,prefs, fragment,true));
			else
				pw.println(getContent(requestContext,prefs, fragment,false));

		} catch (Throwable e) {

			if (e instanceof UnavailableException) {
				log.error("Error rendering portlet OID " + window.getId() + ": " + e.toString());
			} else {
				log.error("Error rendering portlet OID " + window.getId(), e);
			}

			// The exception message replaces the fragment's output, and this also stops the
			// renderer notification in the finally block.
			fragment.overrideRenderedContent(e.getMessage());
		} finally {
        	// synchronize on the portletContent in case of cacheing and multiple threads
        	// waiting to access the content
            synchronized (portletContent) {
                portletContent.complete();

                // Only notify if we have not overridden the rendering of the portlet
                if (fragment.getOverriddenContent() == null) {
                    // Content is marked complete before the renderer is told, both under the
                    // monitor that waiters use.
                    renderer.notifyContentComplete(requestContext, portletContent);
                }
            }
		}
		

    }
    /**
     * A fragment value wins over the portlet preference. From a preference only the first value is
     * taken, and a preference with a null or empty value list yields null.
     */
    private String getPreferenceValue(Preferences prefs, Fragment fragment, String name) {
    	String value = null;
    	value = fragment.getPreferenceValue(name);
    	if(value == null) {
    		Preference pref = prefs.getPortletPreference(name);
    		if(pref!=null)
    			value = pref.getValues()!=null && !pref.getValues().isEmpty() ? pref.getValues().get(0) : null;
    	}

    	return value;
    }

    /**
     * Builds one iframe tag. Both name and id are "IframePortlet_" plus the fragment id, so two
     * fragments sharing an id give the same element id.
     */
    private String getContent(RequestContext requestContext, Preferences prefs, Fragment fragment, boolean isMaxmize) {
	    StringBuffer content = new StringBuffer();
	    Preference pref = null;

	    content.append("<iframe ");
	    content.append("name='IframePortlet_").append(fragment.getId()).append("' ");
	    content.append("id='IframePortlet_").append(fragment.getId()).append("' ");

	    String title = getPreferenceValue(prefs,fragment,"TITLE");
	    if(title == null)
	    	title = this.portletDefinition.getDisplayName(requestContext.getLocale()).getDisplayName();
	    content.append("title='").append(escapeAttribute(title)).append("' ");

	    String autoResize = getPreferenceValue(prefs,fragment,"AUTO-RESIZE");
	    // Only the exact string "true" adds the onload handler; "TRUE" or "yes" do not.
	    if("true".equals(autoResize)) {
	    	content.append("onload='iframe_autoresize(this)' ");
	    }

	    String src = getPreferenceValue(prefs,fragment, "SRC");
	    String newSrc = src;

	    // A SRC that is absent or exactly "#" skips all rewriting and is written as it stands.
	    if(src != null && !src.equals("#")) {
			HttpServletRequest req = requestContext.getRequest();
			// a src without a scheme is resolved against the current context path
			if (!src.startsWith("http")) {
				String contextPath = req.getContextPath();
				// changing '/enview/' to '/' when deployed under another context path
	            if (newSrc.startsWith("/enview/"))
	            {
	              if (!contextPath.equals("/enview")) {
	            	  	// Example: "/enview/page.jsp" under context path "/portal" becomes
	            	  	// "/page.jsp" here, because "/enview" is seven characters.
	            	  	newSrc = newSrc.substring(7);
	              }
	            }
				// prefix the context path unless src already starts with it
				int pos = newSrc.indexOf(contextPath+"/");
				// indexOf returns -1 or a later index whenever the path does not begin with the
				// context path plus "/", so "/page.jsp" becomes "/portal/page.jsp", while
				// "/portal/page.jsp" is kept.
				if (pos !=0 ) {
					newSrc = contextPath+ newSrc;
		            log.debug("*** contextPath=" + contextPath + ", src=" + src + " Changed SRC with new contextPath is " + newSrc);
				}
			}

			Map paramMap = new HashMap();
			// The evSecurityCode request-context attribute is added even when it is null; turning
			// the map into query text is left to IFrameUtil.makeUrlWithParameter.
			paramMap.put("evSecurityCode", (String)requestContext.getAttribute("evSecurityCode"));
			newSrc = IFrameUtil.makeUrlWithParameter(req, newSrc, paramMap);

	    	// .hanc sources get the decoration name as skin parameter
			int pos = newSrc.indexOf(".hanc");
		    // The skin parameter is added after the other parameters. Example:
		    // "/portal/x.hanc?a=1" gains "&skin=" plus the decoration name, while "/portal/x.hanc"
		    // gains "?skin=" instead.
		    if (pos > -1) {
			    if (newSrc.indexOf("?")> -1 )
			    	newSrc += "&skin="+ fragment.getDecoration().getName();
			    else
			    	newSrc += "?skin="+ fragment.getDecoration().getName();
		    }
	    }
	    log.debug("*** src="+src+", newSrc="+newSrc);
	    content.append("src='").append(escapeAttribute(newSrc)).append("' ");

	    // class support (like align)
	    
	    String className = getPreferenceValue(prefs,fragment, "CLASS");
	    if (className!=null){
	    	content.append("class='").append(escapeAttribute(className)).append("' ");
	    }
	    
	    String width = getPreferenceValue(prefs,fragment,"WIDTH");
	    if (width != null) {
	    	content.append("width='").append(escapeAttribute(width)).append("' ");
	    }
	    // A maximized layout reads MAX-HEIGHT, so the normal HEIGHT preference is ignored then,
	    // and no height attribute is written if MAX-HEIGHT is absent.
	    String key = (isMaxmize ? "MAX-HEIGHT" : "HEIGHT");
	    String height = getPreferenceValue(prefs,fragment, key);
	    if(height != null) {
	    	content.append("height='").append(escapeAttribute(height)).append("' ");
	    }
	    String scrolling = getPreferenceValue(prefs, fragment, "SCROLLING");
	    // Only "true" or "yes" turn scrolling on; a missing value or any other text writes
	    // scrolling='no'.
	    if(scrolling!=null && (scrolling.equals("true") || scrolling.equals("yes")) ) {
	    	content.append("scrolling='yes' ");
	    }
	    else {
	    	content.append("scrolling='no' ");
	    }

	    content.append("frameborder='0' ");;
	    
	    // style support (like align)
	    
	    String style = getPreferenceValue(prefs, fragment, "STYLE");
	    if (style!=null){
	    	content.append("style='").append(escapeAttribute(style)).append("' ");
	    }


	    content.append("></iframe>");

	    return content.toString();
    }

    /**
     * Escapes the five HTML-special characters, so a value cannot close the quoted attribute or
     * open a tag. For example, "a'b" becomes "a&#39;b". Null passes through as null.
     */
    private static String escapeAttribute(String value) {
    	if (value == null) {
    		return null;
    	}
    	// Sixteen extra characters leave room for a few entity expansions before the buffer has to
    	// grow.
    	StringBuffer sb = new StringBuffer(value.length() + 16);
    	for (int i = 0; i < value.length(); i++) {
    		char c = value.charAt(i);
    		switch (c) {
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '\'': sb.append("&#39;"); break;
    			case '"': sb.append("&quot;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Builds ALIGN, CLASS, ID and STYLE attribute text from the portlet preferences alone, without
     * fragment values. Each preference is cast to EnviewPreference, so any other Preference type
     * throws ClassCastException.
     */
    public static String getAttributes(Preferences prefs, boolean isMaxmize) {

		StringBuffer attributes = new StringBuffer();

		String value = null;
		EnviewPreference pref = (EnviewPreference) prefs.getPortletPreference("ALIGN");
		// A missing preference or one with a null value adds nothing for that attribute.
		if (pref != null) {
			value = pref.getValue();
			if (value != null) {
				attributes.append("ALIGN='").append(escapeAttribute(value)).append("' ");
			}
		}
		pref = (EnviewPreference) prefs.getPortletPreference("CLASS");
		if (pref != null) {
			value = pref.getValue();
			if (value != null) {
				attributes.append("CLASS='").append(escapeAttribute(value)).append("' ");
			}
		}
		pref = (EnviewPreference) prefs.getPortletPreference("ID");
		if (pref != null) {
			value = pref.getValue();
			if (value != null) {
				attributes.append("ID='").append(escapeAttribute(value)).append("' ");
			}
		}
		pref = (EnviewPreference) prefs.getPortletPreference("STYLE");
		if (pref != null) {
			value = pref.getValue();
			if (value != null) {
				attributes.append("STYLE='").append(escapeAttribute(value)).append("' ");
			}
		} else {
			// The default style applies only when the STYLE preference is missing; a STYLE
			// preference with a null value produces no style attribute at all.
			attributes.append("STYLE='border: none; width: 95%; overflow-x: hidden; overflow-y: hidden;' ");
		}

		return attributes.toString();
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
     * The map is created lazily and synchronized; a null value removes the name. A map passed to
     * the second constructor is kept as given, without this wrapping.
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
