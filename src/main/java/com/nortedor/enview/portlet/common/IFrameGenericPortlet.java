/*
 * Renders a portlet that shows an iframe. doView hands off to the Velocity view when the request
 * has a ViewPage attribute; otherwise doIFrame builds the iframe tag. Each setting is looked up by
 * getPreferenceValue. A relative SRC is rewritten against the context path, and
 * makeUrlWithParameter then adds the request parameters and extra parameters to it. Edit rendering
 * and actions go to the parent's preference handling.
 */
package com.nortedor.enview.portlet.common;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.portlet.Preference;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.portals.bridges.velocity.GenericVelocityPortlet;

public class IFrameGenericPortlet extends GenericVelocityPortlet {

	protected final Log log = LogFactory.getLog(getClass());

	@Override
	public void init(PortletConfig config) throws PortletException {
		super.init(config);
	}

	@Override
	public void doView(RenderRequest request, RenderResponse response)
		throws PortletException, IOException {
		
		// A non-null ViewPage attribute selects the parent's template rendering instead of the raw
		// iframe markup.
		String viewPage = (String)request.getAttribute("ViewPage");
		
		if ( viewPage != null ) {
	    	super.doView(request, response);	
		} else {
			doIFrame(request, response);			
		}
	}
	
	/**
	 * Render preference setting view.
	 */
	public void doEdit(RenderRequest request, RenderResponse response) 
			throws PortletException, IOException {
		response.setContentType("text/html");
		doPreferencesEdit(request, response);
	}

	/**
	 * Look up a value from init parameters, then the fragment, then portlet preferences.
	 */
	private String getPreferenceValue(PortletPreferences prefs, Fragment fragment, String name) {
		String value = null;
		
		// init parameter
		value = getPortletConfig().getInitParameter(name);
		// An init parameter wins over fragment and portlet preferences, so a value set in the
		// portlet config cannot be changed per page.
		if ( value != null ) {
			return value;
		}
		
		// fragment preference
		value = fragment.getPreferenceValue(name);
		// The fragment must be non-null here; the portlet preference is read only when the
		// fragment has no value.
		if ( value == null ) { 
			// portlet preference
			value = prefs.getValue(name, null);
		}
		return value;
	}
	
	/**
	 * The source URL with its own parameters, the request parameters (from getParameterMap of a
	 * portlet or servlet request) and the extra parameters; IFrameUtil calls it for the portal.
	 */
	public static String makeUrlWithParameter(Map requestParameters, String srcUrl, Map paramMap) {
		String newUrl = srcUrl;
		Map srcParamMap = new HashMap();
		 
		// Example: "a.jsp?x=1&y=" gives newUrl "a.jsp?" and srcParamMap {x=1}. Tokens with an
		// empty value, no '=' or a leading '=' are dropped.
		int pos = srcUrl.indexOf("?");
		if ( pos > -1 ) {
			// copy source parameter
			newUrl = srcUrl.substring(0, pos+1);
			String param = srcUrl.substring(pos+1);
			StringTokenizer st = new StringTokenizer(param, "&");
			if ( st.hasMoreTokens() ) {
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					pos = token.indexOf("=");
					if ( pos > 0 ) {
						if ( pos+1 < token.length() )
							srcParamMap.put(token.substring(0, pos), token.substring(pos+1));					
					}
				}
			} else {
				pos = param.indexOf("=");
				if ( pos > 0 ) {
					if (pos+1 < param.length() )
						srcParamMap.put(param.substring(0, pos), param.substring(pos+1));					
				}				
			}
		} else {
			newUrl += "?";
		}
			
		// add request parameter
		Iterator e = requestParameters.keySet().iterator();
        while ( e.hasNext() ) {
        	String reqKey = (String)e.next();
        	// Only the first value of each parameter is used, and the map's values must be String
        	// arrays.
        	String reqVal = ((String[])requestParameters.get(reqKey))[0];
        	try {
        		// UTF-8 is a charset every Java platform supports, so the empty catch does not run
        		// in practice.
        		reqVal = URLEncoder.encode(reqVal, "UTF-8");
        		reqKey = URLEncoder.encode(reqKey, "UTF-8");
        	} catch (UnsupportedEncodingException ex) {
        	}
        	// Keys ending in "epTicket" are left out. A request parameter replaces a source
        	// parameter with the same key, because put overwrites.
        	if ( reqKey.endsWith("epTicket") == false ) {
	        	srcParamMap.put(reqKey, reqVal);
        	}
        }
        
        // append source parameter
		Iterator it = srcParamMap.keySet().iterator();
		// HashMap order makes the parameter order in the URL unspecified. Every pair ends with
		// '&', so the result ends in '&' or '?'.
		while ( it.hasNext() ) {
       		String reqKey = (String)it.next();
       		if ( srcParamMap.get(reqKey) == null )
       			continue;
       		newUrl += reqKey + "=" + (String)srcParamMap.get(reqKey) + "&";
		}
		
        // add extra parameter
		it = paramMap.keySet().iterator();
		// Extra values are appended without encoding, and null values are skipped. Example:
		// "/p.jsp?a=1", request {b:["x y"]} and {k:"v"} give "/p.jsp?a=1&b=x+y&k=v&", with a and b
		// in either order.
		while ( it.hasNext() ) {
       		String reqKey = (String)it.next();
       		if ( paramMap.get(reqKey) == null )
       			continue;
       		newUrl += reqKey + "=" + (String)paramMap.get(reqKey) + "&";
		}
		
		return newUrl;
	}
	
	protected void doIFrame(RenderRequest request, RenderResponse response) 
				throws IOException {
		
		PortletPreferences prefs = request.getPreferences();
		
		StringBuffer content = new StringBuffer(4096);
			
		Preference pref = null;
		Fragment fragment = (Fragment) request.getAttribute("com.nortedor.enview.om.page.Fragment");
		// The fragment id makes the frame's name and id unique for each fragment on the page.
		content.append("<iframe name='").append("IframePortlet_").append(fragment.getId()).append("' ");
		content.append("id='").append("IframePortlet_").append(fragment.getId()).append("' ");

		// title
		String title = getPreferenceValue(prefs, fragment, "TITLE");
		if ( title == null ) {
			// Without a TITLE setting, the portlet name becomes the title.
			title = getPortletConfig().getPortletName();
		}

		content.append("title='").append(title).append("' ");
		
		// auto-resize
		String autoResize = getPreferenceValue(prefs, fragment, "AUTO-RESIZE");
		// Only the exact string "true" adds the onload handler that calls the page script
		// iframe_autoresize.
		if ( "true".equals(autoResize) ) {
			content.append("onload='iframe_autoresize(this)' ");
		}

		// src
		String src = getPreferenceValue(prefs, fragment, "SRC");
		// portlet path
		String newSrc = src;
		// A null or "#" SRC skips both the rewriting and the added parameters.
		if ( src != null && !src.equals("#") ) {
			
			if ( src.startsWith("http") == false ) {
				
				// context path
				String contextPath = request.getContextPath();
				// Example: with context "/portal", "/enview/x.jsp" becomes "/x.jsp" and then
				// "/portal/x.jsp". A path that already starts with the context path and a slash is
				// left as it is.
				if ( newSrc.startsWith("/enview/") && contextPath.equals("/enview") == false ) {
					newSrc = newSrc.substring(7);
				}
				int pos = newSrc.indexOf(contextPath+"/");
				if ( pos != 0 ) {
					newSrc = contextPath + newSrc;
					log.debug("*** contextPath="+contextPath+", src="+src+" Changed SRC with new contextPath is " + newSrc);
				}
			}

			// append session parameter
			Map paramMap = new HashMap();
			// When the evSecurityCode attribute is absent, the null value is later skipped by
			// makeUrlWithParameter.
			paramMap.put("evSecurityCode", (String)request.getAttribute("evSecurityCode"));
			
			// add skin name
			if (newSrc.indexOf(".hanc") > -1) {
				// Paths containing ".hanc" also carry the name of the fragment's decoration as the
				// skin.
				paramMap.put("skin", fragment.getDecoration().getName());
			}
			
			newSrc = makeUrlWithParameter(request.getParameterMap(), newSrc, paramMap);
		}		
		log.debug("*** src="+src+", newSrc="+newSrc);
		
		content.append("src='").append(newSrc).append("' ");
		
		// class
		String className = getPreferenceValue(prefs, fragment, "CLASS");
		if ( className != null ) {
			content.append("class='").append(className).append("' ");
		}		

		// width
		String width = getPreferenceValue(prefs, fragment, "WIDTH");
		if ( width != null ) {
			content.append("width='").append(width).append("' ");
		}
		
		// height
		String key = "HEIGHT";
		String height = getPreferenceValue(prefs, fragment, key);
		if ( height != null ) {
			content.append("height='").append(height).append("' ");
		}
		
		// scrolling
		String scrolling = getPreferenceValue(prefs, fragment, "SCROLLING");
		// Scrolling is on only for "true" or "yes"; a missing value or any other value gives "no".
		if ( scrolling != null && (scrolling.equals("true") || scrolling.equals("yes")) ) {
			content.append("scrolling='yes' ");
		}  else {
			content.append("scrolling='no' ");
		}
		
		// frame border
		content.append("frameborder='0' ");
		
		// style
		String style = getPreferenceValue(prefs, fragment, "STYLE");
		if ( style != null ) {
			content.append("style='").append(style).append("' ");
		}		
		
		content.append("></iframe>");

		response.setContentType("text/html");			
		response.getWriter().print(content.toString());
	}	
	
	
	@Override
	public void processAction(ActionRequest request, 
	        ActionResponse actionResponse) throws PortletException, IOException {
		
		// Form submissions go to the parent's preference handling.
		processPreferencesAction(request, actionResponse);
		
	}
	
}
