/*
 * Keeps one visitor's portal state for an HTTP session and works out which page a request should
 * show. getRequestPage strips the .page suffix and resets the cached identity when the session's
 * login id changes. It then tries, in order, the user's personal area, the user's group area, the
 * requested path with its default-page chain, and finally the profile's default page or site root.
 * The page-manager and session lifecycle callbacks do no more than log, set the stale or
 * subscribed flag, or reset identity through initialize. The menu methods forward to the user menu
 * service and skip queries for guests using the userId cached by getRequestPage; before its first
 * call that field is null, which does not count as guest.
 */
package com.nortedor.enview.portalsite.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.notice.NoticeManagement;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.page.PageManagerEventListener;
import com.nortedor.enview.portalsite.PortalSiteRequestContext;
import com.nortedor.enview.portalsite.PortalSiteSessionContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.security.ProtectedException;
import com.nortedor.enview.security.UserInfo;

import java.io.Serializable;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The servlet container sends this class binding and activation callbacks once it is stored as a
 * session attribute. It is Serializable, but every instance field is transient and no constructor
 * runs on deserialization. A restored copy therefore has a null page manager and menu service,
 * isFirst false and pipeline null.
 */
public class EnviewPortalSiteSessionContextImpl implements PortalSiteSessionContext, PageManagerEventListener, HttpSessionActivationListener, HttpSessionBindingListener, Serializable
{
	private static final Log log = LogFactory.getLog(EnviewPortalSiteSessionContextImpl.class);
	private transient PageManager pageManager;
	private transient CommonUserMenu userMenuService = null;
	private transient String userId;
	private transient String principal_id;
	private transient String groupId;
	private transient String pipeline = "";
	private transient Locale locale;
	private transient String rootSite;
	private transient String contextPath;

	/**
	 * Forces the identity reset on the first getRequestPage call; only construction sets it to
	 * true, and initialize leaves it alone.
	 */
	private transient boolean isFirst = true;

	/**
	 * Set by valueBound and cleared by valueUnbound, in both cases only while a page manager is
	 * held.
	 */
	private transient boolean subscribed;

	/** This boolean is toggled during page manager event when the portal site session is stale. */
	private transient boolean stale;
	
	/**
	 * Looks up the user menu service by name from the global component manager, so that manager
	 * must already be set up when a session context is created; every menu method below calls this
	 * service.
	 */
	public EnviewPortalSiteSessionContextImpl(PageManager pageManager, NoticeManagement noticeManager)
	{
		this.pageManager = pageManager;
		this.pipeline = "";
		this.isFirst = true;
		this.userMenuService = (CommonUserMenu)Enview.getComponentManager().getComponent("com.nortedor.enface.userMenu.service.UserMenuService");
	}
	
	/**
	 * Each of the three overloads builds a new request context with its no-argument constructor,
	 * whatever the locator map and flags.
	 */
	public PortalSiteRequestContext newRequestContext(Map requestProfileLocators)
	{
		return new EnviewPortalSiteRequestContextImpl();
	}

	public PortalSiteRequestContext newRequestContext(Map requestProfileLocators, boolean requestFallback)
	{
		return new EnviewPortalSiteRequestContextImpl();
	}

	public PortalSiteRequestContext newRequestContext(Map requestProfileLocators, boolean requestFallback, boolean useHistory)
	{
		return new EnviewPortalSiteRequestContextImpl();
	}
	
	/**
	 * Clears the stale flag and the cached login id but keeps isFirst, contextPath, groupId and
	 * principal_id. The next getRequestPage that carries a non-null login id therefore differs
	 * from the null userId and takes the reset branch again.
	 */
	public void initialize()
	{
		this.stale = false;
		this.userId = null;
	}
	
	/**
	 * Returns the page to render, or null when an unexpected exception reaches the outer
	 * catch-all. Security and access-control failures leave as a new SecurityException, and a
	 * ProtectedException for a guest on a protected page passes through unchanged.
	 */
	public Page getRequestPage(RequestContext request, boolean requestFallback, boolean useHistory)
		throws com.nortedor.enview.security.SecurityException, AccessControlException, ProtectedException
	{
        Page requestPage = null;
        Map userInfoMap = null;
        // Cuts at the first ".page", dropping it and anything after it: "/user/u1/home.page"
        // becomes "/user/u1/home", and a path without it is used whole.
        int pos = request.getPath().indexOf(".page");
        String requestPath = pos > -1 ? request.getPath().substring(0, pos) : request.getPath();
        log.info("RequestPath is ["+requestPath+"]");
        try
        {
        	String newUserId = (String)request.getSessionAttribute("_enpass_id_");		

    		// If the request's user data is not a UserInfo or its map is null, the resulting
    		// exception lands in the outer catch-all and the method returns null.
    		UserInfo userInfo = (UserInfo)request.getUserData();
    		userInfoMap = userInfo.getUserInfoMap();
    		
    		log.debug("*** isFirst="+isFirst+", userId="+this.userId+", newUserId="+newUserId);
    		// Resets on the first call or when the session holds a different non-null login id; a
    		// null id does not trigger a reset. contextPath is captured only in this branch.
    		if (isFirst || (newUserId != null && !newUserId.equals(this.userId))) {
    			initialize();
    			this.userId = newUserId;
    			
    			this.contextPath = request.getRequest().getContextPath();
    			isFirst = false;
    		}
    		// A null newUserId means no login id in the session, so it is treated as guest below.
    		this.userId = newUserId != null ? newUserId : "guest";
            // The personal and group areas are tried only for logged-in users; guests go straight
            // to the general lookup.
            if (!"guest".equals(this.userId))
            {
                this.principal_id = (String)userInfoMap.get("principal_id");
                /* user_id진 경로로 페이지*/
                if (requestPath != null && requestPath.indexOf("/user/" + this.userId) > -1)
                {
                	// Entered when "/user/<id>" occurs anywhere in the path, not only as a prefix.
                	// A missing home page is created from the profile map and returned at once. An
                	// existing one is re-parented under "/user", and when the path is exactly the
                	// home path its first child is returned.
                	try {
                		String checkPath = "/user/" + this.userId;
                		Page checkPage = this.getPageManager().getPage(checkPath);
                		log.debug("*** checkPath=" + checkPath +", checkPage=" + checkPage);
                		if (checkPage == null) {
                        	Page userPage = this.getPageManager().createUserPage(userInfoMap);
                        	return userPage;
                		} else {
                			Page userRootPage = this.getPageManager().getPage("/user");
                			checkPage.setParent(userRootPage);
                			
                			if (requestPath.equals(checkPath)) {
                				log.debug("*** before getDefaultChildUserPage");
                            	requestPage = this.getDefaultChildUserPage(checkPage);
                            	log.debug("*** after getDefaultChildUserPage requestPage=" + requestPage);
                            	if (requestPage != null) {
                            		return requestPage;
                            	}
                			}
                		}
                	} catch (com.nortedor.enview.security.SecurityException se) {
                		// Security and access failures record the requested path in the session
                		// under ACCESS_ERROR_PAGE before rethrowing. Any other failure is only
                		// logged, and the lookup carries on with the group and general steps.
                		request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
                		throw se;
                	} catch (AccessControlException ace) {
                		request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
                		throw ace;
                	} catch (Exception ue) {
                		// 페이지 정보가 없을때
                		log.error(ue);
                		// 그냥 넘김 다음 단계로..
                	}
                }
                // groupId is read from the profile map on each request and kept in the field.
                this.groupId = (String)userInfoMap.get("groupId");
                /* group_id진 경로로 페이지*/
                if (this.groupId != null && this.groupId.length() > 0 && requestPath != null && requestPath.indexOf("/group/" + this.groupId) > -1)
                {
                	// Follows the same pattern as the user area, except that a missing group page
                	// is created only for holders of group_manager or ROLE_SYSTEM_MANAGER. Without
                	// either role, control falls through to the general lookup.
                	try {
                		String checkPath = "/group/" + this.groupId;
                		Page node = this.getPageManager().getPage(checkPath);
                		log.debug("*** checkPath=" + checkPath +", node=" + node);
                		if (node == null) {
                			List roles = (List)userInfoMap.get("roles");
                			if (roles != null && (roles.contains("group_manager") || roles.contains("ROLE_SYSTEM_MANAGER")) ) {
                            	Page userPage = this.getPageManager().cretaeGroupPage(userInfoMap);
                            	return userPage;
                			}
                		} else {
                            if (requestPath.equals(checkPath)) {
                            	log.debug("*** before getDefaultChildGroupPage");
                            	requestPage = this.getDefaultChildGroupPage(node);
                            	log.debug("*** after getDefaultChildGroupPage requestPage=" + requestPage);
                            	if (requestPage != null) {
                            		return requestPage;
                            	}
                            }
                		}
                	} catch (com.nortedor.enview.security.SecurityException se) {
                		request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
                		throw se;
                	} catch (AccessControlException ace) {
                		request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
                		throw ace;
                	} catch (Exception ue) {
                		// 페이지 정보가 없을때
                		log.error(ue);
                		// 그냥 넘김 다음 단계로..
                	}
                }
            }
            // The root path "/" skips the direct lookup and always goes to the fallback below. Any
            // other path is resolved and its default-page chain followed, and a guest who lands on
            // a protected page gets ProtectedException.
            if (requestPath != null && requestPath.equals("/") == false)
            {
            	try {
	            	Page pageobj = this.getPageManager().getPage(requestPath);
	            	requestPage = this.getDefaultChildPage(pageobj);
	            	if (requestPage != null && requestPage.isProtected() && "guest".equals(userId)) // 보호된 페이지들...
					{
						log.info("*** "+requestPath+" is protected. you have to login");
						throw new ProtectedException();
					}
            	} catch (com.nortedor.enview.security.SecurityException se) {
            		request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
            		throw se;
            	} catch (AccessControlException ace) {
            		request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
            		throw ace;
				} catch (ProtectedException pe)
				{
					throw pe;
            	} catch (Exception e) {
            		// 페이지 정보가 없을때. 기본페이지로 이동 - 권한이 없어도 넘김주의
            		log.error(e.getMessage(), e);
            	}
            }
            // 요청한 경로에는 권한이 없지만 프로필의 기본 페이지나 첫번째 페이지는 권한이 있을때.
            if(requestPage == null)
            {
                // Fallback order is the profile's default_page, then the default child of the
                // profile's site_name page, then the fixed public default page when that site page
                // yields no child. From here on, requestPath no longer holds the requested path.
                requestPath = (String)userInfoMap.get("default_page");
                System.out.println("0 requestPath="+requestPath);
                if (requestPath != null)
                {
                    requestPage = this.getPageManager().getPage(requestPath);
                    if (requestPage != null) {
                        log.info("**** found first page of "+userInfoMap.get("groups")+" : "+requestPath);
                        return requestPage;
                    }
                }
                System.out.println("1");
                String rootSite = (String)userInfoMap.get("site_name");
                Page page = this.getPageManager().getPage(rootSite);
                System.out.println("2");
                if (page != null)
                {
                	requestPage = this.getDefaultChildPage(page);
                	System.out.println("3");
                	if (requestPage != null) {
                		return requestPage;
                	} else {
                		System.out.println("4");
                    	// Returned as getPage yields it, including null.
                    	requestPage = this.getPageManager().getPage("/public/default-page.page");
                    	System.out.println("5");
                		log.debug("**** found from root folder default page : /public/default-page.page");
                    	return requestPage;
                	}

                }
                log.error("There is no first page or you have not authority about first page.");
        		// Reached only when the site_name page was not found; requestPath holds the
        		// profile's default_page value, possibly null.
        		request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
                throw new com.nortedor.enview.security.SecurityException();
            }
        }
        catch (AccessControlException se)
        {
            log.error("There is no first page or you have not authority about ["+requestPath+"]");
            throw new com.nortedor.enview.security.SecurityException(se);
        }	
        catch (com.nortedor.enview.security.SecurityException se)
        {
            log.error("There is no first page or you have not authority about ["+requestPath+"]");
            throw new com.nortedor.enview.security.SecurityException(se);
        }	
		catch (ProtectedException pe)
		{
			throw pe;
		}
		catch (Exception e)
        {
            // Any other exception is logged and the method falls through to return whatever
            // requestPage holds, which may be null.
            log.error(e.getMessage(), e);
        }
        return requestPage;
	}

    /**
     * Follows default-page links until it reaches a page that has a target URL or no default page.
     * Example: folder A with default path "/a/main", where main has no default page, returns main.
     * A null input, or a getPage result of null along the chain, yields null.
     */
    private Page getDefaultChildPage(Page page) throws Exception {
    	Page resultPage = null;
    	if (page == null) {
    		return null;
    	}
    	
    	if (page.getTargetUrl() != null && page.getTargetUrl().length() > 0) {
    		return page;
    	}
     	if (page.getDefaultPage() == null) {
	    	return page;
	    }
     	
     	if (page.getDefaultPage() == null) {
     		return page;
     	}
     	/* 기본 페이지 찾기 */
     	log.debug("*** getDefaultChildPage():: DefaultPage=" + page.getDefaultPagePath());
     	try {
     		// When this getPage succeeds, page points at the default page. A failure inside the
     		// recursion therefore makes the catch below list the default page's children rather
     		// than the original page's.
     		page = this.getPageManager().getPage(page.getDefaultPagePath());
    		resultPage = this.getDefaultChildPage(page);
     	} catch (Exception e) {
     		// 사용자할당된 기본 페이지로 접근 권한이 없을경우 첫번째 자식페이지로 진행
     		log.debug("*** getDefaultChildPage():: requestPath=" + page.getDefaultPagePath() +" is not access, So now we'll pick up first child page.");
     		try {
	     		// Only the first child is tried, through its own default chain; a null or empty
	     		// list, or a second failure, leaves the result null.
	     		java.util.List children = (java.util.List)this.getPageManager().getPages(page.getPath());
	     		if (children != null && children.size() > 0) {
	   				resultPage = this.getDefaultChildPage((Page)children.get(0));
	     		}
     		} catch (Exception e2) {
         		log.debug("*** getDefaultChildPage():: is not access");
         		// 접근 권한이 없을경우도 일단 넘김
     		}
     	}
     	return resultPage;
    }

    /**
     * Returns the first child listed by getPages, without following any default-page chain; lookup
     * failures are logged and give null. getDefaultChildGroupPage below behaves the same way for
     * group pages.
     */
    private Page getDefaultChildUserPage(Page page) throws Exception {
    	Page resultPage = null;
    	if (page == null) {
    		return null;
    	}
     	/* 기본 페이지 찾기 */
 		try {
     		java.util.List children = (java.util.List)this.getPageManager().getPages(page.getPath());
     		if (children != null && children.size() > 0) {
   				resultPage = (Page)children.get(0);
     		}
 		} catch (Exception e2) {
     		log.error(e2);
     		log.debug("*** getDefaultChildUserPage():: is not access");
     		// 접근 권한이 없을경우도 일단 넘김
 		}

     	return resultPage;
    }

    private Page getDefaultChildGroupPage(Page page) throws Exception {
    	Page resultPage = null;
    	if (page == null) {
    		return null;
    	}
     	/* 기본 페이지 찾기 */
 		try {
     		java.util.List children = (java.util.List)this.getPageManager().getPages(page.getPath());
     		if (children != null && children.size() > 0) {
   				resultPage = (Page)children.get(0);
     		}
 		} catch (Exception e2) {
     		log.error(e2);
     		log.debug("*** getDefaultChildGroupPage():: is not access");
     		// 접근 권한이 없을경우도 일단 넘김
 		}

     	return resultPage;
    }

    private void clearSessionProfileLocators()
    {   
        // Runs initialize under the instance lock, the same lock that the event callbacks use when
        // they set stale.
        synchronized (this)
        {
        	this.initialize();
        }   
    }   
    
	public PageManager getPageManager()
	{
		return this.pageManager;
	}
	
	/**
	 * True only while a page manager is held; because the field is transient, a context restored
	 * by deserialization reports false.
	 */
	public boolean isValid()
	{
		if (this.pageManager != null) {
			return true;
		}
		return false;
	}
	
	public Page getManagedPage(Page page)
	{
		// Returns null whatever page is passed.
		return null;
	}
	
	public void newNode(com.nortedor.enview.page.document.Node node)
    {
		// Add and remove events are only logged; of the three page-manager events, only
		// updatedNode sets stale.
		this.log.debug("Page manager add event, (node=" + node.getPath() + "): set session context state stale");
    }
    
    /**
     * {@inheritDoc}
     */
    public void updatedNode(com.nortedor.enview.page.document.Node node)
    {
        synchronized (this)
        {
            this.stale = true;
        }
        
		this.log.debug("Page manager update event, (node=" + node.getPath() + "): set session context state stale");
    }
    
    /**
     * {@inheritDoc}
     */
    public void removedNode(com.nortedor.enview.page.document.Node node)
    {
		this.log.debug("Page manager remove event, (node=" + node.getPath() + "): set session context state stale");
    }

    /**
     * {@inheritDoc}
     */
    public void sessionDidActivate(HttpSessionEvent event)
    {
        synchronized (this)
        {
        	 // Only the flag changes here; since userId is null in a restored copy, the next
        	 // request with a login id takes the reset branch in getRequestPage.
        	 this.stale = true;
        }
       	if (log.isDebugEnabled()) {
       		log.debug("Session activation event: set session context state stale");
       	}
    }
    
    /**
     * {@inheritDoc}
     */
    public void sessionWillPassivate(HttpSessionEvent event)
    {
        // Dropping the cached login id before passivation makes the next logged-in getRequestPage
        // reinitialise.
        clearSessionProfileLocators();
        	
        if (log.isDebugEnabled())
        {
            log.debug("Session deactivation event: clear session context state");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void valueBound(HttpSessionBindingEvent event)
    {
        synchronized (this)
        {
        	// Only the flag is set, and a second bind leaves it as it is.
        	if (!this.subscribed && this.pageManager != null)
        	{
        		this.subscribed = true;
        	}
        }
        
        if (log.isDebugEnabled())
        {
            log.debug("Session bound event: setup page manager listener");
        }
    }

    /**
     * {@inheritDoc}
     */
    public void valueUnbound(HttpSessionBindingEvent se)
    {
        synchronized (this)
        {   
        	if (this.subscribed && this.pageManager != null)
        	{   
        		this.subscribed = false;
        	}   
        }
        
        // Identity is cleared on every unbind, even when the flag was not changed above.
        clearSessionProfileLocators();
        
        if (log.isDebugEnabled())
        {
            log.debug("Session unbound event: clear page manager listener and session context state");
        }
    }
	/* (non-Javadoc)
	 * @see com.nortedor.enview.portalsite.PortalSiteSessionContext#setPipeline(java.lang.String)
	 */
	public void setPipeline(String pipeline) {
		this.pipeline = pipeline;
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.portalsite.PortalSiteSessionContext#getPipeline()
	 */
	public String getPipeline() {
		return this.pipeline;
	}

	/* (non-Javadoc)
	 * @see com.nortedor.enview.portalsite.PortalSiteSessionContext#reapNodes(long)
	 */
	public void reapNodes(long interval) {
	}
	public List getMyPageList(HttpServletRequest request) {
		List result = new ArrayList();
		try {
			// Any exception is logged and the empty list created above is returned instead. Unlike
			// the menu methods that follow, this one and getGroupPageList do not check for guests.
			result = this.userMenuService.findMyPageList(request);
			log.debug("*** result.size = " + result.size());
		} catch (Exception e) { // NOPMD
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public List getGroupPageList(HttpServletRequest request) {
		List result = new ArrayList();
		try {
			result = this.userMenuService.findGroupPageList(request);
			log.debug("*** result.size = " + result.size());
		} catch (Exception e) { // NOPMD
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public List getMyMenuList(HttpServletRequest request) {
        List result = new ArrayList();
        try {
        	// The guest test uses the userId cached by getRequestPage; type 1 is passed to the
        	// user lookup.
        	if (!"guest".equals(this.userId)) {
        		result = (List)this.userMenuService.findUserByType(request, 1);
        	}
        	log.debug("*** result.size = " + result.size());
        } catch (Exception e) { // NOPMD
        	log.error(e.getMessage(), e);
        }
        return result;
	}

	public List getGroupMenuList(HttpServletRequest request) {
        List result = new ArrayList();
        try {
        	if (!"guest".equals(this.userId)) {
        		result = (List)this.userMenuService.findGroupByType(request, 1);
        	}
        	log.debug("*** result.size = " + result.size());
        } catch (Exception e) { // NOPMD
        	log.error(e.getMessage(), e);
        }
        return result;
	}

	public List getQuickMenuList(HttpServletRequest request) {
        // Starts from null, so a failure here returns null rather than an empty list.
        List result = null;
        try {
        	result = this.userMenuService.getQuickMenuList(request);
        } catch (Exception e) { // NOPMD
        	log.error(e.getMessage(), e);
        }
        return result;
	}

	public List getMyQuickMenuList(HttpServletRequest request) {
        List result = new ArrayList();
        try {
        	if (!"guest".equals(this.userId)) {
        		// Queries the group-by-type lookup with type 2, where getGroupMenuList passes type
        		// 1.
        		result = (List)this.userMenuService.findGroupByType(request, 2);
        	}
        	log.debug("*** result.size = " + result.size());
        } catch (Exception e) { // NOPMD
        	log.error(e.getMessage(), e);
        }
        return result;
	}

	public List getMenu(HttpServletRequest request, String requestPath) {
        List results = null;
        
        try
        {
            // Guests and failures both yield an empty list, never null.
            if (!"guest".equals(this.userId)) {
            	results = (List)this.userMenuService.findByPath(request, requestPath);
            }
        }
        catch (Exception e) { // NOPMD
        	log.error(e.getMessage(), e);
        }
        
        return (results != null) ? results : new ArrayList();
	}

	public List getMenu(HttpServletRequest request, String rootPath, String requestPath, int depth) {
        List results = null;
        
        try
        {
        	// Depth 1 queries rootPath itself and returns the service result directly, so this
        	// exit can return null, unlike the others.
        	if (depth == 1) {
   				results = (List)this.userMenuService.findByPath(request, rootPath);
        		return results;
        	}

			// Deeper menus need requestPath to begin with rootPath, and each segment after it
			// extends searchPath; depth d stops after d-1 segments. Example: rootPath "/site",
			// requestPath "/site/a/b/c", depth 3 gives token a (i=0), then b (i=1, 3 == 1+2), so
			// "/site/a/b" is queried.
			int pos = requestPath.indexOf(rootPath);
			if (pos == 0) {
				String tmpPath = requestPath.substring(rootPath.length());
				log.debug("*** tmpPath="+tmpPath+", depth="+depth);
				StringTokenizer st = new StringTokenizer(tmpPath, "/");
				int i = 0;
				String searchPath = rootPath;
				while (st.hasMoreTokens()) {
					String token = st.nextToken();
					searchPath = searchPath + "/" + token;
					log.debug("*** token="+token+", searchPath="+searchPath);
					// With fewer than depth-1 segments after the root, or a depth of 0 or less,
					// nothing matches and an empty list is returned.
					if (depth == i+2) {
						results = (List)this.userMenuService.findByPath(request, searchPath);
						break;
					}
					i++;
				}
			}
        }
        catch (Exception e) { // NOPMD
        	log.error(e.getMessage(), e);
        }
        
        return (results != null) ? results : new ArrayList();
	}

	/**
	 * Always asks for the user-type navigation ("U"); on failure it returns null, not an empty
	 * list.
	 */
	public List getNavigation(HttpServletRequest request, String rootPath, String requestPath) {
        List results = null;
        
        try
        {
        	//type U:user, G:group
       		results = this.userMenuService.getNavigation(request, "U", rootPath, requestPath);
        }
        catch (Exception e)
        {
        	log.error(e.getMessage(), e);
        }
        
        return results;
	}
}
