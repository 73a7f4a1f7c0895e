/*
 * Decides which portal page a request should show, and supplies menu, navigation and page-id data
 * for it. It uses a page manager, a user-menu service and a permission checker, all fetched from
 * the Enview component registry when the object is built. A request path is cut down to a page
 * path and then matched, in this order, against the signed-in user's personal area under /user,
 * their group area under /group, the page tree, and finally per-user, per-site or configured
 * default pages. Security failures store the path in the session under ACCESS_ERROR_PAGE and are
 * rethrown. The menu methods read the request attributes enview.portal.requestPage and
 * enview.portal.requestPath, which must already be set on the request.
 */
package com.nortedor.enview.portalsite.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.portalsite.PortalSiteRequestContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.security.ProtectedException;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.sso.EnviewSSOManager;
import com.nortedor.enview.util.StringUtil;

import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EnviewPortalSiteRequestContextImpl implements PortalSiteRequestContext
{
	private static final Log log = LogFactory.getLog(EnviewPortalSiteRequestContextImpl.class);
	private PageManager  pageManager;
	private CommonUserMenu userMenuService = null;
	private SecurityPermissionManager   securityPermissionManager;

	/**
	 * Each collaborator is looked up once, by its registry key, so Enview must be initialised
	 * before this constructor runs.
	 */
	public EnviewPortalSiteRequestContextImpl()
	{
		this.pageManager = (PageManager) Enview.getComponentManager().getComponent("com.nortedor.enview.page.PageManager");
		this.userMenuService = (CommonUserMenu)Enview.getComponentManager().getComponent("com.nortedor.enface.userMenu.service.UserMenuService");
		this.securityPermissionManager = (SecurityPermissionManager) Enview.getComponentManager().getComponent("com.nortedor.enview.security.SecurityPermissionManager");
	}

	public Page getPage(HttpServletRequest request)
	{
		return (Page) request.getAttribute("enview.portal.requestPage");
	}

	public String getRequestPath(HttpServletRequest request)
	{
		return (String) request.getAttribute("enview.portal.requestPath");
	}

	/**
	 * Works out the page path, resolves it through the three-argument overload, and then enforces
	 * page protection on the result.
	 */
	@Override
	public Page getRequestPage(RequestContext request)
		throws com.nortedor.enview.security.SecurityException, AccessControlException, ProtectedException
	{
		Page requestPage = null;
		String requestPath = null;
		try
		{
			String tmp;
			tmp = request.getPath();
    	if (null != tmp && tmp.lastIndexOf(".") > -1)
			{
	          // For "/a/b/x.page" this keeps "/a/b", and for "/x.page" it keeps "/" through the
	          // empty-string check below. A path with a dot but no slash makes substring throw,
	          // and the generic handler turns that into a null result.
	          requestPath = tmp.substring(0, tmp.lastIndexOf("/"));

          	if (requestPath.length() == 0)requestPath = "/";
			}
			else
			{
				requestPath = tmp;
			}

    	if (!("/".equals(requestPage)) && requestPath.endsWith("/")) requestPath = requestPath.substring(0,requestPath.length() - 1);

			// The path finally resolved is the request path cut just before the first ".page":
			// "/portal/home.page" gives "/portal/home". A path without ".page" is kept whole.
			int pos = request.getPath().indexOf(".page");

			if (pos > -1) requestPath = request.getPath().substring(0, pos);
			else requestPath = request.getPath();

			log.info("RequestPath is ["+requestPath+"]");
			// User data may be null, and the overload then skips every user-specific rule.
			UserInfo userInfo = (UserInfo)request.getUserData();
			requestPage = getRequestPage(request.getRequest(), userInfo, requestPath);
			// When no page is found, null is returned at once and no protection check runs.
			if (requestPage == null) return null;

			if (requestPage.isProtected())
			{
					// An anonymous request for a protected page leaves the page in the
					// "requestPage" attribute before throwing, so code that handles the exception
					// can still reach it.
					if( null == userInfo )
					{
						request.setAttribute("requestPage", requestPage);
						throw new ProtectedException();
					}

					if( "PT".endsWith(requestPage.getSystemCode()) )
					{
						// Checks the page's check path with the fixed value 8 against the user's
						// attribute map. A refusal comes back as one of the security exceptions
						// caught below.
						securityPermissionManager.checkPage(requestPage.getCheckPath(), 8, userInfo.getUserInfoMap());
					}
			}
		}
		catch( com.nortedor.enview.security.SecurityException e )
		{
			// The resolved path is saved in the session so a later error page can show which page
			// was refused.
			log.info("1. SecurityException:"+e.getMessage());
			request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
			throw e;
		}
		catch( AccessControlException ace )
		{
			log.info("1. AccessControlException:"+ace.getMessage());
			request.setSessionAttribute("ACCESS_ERROR_PAGE", requestPath);
			throw ace;
		}
		catch( ProtectedException pe )
		{
			throw pe;
		}
		catch (Exception e)
		{
			// Any other failure is logged and swallowed, so the caller gets null instead of an
			// exception.
			log.error(e.getMessage(), e);
			requestPage = null;
		}
		return requestPage;
	}

	/**
	 * Tries, in order: personal area, group area, the requested page with its default children,
	 * the user's own default pages or site root, and configured defaults for anonymous users. The
	 * first page found is returned.
	 */
	public Page getRequestPage(HttpServletRequest request, UserInfo userInfo, String requestPath) throws com.nortedor.enview.security.SecurityException, AccessControlException, ProtectedException, Exception
	{
		Page requestPage = null;
		Map  userInfoMap = null;

		if( null != userInfo ) userInfoMap = userInfo.getUserInfoMap();
		HttpSession session = request.getSession();

		// The _enpass_id_ session attribute marks a signed-in session, and only such sessions
		// reach the personal and group rules. These rules read userInfoMap, so they depend on user
		// info being present whenever that attribute is set.
		String userId = (String)session.getAttribute("_enpass_id_");
		if( null != userId ) {
			// The configured key names the user attribute that holds the personal page name,
			// "userId" by default; a value of "u1" gives the path "/user/u1".
			String myPagePageNameKey = Enview.getConfiguration().getString("mypage.pageName.key", "userId");
			String myPageName = (String) userInfoMap.get(myPagePageNameKey);
			String myPagePath = "/user"+"/"+myPageName;
			// The match is a substring test, so "/user/u1/news" also enters this branch.
			if( null != requestPath && requestPath.indexOf(myPagePath)  > -1 )
			{
				Page checkPage = pageManager.getPage(myPagePath);
				log.debug("*** checkPath="+myPagePath+", checkPage="+checkPage);
				if( null == checkPage ) {
					// A missing personal page is created from the user's attributes and returned
					// without further lookup.
					Page userPage = pageManager.createUserPage(userInfoMap);
					return userPage;
				} else {
					Page userRootPage = pageManager.getPage("/user");
					checkPage.setParent(userRootPage);

					// Only an exact request for the personal root is sent on to its first child.
					// Deeper paths fall through to the ordinary lookup below.
					if( requestPath.equals(myPagePath) )
					{
						log.debug("*** before getDefaultChildUserPage");
						requestPage = getDefaultChildUserPage(checkPage);
						log.debug("*** after getDefaultChildUserPage requestPage="+requestPage);
						if( null != requestPage ) return requestPage;
					}
				}
			}

			String groupId = (String) userInfoMap.get("groupId");
			// Same pattern as the personal area, keyed by the user's groupId; "g7" gives
			// "/group/g7".
			if( null != groupId && groupId.length() > 0 && requestPath  != null && requestPath.indexOf("/group"+"/"+groupId)  > -1 )
			{
				String checkPath = "/group" +"/"+ groupId;
				Page node = pageManager.getPage(checkPath);
				log.debug("*** checkPath="+checkPath+", node="+node);

				if( null == node )
				{
					List roles = (List) userInfoMap.get("roles");
					// A missing group page is created only for users whose roles list contains
					// group_manager or ROLE_SYSTEM_MANAGER. Everyone else falls through to the
					// ordinary lookup.
					if( null != roles && (roles.contains("group_manager") || roles.contains("ROLE_SYSTEM_MANAGER")) )
					{
						Page userPage = pageManager.cretaeGroupPage(userInfoMap);
						return userPage;
					}
				}
				else
				{
					if( requestPath.equals(checkPath) )
					{
						log.debug("*** before getDefaultChildGroupPage");
						requestPage = getDefaultChildGroupPage(node);
						log.debug("*** after getDefaultChildGroupPage requestPage="+requestPage);
						if( null != requestPage ) return requestPage;
					}
				}
			}
		}

		// The root path "/" skips the direct lookup and goes straight to the default-page rules.
		if( requestPath != null && !requestPath.equals("/") )
		{
			Page page = pageManager.getPage(requestPath);
			requestPage = getDefaultChildPage(page);
		}

		if( null == requestPage )
		{
			if( null != userInfoMap )
			{
				// A session flagged "t" as mobile uses the user's sub_page attribute; otherwise it
				// uses default_page. In either case, a missing or unresolvable value falls through
				// to the site root.
				if( "t".equals(session.getAttribute("isMobile")) )
				{
					requestPath = (String) userInfoMap.get("sub_page");
					log.info("*** mobile user default path : "+requestPath);
					if( null != requestPath )
					{
						requestPage = pageManager.getPage(requestPath);
						if( null != requestPage )
						{
							log.info("**** found mobile user default page for "+requestPath);
							return requestPage;
						}
					}
				}
				else
				{
					requestPath = (String) userInfoMap.get("default_page");
					log.info("*** user default path requestPath="+requestPath);
					if( null != requestPath )
					{
						requestPage = pageManager.getPage(requestPath);
						if( null != requestPage )
						{
							log.info("**** found user default page for : "+requestPath);
							return requestPage;
						}
					}
				}

				String rootSite = (String) userInfoMap.get("site_name");
				Page page = pageManager.getPage(rootSite);
				if( null != page )
				{
					// The site root's default child wins; if none resolves, /public/default-page
					// is returned, even if that lookup yields null.
					requestPage = getDefaultChildPage(page);
					if( null != requestPage ) return requestPage;

					requestPage = pageManager.getPage("/public/default-page");
					log.debug("**** found from root folder default page : /public/default-page.page");
					return requestPage;
				}
				else
				{
					log.error("There is no first page or you have not authority about first page.");
					// At this point requestPath holds the user's default-path attribute, not the
					// path that was requested.
					session.setAttribute("ACCESS_ERROR_PAGE", requestPath);

					throw new com.nortedor.enview.security.SecurityException();
				}
			}
			else
			{
				// Anonymous requests try configuration keys from most to least specific. For
				// domain "main" on a mobile device the order is portal.page.mobile.default.main,
				// portal.page.default.main, portal.page.mobile.default, portal.page.default, and
				// then the literal /public/default-page.
				String domainName = Enview.getUserDomain().getDomainNm();
				String defaultPage = null;

				log.debug("isMobile="+EnviewSSOManager.isMobile(request));

				log.debug("domainName="+domainName);

				if( EnviewSSOManager.isMobile(request) )
				{
					defaultPage = Enview.getConfiguration().getString("portal.page.mobile.default."+domainName, null);
					log.debug("portal.page.mobile.default."+domainName+"="+defaultPage);
				}

				if( StringUtil.isEmpty(defaultPage) )
				{
					defaultPage = Enview.getConfiguration().getString("portal.page.default."+domainName, null);
					log.debug("portal.page.default."+domainName+"="+defaultPage);
				}

				if( EnviewSSOManager.isMobile(request) && StringUtil.isEmpty(defaultPage) )
				{
					defaultPage = Enview.getConfiguration().getString("portal.page.mobile.default", null);
					log.debug("portal.page.mobile.default="+defaultPage);
				}

				if( StringUtil.isEmpty(defaultPage) )
				{
					defaultPage = Enview.getConfiguration().getString("portal.page.default", null);
					log.debug("portal.page.default="+defaultPage);
				}

				if( StringUtil.isEmpty(defaultPage) )
				{
					defaultPage = "/public/default-page";
				}
				log.debug("defaultPage="+defaultPage);

				requestPage = pageManager.getPage(defaultPage);
			}
		}

		// Unless the servlet path is "contentonly", a page that has no parent is reported on
		// standard output.
		if( null != requestPage && !"contentonly".equals(request.getServletPath()) )
		{
			if( requestPage.getParent() != null )
				requestPath = requestPage.getParent().getPath();
			else
				System.out.println("Page ["+requestPage.getPath()+"] has not parent page !!!");
		}
		return requestPage;
	}

	/**
	 * Follows default-page links. A page with a non-empty target URL, or with no default page, is
	 * itself the answer; otherwise its default page is loaded and resolved the same way. If that
	 * throws, the first child listed under the page's path is resolved instead, and if that also
	 * throws, null is returned.
	 */
	private Page getDefaultChildPage(Page page) throws Exception
	{
		Page resultPage = null;
		if( null == page ) return null;
		if( null != page.getTargetUrl() && page.getTargetUrl().length() > 0 ) return page;

		if( null == page.getDefaultPage() )
		{
			return page;
		}

		if( null == page.getDefaultPage() )
		{
			return page;
		}

		log.debug("*** getDefaultChildPage():: DefaultPage="+page.getDefaultPagePath());

		try
		{
				// Because page is reassigned before the recursive call, a failure inside that call
				// makes the fallback list the children of the default page, not of the original
				// page.
				page = pageManager.getPage(page.getDefaultPagePath());
				resultPage = getDefaultChildPage(page);
		}
		catch( Exception e )
		{
			log.debug("*** getDefaultChildPage():: requestPath="+page.getDefaultPagePath()+" is not access, So now we'll pick up first child page.");
			try
			{
				List children = (List) pageManager.getPages(page.getPath());
				if( null != children && children.size() > 0 )
				{
					resultPage = getDefaultChildPage((Page)children.get(0));
				}
			}
			catch( Exception e2 )
			{
				log.debug("*** getDefaultChildPage():: is not access");
			}
		}
		return resultPage;
	}

	/**
	 * Returns the first listed child of the personal root without following its default links.
	 * Errors are logged and give null, so the caller falls through to the ordinary lookup.
	 */
	private Page getDefaultChildUserPage(Page page) throws Exception
	{
		Page resultPage = null;
		if( null == page ) return null;
		try
		{
			List children = (List) pageManager.getPages(page.getPath());
			if( null != children && children.size() > 0 )
			{
				resultPage = (Page)children.get(0);
			}
		}
		catch( Exception e2 )
		{
			log.error(e2);
			log.debug("*** getDefaultChildUserPage():: is not access");
		}

		return resultPage;
	}

	/**
	 * Same rule as the personal-area version, applied to the group root.
	 */
	private Page getDefaultChildGroupPage(Page page) throws Exception
	{
		Page resultPage = null;
		if( null == page ) return null;
		try
		{
			List children = (List) pageManager.getPages(page.getPath());
			if( null != children && children.size() > 0 )
			{
				resultPage = (Page)children.get(0);
			}
		}
		catch( Exception e2 )
		{
			log.error(e2);
			log.debug("*** getDefaultChildGroupPage():: is not access");
		}

		return resultPage;
	}

	/**
	 * A null root path gives an empty list. Service errors are logged, and a null result is
	 * replaced by an empty list.
	 */
	public List getTopMenu(HttpServletRequest request, String rootPath)
	{
		List results = new ArrayList();

		try
		{
			if (rootPath == null) return results;

			results = (List)userMenuService.findByPath(request, rootPath);
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return (results != null) ? results : new ArrayList();
	}

	/**
	 * Depth 1 is the menu of rootPath itself. Greater depths apply only when the current request
	 * path starts with rootPath.
	 */
	public List getSubMenu(HttpServletRequest request, String rootPath, int depth)
		throws Exception
	{
		String requestPath = getRequestPath(request);

		List results = new ArrayList();
		if (requestPath == null || rootPath == null) return results;

		try
		{
			if (depth == 1) {
				results = (List)userMenuService.findByPath(request, rootPath);
				return results;
			}

			int pos = requestPath.indexOf(rootPath);
			if (pos == 0)
			{
				String tmpPath = requestPath.substring(rootPath.length());
				log.debug("*** tmpPath=" + tmpPath + ", depth=" + depth);

				// walk down the request path below rootPath until the requested depth is reached
				String searchPath = rootPath;
				int i = 0;
				StringTokenizer st = new StringTokenizer(tmpPath, "/");
				while (st.hasMoreTokens())
				{
					String token = st.nextToken();
					searchPath += "/" + token;

					log.debug("*** token=" + token + ", searchPath=" + searchPath);
					if (depth == (i + 2)) {
						results = (List)userMenuService.findByPath(request, searchPath);
						break;
					}
					i++;
				}
			}
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return (results != null) ? results : new ArrayList();
	}

	public List getNavigation(HttpServletRequest request, String rootPath)
	{
		List results = new ArrayList();
		try
		{
			String requestPath = getRequestPath(request);
			if (requestPath == null || rootPath == null) return results;

			// The menu service is always asked with the fixed code "U", and both paths must be
			// non-null.
			results = userMenuService.getNavigation(request, "U", rootPath, requestPath);
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return results;
	}

	public List getMyPageList(HttpServletRequest request)
	{
		List result = new ArrayList();
		try
		{
			// Errors are logged and the starting empty list is kept. A null from the service makes
			// the size log throw, and that error is caught, so null is returned.
			result = userMenuService.findMyPageList(request);
			log.debug("*** result.size = " + result.size());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public List getGroupPageList(HttpServletRequest request)
	{
		List result = new ArrayList();
		try
		{
			result = userMenuService.findGroupPageList(request);
			log.debug("*** result.size = " + result.size());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public List getMyMenuList(HttpServletRequest request)
	{
		List result = new ArrayList();
		try
		{
			// Asks for the user's menu entries of type 1, with the same error handling as the page
			// lists above.
			result = (List)userMenuService.findUserByType(request, 1);
			log.debug("*** result.size = " + result.size());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public List getGroupMenuList(HttpServletRequest request)
	{
		List result = new ArrayList();
		try
		{
			// Asks for group menu entries of type 1.
			result = (List)userMenuService.findGroupByType(request, 1);
			log.debug("*** result.size = " + result.size());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public List getQuickMenuList(HttpServletRequest request)
	{
		// Starts as null rather than an empty list, so a failing service call returns null.
		List result = null;
		try
		{
			result = userMenuService.getQuickMenuList(request);
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public List getMyQuickMenuList(HttpServletRequest request)
	{
		HttpSession session = request.getSession();
		String userId = (String)session.getAttribute("_enpass_id_");
		// Sessions without a signed-in user get an empty list, and the service is not called.
		if( null == userId ) return new ArrayList();

		List result = new ArrayList();
		try
		{
			// Uses the group lookup with type 2.
			result = (List)userMenuService.findGroupByType(request, 2);
			log.debug("*** result.size = " + result.size());
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
		return result;
	}

	public String getLoginUrl()
	{
		// Both URLs come straight from configuration, under sso.login.page and
		// sso.logout.destination.
		return Enview.getConfiguration().getString("sso.login.page");
	}

	public String getLogoutUrl()
	{
		return Enview.getConfiguration().getString("sso.logout.destination");
	}

	/**
	 * Builds comma-separated cumulative ids from the current page path, skipping empty segments:
	 * "/a/b/c" gives "_a,_a_b,_a_b_c". With no current page, the result is an empty string.
	 */
	public String getCurrentPageIds(HttpServletRequest request, int depth)
	{
		Page requestPage = getPage(request);
		if( requestPage == null ) return "";

		String result = "";
		String prev   = "";

		List pathList = new ArrayList();
		String currentPath = requestPage.getPath();
		String[] currentPathArray = currentPath.split("/");

		int j=0;
		for(int i=0; i<currentPathArray.length; i++){
			if(currentPathArray[i].length()>0) {
				prev += "_"+currentPathArray[i];
				pathList.add(prev);
			}
		}

		for(int i=0; i<pathList.size(); i++){
			if( i > 0 ) result += ",";
			result += pathList.get(i);
		}

		return result;
	}

	public String getVersion(){
		// Reports the running engine's version.
		return Enview.getEngine().getVersion();
	}
}
