/*
 * Includes a page of the portlet context into the render response, taking it from a request
 * parameter, then a portlet message, then the SRC init parameter, then the SRC preference. Only
 * the request parameter is screened by isAllowedViewPage, which DynamicContentPortlet also calls.
 */
package com.nortedor.enview.portlet.common;

import com.nortedor.enview.request.RequestContext;

import java.io.IOException;
import java.net.URLDecoder;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.portals.bridges.common.GenericServletPortlet;
import org.apache.portals.messaging.PortletMessaging;

/**
 * StaticContentPortlet includes a page of the portlet context chosen by request parameter,
 * portlet message, init parameter or preference.
 *
 */
public class StaticContentPortlet extends GenericServletPortlet {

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

		RequestContext requestContext = 
				(RequestContext) request.getAttribute("com.nortedor.enview.request.RequestContext");
        HttpServletRequest req = requestContext.getRequest();
        
		// Unlike DynamicContentPortlet, the parameter name never carries a window id.
		String viewPage = req.getParameter("ViewPage");
        if ( viewPage != null && !isAllowedViewPage(viewPage) ) {
        	viewPage = null;
        }
        if ( viewPage == null || viewPage.length() == 0 ) {        	
        	viewPage = (String)PortletMessaging.receive(request, "ViewPage");
        }
        
        // default SRC init parameter
        if ( viewPage == null || viewPage.length() == 0 ) {
        	viewPage = getPortletConfig().getInitParameter("SRC");
        }

        PortletPreferences prefs = request.getPreferences();
        // The preference is read only when viewPage is null, so an empty SRC init parameter skips
        // it and the check below renders nothing.
        if ( prefs != null && viewPage == null ) {
        	viewPage = prefs.getValue("SRC", null);
        }

        if ( viewPage == null || viewPage.length() == 0 ) {
			return;        	
        }

        PortletContext context = getPortletContext();
        PortletRequestDispatcher rd = context.getRequestDispatcher(viewPage);            
        rd.include(request, response);
    }

    /**
     * A page named by request parameter may not leave the context or enter WEB-INF or META-INF,
     * but for the static pages under /WEB-INF/static; the path is checked as the dispatcher
     * decodes it.
     */
    static boolean isAllowedViewPage(String path) {
        // Only the part before '?' is checked; the query string is ignored.
        int query = path.indexOf('?');
        try {
            // Plus signs are escaped first so they decode to a literal plus rather than a space; a
            // malformed escape such as a lone % makes decode throw and the page is refused.
            path = URLDecoder.decode((query > -1 ? path.substring(0, query) : path).replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return false;
        }
        String first = null;
        String second = null;
        // Backslashes count as separators too, so "WEB-INF\x" splits like "WEB-INF/x".
        for (String segment : path.replace('\\', '/').split("/")) {
            // Path parameters after ';' are dropped, so "..;x" is still seen as a parent step.
            int semi = segment.indexOf(';');
            String name = semi >= 0 ? segment.substring(0, semi) : segment;
            if (name.equals("..")) {
                return false;
            }
            // Empty and "." segments are skipped, so "//./WEB-INF" still has WEB-INF as its first
            // segment.
            if (name.length() > 0 && !name.equals(".")) {
                if (first == null) {
                    first = name;
                } else if (second == null) {
                    second = name;
                }
            }
        }
        // A path with no named segment, such as "/", is allowed. The static exception needs exact
        // case: "/WEB-INF/static/a.html" passes, while "/web-inf/static/a.html" fails because the
        // root test ignores case; "/jsp/a.jsp" passes.
        return first == null
                || (first.equals("WEB-INF") && "static".equals(second))
                || !(first.equalsIgnoreCase("WEB-INF") || first.equalsIgnoreCase("META-INF"));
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
