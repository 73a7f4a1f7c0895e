/*
 * Renders the HTML for one portal page into the servlet response. build first publishes request
 * attributes that JSP decorations and the layout writers read later, such as context path, theme
 * path, theme name and login URL. Pages without a target URL go to renderPage. Other pages are
 * redirected, or included between a header and a footer JSP. renderPage writes a header JSP, a
 * body and a footer JSP; the body is a single maximized portlet, a layout JSP, or direct markup
 * built by walking the fragment tree column by column, rendering each portlet fragment through the
 * renderer and recursing into nested layouts.
 */
package com.nortedor.enview.aggregator.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.aggregator.FailedToRenderFragmentException;
import com.nortedor.enview.aggregator.PageAggregator;
import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.aggregator.PortletRenderer;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.container.PortletWindow;
import com.nortedor.enview.container.state.NavigationalState;
import com.nortedor.enview.decoration.Decoration;
import com.nortedor.enview.decoration.DecorationFactory;
import com.nortedor.enview.decoration.DecoratorAction;
import com.nortedor.enview.decoration.LayoutDecoration;
import com.nortedor.enview.decoration.Theme;
import com.nortedor.enview.exception.EnviewException;
import com.nortedor.enview.layout.EnviewPowerToolFactory;
import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.FragmentLayout;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.PageComponent;
import com.nortedor.enview.om.page.impl.FragmentImpl;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.util.HttpUtil;
import com.nortedor.enview.util.IFrameUtil;
import com.nortedor.enview.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.portlet.WindowState;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pluto.container.om.portlet.PortletDefinition;

/**
 * Keeps no per-request state in fields. The collaborators are looked up once in the constructor,
 * and each request carries its data through the RequestContext and servlet request attributes, so
 * one instance can serve many requests.
 */
public class EnviewPageAggregatorImpl implements PageAggregator {

	private static final Log log = LogFactory.getLog(EnviewPageAggregatorImpl.class);
	/**
	 * Asked to render every portlet fragment; renderNow fills a caller-supplied map, and the
	 * rendered PortletContent is read back from its "content" key unless the fragment reports
	 * overridden content.
	 */
	private PortletRenderer renderer;
	/**
	 * Resolves a fragment's PortletDefinition by unique name when the fragment has none; the
	 * result is stored back on the fragment so titles and the action bar see it.
	 */
	private PortletRegistry registry;
	private DecorationFactory decorationFactory;
	/**
	 * Source of the boolean flags decorator.season.enabled (default false) and
	 * portal.portletmode.isLinkPopup (default true), read on each request rather than cached.
	 */
	protected PortalConfiguration configuration;
	
	/**
	 * The component manager must already hold the "portletRegistry" and "DecorationFactory"
	 * components when this runs; a component of another type fails here with a ClassCastException
	 * rather than later during rendering.
	 */
	public EnviewPageAggregatorImpl(PortletRenderer renderer) {
		this.renderer = renderer;		
		registry = (PortletRegistry)Enview.getComponentManager().getComponent("portletRegistry");
		decorationFactory = (DecorationFactory)Enview.getComponentManager().getComponent("DecorationFactory");
		configuration = Enview.getConfiguration();
	}
	
	/**
	 * Writes content already stored on the root fragment; nothing is rendered here, so the
	 * fragment must have been rendered beforehand.
	 */
	public void renderContent(RequestContext context, Fragment root) throws EnviewException, IOException {
        context.getResponse().getWriter().write(root.getRenderedContent());		
	}	
	
	/**
	 * Publishes the attributes that JSPs and the layout writers read later in the same request. It
	 * must run before renderPage or any include, since those read cPath, themePath and themeName
	 * back from the request. Any failure, including a missing theme attribute, is logged and
	 * rethrown wrapped in the checked exception build declares.
	 */
	private void initRequestAttribute(RequestContext context) throws EnviewException {
		try {
			HttpServletRequest request = context.getRequest(); 
	        request.setAttribute("com.nortedor.enview.request.RequestContext", context);
	        request.setAttribute("renderer", renderer);
	        request.setAttribute("registry", registry);
	        request.setAttribute("decorationFactory", decorationFactory);
	        String _cPath = context.getRequest().getContextPath();
	        // Normalizes the context path so later concatenations such as cPath +
	        // "/decorations/..." yield one slash: "" and "/" both become "", and "/portal/"
	        // becomes "/portal".
	        if(_cPath.equalsIgnoreCase("")) _cPath = ""; 
	        else if(_cPath.equalsIgnoreCase("/")) _cPath = ""; 
	        else if(_cPath.endsWith("/")) _cPath = _cPath.substring(0, _cPath.length()-1); 
	        request.setAttribute("cPath", _cPath);
	        
			EnviewPowerToolFactory toolFactory = (EnviewPowerToolFactory)Enview.getComponentManager().getComponent("Powertools");
	        
	        Page page = context.getPage(); 
	        String url = page.getTargetUrl();
	        // hasFragment is false when the page points at a target URL and true when it renders
	        // its own fragment tree, matching the empty-target test build uses to choose
	        // renderPage.
	        if(url != null && url.length() > 0) {
	            request.setAttribute("hasFragment",new Boolean(false));	        	
	        }
	        else {
	        	request.setAttribute("hasFragment",new Boolean(true));
	        }
	        // The theme must already be stored on the request by earlier processing; if it is
	        // absent, the next line throws a NullPointerException, which is wrapped by the catch
	        // below.
	        Theme _theme = (Theme)request.getAttribute("com.nortedor.enview.theme");
	        LayoutDecoration _layoutDecoration = _theme.getPageLayoutDecoration();
	        String themePath = null;
	        String _sPath = context.getRequest().getServletPath();
	                
	        // The /contentonly servlet path lets a theme be chosen by request parameter, and it
	        // marks the request as editing. A requested theme is used only if isInLayoutFolder
	        // accepts it. The HTML-escaped name goes into themePath, while themeName keeps the
	        // parameter as given. Example: cPath "/portal" and theme "blue" give themePath
	        // "/portal/decorations/layout/blue".
	        if ( "/contentonly".equals(_sPath) ) {
	        	String themeName = context.getRequestParameter("theme");
	        	if (themeName != null && themeName.length() > 0 && isInLayoutFolder(themeName) ) {
	        		themePath = _cPath+"/decorations/layout/"+escapeHtml(themeName);
	        		request.setAttribute("themeName",themeName);
	        	}
	        	else {
	        		// Without an acceptable theme parameter, the theme's page layout decoration
	        		// supplies both the base path and the name, exactly as on the normal path
	        		// below.
	        		themePath = _cPath+_layoutDecoration.getBasePath();
	        		request.setAttribute("themeName", _layoutDecoration.getName());
	        	}
	        	request.setAttribute("editing",new Boolean(true));
	        }
	        else {
	        	themePath = _cPath+_layoutDecoration.getBasePath();
	        	request.setAttribute("themeName", _layoutDecoration.getName());
	        	request.setAttribute("editing",new Boolean(false));
	        }
	        
	        log.info("*** themaPath="+themePath+", baseCSS="+_layoutDecoration.getBaseCSSClass());
	        request.setAttribute("themePath", themePath);
	        // Defaults windowId to the root fragment's id; build replaces it with the page id
	        // before including a target URL directly.
	        request.setAttribute("windowId", page.getRootFragment().getId());

	        // The destination request parameter is appended verbatim. Example: configured "/login"
	        // and destination "/home" give "/login?destination=/home"; without a destination, the
	        // configured value is used unchanged.
	        String loginUrl = Enview.getConfiguration().getString("sso.login.destination");
	        String destination = request.getParameter("destination");
	        if ( destination != null && destination.length() > 0 ) loginUrl += "?destination="+destination;
	        
	        request.setAttribute("loginUrl", loginUrl);
	        
	        // Creates the session now, before anything is written, because creating one after the
	        // response is committed can fail; build and renderPage read the isMobile flag from
	        // this session.
	        request.getSession(true);
	        
	        // The capability map may report no client; userAgent is then simply not set, so JSPs
	        // must handle its absence.
	        Client client = context.getCapabilityMap().getClient();
	        if ( client != null ) request.setAttribute("userAgent", client.getName());  
	        
		}
		catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new EnviewException(e);
		}
	}
	
	/**
	 * Appends each map entry as a query parameter. The first separator is "?" only if url has none
	 * yet, and "&" after that. Values are URL-encoded as UTF-8 and keys are written as given; a
	 * null value leaves "key=" with nothing after it. Entries follow the map's own iteration
	 * order. Example: "/a.jsp" with {x: "a b"} gives "/a.jsp?x=a+b"; "/a.jsp?y=1" with the same
	 * map gives "/a.jsp?y=1&x=a+b".
	 */
	protected String makeIncludeUrl(String url, Map map) throws Exception {
		boolean isFirst = true;
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		
		// Decides the first separator from whether url already carries a query string.
		isFirst = url.indexOf("?") == -1;
		
		Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
        	String key = (String)it.next();
        	
        	sb.append(isFirst ? "?" : "&").append(key).append("=");
        	
        	Object value = map.get(key);
        	if (value != null) {
        		try {
        			// If encoding throws, the raw toString value is appended instead, so one bad
        			// value never aborts building the URL.
        			sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
        		} catch (Exception e) {
        			sb.append(value.toString());
        		}
        	}
        	
        	isFirst = false;
        }
        
        return sb.toString();
	}
	
	/**
	 * Entry point for a page request. It requires a page and a root fragment, sets up request
	 * attributes, then picks one of three outcomes. A page without a target URL goes to
	 * renderPage. A page with a target URL is redirected, or its target is wrapped between header
	 * and footer JSPs, where it is either included directly or left to the iframe-capable header
	 * and footer. Every exception after the null checks is logged and rethrown wrapped.
	 */
	public void build(RequestContext context) throws EnviewException, IOException {
		Page page = context.getPage();
		
		if (page == null) {
            throw new EnviewException("Failed to find PAGE Pin ContentPageAggregator.build");
        }
		
        Fragment root = page.getRootFragment();
        
        if (root == null) {
            throw new EnviewException("No root ContentFragment found in ContentPage");
        }
        try {
        	// The session user id is read only for the debug log line below.
        	String userId = (String)context.getSessionAttribute("_enpass_id_");

        	log.debug("*** userId="+userId);        	
            
            initRequestAttribute(context);
            // Pages without a target URL are fully handled by renderPage; nothing below runs for
            // them.
            if(StringUtil.isEmpty(page.getTargetUrl()) ) {
            	renderPage(context);
            	return;
            }
            
        	HttpServletRequest req = context.getRequest();
            HttpServletResponse res = context.getResponse();
            
            // The root fragment's decoration must be a LayoutDecoration, since it supplies the
            // header and footer JSP paths; any other type fails with a ClassCastException that the
            // outer catch wraps.
            LayoutDecoration layoutDecoration = (LayoutDecoration)root.getDecoration();
            
            UserInfo userInfo = (UserInfo)context.getUserData();
            Map userInfoMap = null;
            String url = null; 
            
            // With a logged-in user, placeholders in the target URL are filled from the user's
            // info map by HttpUtil.replaceParam; anonymous requests use the URL as stored. The
            // page parameter string goes through replaceParam in both cases, with a null map when
            // no user is present.
            if (userInfo != null) {
            	userInfoMap = userInfo.getUserInfoMap(); 
            	url = HttpUtil.replaceParam(userInfoMap, page.getTargetUrl());
            } else {
            	url = page.getTargetUrl();
            }
            
            String parameter = HttpUtil.replaceParam(userInfoMap, page.getParameter());
            
            // Merges the page parameter into the URL's query. Text before a "?" in the parameter
            // is dropped. Examples: url "/x.jsp?a=1" with "b=2" or "p?b=2" gives "/x.jsp?a=1&b=2";
            // url "/x.jsp" with "b=2" gives "/x.jsp?b=2", and with "p?b=2" gives "/x.jsp?b=2".
            if ( parameter != null && parameter.length() > 0 ) {
                if ( url.indexOf ("?") > -1 ) {
                	if ( parameter.indexOf("?") > -1 ) url += "&"+parameter.substring(parameter.indexOf("?")+1);
                	else url += "&"+parameter;
                }
                else {
                	if ( parameter.indexOf("?") > -1 ) url += parameter.substring(parameter.indexOf("?"));
                	else url += "?"+parameter;
                }
            }
            log.info("*** url="+url);
            
            HttpSession session = context.getRequest().getSession(true);
            
            // True only when the session attribute is the string "t"; any other value, or none,
            // gives false.
            Boolean isMobile = "t".equals(session.getAttribute("isMobile")) ? true : false;
            
            Map paramMap = new HashMap();
            // The security code is taken from the request context and passed along on the target
            // URL, both in the redirect URL and on the direct-include path.
            paramMap.put("evSecurityCode" , (String)context.getAttribute("evSecurityCode"));
            
            String newUrl = IFrameUtil.makeUrlWithParameter(req, url, paramMap);
            	
            // pages without theme, and absolute urls not shown in an iframe, are redirected
            if (!page.getUseTheme()) {
            	// Pages shown without a theme are sent straight to the target, with no header or
            	// footer, and the method returns before writing anything.
            	res.sendRedirect(newUrl);
            	return;
            }
            else if ( !page.getUseIFrame() && ( url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") ) ) {
            	res.sendRedirect(newUrl);
            	return;
            }
            
            // If __ajax_call__ is missing or "false", the request is a full page and gets header
            // and footer; any other value, such as "true", skips both and returns only the body.
            String isAjaxCall = req.getParameter("__ajax_call__");
            
            String clientType = "";
        	String seasonType = "";
            String headerJSP = null;
            String footerJSP = null;
            
            Client client = null;
            
            // The pageType request parameter overrides the page's own type, and its first letter
            // is upper-cased to match the decoration's selectors. Example: "main" becomes "Main";
            // a missing or empty type becomes "". isMyPage=true forces "My" regardless.
            String pageType = req.getParameter("pageType");
            if ( StringUtil.isEmpty(pageType) ) pageType = page.getPageType();
            if ( pageType != null && pageType.length() > 0 ) pageType = pageType.substring(0, 1).toUpperCase() + pageType.substring(1);
            else pageType = "";
            
            if ( "true".equals(req.getParameter("isMyPage")) ) pageType = "My";
            
            if ( isAjaxCall == null || "false".equals(isAjaxCall) ) {
	            // The client is only looked up for full-page requests; for ajax calls it stays
	            // null and clientType stays "".
	            client = context.getCapabilityMap().getClient();
	            
	            // isMobile is always set from a boolean test, so clientType becomes "Mobile"
	            // exactly when the session flag is "t" and otherwise remains "".
	            if (isMobile != null) {
	            	if (isMobile) clientType = "Mobile";
	            }
	            else {
		            if (client != null && client.isUseTheme() ) {		            
		            	clientType = client.getName();
		            	clientType = clientType.substring(0, 1).toUpperCase() + clientType.substring(1);
		            	clientType = "Mobile";
		            }
	            }
	            
	            // When seasonal decorations are enabled, the factory's season string is
	            // capitalized to match the decoration's naming. Example: "winter" becomes
	            // "Winter"; otherwise seasonType stays "".
	            if (configuration.getBoolean("decorator.season.enabled", false)) {
	            	seasonType = decorationFactory.getSeasonString();
	            	seasonType = seasonType.substring(0, 1).toUpperCase() + seasonType.substring(1);
	            }
	            
	            // The header JSP is chosen from the client, page and season selectors. A leading
	            // "/" is added when missing so the dispatcher resolves the path from the context
	            // root rather than relative to the current servlet path.
	            headerJSP = layoutDecoration.getHeader(clientType, pageType, seasonType);
	            if (headerJSP != null && !headerJSP.startsWith("/")) headerJSP = "/" + headerJSP;
            
	            log.info("*** type="+pageType+", clientType="+clientType+", seasonType="+seasonType+", client.isUseTheme="+(client != null && client.isUseTheme())+", headerJSP="+headerJSP);
	            // A failing header include is only logged, so the page body and footer are still
	            // written.
	            try {
	            	RequestDispatcher dispatcher = context.getRequest().getRequestDispatcher(headerJSP);
	            	dispatcher.include(req, res);
	            }
	            catch (Exception ex) {
	            	log.error(ex);
	            }
            }
	            
	            log.debug("*** UseIFrame="+page.getUseIFrame());
	            
	            // Without an iframe, the target is included into this response between header and
	            // footer; windowId and requestPath let the included resource identify the page.
	            // With an iframe, nothing is written here between header and footer.
	            if (!page.getUseIFrame()) {
	            	context.getRequest().setAttribute("windowId", page.getId());
	            	context.getRequest().setAttribute("requestPath", context.getPath());
		            	
	            	// a relative path starting with /enview is included without the context path
		            if ( url.indexOf( "/enview/" ) == 0 ) newUrl = url.substring( "/enview".length() ); 
	            	
	            	// Appends the security code with makeIncludeUrl to whichever newUrl is in
	            	// effect. Example: url "/enview/app/x.jsp" becomes
	            	// "/app/x.jsp?evSecurityCode=" followed by the URL-encoded code, since a null
	            	// code would leave the value empty.
	            	newUrl = makeIncludeUrl(newUrl, paramMap);
	            	log.info("*** RequestDispatcher include url="+newUrl);
            		RequestDispatcher dispatcher = context.getRequest().getRequestDispatcher(newUrl);
            		// Unlike the header and footer includes, a failure here is not caught locally;
            		// it reaches the outer catch, so the footer is not written and the caller
            		// receives the wrapped exception.
            		dispatcher.include(context.getRequest(), context.getResponse());
	            }
	            
	            // Uses the same full-page test as the header, so the header and footer are always
	            // written or skipped together.
	            if ( isAjaxCall == null || "false".equals(isAjaxCall) ) {
	            	footerJSP = layoutDecoration.getFooter(clientType, pageType, seasonType);
	            	if (footerJSP != null && !footerJSP.startsWith("/")) footerJSP = "/" + footerJSP;
	            	
	            	log.info("*** client.isUseTheme="+(client != null && client.isUseTheme())+", headerJSP="+headerJSP+", footerJSP="+footerJSP);
		            try {
		            	RequestDispatcher dispatcher = context.getRequest().getRequestDispatcher(footerJSP);
		            	dispatcher.include(req, res);
		            }
		            catch (Exception ex) {
		            	log.error(ex);
		            }
	            }
		}
        catch (Exception e) {
        	// Covers redirect I/O errors, include failures and casting errors alike, after logging
        	// the full stack trace.
        	log.error(e.getMessage(), e);
			throw new EnviewException(e);
		}
	}	
	
	/**
	 * Writes a page that renders its own fragment tree in this order: region components, header
	 * JSP, body, footer JSP. The body is one maximized portlet if the navigational state names a
	 * maximized window. Otherwise it is the decoration's layout JSP, falling back to edit-mode
	 * markup written directly when no layout JSP exists or its include fails. Header and footer
	 * appear only on full-page requests, and their failures are only logged.
	 */
	public void renderPage(RequestContext context) throws EnviewException, Exception {
		Page page = context.getPage();
        Fragment root = page.getRootFragment();
        // A non-null maximized window switches the body to single-portlet rendering and, at the
        // end, clears the maximized attributes.
        NavigationalState nav = context.getPortalURL().getNavigationalState();
        PortletWindow window = nav.getMaximizedWindow();

        StringBuffer buf = new StringBuffer();
        
        // The resource bundle for this request supplies the localized icon titles used by the
        // edit-mode markup fallback.
        MultiResourceBundle msgs = EnviewMultiResourceManager.getInstance().getBundle(context.getRequest());
        
        String clientType = "";
        String seasonType = "";
        
        LayoutDecoration layoutDecoration = (LayoutDecoration)root.getDecoration();
        
        String headerJSP = null;
        String footerJSP = null;
        String layoutJSP = null;
        
        String isAjaxCall = context.getRequest().getParameter("__ajax_call__");
        String servletPath = context.getRequest().getServletPath();
        
        // pageType is derived exactly as in build: a request parameter overrides the page type,
        // the first letter is capitalized, and isMyPage=true forces "My".
        String pageType = context.getRequestParameter("pageType");
        if ( pageType == null || pageType.length() == 0 ) pageType = page.getPageType();
        if ( pageType != null && pageType.length() > 0 ) pageType = pageType.substring(0, 1).toUpperCase() + pageType.substring(1);
        else pageType = "";
        
        if ( "true".equals(context.getRequest().getParameter("isMyPage")) ) pageType = "My";
        
        Client client = context.getCapabilityMap().getClient();
        
        HttpSession session = context.getRequest().getSession(true);
        
        // clientType becomes "Mobile" only when the session flag is the string "t", otherwise it
        // stays ""; seasonType follows the same configuration switch as in build.
        Boolean isMobile = "t".equals(session.getAttribute("isMobile")) ? true : false;
        
        if (isMobile != null) {
        	if (isMobile) clientType = "Mobile";
		}
		else {
			if (client != null && client.isUseTheme() ) {		            
		    	clientType = client.getName();
		    	clientType = clientType.substring(0, 1).toUpperCase() + clientType.substring(1);
		    	clientType = "Mobile";
		    }
		}
        
        if (configuration.getBoolean("decorator.season.enabled", false)) {
        	seasonType = decorationFactory.getSeasonString();
        	seasonType = seasonType.substring(0, 1).toUpperCase() + seasonType.substring(1);
        }
        
        // On full-page requests, region components are rendered before the header is included, so
        // header and footer JSPs can read the region_ attributes. A component rendering failure
        // aborts the page before any output is written.
        if ( isAjaxCall == null || "false".equals(isAjaxCall) ) {
        	try {
                renderComponentMap(context);        		
        	}
        	catch (Exception e) {
        		throw new EnviewException(e);
        	}
        	
        	headerJSP = layoutDecoration.getHeader(clientType, pageType, seasonType);
        	if (headerJSP != null && !headerJSP.startsWith("/")) headerJSP = "/" + headerJSP;
        	
        	footerJSP = layoutDecoration.getFooter(clientType, pageType, seasonType);
        	if (footerJSP != null && !footerJSP.startsWith("/")) footerJSP = "/" + footerJSP;
        	
        	// On the /contentonly path, the decoration's header and footer are replaced. An
        	// accepted theme parameter selects the theme folder's own header.jsp and footer.jsp,
        	// and anything else selects the "empty" layout; evalTheme records which. Example:
        	// theme "blue" gives "/decorations/layout/blue/header.jsp".
        	if ( "/contentonly".equals(servletPath) ) {
        		String theme = context.getRequestParameter("theme");
        		if (theme != null && theme.length() > 0 && isInLayoutFolder(theme) ) {
        			context.getRequest().setAttribute("evalTheme",theme);
        			headerJSP = "/decorations/layout/"+theme+"/header.jsp";
        			footerJSP = "/decorations/layout/"+theme+"/footer.jsp";
        		}
        		else {
        			context.getRequest().setAttribute("evalTheme","empty");
        			headerJSP = "/decorations/layout/empty/header.jsp";
        			footerJSP = "/decorations/layout/empty/footer.jsp";
        		}
        	}
        			
        	log.info("*** servlet path="+servletPath+", clientType="+clientType+", client.isUseTheme="+(client != null && client.isUseTheme())+", isMobile="+isMobile+", headerJSP="+headerJSP+", footerJSP="+footerJSP);
        	// Header include failures are logged and swallowed so the body still renders.
        	try {
        		RequestDispatcher dispatcher = context.getRequest().getRequestDispatcher(headerJSP);
        		dispatcher.include(context.getRequest(), context.getResponse());
	        }
	        catch (Exception ex) {
	        	log.error(ex);
	        }
        }
        
        try {
        	// themePath was stored by initRequestAttribute, which is why build must call it before
        	// this method.
        	String themePath = (String)context.getRequest().getAttribute("themePath");
        	String themeName = (String)context.getRequest().getAttribute("themeName");
        	
            // In maximized mode the layout JSP is skipped entirely and only the maximized portlet
            // is written.
            if ( window != null ) {
            	renderLayoutMaximizedMode(context.getResponse().getWriter(), context, page, root, window, themePath);
            }
            else {        	        
            	// The layout JSP uses the same client, page and season selectors as the header and
            	// footer; null means the decoration offers none for this combination.
            	layoutJSP = layoutDecoration.getLayout(clientType, pageType, seasonType);
              	
                log.info("*** pageType="+pageType+", clientType="+clientType+", seasonType="+seasonType+", layoutJSP="+layoutJSP);
                
                if ( layoutJSP != null ) {
                	if (!layoutJSP.startsWith("/")) layoutJSP = "/" + layoutJSP;
                	// isRoot and currentFragment tell the layout JSP which fragment to start from;
                	// the JSP is expected to recurse from the root.
                	context.getRequest().setAttribute("isRoot", new Boolean(true));
                	context.getRequest().setAttribute("currentFragment", root);
                	
                	try {
                		RequestDispatcher dispatcher = context.getRequest().getRequestDispatcher(layoutJSP);
                		dispatcher.include(context.getRequest(), context.getResponse());
        	        }
        	        catch (Exception ex) {
        	        	log.error(ex);
        	        	// If the layout JSP fails, the body is written directly by the edit-mode
        	        	// writer, marked as root.
        	        	renderLayoutEditMode(context.getResponse().getWriter(), root, context, page, msgs, themePath, true);
        	        }
                }
                else {
                	log.info("*** layoutJSP is null. so render to renderLayoutNormalMode");
                	// Without a layout JSP, the body is written by the edit-mode writer, with root
                	// edit icons and visible portlet titles.
                	renderLayoutEditMode(context.getResponse().getWriter(), root, context, page, msgs, themePath, true);
                }
            }
        }
		catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new EnviewException(e);
		}
        
        // The footer is included after the body with the same full-page condition used for the
        // header.
        if ( isAjaxCall == null || "false".equals(isAjaxCall) ) {
        	try {
        		RequestDispatcher dispatcher = context.getRequest().getRequestDispatcher(footerJSP);
        		dispatcher.include(context.getRequest(), context.getResponse());
	        }
	        catch (Exception ex) {
	        	log.error(ex);
	        }
        }
        
        // The maximized attributes stay set until the footer has run, so header, body and footer
        // JSPs can all see them; they are removed afterwards so nothing run later on this request
        // does. Removing an attribute that was never set does nothing.
        if (window != null) {
			context.getRequest().removeAttribute("com.nortedor.enview.maximized.Fragment");
			context.getRequest().removeAttribute("com.nortedor.enview.maximized.Layout");
        }
	}	
	
	/**
	 * Accepts a theme name only if it resolves to a folder inside /decorations/layout/.
	 * Backslashes are rejected outright, then dot segments are normalized away. Examples: "blue"
	 * gives "/decorations/layout/blue/" and passes; "../x" gives "/decorations/x/" and fails the
	 * prefix test; "." normalizes to "/decorations/layout/" and fails the length test. Subfolders
	 * such as "a/b" pass.
	 */
	private static boolean isInLayoutFolder(String themeName) {
		String base = "/decorations/layout/";
		if (themeName.indexOf('\\') > -1) return false;
		try {
			String normalized = new URI(null, null, base + themeName + "/", null).normalize().getPath();
			// The result must be at least two characters longer than the base, which means a
			// non-empty folder name plus the trailing slash.
			return normalized != null && normalized.startsWith(base) && normalized.length() > base.length() + 1;
		}
		catch (URISyntaxException e) {
			// Names the URI class cannot parse are treated as outside the folder.
			return false;
		}
	}
	
	/**
	 * Renders the page's region components, including those inherited from ancestor pages, into
	 * request attributes named "region_" plus the region name. Example: region "top" becomes
	 * attribute region_top. Each region's text is the concatenated output of its components in
	 * list order, meaning the page's own components first and then each ancestor's. The regions
	 * themselves come out in HashMap order.
	 */
	private void renderComponentMap(RequestContext context) {
		Page page = context.getPage();
		
		Map componentMap = getPageComponentMap(page);
		Iterator it = componentMap.keySet().iterator(); 
		while (it.hasNext()) {
			String region = (String)it.next(); 
			List componentList = (List)componentMap.get(region);
			StringBuffer buffer = new StringBuffer();
			Iterator it2 = componentList.iterator(); 
			while (it2.hasNext()) {
				PageComponent nc = (PageComponent)it2.next();
				// Each component is rendered as a new, bare portlet fragment built from the
				// component id and portlet name, so it has no stored preferences or decoration of
				// its own.
				FragmentImpl fragment = new FragmentImpl();
				fragment.setId(String.valueOf(nc.getId()));
				fragment.setName(nc.getPortletName());
				fragment.setType("portlet");
				
				Map contentBuffer = new HashMap();
				renderer.renderNow(fragment, context, contentBuffer);
				// Overridden content wins whenever it is non-null, even if empty; otherwise the
				// renderer's "content" entry is used, and components with neither add nothing.
				if(fragment.getOverriddenContent() != null) {
					buffer.append(fragment.getOverriddenContent());
				}
				else {
					PortletContent portletContent = (PortletContent)contentBuffer.get("content");
					if ( portletContent != null ) { 
						buffer.append(portletContent.getContent());
					}
				}
			}
			
			log.info("*** component region="+region);
			
			context.getRequest().setAttribute("region_"+region, buffer.toString());
		}
	}
	
	/**
	 * Writes a table-based editing layout, with one cell per fragment-layout column whose width
	 * comes from the layout. Each portlet gets a title bar that is hidden unless TITLE-SHOW is
	 * "true", plus its action bar and content. Non-portlet fragments recurse as nested layouts
	 * with isRoot false. Every portlet is rendered even when minimized, but its content is written
	 * only if not minimized. Any exception is logged and writing stops where it failed.
	 */
	private void renderLayoutTableEditMode(PrintWriter writer, Fragment layoutFragment, RequestContext context, Page page, MultiResourceBundle msgs, String themePath, boolean isRoot) {
		try {
			 String layoutType = "OneColumn";
			 String layoutClass = "portal-layout";
			 // cPath was stored by initRequestAttribute.
			 String _cPath = (String)context.getRequest().getAttribute("cPath");
			 
			 if ( isRoot ) layoutClass = "portal-nested-layout";
			 
			 writer.print("<div id=\"Enview_Layout_");
			 writer.print(layoutFragment.getId());
			 writer.print("\" class=\"portal-layout\"> ");
			 
			 writer.print("<div id=\"Enview_LayoutMask_");
			 writer.print(layoutFragment.getId());
			 writer.print("\" class=\"layout-hidden\" style=\"display:none;\"> </div>");
			 
			 writer.print("<table id=\"Enview_Layout_Table_");
			 writer.print(layoutFragment.getId());
			 writer.print("\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"layout-column\"><tr> ");
			 FragmentLayout fragmentLayout = layoutFragment.getFragmentLayout();
			 if ( fragmentLayout != null ) {	                         
	             Iterator it = fragmentLayout.getColumns().iterator();
	        	 int columnIndex = 0;
	        	 while (it.hasNext()) {
	        		 Collection column = (Collection) it.next();
	        		 String columnFloat = fragmentLayout.getColumnFloat(columnIndex);
	        		 String columnWidth = fragmentLayout.getColumnWidth(columnIndex);	        		 
	        		 	
	        		 writer.print("<td id=\"Enview_Layout_Td_");
	        		 writer.print(layoutFragment.getId());
	        		 writer.print("_");
	        		 writer.print(columnIndex);
	        		 writer.print("\" width=\"");
	        		 writer.print(columnWidth);
	        		 writer.print("\" valign=\"top\"> ");
	        		 writer.print("<div id=\"Enview_Column_");
	        		 writer.print(layoutFragment.getId());
	        		 writer.print("_");
	        		 writer.print(columnIndex);
	        		 writer.print("\" style=\"width:100%\" class=\"column\"> ");
	        		 
	        		 Iterator it2 = column.iterator();
	        		 int rowIndex = 0;
	        		 while (it2.hasNext()){
	        			 Fragment f = (Fragment) it2.next(); 
	    	        	 int layout_row = f.getLayoutRow();
	    	        	 int layout_col = f.getLayoutColumn();
	    	        	 
	    	        	 if ("portlet".equals(f.getType())) {
    				 
	    				 	NavigationalState nav = context.getPortalURL().getNavigationalState();
	    				 	WindowState _ws = nav.getMappedState(f.getId());
	    				 	
				            // Resolves and caches the definition on the fragment. If the registry
				            // has none, the title falls back to the fragment name and
				            // portletActionBar returns the text "Portlet is null" in place of
				            // actions.
				            PortletDefinition portlet = f.getPortlet();
				            if ( portlet == null ) {
				            	portlet = registry.getPortletDefinitionByUniqueName(f.getName());
				            	f.setPortlet(portlet);			            	
				            }
				            
				            // Title precedence: TITLE preference, then the portlet's display name
				            // for the request locale, then the fragment name.
				            String _pTitle = f.getPreferenceValue("TITLE");
				            if ( _pTitle == null ) {
				            	portlet = f.getPortlet();
					            if ( portlet != null ) _pTitle = portlet.getDisplayName(context.getLocale()).getDisplayName();
								else _pTitle = f.getName();
				            }
			            			            
				            Map contentBuffer = new HashMap();
				            // The renderer fills contentBuffer. Non-empty overridden content wins,
				            // then the "content" entry, and otherwise the portlet body is "".
				            renderer.renderNow(f, context, contentBuffer);
				            
				            String content = "";
				            if(f.getOverriddenContent() != null && f.getOverriddenContent().length() > 0) {
				            	content = f.getOverriddenContent();
				            }
				            else { 
				            	PortletContent portletContent = (PortletContent)contentBuffer.get("content");
				            	if ( portletContent != null ) content = portletContent.getContent();
				            }				            
				            
				            // A STYLE preference is written verbatim as the portlet wrapper's
				            // inline style.
				            String style = f.getPreferenceValue("STYLE");
				            
				            if ( style != null ) {
				            	writer.print("<div id=\"Enview_Portlet_");
				            	writer.print(f.getId());
				            	writer.print("\" class=\"portlet\" style=\"");
				            	writer.print(style);
				            	writer.print("\"> ");
				            }
				            else {
				            	writer.print("<div id=\"Enview_Portlet_");
				            	writer.print(f.getId());
				            	writer.print("\" class=\"portlet\"> ");
				            }
				            
				            writer.print("<div id=\"Enview_PortletMask_");
							writer.print(f.getId());
							writer.print("\" class=\"portlet-hidden\" style=\"display:none;\"> </div>");
				            
				            // Only the exact value "true" shows the title bar; otherwise it is
				            // still written, so its ids exist in the page, but hidden with
				            // display:none.
				            String titleShow = f.getPreferenceValue("TITLE-SHOW");
				            if ( titleShow != null && titleShow.equals("true") ) {
				            	writer.print("<div id=\"Enview_PortletTitle_");
				            	writer.print(f.getId());
					            writer.print("\" class=\"portlet-title\">");
				            }
				            else {
				            	writer.print("<div id=\"Enview_PortletTitle_");
				            	writer.print(f.getId());
					            writer.print("\" class=\"portlet-title\" style=\"display:none;\">");
				            }
				            
				            writer.print("<span class=\"portlet-title-content\">");
					        writer.print(_pTitle);
					        writer.print("</span>");
					        writer.print(portletActionBar(context, f, context.getRequest().getContextPath()));
					        
				            // A MORE_SRC preference adds a "more" link opening in MORE_SRC_TARGET,
				            // with its image taken from the theme path.
				            if ( f.getPreferenceValue("MORE_SRC") != null ) {
					        	writer.print("<span class=\"portlet-title-more\"><a href=\"");
					        	writer.print(f.getPreferenceValue("MORE_SRC"));
					        	writer.print("\" target=\"");
					        	writer.print(f.getPreferenceValue("MORE_SRC_TARGET"));
					        	writer.print("\"><img src=\"");
					        	writer.print(themePath);
					        	writer.print("/images/portlet/tabtitle_more.gif\" alt=\"");
				            	writer.print(_pTitle);
					        	writer.print("\"></a></span> ");
				            }
					        writer.print("</div>");
					        
					        // Minimized windows keep their title bar but get no content block.
					        if ( !"minimized".equals(_ws.toString()) ) {
				    	 		writer.print("<div id=\"Enview_Portlet_Content_");
				    	 		writer.print(f.getId());
					            writer.print("\" class=\"portlet-content\"> ");
					            writer.print(content);
					            writer.print("</div> ");
				    	 	}
					        writer.print("</div> ");
						 }
	    	        	 else {
	    	        		// Any fragment whose type is not "portlet" is treated as a nested
	    	        		// layout and written inside the current column.
	    	        		renderLayoutTableEditMode(writer, f, context, page, msgs, themePath, false);
				         } 
    	    	     rowIndex++;
		         }
	        	 writer.print("</div> </td>");
	             columnIndex++;
	        	 }
			}
			 writer.print("</tr></table> </div> ");
			 
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Writes the div-based edit layout the page falls back to. Columns float with widths from the
	 * fragment layout. Every layout and portlet gets a hidden icon area with actions bound to
	 * client-side portalPage functions by element id. Portlet titles are always visible here, and
	 * portlets are rendered only when not minimized, so minimized portlets never reach the
	 * renderer in this mode. Exceptions are logged and writing stops.
	 */
	private void renderLayoutEditMode(PrintWriter writer, Fragment layoutFragment, RequestContext context, Page page, MultiResourceBundle msgs, String themePath, boolean isRoot) {
		try {
			 String layoutType = "OneColumn";
			 String layoutClass = "portal-layout";
			 String _cPath = (String)context.getRequest().getAttribute("cPath");
			 
			 if ( isRoot ) layoutClass = "portal-nested-layout";
			 
			 writer.print("<div id='Enview_Layout_");
			 writer.print(layoutFragment.getId());
			 writer.print("' class='portal-layout'> ");
			
			// A root layout offers only edit and add-portlet icons; a nested layout also gets move
			// and remove, because it sits inside another layout.
			if (isRoot) {
				writer.print("<div id='LayoutEditIconArea_");
				writer.print(layoutFragment.getId());
				writer.print("' class='root-icon-area' style='display:none;'>");            			
				
				writer.print("<a class='portlet-action-button' onclick=\"javascript:portalPage.showPortletEditor('Enview_Layout_");
				writer.print(layoutFragment.getId());
				writer.print("');\"> ");
				writer.print("<img src='");
				writer.print(_cPath);
				writer.print("/decorations/layout/images/edit.gif' border='0' align='absmiddle' title='");
				// Icon tooltips are looked up in the request's resource bundle under the
				// ev.info.icon keys.
				writer.print(msgs.getString("ev.info.icon.editPortlet")); 
				writer.print("' style='border:none; cursor:hand;'/> </a>");
				
				writer.print("<a class='portlet-action-button' onclick=\"javascript:portalPage.showPortletSelector('Enview_Layout_");
				writer.print(layoutFragment.getId());
				writer.print("');\" > ");
				writer.print("<img src='");
				writer.print(_cPath);
				writer.print("/decorations/layout/images/selectPortlet.png' border='0' align='absmiddle' title='");
				writer.print(msgs.getString("ev.info.icon.addPortlet"));
				writer.print("' style='border:none; cursor:hand;'/> </a>");
				
				writer.print("</div>");
			}
			else {
				writer.print("<div id='LayoutEditIconArea_");
				writer.print(layoutFragment.getId());
				writer.print("' class='layout-icon-area' style='display:none;'>");
				
				writer.print("<img id='zzzzzzz' src='");
				writer.print(_cPath);
				writer.print("/decorations/layout/images/move.png' border='0' align='absmiddle' title='");
				writer.print(msgs.getString("ev.info.icon.movePortlet"));
				writer.print("' style='border:none; cursor:hand;'/>");            		
				
				writer.print("<a class='portlet-action-button' onclick=\"javascript:portalPage.showPortletEditor('Enview_Layout_");
				writer.print(layoutFragment.getId());
				writer.print("');\"> ");
				writer.print("<img src='");
				writer.print(_cPath);
				writer.print("/decorations/layout/images/edit.gif' border='0' align='absmiddle' title='");
				writer.print(msgs.getString("ev.info.icon.editPortlet")); 
				writer.print("' style='border:none; cursor:hand;'/> </a>");
				
				writer.print("<a class='portlet-action-button' onclick=\"javascript:portalPage.showPortletSelector('Enview_Layout_");
				writer.print(layoutFragment.getId());
				writer.print("');\"> ");
				writer.print("<img src='");
				writer.print(_cPath);
				writer.print("/decorations/layout/images/selectPortlet.png' border='0' align='absmiddle' title='");
				writer.print(msgs.getString("ev.info.icon.addPortlet"));
				writer.print("' style='border:none; cursor:hand;'/> </a>");
				
				writer.print("<a class='portlet-action-button' onclick=\"javascript:portalPage.removePortlet('Enview_Layout_");
				writer.print(layoutFragment.getId());
				writer.print("');\" > ");
				writer.print("<img src='");
				writer.print(_cPath);
				writer.print("/decorations/layout/images/icon_del.gif' border='0' align='absmiddle' title='");
				writer.print(msgs.getString("ev.info.icon.removePortlet"));
				writer.print("' style='border:none; cursor:hand;'/> </a>");            		
				
				writer.print("</div>");
			}
            
            // Without a fragment layout, only the outer layout div and its icon area are written.
            FragmentLayout fragmentLayout = layoutFragment.getFragmentLayout();            
            if ( fragmentLayout != null ) {	                        
            	
	             Iterator it = fragmentLayout.getColumns().iterator();
	        	 int columnIndex = 0;
	        	 while (it.hasNext()) {
	        		 Collection column = (Collection) it.next();
	        		 String columnFloat = fragmentLayout.getColumnFloat(columnIndex);
	        		 String columnWidth = fragmentLayout.getColumnWidth(columnIndex);	        		 
	        		 	
	        		 // Each column is a floated div whose float and width values come from the
	        		 // fragment layout for that column index.
	        		 writer.print("<div id='Enview_Column_");
	        		 writer.print(layoutFragment.getId());
	        		 writer.print("_");
	        		 writer.print(columnIndex);
	        		 writer.print("' style='float:");
	        		 writer.print(columnFloat);
	        		 writer.print("; width:");
	        		 writer.print(columnWidth);
	        		 writer.print(";' class='column'> ");
	        		 
	        		 Iterator it2 = column.iterator();
	        		 int rowIndex = 0;
	        		 while (it2.hasNext()){
	        			 Fragment f = (Fragment) it2.next(); 
	    	        	 int layout_row = f.getLayoutRow();
	    	        	 int layout_col = f.getLayoutColumn();
	    	        	 
	    	        	 if ("portlet".equals(f.getType()) ) {
    				 
	    				 	NavigationalState nav = context.getPortalURL().getNavigationalState();
	    				 	WindowState _ws = nav.getMappedState(f.getId());
	    				 	
				            PortletDefinition portlet = f.getPortlet();
				            if ( portlet == null ) {
				            	portlet = registry.getPortletDefinitionByUniqueName(f.getName());
				            	f.setPortlet(portlet);			            	
				            }
				           
				            // Titles fall back exactly as in the table edit mode.
				            String _pTitle = f.getPreferenceValue("TITLE");
				            if ( _pTitle == null ) {
				            	portlet = f.getPortlet();
					            if ( portlet != null ) _pTitle = portlet.getDisplayName(context.getLocale()).getDisplayName();
								else _pTitle = f.getName();
				            }
				            
				            String style = f.getPreferenceValue("STYLE");
				            
				            if ( style != null ) {
				            	writer.print("<div id='Enview_Portlet_");
				            	writer.print(f.getId());
				            	writer.print("' class='portlet' style='");
				            	writer.print(style);
				            	writer.print("'> ");
				            }
				            else {
				            	writer.print("<div id='Enview_Portlet_");
				            	writer.print(f.getId());
				            	writer.print("' class='portlet'> ");
				            }
				            
				            String titleShow = f.getPreferenceValue("TITLE-SHOW");
				            
			            	writer.print("<div id='Enview_PortletTitle_");
			            	writer.print(f.getId());
			            	writer.print("' class='portlet-title'>");
				            
				            // Each portlet's icon area offers move, edit and remove; the edit and
				            // remove handlers receive the portlet wrapper's element id.
				            writer.print("<span id='PortletEditIconArea_");
				            writer.print(f.getId());
				            writer.print("' class='portlet-icon-area'>");
				            writer.print("  <img id='zzzzzzz' src='");
				            writer.print(_cPath);
				            writer.print("/decorations/layout/images/move.png' border='0' align='absmiddle' title='");
				            writer.print(msgs.getString("ev.info.icon.movePortlet"));
				            writer.print("' style='border:none; cursor:hand;'/>");
				            writer.print("  <a class='portlet-action-button' onclick=\"javascript:portalPage.showPortletEditor('Enview_Portlet_");
				            writer.print(f.getId());
				            writer.print("');\"> ");
				            writer.print("  <img src='");
				            writer.print(_cPath);
				            writer.print("/decorations/layout/images/edit.gif' border='0' align='absmiddle' title='");
				            writer.print(msgs.getString("ev.info.icon.editPortlet")); 
				            writer.print("' style='border:none; cursor:hand;'/> </a>");
				            writer.print("  <a class='portlet-action-button' onclick=\"javascript:portalPage.removePortlet('Enview_Portlet_");
				            writer.print(f.getId());
				            writer.print("');\" > ");
				            writer.print("  <img src='");
				            writer.print(_cPath);
				            writer.print("/decorations/layout/images/icon_del.gif' border='0' align='absmiddle' title='");
				            writer.print(msgs.getString("ev.info.icon.removePortlet")); 
				            writer.print("' style='border:none; cursor:hand;'/> </a>");
				            writer.print("</span>");
					        
				            writer.print("<span class='portlet-title-content'>");
					        writer.print(_pTitle);
					        writer.print("</span>");
					        writer.print("</div>");
					        
					        // Rendering happens inside the non-minimized branch, so a minimized
					        // portlet shows only its title bar and its portlet is not rendered.
					        if ( !"minimized".equals(_ws.toString()) ) {
				    	 		writer.print("<div id='Enview_Portlet_Content_");
				    	 		writer.print(f.getId());
					            writer.print("' class='portlet-content'> ");
					            Map contentBuffer = new HashMap();
					            renderer.renderNow(f, context, contentBuffer);
					            
					            String content = "";
					            if(f.getOverriddenContent() != null && f.getOverriddenContent().length() > 0) {
					            	content = f.getOverriddenContent();
					            }
					            else { 
					            	PortletContent portletContent = (PortletContent)contentBuffer.get("content");
					            	if ( portletContent != null ) content = portletContent.getContent();
					            }				            
					            
					            writer.print(content);
					            writer.print("</div> ");
				    	 	}
					        writer.print("</div> ");
						 }
	    	        	 else {
	    	        		// Nested layouts recurse with isRoot false, so they get the nested
	    	        		// icon set including move and remove.
	    	        		renderLayoutEditMode(writer, f, context, page, msgs, themePath, false);
				         } 
    	    	     rowIndex++;
		         }
	        	 writer.print("</div> ");
	             columnIndex++;
	        	 }
			}
            // With more than one column, a clearing break follows the floated columns so later
            // content starts below them.
            if ( fragmentLayout != null && fragmentLayout.getColumns().size() > 1) writer.print("<br style='clear:both;'/>");
			 writer.print("</div> ");
            
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Writes the div-based view layout with no edit icons. Each portlet's title bar is written but
	 * hidden. Portlets whose content is null or empty are left out entirely, wrapper included.
	 * Minimized portlets are still rendered to find out whether they have content, but then show
	 * no content block. Exceptions are logged and writing stops.
	 */
	private void renderLayoutNormalMode(PrintWriter writer, Fragment layoutFragment, RequestContext context, Page page, MultiResourceBundle msgs, String themePath, boolean isRoot) {
		try {
			 String layoutType = "OneColumn";
			 String layoutClass = "portal-layout";
			 
			 if ( isRoot ) layoutClass = "portal-nested-layout";
			 
			 writer.print("<div id='Enview_Layout_");
			 writer.print(layoutFragment.getId());
			 writer.print("' class='portal-layout'> ");
            
            FragmentLayout fragmentLayout = layoutFragment.getFragmentLayout();            
            if ( fragmentLayout != null ) {	                        
            	
	             Iterator it = fragmentLayout.getColumns().iterator();
	        	 int columnIndex = 0;
	        	 while (it.hasNext()) {
	        		 Collection column = (Collection) it.next();
	        		 String columnFloat = fragmentLayout.getColumnFloat(columnIndex);
	        		 String columnWidth = fragmentLayout.getColumnWidth(columnIndex);	        		 
	        		 	
	        		 writer.print("<div id='Enview_Column_");
	        		 writer.print(layoutFragment.getId());
	        		 writer.print("_");
	        		 writer.print(columnIndex);
	        		 writer.print("' style='float:");
	        		 writer.print(columnFloat);
	        		 writer.print("; width:");
	        		 writer.print(columnWidth);
	        		 writer.print(";' class='column'> ");
	        		 
	        		 Iterator it2 = column.iterator();
	        		 int rowIndex = 0;
	        		 while (it2.hasNext()){
	        			 Fragment f = (Fragment) it2.next(); 
	    	        	 int layout_row = f.getLayoutRow();
	    	        	 int layout_col = f.getLayoutColumn();
	    	        	 
	    	        	 if ("portlet".equals(f.getType()) ) {
    				 
	    				 	NavigationalState nav = context.getPortalURL().getNavigationalState();
	    				 	WindowState _ws = nav.getMappedState(f.getId());
	    				 	
				            PortletDefinition portlet = f.getPortlet();
				            if ( portlet == null ) {
				            	portlet = registry.getPortletDefinitionByUniqueName(f.getName());
				            	f.setPortlet(portlet);			            	
				            }
				           
				            String _pTitle = f.getPreferenceValue("TITLE");
				            if ( _pTitle == null ) {
				            	portlet = f.getPortlet();
					            if ( portlet != null ) _pTitle = portlet.getDisplayName(context.getLocale()).getDisplayName();
								else _pTitle = f.getName();
				            }
				            
				            Map contentBuffer = new HashMap();
				            renderer.renderNow(f, context, contentBuffer);
				            
				            String content = null;
				            // Content stays null unless overridden content or the renderer's
				            // "content" entry supplies it, which lets the test below drop empty
				            // portlets.
				            if(f.getOverriddenContent() != null && f.getOverriddenContent().length() > 0) {
				            	content = f.getOverriddenContent();
				            }
				            else { 
				            	PortletContent portletContent = (PortletContent)contentBuffer.get("content");
				            	if ( portletContent != null ) content = portletContent.getContent();
				            }
				            
				            // Only portlets with non-empty content get any markup in view mode.
				            if ( content != null && content.length() > 0 ) {    			            
					            String style = f.getPreferenceValue("STYLE");
					            
					            if ( style != null ) {
					            	writer.print("<div id='Enview_Portlet_");
					            	writer.print(f.getId());
					            	writer.print("' class='portlet' style='");
					            	writer.print(style);
					            	writer.print("'> ");
					            }
					            else {
					            	writer.print("<div id='Enview_Portlet_");
					            	writer.print(f.getId());
					            	writer.print("' class='portlet'> ");
					            }
					            writer.print("<div id='Enview_PortletTitle_");
					            writer.print(f.getId());
					            writer.print("' class='portlet-title' style='display:none;'>");
					            writer.print("<span id='PortletEditIconArea_");
					            writer.print(f.getId());
					            writer.print("' class='portlet-icon-area' > </span>");         
						        writer.print("<span class='portlet-title-content'>");
						        writer.print(_pTitle);
						        writer.print("</span>");
						        writer.print(portletActionBar(context, f, context.getRequest().getContextPath()));
						        
					            if ( f.getPreferenceValue("MORE_SRC") != null ) {
						        	writer.print("<span class='portlet-title-more'><a href='");
						        	writer.print(f.getPreferenceValue("MORE_SRC"));
						        	writer.print("' target='");
						        	writer.print(f.getPreferenceValue("MORE_SRC_TARGET"));
						        	writer.print("'><img src='");
						        	writer.print(themePath);
						        	writer.print("/images/portlet/tabtitle_more.gif' alt='");
					            	writer.print(_pTitle);
						        	writer.print("'></a></span> ");
					            }
						        writer.print("</div>");
						        if ( !"minimized".equals(_ws.toString()) ) {
					    	 		writer.print("<div id='Enview_Portlet_Content_");
					    	 		writer.print(f.getId());
						            writer.print("' class='portlet-content'> ");
						            writer.print(content);
						            writer.print("</div> ");
					    	 	}
						        writer.print("</div> ");
				            }
						 }
	    	        	 else {
	    	        		// Nested layouts recurse in view mode as well.
	    	        		renderLayoutNormalMode(writer, f, context, page, msgs, themePath, false);
				         } 
    	    	     rowIndex++;
		         }
	        	 writer.print("</div> ");
	             columnIndex++;
	        	 }
			}
            // The same clearing break as in edit mode follows multi-column layouts.
            if ( fragmentLayout != null && fragmentLayout.getColumns().size() > 1) writer.print("<br style='clear:both;'/>");
			 writer.print("</div> ");
            
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Writes a table-based view layout, or a tab group when the layout fragment's align is "tab".
	 * Output begins with a closing div tag before the table opens, so it closes a div that the
	 * surrounding markup opened. Nested layouts recurse and each writes its own table. Exceptions
	 * are logged and writing stops.
	 */
	private void renderLayoutNormalTableMode(PrintWriter writer, Fragment layoutFragment, RequestContext context, Page page, MultiResourceBundle msgs, String themePath, boolean isRoot) {
		try {
			 String layoutType = "OneColumn";
			 String layoutClass = "portal-layout";
			 
			 if ( isRoot ) layoutClass = "portal-nested-layout";
			 
			 writer.print("</div><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"3\"><tr> ");
			 
			 // In tab mode each column becomes a stack of tab blocks. Every fragment in the column
			 // gets its own header listing all of the column's tabs, with its own position marked
			 // active, followed by its content. A column of N fragments therefore writes N headers
			 // of N tabs each.
			 if ( "tab".equals(layoutFragment.getAlign()) ) {
				 FragmentLayout fragmentLayout = layoutFragment.getFragmentLayout();
				 if ( fragmentLayout != null ) {	                         
		             Iterator it = fragmentLayout.getColumns().iterator();
		        	 int columnIndex = 0;
		        	 while (it.hasNext()) {
		        		 Collection column = (Collection) it.next();
		        		 String columnFloat = fragmentLayout.getColumnFloat(columnIndex);
		        		 String columnWidth = fragmentLayout.getColumnWidth(columnIndex);	        		 
		        		 	
		        		 writer.print("<td width=\"");
		        		 writer.print(columnWidth);
		        		 writer.print("\" valign=\"top\"> ");
		        		 writer.print("<div id=\"Enview_Column_");
		        		 writer.print(layoutFragment.getId());
		        		 writer.print(".");
		        		 writer.print(columnIndex);
		        		 writer.print("\" class=\"tab-main\" style=\"width:100%;\"> ");
		        		 
		        		 // Index of the last tab in the column, used to choose the closing tab
		        		 // style.
		        		 int colSize = column.size()-1;
		        		 Iterator it2 = column.iterator();
		        		 int trow_id = 0;
		        		 
		        		 while (it2.hasNext()){
		        			 Fragment f = (Fragment) it2.next();  
		    	        	 int layout_row = f.getLayoutRow();
		    	        	 int layout_col = f.getLayoutColumn();
		    	        	 
		    	        	 //Tab title
		    	        	 writer.print("<div class=\"tab-header\" id=\"TabHeader-");
		    	        	 writer.print(f.getId());
		    	        	 writer.print("\"><ul> ");
		    	        	 Iterator it3 = column.iterator();
		    	        	 
		    	        	 int tcol_id = 0;
		    	        	 while (it3.hasNext()){
		    	        		 Fragment f2 = (Fragment) it3.next();
		    	        		 // Tab titles use the TITLE preference, then the portlet display
		    	        		 // name for the request locale, then the fragment name; no
		    	        		 // registry lookup is done here.
		    	        		 String tabTitle = f2.getPreferenceValue("TITLE");
		    	        		 if ( tabTitle == null ) {
		    				          PortletDefinition portlet = f2.getPortlet();
		    				          
		    				          if ( portlet != null ) tabTitle = portlet.getDisplayName(context.getLocale()).getDisplayName();
		    				          else tabTitle = f2.getName();
		    	        		 }
		    	        		 		
		    	        		 writer.print("<li> ");
		    	        		 // Tab style is chosen by position. The tab matching the current
		    	        		 // block is active. Otherwise the first tab and middle tabs get a
		    	        		 // right spacer, and the last tab gets none. Example with 3 tabs
		    	        		 // in block 1: tab 0 is inactive with a spacer, tab 1 is active,
		    	        		 // tab 2 is inactive without a spacer.
		    	        		 if ( trow_id == tcol_id ) {
		    	        			 writer.print("<span class=\"tabActiveLeft\">&nbsp;</span><span id=\"Enview.TabHeader:");
		    	        			 writer.print(f2.getId());
		    	        			 writer.print("\" class=\"tabActive\"><a href=\"#\">");
		    	        			 writer.print(tabTitle);
		    	        			 writer.print("</a></span><span class=\"tabActiveRight\">&nbsp;</span> ");
		    	        		 }
		    	        		 else if (tcol_id == 0 ) {
		    	        			 writer.print("<span id=\"Enview.TabHeader:");
		    	        			 writer.print(f2.getId());
		    	        			 writer.print("\" class=\"tabInactive\"><a href=\"#\">");
		    	        			 writer.print(tabTitle);
		    	        			 writer.print("</a></span><span class=\"tabInactiveRight\">&nbsp;</span> ");
		    	        		 }
		    	        		 else if (tcol_id == colSize ) {
		    	        			 writer.print("<span id=\"Enview.TabHeader:");
		    	        			 writer.print(f2.getId());
		    	        			 writer.print("\" class=\"tabInactive\"><a href=\"#\">");
		    	        			 writer.print(tabTitle);
		    	        			 writer.print("</a></span> ");
		    	        		 }
		    	        		 else {
		    	        			 writer.print("<span id=\"Enview.TabHeader:");
		    	        			 writer.print(f2.getId());
		    	        			 writer.print("\" class=\"tabInactive\"><a href=\"#\">");
		    	        			 writer.print(tabTitle);
		    	        			 writer.print("</a></span><span class=\"tabInactiveRight\">&nbsp;</span> ");
		    	        		 }
		    	        		 writer.print("</li> ");
		    	        		 tcol_id++;
		    	        	 }
		    	        	 
		    	        	 // The more link in tab headers uses the image under
		    	        	 // themePath/images/tabtitle_more.gif and the fragment's getTitle as
		    	        	 // alt text.
		    	        	 if ( f.getPreferenceValue("MORE_SRC") != null ) {
		    		        	writer.print("<span class=\"portlet-title-more\"><a href=\"");
		    		        	writer.print(f.getPreferenceValue("MORE_SRC"));
		    		        	writer.print("\" target=\"");
		    		        	writer.print(f.getPreferenceValue("MORE_SRC_TARGET"));
		    		        	writer.print("\"><img src=\"");
		    		        	writer.print(themePath);
		    		        	writer.print("/images/tabtitle_more.gif\" alt=\"");
		    	            	writer.print(f.getTitle());
		    		        	writer.print("\"></a></span> ");
		    	            }
		    	        	writer.print("</ul></div>");
		    	        	 
		    				 writer.print("<div class=\"tab-content\" id=\"TabContent-");
		    				 writer.print(f.getId());
		    				 writer.print("\"> ");
		    						   	 
		    				 // only portlets are allowed inside a tab
		    	        	 if ("portlet".equals(f.getType())) {
					            Map contentBuffer = new HashMap();
					            // Content selection matches the other modes: non-empty overridden
					            // content, then the renderer's "content" entry, then "".
					            renderer.renderNow(f, context, contentBuffer);
					            
					            String content = "";
					            if(f.getOverriddenContent() != null && f.getOverriddenContent().length() > 0) {
					            	content = f.getOverriddenContent();
					            }
					            else { 
					            	PortletContent portletContent = (PortletContent)contentBuffer.get("content");
					            	if ( portletContent != null ) content = portletContent.getContent();
					            }			
					           	            	
					            writer.print("<div id=\"Enview_Portlet_");
					            writer.print(f.getId());
					            writer.print("\" class=\"portlet\"> ");
					            					             
					            writer.print(content);
					            writer.print("</div> ");					            
				             }
		    	        	 else{
		    	        		 // A non-portlet fragment inside a tab is replaced by a fixed
		    	        		 // message instead of being rendered.
		    	        		 writer.print(" Layout is not allow in this tab area. ");
				             }
		    	        	 writer.print("</div> ");
		    	        	 
		    	        	 trow_id++;
			            }  
		    	        writer.print("</div></td> ");
		    	        columnIndex++;
			     }
				}
			}
			else {
				 // In table mode each column is a table cell whose width comes from the fragment
				 // layout. Portlets are dropped only when their content is null, so an empty
				 // string still produces a wrapper.
				 FragmentLayout fragmentLayout = layoutFragment.getFragmentLayout();
				 if ( fragmentLayout != null ) {	                         
		             Iterator it = fragmentLayout.getColumns().iterator();
		        	 int columnIndex = 0;
		        	 while (it.hasNext()) {
		        		 Collection column = (Collection) it.next();
		        		 String columnFloat = fragmentLayout.getColumnFloat(columnIndex);
		        		 String columnWidth = fragmentLayout.getColumnWidth(columnIndex);	        		 
		        		 	
		        		 writer.print("<td width=\"");
		        		 writer.print(columnWidth);
		        		 writer.print("\" valign=\"top\"> ");
		        		 writer.print("<div id=\"Enview_Column_");
		        		 writer.print(layoutFragment.getId());
		        		 writer.print("_");
		        		 writer.print(columnIndex);
		        		 writer.print("\" style=\"width:100%;\" class=\"column\"> ");
		        		 
		        		 Iterator it2 = column.iterator();
		        		 int rowIndex = 0;
		        		 while (it2.hasNext()){
		        			 Fragment f = (Fragment) it2.next();  
		    	        	 int layout_row = f.getLayoutRow();
		    	        	 int layout_col = f.getLayoutColumn();
		    	        	 
		    	        	 if ("portlet".equals(f.getType())) {
	    				 
		    				 	NavigationalState nav = context.getPortalURL().getNavigationalState();
		    				 	WindowState _ws = nav.getMappedState(f.getId());
		    				 	
					            PortletDefinition portlet = f.getPortlet();
					            if ( portlet == null ) {
					            	portlet = registry.getPortletDefinitionByUniqueName(f.getName());
					            	f.setPortlet(portlet);			            	
					            }
					           
					            String _pTitle = f.getPreferenceValue("TITLE");
					            if ( _pTitle == null ) {
					            	portlet = f.getPortlet();
						            if ( portlet != null ) _pTitle = portlet.getDisplayName(context.getLocale()).getDisplayName();
									else _pTitle = f.getName();
					            }
					            
					            Map contentBuffer = new HashMap();
					            renderer.renderNow(f, context, contentBuffer);
					            
					            String content = null;
					            if(f.getOverriddenContent() != null && f.getOverriddenContent().length() > 0) {
					            	content = f.getOverriddenContent();
					            }
					            else { 
					            	PortletContent portletContent = (PortletContent)contentBuffer.get("content");
					            	if ( portletContent != null ) content = portletContent.getContent();
					            }
					            
					            if ( content != null ) {
						            String style = f.getPreferenceValue("STYLE");
						            
						            if ( style != null ) {
						            	writer.print("<div id=\"Enview_Portlet_");
						            	writer.print(f.getId());
						            	writer.print("\" class=\"portlet\" style=\"");
						            	writer.print(style);
						            	writer.print("\"> ");
						            }
						            else {
						            	writer.print("<div id=\"Enview_Portlet_");
						            	writer.print(f.getId());
						            	writer.print("\" class=\"portlet\"> ");
						            }
						            
						            String titleShow = f.getPreferenceValue("TITLE-SHOW");
						            
						            // TITLE-SHOW "true" wraps the portlet in an inner table with a
						            // title row and a content row, and a minimized window leaves
						            // the content cell empty. Otherwise only a content div is
						            // written, and nothing at all for minimized windows.
						            if ( titleShow != null && titleShow.equals("true") ) {
						            	writer.print("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" > ");
									    writer.print("<tr><td>");
									    writer.print("<div class=\"portlet-title\">");
								        writer.print("<span class=\"portlet-title-content\">");
								        writer.print(_pTitle);
								        writer.print("</span>");
								        writer.print(portletActionBar(context, f, context.getRequest().getContextPath()));
								        if ( f.getPreferenceValue("MORE_SRC") != null ) {
									        writer.print("<span class=\"portlet-title-more\"><a href=\"");
									        writer.print(f.getPreferenceValue("MORE_SRC"));
									        writer.print("\" target=\"");
									        writer.print(f.getPreferenceValue("MORE_SRC_TARGET"));
									        writer.print("\"><img src=\"");
									        writer.print(themePath);
									        writer.print("/images/portlet/tabtitle_more.gif\" alt=\"");
									        writer.print(_pTitle);
									        writer.print("\"></a></span> ");
								        }
								        writer.print("</div>");
									    writer.print("</td></tr>");
									    writer.print("<tr><td class=\"portlet-content\" > ");
									    if ( !"minimized".equals(_ws.toString()) ) writer.print(content);
									    writer.print("</td></tr></table>");
						            }
						            else {
						            	if ( !"minimized".equals(_ws.toString()) ) {
						            		writer.print("<div class=\"portlet-content\"> ");
							            	writer.print(content);
							            	writer.print("</div> ");
						            	}
						            } 
						            writer.print("</div> ");
					            }
							 }
							 else {
		    	        		 // Nested layouts become their own tables inside the current cell.
		    	        		 renderLayoutNormalTableMode(writer, f, context, page, msgs, themePath, false);
					         }  
		    	        	 rowIndex++;
			         }
		        	 writer.print("</div></td> ");
		             columnIndex++;
			     }
			}
		 }
			 writer.print("</tr></table> ");			 
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Writes only the portlet named by the maximized window, at full width with its title and
	 * action bar. The fragment and the root layout are first stored as request attributes for JSPs
	 * to read. Overridden content is used whenever it is non-null, even if empty; when the
	 * resulting content is empty, nothing at all is written. When the page has no fragment with
	 * the window id, only an error is logged.
	 */
	protected void renderLayoutMaximizedMode(PrintWriter writer, RequestContext context, Page page, Fragment layoutContentFragment, PortletWindow window, String themePath) throws FailedToRenderFragmentException {

        // The window id is matched against the page's fragment ids by its string form.
        Fragment maxedContentFragment = (Fragment) page.getFragmentById(window.getId().toString());

        if ( maxedContentFragment != null ) {
        	context.getRequest().setAttribute("com.nortedor.enview.maximized.Fragment", maxedContentFragment);
        	context.getRequest().setAttribute("com.nortedor.enview.Fragment", maxedContentFragment);
            context.getRequest().setAttribute("com.nortedor.enview.maximized.Layout", page.getRootFragment());
		 
		    PortletDefinition portlet = maxedContentFragment.getPortlet();
		    if ( portlet == null ) {
		    	portlet = registry.getPortletDefinitionByUniqueName(maxedContentFragment.getName());
		    	maxedContentFragment.setPortlet(portlet);			            	
		    }
		           
		    String _pTitle = maxedContentFragment.getPreferenceValue("TITLE");
		    if ( _pTitle == null ) {
		    	// The title falls back to the registry-resolved portlet from above, then to the
		    	// fragment name.
		    	if ( portlet != null ) _pTitle = portlet.getDisplayName(context.getLocale()).getDisplayName();
				else _pTitle = maxedContentFragment.getName();
		    }
		    
		    Map contentBuffer = new HashMap();
		    renderer.renderNow(maxedContentFragment, context, contentBuffer);
		    
		    String content = "";
		    if(maxedContentFragment.getOverriddenContent() != null ) {
		    	content = maxedContentFragment.getOverriddenContent();
		    }
		    else { 
		    	PortletContent portletContent = (PortletContent)contentBuffer.get("content");
		    	if ( portletContent != null ) content = portletContent.getContent();
		    }	
		    
		    // Empty content suppresses all markup, including the layout and column wrappers.
		    if ( content.length() > 0 ) {
			
			 writer.print("<div id=\"Enview_Layout_");
			 writer.print(maxedContentFragment.getId());
			 writer.print("\" class=\"portal-layout\"> ");
		
			 writer.print("<div id=\"Enview_Column_");
    		 writer.print(maxedContentFragment.getId());
    		 writer.print("_");
    		 writer.print("0\" style=\"width:100%;\" class=\"column\"> ");
			
           	writer.print("<div id=\"Enview_Portlet_");
           	writer.print(maxedContentFragment.getId());
           	writer.print("\" class=\"portlet\" style=\"width:100%;\"> ");
			
           	writer.print("<div id=\"Enview_PortletTitle_");
           	writer.print(maxedContentFragment.getId());
            writer.print("\" class=\"portlet-title\" style=\"width:100%;\" >");
            writer.print("<span id=\"PortletEditIconArea_");
            writer.print(maxedContentFragment.getId());
            writer.print("\" class=\"portlet-icon-area\"></span>");    
	        writer.print("<span class=\"portlet-title-content\">");
	        writer.print(_pTitle);
	        writer.print("</span>");
	        writer.print(portletActionBar(context, maxedContentFragment, context.getRequest().getContextPath()));
	        writer.print("</div>");
	        
        	writer.print("<div class=\"portlet-content\"> ");
        	writer.print(content);
        	writer.print("</div> ");
	        
	        writer.print("</div> ");
	        
	        writer.print("</div>");
	        
	        writer.print("</div>");
		    }
        }
        else {
            // Reached only when the page has no fragment for the window id; the error is logged
            // and the body stays empty.
            String message = "Maximized fragment not found.";
            log.error(message);
            if ( maxedContentFragment != null ) {
            	maxedContentFragment.overrideRenderedContent("Sorry, but we were unable access the requested portlet.  "
                        + "Send the following message to your portal admin:  " + message);
            }
        }
	}
	
	/**
	 * Builds the title-bar action links from the fragment decoration's actions. When isLinkPopup
	 * is true, which is the default, links open in a named extra window. Edit and help actions
	 * then point at the portlet application's context path plus the EditPage or HelpPage init
	 * parameter, or "#" when it is missing. Example: "/app" and "/edit.jsp" give "/app/edit.jsp".
	 * Otherwise each link uses the action's own URL. Each icon is
	 * contextPath/decorations/layout/<escaped theme>/images/portlet/<action name>.gif.
	 */
	private String portletActionBar(RequestContext context, Fragment fragment, String contextPath) {
		PortletDefinition portlet = fragment.getPortlet();
		// Without a portlet definition, the literal text "Portlet is null" is returned and written
		// where the actions would go.
		if (portlet == null) return "Portlet is null";
		
		Decoration decoration = fragment.getDecoration();

		// The theme name is HTML-escaped because it becomes part of an image URL inside the
		// markup.
		String themeName = escapeHtml((String)context.getAttribute("themeName"));
		
		StringBuffer buff = new StringBuffer();
		buff.append("<span class=\"portlet-title-action\">");

		Iterator it = decoration.getActions().iterator();
		
		int cnt = 0; 
		
		while (it.hasNext()) {
			DecoratorAction action = (DecoratorAction)it.next();
			
			String actionUrl = action.getAction();
			
			if ( configuration.getBoolean("portal.portletmode.isLinkPopup", true) ) {
				String appContextPath = portlet.getApplication().getContextPath();
				
				if ( "edit".equals(action.getActionName()) ) {
					if ( portlet.getInitParam("EditPage") != null ) actionUrl = appContextPath + portlet.getInitParam("EditPage").getParamValue();
					else actionUrl = "#";					
				}
				else if ( "help".equals(action.getActionName()) ) {
					if ( portlet.getInitParam("HelpPage") != null ) actionUrl = appContextPath + portlet.getInitParam("HelpPage").getParamValue();
					else actionUrl = "#";
				}
					
				buff.append("<a href=\"").append(actionUrl).append("\" target=\"_EnviewExtraWindow\" title=\"").append(action.getName()).append("\" class=\"action portlet-action\" >");
			}	
			else {
				buff.append("<a href=\"").append(action.getAction()).append("\" title=\"").append(action.getName()).append("\" class=\"action portlet-action\" >");
			}
			
			if ( action.getTarget() != null ) buff.append(" target=\"").append(action.getTarget()).append("\" ");
			buff.append("<img src=\"").append(contextPath).append("/decorations/layout/").append(themeName).append("/images/portlet/").append(action.getActionName()).append(".gif\" alt=\"").append(action.getAlt()).append("\" border=\"0\" /></a>");
			
			cnt++;
		}
		
		buff.append("</span>");
		
		return buff.toString();
	}
	
	/**
	 * Null-safe wrapper: null stays null, and anything else is escaped by StringUtil.forXml.
	 */
	private static String escapeHtml(String s) {
		return s == null ? null : StringUtil.forXml(s);
	}
	
	/**
	 * Prints each fragment's id and name to standard output, depth first, recursing through child
	 * lists until a fragment has none.
	 */
	private void printFragment(Fragment f) {
		System.out.println("### id="+f.getId()+", name="+f.getName());
		
		List childs = f.getFragments();
		if ( childs != null ) {
			Iterator it = childs.iterator();
			while (it.hasNext()) {
				Fragment child = (Fragment) it.next();
				printFragment(child);
			}
		}
		else return;
	}
	
	/**
	 * Sets the same three maximized-fragment request attributes as renderLayoutMaximizedMode but
	 * writes no markup, leaving the output to whatever reads those attributes.
	 */
	protected void renderMaximizedWindow(RequestContext context, Page page, Fragment layoutContentFragment, PortletWindow window) throws FailedToRenderFragmentException {

        Fragment maxedContentFragment = (Fragment) page.getFragmentById(window.getId().toString());

        if ( maxedContentFragment != null ) {
        	context.getRequest().setAttribute("com.nortedor.enview.maximized.Fragment", maxedContentFragment);
        	context.getRequest().setAttribute("com.nortedor.enview.Fragment", maxedContentFragment);
            context.getRequest().setAttribute("com.nortedor.enview.maximized.Layout", page.getRootFragment());
        }
        else {
            String message = "Maximized fragment not found.";
            log.error(message);
            if ( maxedContentFragment != null ) {
            	maxedContentFragment.overrideRenderedContent("Sorry, but we were unable access the requested portlet.  "
                        + "Send the following message to your portal admin:  " + message);
            }
        }
    }
	
	/**
	 * Collects region components for a page and all its ancestors into a map from region name to a
	 * list, with the nearest page's components first. Example: page [A in "left"] with parent [B
	 * in "left", C in "top"] gives {left: [A, B], top: [C]}. Any exception is logged and the map
	 * built so far is returned.
	 */
	public Map getPageComponentMap(Page page) {
		Map resultMap = new HashMap();
		
		try {
	    	Collection nodeComponents = page.getPageComponents();
	    	addComponentMap(nodeComponents, resultMap);
	    	
	    	addParentComponentMap(page.getParent(), resultMap);
		}
		catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		
		return resultMap;
	}
	
	/**
	 * Walks up the parent chain, appending each ancestor's components after those already
	 * collected, and stops at the first page without a parent.
	 */
	private void addParentComponentMap(Page page, Map resultMap) {
		if ( page != null ) { 
			Collection nodeComponents = page.getPageComponents();
	    	addComponentMap(nodeComponents, resultMap);
	    	
	    	if ( page.getParent() != null) {
	    		addParentComponentMap(page.getParent(), resultMap);
	    	}
		}
	}
	
	/**
	 * Groups components by region, preserving iteration order within each region. A null or empty
	 * collection adds nothing, and a null region becomes a map key of its own, since HashMap
	 * accepts null keys.
	 */
	private void addComponentMap(Collection nodeComponents, Map resultMap) {
		if ( nodeComponents != null && nodeComponents.size() > 0 ) {
    		Iterator it = nodeComponents.iterator();
    		while( it.hasNext() ) {
    			PageComponent nc = (PageComponent)it.next();
    			
    			String region = nc.getRegion();
    			if ( !resultMap.containsKey(region) ) {
    				Collection list = new ArrayList();
    				list.add(nc);
    				resultMap.put(region, list);
    			}
    			else {
    				Collection list = (Collection)resultMap.get(region);
    				list.add(nc);
    			}
    		}
    	}
	}

}
