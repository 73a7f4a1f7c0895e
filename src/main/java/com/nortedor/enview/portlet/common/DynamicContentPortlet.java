/*
 * Chooses a page for the portlet window and includes it into the render response. doView looks for
 * the page first in a request parameter, which must pass StaticContentPortlet.isAllowedViewPage,
 * then in the portlet session, then in the SRC preference of the current fragment. The chosen path
 * gets lang_knd and evSecurityCode query parameters appended. The version with only lang_knd is
 * saved in the portlet session, so a later render without the parameter shows the same page.
 */
package com.nortedor.enview.portlet.common;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.preference.EnviewPreference;
import com.nortedor.enview.request.RequestContext;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.portals.bridges.common.GenericServletPortlet;

/**
 * DynamicContentPortlet renders a page chosen by request parameter,
 * portlet session or fragment preference.
 *
 */
public class DynamicContentPortlet extends GenericServletPortlet {

	private static final Log log = LogFactory.getLog(DynamicContentPortlet.class);
	
    private String realPath;

    /**
     * Save real path of the portlet context
     */
    @Override
	public void init(PortletConfig config) throws PortletException {
        super.init(config);        
        realPath = config.getPortletContext().getRealPath("/");        
    }

    /**
     * Render ViewPage.
     */
    @Override
	public void doView(RenderRequest request, RenderResponse response)
            throws PortletException, IOException {

        response.setContentType("text/html; charset=UTF-8");

		// The request context must be set as a request attribute; the servlet request it holds
		// supplies the query parameters and the window id.
		RequestContext requestContext = 
				(RequestContext) request.getAttribute("com.nortedor.enview.request.RequestContext");
        HttpServletRequest req = requestContext.getRequest();
        requestContext.getResponse();
        
        String viewPage = null;
        
		// With a window id the parameter name is suffixed, so window "w1" reads ViewPagew1 and
		// several instances on one page can each show their own page.
		String portletWindowId = (String) req.getAttribute("windowId");
		if ( portletWindowId != null ) {
			viewPage = req.getParameter("ViewPage" + portletWindowId);
		} else {
			viewPage = req.getParameter("ViewPage");
		}
        // A rejected parameter is treated as absent, so the session or preference page is used
        // instead.
        if ( viewPage != null && !StaticContentPortlet.isAllowedViewPage(viewPage) ) {
        	viewPage = null;
        }
		
        if ( viewPage == null || viewPage.length() == 0 ) {
        	// portlet session
        	viewPage = (String)request.getPortletSession().getAttribute("ViewPage");
        	if ( viewPage == null ) {
        		// preference
        		Fragment fragment = (Fragment)req.getAttribute("com.nortedor.enview.om.page.Fragment");
        		if ( fragment != null ) {
	        		// Only the first preference named SRC is used.
	        		List prefs = fragment.getAllPreferences();
	        		Iterator it = prefs.iterator();
	        		while ( it.hasNext() ) {
	        			EnviewPreference preference = (EnviewPreference)it.next();
	        			if ( "SRC".equals(preference.getName()) ) {
	        				viewPage = preference.getValue();
	        				break;
	        			}
	        		}
        		}
        		
        		log.info("*** Fragment preference viewPage=" + viewPage);
        	} else {
    	        log.info("*** Session viewPage=" + viewPage);
        	}
        } else {
	        log.info("*** Parameter viewPage=" + viewPage);
        }
        
        // When no source gives a page, the render ends with an empty body after the content type
        // is set.
        if ( viewPage == null || viewPage.length() == 0 ) {
			return;        	
        }
		
        String langKnd = (String)request.getAttribute("langKnd");
        
        // The lang_knd check matches anywhere in the path, and a page read back from the session
        // already carries it, so the language stored there is kept; "/a.jsp" with langKnd "ko"
        // becomes "/a.jsp?lang_knd=ko".
        int pos = viewPage.indexOf("lang_knd");
        if ( pos == -1 ) {
        	// append langKnd
        	pos = viewPage.indexOf("?");
        	if ( pos > -1 ) {
        		viewPage += "&lang_knd=" + langKnd;
        	} else {
        		viewPage += "?lang_knd=" + langKnd;        		
        	}
        }

        // The session copy is taken before evSecurityCode is added, so each render appends the
        // code of its own request to the saved path.
        String sessionViewPage = viewPage;
        String evSecurityCode = (String)requestContext.getAttribute("evSecurityCode");
    	pos = viewPage.indexOf("?");
    	if ( pos > -1 ) {
    		viewPage += "&evSecurityCode=" + evSecurityCode;
    	} else {
    		viewPage += "?evSecurityCode=" + evSecurityCode;        		
    	}

    	try {
	    	// portlet session save ViewPage
	    	request.getPortletSession().setAttribute("ViewPage", sessionViewPage);
	    	
	        PortletContext context = getPortletContext();
	        PortletRequestDispatcher rd = context.getRequestDispatcher(viewPage);            
	        rd.include(request, response);
        } catch (IOException iox) {
            throw iox;
        } catch (Exception ex) {
            throw new PortletException(ex);
        }        
    }

    /**
     * Render preference setting view.
     */
    public void doEdit(RenderRequest request, RenderResponse response)
            throws PortletException, IOException {

        response.setContentType("text/html");
    }
    
    @Override
	public void processAction(ActionRequest request, 
            ActionResponse actionResponse) throws PortletException, IOException {
    	
        super.processAction(request, actionResponse);
    	
	}    
}
