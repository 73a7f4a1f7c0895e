/*
 * Keeps portal pages loaded from the page service in two in-memory tables, one keyed by path and
 * one by numeric id, and answers lookups from them before falling back to the page service.
 * Single-page lookups cache through addToCache, which fills both tables. removeFromCache drops a
 * page from both tables and clears its parent's child list, so getPages loads that list again.
 * invalidateCache either rebuilds everything or applies one change named by a command map, and it
 * also clears the user menu cache. The create methods build a container page and a first page
 * copied from a template, insert each through the page service, and cache the copy read back
 * afterwards.
 */
package com.nortedor.enview.page.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.administration.PortalConfiguration;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.PageImpl;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.page.PageServiceDAC;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.security.UserServiceDAC;
import com.nortedor.enview.util.SystemUtil;

import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Database 를 이용하여 사용자의 Page 정보들을 관리하는 manager 이다. 
 * Cache 에 등록되어 사용중인 Page 객체들을 관리한다.
 * initialize 메서드는 Cache 에 등록된 Page 객체들을 초기화하고, 현재 등록되어 있는 
 * Page 들에 대한 정보를 reload 한다. 
 * 
 */
public class DatabasePageManager implements PageManager, CacheMngr {

    /**
     * Constant <code>log</code> Commons logging Log 객체
     */
    private static final Log log =
        LogFactory.getLog(DatabasePageManager.class  );

    /**
     * Constant <code>DEFAULT_CACHE_SIZE=128</code>
     */
    private static final int DEFAULT_CACHE_SIZE=128;

    /**
     * Constant <code>MIN_CACHE_EXPIRES_SECONDS=30</code>
     */
    private static final int MIN_CACHE_EXPIRES_SECONDS=30;

    /**
     * Constant <code>DEFAULT_CACHE_EXPIRES_SECONDS=150</code>
     */
    private static final int DEFAULT_CACHE_EXPIRES_SECONDS=150;

    /**
     * Constant <code>GUEST_MENU_KEY="portal.guest.menu"</code>
     */
    private static final String GUEST_MENU_KEY="portal.guest.menu";
    
    /**
     * 생성자. 등록된 Page 객체들로 cache 를 생성하여 초기화한다.
     */
    public DatabasePageManager(){
        log.info("initialzing database page manager");
        // These map path to Page and numeric id to Page. addToCache and removeFromCache keep the
        // two in step, while getPages fills only the path table.
        pageCache = new Hashtable();
        pageIdCache = new Hashtable();
        
        // Each service is resolved by name from the portal component manager, and the cast fixes
        // the interface this class expects.
        pageServiceDAC = 
            (PageServiceDAC)Enview.getComponentManager().getComponent(
                    "com.nortedor.enview.admin.page.service.PageService");
        userServiceDAC = 
            (UserServiceDAC)Enview.getComponentManager().getComponent(
            		 "com.nortedor.enview.admin.user.service.UserService");
        userMenuService = (CommonUserMenu)Enview.getComponentManager().getComponent("com.nortedor.enface.userMenu.service.UserMenuService");
        
        configuration = Enview.getConfiguration();
        
        // When enview.page.initLoading is false, both tables start empty and fill lazily as pages
        // are requested. The default of true preloads them through initialize.
        boolean initLoading = configuration.getBoolean("enview.page.initLoading", true);
        
        log.info("init loading = "+initLoading);
        
        if(initLoading) {
        	initialize();
        }
    }
    
    /**
     * <p>
     * Page 객체들을 초기화한다. 현재 등록이 되어 있는 Page 객체를 reload 하여 associating 한다. 
     * </p>
     */
    private void initialize(){
        // A BaseException from the page service is only logged, so the constructor and
        // invalidateCache still finish. If findAll fails after the clear, the tables stay empty.
        try {
        	 /* do initialize the enview (java) runtime to get the list of pages 
             */
            log.info("*** Initializing enview pages");
            pageCache.clear();
            pageIdCache.clear();
            
            /* re-load the pages */

            pageCache = pageServiceDAC.findAll();

            // findAll replaces the path table outright, and its values are then indexed by parsed
            // id. A non-numeric id raises NumberFormatException, which the BaseException catch
            // does not handle.
            Enumeration en = pageCache.keys();
            
            while(en.hasMoreElements()) {
                String key = (String)en.nextElement();

                Page page = (Page)pageCache.get(key);
                
                if(log.isTraceEnabled()){
                	log.trace("cache Page \t" + page.getId() +"\t"+ page.getPath());
                }
                pageIdCache.put(Integer.parseInt(page.getId()), page);
            }
            
            // Both lookups read through the cache. The /_user page is then linked to the root page
            // as its parent, and nothing is linked when /_user does not exist.
            Page root = this.getPage("/", true);
            
            Page userRoot = this.getPage("/_user", true);

            if(userRoot != null) {
                userRoot.setParent(root);
            }
            log.info("*** Initialized enview pages");

        } catch (BaseException e) {
        	log.error(e.getMessage(), e);
        }
    }
    
    /**
     * Tags the command with the same action code that getInvalidateOneCode returns, so the map is
     * modified even when syncing is off. The command is sent to the cluster through SystemUtil
     * only when portal.cluster.autoSync is true, and each system's reply is logged.
     */
    public void syncCache(Map paramMap) {
        paramMap.put("action", String.valueOf(300001));
        if(configuration.getBoolean("portal.cluster.autoSync", false)){
            log.debug("*** syncCache method=" + (String)paramMap.get("method") );
            int totalSessionCount = 0;
            List resultList = SystemUtil.getInstance().execute(paramMap);
            Map result = null;
            for (Iterator it = resultList.iterator(); it.hasNext();) {
            	result = (Map)it.next();
            	log.debug("*** system:ip=" + (String)result.get("systemKey") + ", result=" + (String)result.get("result"));
            }
        }
    }
    public int getInvalidateCode() {
        return 1;
    }
    /**
     * This value matches the action that syncCache writes into its command map.
     */
    public int getInvalidateOneCode() {
        return 300001;
    }
    /**
     * {@inheritDoc}
     *
     * Page 객체들을 초기화한다.
     */
    public void invalidateCache() {
        // Reloads both tables through initialize and then clears the user menu cache too. Any
        // exception is logged, not thrown.
        try{
            initialize();
            
            userMenuService.invalidateCache();
        } catch (Exception e) {
        	log.error(e.getMessage(), e);
		}
        
    }
    
    /**
     * <p>Invalidate cache for a path</p>
     *
     * Cache 에서 인자로 받은 path 에 해당하는 것을 제거한다.
     *
     * @param cmd a {@link java.util.Map} object.
     */
    public void invalidateCache(Map cmd){
    	
    	String path = (String)cmd.get("path");
    	String method = (String)cmd.get("method");
    	log.info("*** methodName="+method+", path="+path );
    	
    	try {

  		    // The parent path is everything before the last slash. For example, /user/bob gives
  		    // /user, and /user gives an empty string, which becomes the root /. A path without a
  		    // slash throws here, and the catch below logs it.
  		    String parentPath = path.substring(0,path.lastIndexOf("/"));
  		    
  		    if(parentPath == null || parentPath.length() == 0) {
  		        parentPath = "/";
  		    }
    		if( "update".equals(method) ) {
    		    
    			log.debug("*** invalidateCacheOne start path="+path );
    			// An updated page is evicted rather than reloaded, so the next getPage reads it
    			// fresh and its parent's cached children are cleared.
    			removeFromCache(path);
    			userMenuService.invalidateCache();
    			
    		} else if( "insert".equals(method) ) {
    			// A new page is loaded straight from the page service into both tables. Its
    			// parent's child list is reset so that getPages picks up the new child.
    			getPage(path, false);
    			Page parentPage = (Page)pageCache.get(parentPath);
    			if(parentPage != null) parentPage.setChildren(null);
    			userMenuService.invalidateCache();
    			       
    		} else if( "remove".equals(method) ) {
    			removeFromCache(path);
    			userMenuService.invalidateCache();
    		}else if( "updateName".equals(method) ) {
                log.debug("*** start invalidateCache");
                // A rename triggers a full reload, which also clears the user menu cache.
                this.invalidateCache();
    		}else if( "changeParent".equals(method) ) {
                // A move to another parent only evicts the page and clears the old parent's
                // children. The user menu cache is left alone.
                removeFromCache(path);
        	}else if( "changeOrder".equals(method) ) {
                // Reorders the parent's cached child list in place without touching the page
                // service. The page with the given id is taken out and put back one step down or
                // up, wrapping around at the ends.
                String pageId = (String)cmd.get("id");
                String toDown = (String)cmd.get("toDown");
                Page parentPage = (Page)pageCache.get(parentPath);
                Page childPage = null;
                int idx = 0;
                if(parentPage!=null){
	                List children = (List)parentPage.getChildren();
	                // Returning inside the try skips the menu invalidation when the parent has no
	                // cached children.
	                if(children==null || children.size()<=0)return;
	                Iterator it = children.iterator();
					while(it.hasNext()) {
						Page child = (Page)it.next();
						if(child.getId().equals(pageId)) {
							childPage = child;
							it.remove();
							break;
						}
						// idx counts the pages before the match. After the loop it holds the
						// matched page's former index, or the list size when no child matches.
						idx++;
					}
					if(childPage!=null) {
						if("true".equals(toDown)){
							// The list is one shorter after the removal. Example: in [A,B,C],
							// moving B down gives idx 1 and list [A,C], and inserting at 2 yields
							// [A,C,B]. Moving C down gives idx 2, which equals the size 2, so C
							// goes to the front: [C,A,B].
							if(idx==children.size()) {
								children.add(0, childPage);
							}else{
								children.add(idx+1, childPage);
							}
						}else{
							// Moving up, e.g. B in [A,B,C]: idx 1, insert at 0 yields [B,A,C]. The
							// first page instead moves to the end.
							if(idx==0){
								children.add(children.size(), childPage);
							}else{
								children.add(idx-1, childPage);
							}
						}
						userMenuService.invalidateCache();
					}

                }
        	}
    	} catch (Exception e) {
    	    log.error(e.getMessage(), e);
    	}
    }
    
    /**
     * Add to cache.
     *
     * @param key Cache key
     * @param newPage Cache 에 등록할 page.
     */
    protected void addToCache(String key, Page newPage) {
        // Both tables are written together. The id must parse as an int, or NumberFormatException
        // is thrown after the path entry is already stored.
        pageCache.put(key, newPage);
        pageIdCache.put(Integer.parseInt(newPage.getId()), newPage);
    }
    
    /**
     * Remove the page with the given key from the cache and reset the children of its parent page.
     *
     * @param key cache 에서 제거할 page 의 path.
     */
    protected void removeFromCache(String key){
        log.debug("remove "+key);
        // A key that is not cached is only logged. Otherwise the page leaves both tables, and its
        // parent's cached children are set to null so the next getPages call reloads them.
        if(pageCache.containsKey(key)){
            Page page = (Page)pageCache.remove(key);
            log.debug("remove page="  + page );
            log.debug("remove pageId "  +page.getId());
            // pageIdCache is keyed by the numeric id
            pageIdCache.remove(Integer.parseInt(page.getId()));
            // The same parent rule applies as in invalidateCache: /group/x gives /group, and
            // /group gives the root /. A key without a slash throws
            // StringIndexOutOfBoundsException.
            String parentPath = key.substring(0,key.lastIndexOf("/"));
            log.debug("parentPath=" + parentPath );
            if(parentPath != null && parentPath.length() == 0) {
        	    parentPath = "/";
        	    if(pageCache.containsKey(parentPath)){
            	    Page parentPage = (Page)pageCache.get(parentPath);
            	    if(parentPage != null){
            	        parentPage.setChildren(null);
            	    }
        	    }
            }else{
				if(pageCache.containsKey(parentPath)){
					Page parentPage = (Page)pageCache.get(parentPath);
				    if(parentPage != null){
				        parentPage.setChildren(null);
				    }
				}
            }
        } else {
            log.debug("it has not cached. "  + key );
        }
    }
    
    private void printChildFragment(Fragment fragment) {
        if(fragment.getFragments() == null)return;
        Collection childFragments = fragment.getFragments();
        Iterator it = childFragments.iterator();
        while(it.hasNext()) {
            Fragment childFragment = (Fragment)it.next();
            printChildFragment(childFragment);
        }
    }

	/**
	 * Page  객체를 반환한다. Cache key 는 path 값으로 구성되어 있다. 
	 * Cache 에 page 객체가 있다면 이를 이용하고 없다면, database 로 부터 읽어들인 후 cache 에 등록한다.  
	 */
    public Page getPage(String path) throws BaseException{
        if(path == null){
            throw new BaseException("Path is null");
        }
        log.info("DatabasePageManager:getPage(String) path="+path);
        
        Page page = null;
        // A cached page is returned whether or not it is protected. The protected check only
        // changes what is logged.
        page = (Page)pageCache.get(path);
        if(page != null) {
            log.info("*** path="+path+", isProtected="+page.isProtected());
            if(!page.isProtected()) {
                return page;
            }
            log.info("*** DatabasePageManager:getPage from cache ["+path+"]");

            return page;
        }else{
            log.info("*** DatabasePageManager:getPage not found ["+path+"]");
            try{
                // On a miss, the result is cached under the page's own path rather than the
                // requested string. A null result means not found and is returned without caching.
                // AccessControlException is rethrown wrapped in BaseException.
                page = pageServiceDAC.getPage(path);
                if(page == null) return page;
                this.addToCache(page.getPath(), page);
    			if(!page.isProtected()) {
    				return page;
    			}
            }catch(AccessControlException ace){
                throw new BaseException(ace);
            }
        }
        return page;
    }
	
    /**
     * 인자로 받은 path 를 이용하여 Page 객체를 반환한다.
     * Cache key 는 Page 의 path 값으로 사용된다.
     * <p>
     * useCache 가 true 이면 cache 에서 먼저 조회하고, 없으면 database 에서 조회한 후 cache 에 등록한다.
     * </p>
     *
     * @param path Page 의 path 값
     * @param useCache chache 를 사용할 것인지 여부를 flag.
     * @return a {@link com.nortedor.enview.om.page.Page} object.
     */
    public Page getPage(String path, boolean useCache)
    		throws BaseException{
        if(path == null){
            throw new BaseException("Path is null");
        }
        log.debug("DatabasePageManager:getPage(String, boolean) path="+path+", useCache="+useCache);

        Page page = null;
        // With useCache false, the page service copy is always read and replaces both cache
        // entries, which forces a refresh.
        if(useCache) {
            page = (Page)pageCache.get(path);
            if(page != null) {
                return page;
            }
            
        }
        try{
            page = pageServiceDAC.getPage(path);
            if(page != null) {
                this.addToCache(page.getPath(), page);
            }
        }catch(AccessControlException ace){
            throw new BaseException(ace);
        }
		return page;
    }
	
    /** {@inheritDoc} */
    public PageImpl getPage(String path, boolean useCache, String isMyPage)
    		throws BaseException{
        if(path == null){
            throw new BaseException("Path is null");
        }
        log.debug("DatabasePageManager:getPage(String, boolean) path="+path+", useCache="+useCache);

        // Each call goes to the page service with the isMyPage flag and overwrites the cached
        // entry.
        PageImpl page = null;
        try{
            page = (PageImpl)pageServiceDAC.getPage(path, isMyPage);
            
            if(page != null) {
                this.addToCache(page.getPath(), page);
            }
        }catch(AccessControlException ace){
            throw new BaseException(ace);
        }
		return page;
    }
    
    /**
     * {@inheritDoc}
     * 
     * * id 값으로 조회할 경우 Cache 조회하고, Cache 에서 반환되는 값이 없을 경우 
     * db 에서 조회한 값을 반환한다.
     */
    public Page getPage(int pageId) throws BaseException{
        Page page = null;
        
        
        log.debug("getPage id="+pageId+", pageIdCache.size="+pageIdCache.size());
        // The int is boxed to Integer, matching the keys that addToCache and initialize store.
        page = (Page)pageIdCache.get(pageId);
        
        // fall back to a String key
        if(page == null) {
            page = (Page)pageIdCache.get( new StringBuilder(pageId+"").toString());
        }
        
        if(page == null) {
            log.debug("getPage id="+pageId +" from db");
            try{
                // A page found in the page service is cached under both its path and its id, so
                // later lookups by either key are served from memory.
                page = (PageImpl)pageServiceDAC.getPage(pageId);	
                if(page != null) {
                	this.addToCache(page.getPath(), page);
                }
            }catch(AccessControlException ace){
                throw new BaseException(ace);
            }
        }else{
             log.debug("getPage id="+pageId +" from cache");
        }

		return page;
    }
    
    /**
     * {@inheritDoc}
     * getPages method 에서 조회한 Page 들은 모두 Cache 에 추가한다. 
     */
    public Collection getPages(String path) throws BaseException{
        if(path == null){
            throw new BaseException("Path is null");
        }
		Collection pages = new ArrayList();
		try{
			// The parent comes from the path table or the page service, and a missing parent
			// throws BaseException. A parent loaded here goes into the path table only.
			Page page = (Page)pageCache.get(path);
			if(page == null) {
				page = pageServiceDAC.getPage(path);
				if(page == null) {
					throw new BaseException("["+path+"] page not found.");
				}
				pageCache.put(path, page);
			}
			Collection children = page.getChildren();
			// Cached children are copied into a new list, so callers can change the result without
			// altering the parent's list.
			if(children != null && children.size() > 0){
				Iterator it = children.iterator();
				while(it.hasNext()) {
					Page child = (Page)it.next();
					pages.add(child);
				}
				return pages;
			}else{
				// A null or empty child list triggers a page service load by parent id. Each child
				// gets its parent link and a path-table entry, but no id-table entry.
				children = pageServiceDAC.getPages(page.getId());
				page.setChildren(children);
				Iterator it = children.iterator();
				while(it.hasNext()) {
					Page child = (Page)it.next();
			        child.setParent(page);
					pageCache.put(child.getPath(), child);
					pages.add(child);
				}
				return pages;
			}
		}catch(AccessControlException ace){
            throw new BaseException(ace);
		}
    }
	private UserServiceDAC userServiceDAC;
	private PageManager pageManagerProxy;
	private Hashtable pageCache;
	private Hashtable pageIdCache;
	private boolean isDirtyGuestMenu = true;

	
	private PageServiceDAC pageServiceDAC;
	    
    protected PortalConfiguration configuration;
    private CommonUserMenu userMenuService = null;

    /**
     * {@inheritDoc}
     */
    public Page createUserPage(Map userInfoMap) throws BaseException{
    	// No template path is given, so the two-argument form picks one from configuration and the
    	// user map.
    	return createUserPage(userInfoMap, null);
    }

    /**
     * {@inheritDoc}
     * 
     * Page  생성시 입력된 템플릿을 이용하여 템플릿의 child page 정보를 복사하여
     * 사용자의 page 에 추가한다. 따라서 표현 관련 정보와 컨텐츠 정보가 추가된다.
     */
    public Page createUserPage(Map userInfoMap, String templetePath) throws BaseException{
    	Page page = null;
    	
    	// Builds /user/<name>, with the name taken from getMyPageName, and under it
    	// /user/<name>/<name>_<millis>, copied from a template. For example, the name bob gives
    	// /user/bob/bob_<current millis>.
    	String userId = (String)userInfoMap.get("userId");

    	String myPageName = this.getMyPageName(userInfoMap);
    	
        
        // The root and /user pages must both exist, because parent is dereferenced straight away.
        Page root = getPage("/"); // get the root page

        Page parent = getPage("/user");

        parent.setParent(root);

        page = new PageImpl();
        
        page.setPath("/user/"+myPageName);
        page.setCreated(true);
        page.setSystemCode("PT");
        page.setType("02");
        page.setTitle(userId);
        page.setShortTitle(userId);

        page.setDefaultDecorator(null, "layout");
        page.setDefaultDecorator(null, "portlet");
        page.setHidden(false);
        page.setParent(parent);
        page.setProtected(true);

        // Each page is read back after insertion, so the cache holds the stored copy whose id
        // addToCache parses.
        pageServiceDAC.addPage(page, null); // without a template
        page =  pageServiceDAC.getPage(page.getPath());
        this.addToCache(page.getPath(), page);
        
        parent = page;
        
        page = new PageImpl();
        // The current time in milliseconds keeps this page name apart from earlier pages of the
        // same user.
        String pageName = myPageName +"_"+System.currentTimeMillis();
        page.setPath("/user/"+myPageName+"/"+pageName);
        page.setCreated(true);
        page.setSystemCode("PT");
        page.setType("02");
        page.setTitle("NewPage");
        page.setShortTitle("NewPage");
        page.setProtected(true);
        
        // MyPage      
        String myPageDecorator = Enview.getConfiguration().getString(
                "mypage.theme");
        
        // When mypage.theme is set, the layout decorator is that theme and no page type is set.
        // Otherwise the default layout is used and the page type is my.
        if(myPageDecorator != null) {
        	page.setDefaultDecorator(myPageDecorator, "layout");
        	page.setPageType(null);
        }else{
        	page.setDefaultDecorator(null, "layout");
        	page.setPageType("my");
        }
        
        page.setDefaultDecorator(null, "portlet");
	               
        page.setHidden(false);
        page.setParent(parent);
        
    	log.debug("** templatePath="+templetePath);
    	System.out.println("** templatePath="+templetePath);
        // When no template is passed, mypage.template is read, defaulting to defaultPage. Either
        // default_page or defaultPage means the user's own defaultPage entry is used.
        if(templetePath == null) {
        	log.debug("** templatePath is null");
        	
        	templetePath = Enview.getConfiguration().getString(
                    "mypage.template", "defaultPage");
        	
        	log.debug("** mypage.template="+templetePath);
        	
        	if( "default_page".equals(templetePath)
        			|| "defaultPage".equals(templetePath))
        	{
        		String defaultPage = (String) userInfoMap.get("defaultPage"); // defalt page

        		log.debug("** mypage.template="+templetePath);
        		
        		// A default page under /user/ is replaced by groupDefaultPage, and
        		// /public/default-page is used if that is missing too. Example: /user/ann/home
        		// with no group entry ends at /public/default-page.
        		if(defaultPage != null && defaultPage.indexOf("/user/")!=-1) {
        			defaultPage = (String) userInfoMap.get("groupDefaultPage"); // defalt page
        			
        		}
        		if(defaultPage == null) {
        			defaultPage = "/public/default-page";
                }

        		templetePath = defaultPage;
        	}
        	
        	log.debug("** templatePath="+templetePath);

        }
		System.out.println("** templatePath="+templetePath);
        // getPage returns null for an unknown template path, and that null is what addPage then
        // receives.
        Page templetPage = getPage( templetePath );
    	log.debug("** templetPage="+templetPage);
		System.out.println("** templetPage="+templetPage);
        pageServiceDAC.addPage(page, templetPage); // with a template
        page =  pageServiceDAC.getPage(page.getPath());
        this.addToCache(page.getPath(), page);
        
        log.info("*** my page created "+page.getPath()+" from templete "+templetePath);
    	return page;
    }

    /** {@inheritDoc} */
    public Page createDomainUserPage(Map userInfoMap) throws BaseException{
    	Page page = null;
    	try{
	    	// The user id is read from user_id, not userId as in createUserPage. The domain page
	    	// path comes from the current user domain.
	    	String user_id = (String)userInfoMap.get("user_id");
	    	String myPageName = this.getMyPageName(userInfoMap);
	    	
	        Page root = getPage("/"); // get the root page
	        
	        
	        String domainPath = Enview.getUserDomain().getPagePath();
	        
	        Page parent = getPage(domainPath);
	        
	        parent.setParent(root);
	        
	        // The domain's user folder is reused when it exists and created otherwise, so repeated
	        // calls add pages beside earlier ones.
	        page = getPage(domainPath+"/user");
	        if(page == null) {
		        page = new PageImpl();
		        
		        page.setPath(domainPath+"/user");
		        page.setCreated(true);
		        page.setSystemCode("PT");
		        page.setType("02");
		        page.setTitle("user");
		        page.setShortTitle("user");
		
		        page.setDefaultDecorator(null, "layout");
		        page.setDefaultDecorator(null, "portlet");
		        page.setHidden(false);
		        page.setParent(parent);
		        page.setProtected(true);
		
		        pageServiceDAC.addPage(page, null); // without a template
		        
		        page =  pageServiceDAC.getPage(page.getPath());
		        this.addToCache(page.getPath(), page);
				
	        }
	        parent = page;
	        
	        page = new PageImpl();
	        
	        // The resulting tree is <domain>/user/<name>/<user_id>_<millis>.
	        page.setPath(parent.getPath()+"/"+myPageName);
	        page.setCreated(true);
	        page.setSystemCode("PT");
	        page.setType("02");
	        page.setTitle(user_id);
	        page.setShortTitle(user_id);
	        page.setDefaultDecorator(null, "layout");
	        page.setDefaultDecorator(null, "portlet");
	        page.setHidden(false);
	        page.setParent(parent);
	        page.setProtected(true);
	
	        pageServiceDAC.addPage(page, null); // without a template
	        page =  pageServiceDAC.getPage(page.getPath());
	        this.addToCache(page.getPath(), page);
	        
	        parent = page;
	        
	        page = new PageImpl();
	        String pageName = user_id+"_"+System.currentTimeMillis();
	        // This path is built under the domain user path set as parent above.
	        page.setPath(parent.getPath()+"/"+pageName);
	        page.setCreated(true);
	        page.setSystemCode("PT");
	        page.setType("02");
	        page.setTitle("NewPage");
	        page.setShortTitle("NewPage");
	        page.setProtected(true);
	        
	        // MyPage      
	        String myPageDecorator = Enview.getConfiguration().getString(
	                "mypage.theme");
	        
	        if(myPageDecorator != null) {
	        	page.setDefaultDecorator(myPageDecorator, "layout");
	        	page.setPageType(null);
	        }else{
	        	page.setDefaultDecorator(null, "layout");
	        	page.setPageType("my");
	        }
	        
	        page.setDefaultDecorator(null, "portlet");
		               
	        page.setHidden(false);
	        page.setParent(parent);
	        
            // There is no template parameter here; the template is always chosen from
            // configuration and the user map.
            String templetPath = Enview.getConfiguration().getString(
                    "mypage.template", "defaultPage");
	    	
        	if( "default_page".equals(templetPath)
        			|| "defaultPage".equals(templetPath))
        	{
        		String defaultPage = (String) userInfoMap.get("defaultPage"); // defalt page
        		// A missing default page falls back to "/public/default-page", as for my pages.
        		if(defaultPage != null && defaultPage.indexOf("/user/")!=-1) {
        			defaultPage = (String) userInfoMap.get("groupDefaultPage"); // defalt page
        		}
        		if(defaultPage == null) {
        			defaultPage = "/public/default-page";
        		}
        		templetPath = defaultPage;
        	}
	        Page templetPage = getPage( templetPath );
	        pageServiceDAC.addPage(page, templetPage); // with a template
	        page =  pageServiceDAC.getPage(page.getPath());
	        this.addToCache(page.getPath(), page);
	        
	        log.info("*** my page created "+page.getPath()+" from templete "+templetPath);
    	}catch(AccessControlException ace){
            throw new BaseException(ace);
    	}catch(Exception e){
    	    // Failures other than AccessControlException are logged, and the method returns
    	    // whatever page was last assigned, which may be an intermediate page or null.
    	    log.error(e.getMessage(), e);
    	}
    	return page;
    }
    
    /** {@inheritDoc} */
    public Page cretaeGroupPage(Map userInfoMap) throws BaseException{
    	Page page = null;
    	try{
	    	// Builds /group/<groupId> and, under it, /group/<groupId>/<groupId>_<millis>, both
	    	// with system code GR, following the same steps as createUserPage.
	    	String groupId = (String)userInfoMap.get("groupId");
	    
	        Page root = getPage("/"); // get the root page
	
	        Page parent = getPage("/group");
	
	        parent.setParent(root);
	
	        page = new PageImpl();
	        
	        page.setPath("/group/"+groupId);
	        page.setCreated(true);
	        page.setSystemCode("GR");
	        page.setType("02");
	        page.setTitle(groupId);
	        page.setShortTitle(groupId);
	
	        page.setDefaultDecorator(null, "layout");
	        page.setDefaultDecorator(null, "portlet");
	        page.setHidden(false);
	        page.setParent(parent);
	        page.setProtected(true);
	
	        pageServiceDAC.addPage(page, null); // without a template
	        page =  pageServiceDAC.getPage(page.getPath());
	        this.addToCache(page.getPath(), page);
	        
	        parent = page;
	        
	        page = new PageImpl();
	        String pageName = groupId+"_"+System.currentTimeMillis();
	        page.setPath("/group/"+groupId+"/"+pageName);
	        page.setCreated(true);
	        page.setSystemCode("GR");
	        page.setType("02");
	        page.setTitle("NewPage");
	        page.setShortTitle("NewPage");
	        page.setProtected(true);
	        
	        // Group Page      
	        String groupPageDecorator = Enview.getConfiguration().getString(
	                "grouppage.theme");
	        
	        // grouppage.theme does for group pages what mypage.theme does for my pages, with page
	        // type group when it is unset.
	        if(groupPageDecorator != null) {
	        	page.setDefaultDecorator(groupPageDecorator, "layout");
	        	page.setPageType(null);
	        }else{
	        	page.setDefaultDecorator(null, "layout");
	        	page.setPageType("group");
	        }
	        
	        page.setDefaultDecorator(null, "portlet");
		               
	        page.setHidden(false);
	        page.setParent(parent);
	
	        // The template comes only from the "default_page" entry of the map and is not read
	        // from configuration; without one the page is added without a template.
	        String templetPath = (String) userInfoMap.get("default_page"); // defalt page
	        Page templetPage = templetPath != null ? getPage( templetPath ) : null;

	        pageServiceDAC.addPage(page, templetPage); // with a template
	        page =  pageServiceDAC.getPage(page.getPath());
	        this.addToCache(page.getPath(), page);
	        
	        log.debug("*** group page created "+page.getPath());
    	}catch(AccessControlException ace){
            throw new BaseException(ace);
    	}catch(Exception e){
    	    // As in createDomainUserPage, other failures are logged, and the last assigned page,
    	    // possibly null, is returned.
    	    log.error(e.getMessage(), e);
    	}
    	return page;
    }

    /**
     * <p>getMyPageName.</p>
     *
     * @param userInfoMap a {@link java.util.Map} object.
     * @return a {@link java.lang.String} object.
     */
    public String getMyPageName(Map userInfoMap) {
    	
    	// The map key is configurable through mypage.pageName.key, defaulting to userId. A missing
    	// map entry yields null.
    	String myPageNameKey = Enview.getConfiguration().getString(
                "mypage.pageName.key", "userId");
    	
    	String myPageName = (String)userInfoMap.get(myPageNameKey);
    	
    	return myPageName;
    }

}
