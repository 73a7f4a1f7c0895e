/*
 * Renders portlet content by including a servlet or JSP path chosen for each request. The path
 * comes from a ViewPage request parameter, with the window id appended to the name when one is
 * set. If there is no usable parameter, the path comes from the portlet session, and after that
 * from the SRC preference. A lang_knd parameter is appended when absent, the path is included
 * through the servlet dispatcher, and the result is kept in the session for later renders.
 */
package com.nortedor.enboard.potlet;

import com.nortedor.enview.request.RequestContext;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Locale;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletPreferences;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.portals.bridges.common.GenericServletPortlet;

/**
 * 컨텐츠 포틀릿
 */
public class BoardContentPortlet extends GenericServletPortlet {

	/** The log object */

	private static final Log log = LogFactory.getLog(BoardContentPortlet.class);


	/** The name of real path */

	private String realPath;


	/**
	 * Portlet container calls this method to indicate to a portlet that it is
	 * being placed into service.
	 */

	public void init(PortletConfig config) throws PortletException {
		super.init(config);
		realPath=config.getPortletContext().getRealPath("/");
	}

	private static boolean isAllowedViewPage(String page) {
		// Normalizes before checking: backslashes become slashes and the text is uppercased so
		// "web-inf" matches like "WEB-INF"; the query string is cut off.
		String p = page.replace('\\', '/').toUpperCase(Locale.ENGLISH);
		int q = p.indexOf('?');
		if (q > -1) {
			p = p.substring(0, q);
		}
		// the dispatcher decodes the path, so it is checked decoded
		try {
			// Plus signs are escaped first so decoding keeps them literal instead of turning them
			// into spaces. For example, "/a/%2e%2e/web-inf/x.jsp" decodes to "/A/../WEB-INF/X.JSP"
			// and is rejected. A malformed escape such as "%zz" makes decode throw, and the page
			// is refused.
			p = URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return false;
		}
		return p.indexOf("..") == -1 && p.indexOf("WEB-INF") == -1 && p.indexOf("META-INF") == -1;
	}



	/**
	 * Render the view for the portlet called by the portlet container.
	 */

	public void doView(RenderRequest request, RenderResponse response)

	throws PortletException, IOException {



		response.setContentType("text/html; charset=UTF-8");


		/***************************************************
		 * 주 처리부분 시작
		 **************************************************/
		RequestContext requestContext = (RequestContext)
										request.getAttribute("com.nortedor.enview.request.RequestContext");
        HttpServletRequest req = requestContext.getRequest();
        HttpServletResponse res = requestContext.getResponse();

        String viewPage = null;
		String portletWindowId = (String) req.getAttribute("windowId");
		
		if (portletWindowId != null) {
		    // Each portlet window reads its own parameter, e.g. window id 12 reads ViewPage12, so
		    // two instances on one page do not share a path.
		    viewPage = req.getParameter("ViewPage" + portletWindowId);
		} else {
		    viewPage = req.getParameter("ViewPage");
		}

		if (viewPage != null && !isAllowedViewPage(viewPage)) {
			log.debug("*** Parameter viewPage not allowed=" + viewPage);
			viewPage = null;
		}

		if (viewPage == null || viewPage.length() == 0) {
			// Falls back to the path kept from this session's last successful render, then to the
			// SRC preference.
			viewPage = (String) request.getPortletSession().getAttribute("ViewPage");

			if (viewPage == null) {
				PortletPreferences prefs = request.getPreferences();
				if (prefs != null) {
					viewPage = prefs.getValue("SRC", null);
					log.debug("*** Preferences viewPage="+viewPage);
				}
			} else {
				log.debug("*** Session viewPage=" + viewPage);
			}

		} else {
			log.debug("*** Parameter viewPage=" + viewPage);
		}

		if (viewPage == null || viewPage.length() == 0) {
			return;
		}

		String langKnd = (String) request.getAttribute("langKnd");

		// Any occurrence of "lang_knd" in the path counts as present. Otherwise "/list.do?id=3"
		// gets "&lang_knd=" plus the request's langKnd, and a path without "?" gets "?lang_knd="
		// instead.
		int pos = viewPage.indexOf("lang_knd");
		if (pos == -1) {
      pos = viewPage.indexOf("?");
			if (pos > -1) {
				viewPage += "&lang_knd=" + langKnd;
			} else	{
				viewPage += "?lang_knd=" + langKnd;
			}
		}

		try {

	    //    서블릿을 사용하는 경우

	    RequestDispatcher rd = req.getRequestDispatcher(viewPage);
	    // The target's output is written into the portal's servlet response; an IOException passes
	    // through unchanged and any other failure is wrapped in PortletException.
	    rd.include(req, res);

		 } catch (IOException e) {
			 throw e;
		 } catch (Exception e) {
			 throw new PortletException(e);
		 }

		 // Stored only after a successful include, so a failing path is not remembered; the stored
		 // value already carries lang_knd, so it is not appended again.
		 request.getPortletSession().setAttribute("ViewPage", viewPage);

		 return;


	 }

	/**
	 * Render the edit html
	 */

	public void doEdit(RenderRequest request, RenderResponse response)

	throws PortletException, IOException {

		response.setContentType("text/html");

		//blank - no configuration
	}


	/**
	 * Process the action request called by the portlet container.
	 */
	public void processAction(ActionRequest request, ActionResponse actionResponse)

			throws PortletException, IOException {

		super.processAction(request, actionResponse);

	}


}
