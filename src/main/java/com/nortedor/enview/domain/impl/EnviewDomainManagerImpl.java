/*
 * Keeps an in-memory cache of portal domains loaded from DomainService and works out which domain
 * a request, a user or an id belongs to. invalidateCache builds a new id table and a new list of
 * active domains, then swaps them in. The constructor runs it once, and the CacheMngr methods run
 * it again on demand. getDomain(request) scans the active list by host, path or context, depending
 * on configuration, and falls back to the default domain. setModifyMenu writes a principal's
 * modify-menu flag through DomainPrincipalService.
 */
package com.nortedor.enview.domain.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainPrincipalService;
import com.nortedor.enview.admin.domain.service.DomainService;
import com.nortedor.enview.admin.user.service.UserGroupService;
import com.nortedor.enview.admin.user.service.UserRoleService;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.domain.DomainInfo;
import com.nortedor.enview.domain.EnviewDomainManager;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.security.EVSubject;
import com.nortedor.enview.security.UserInfo;
import com.nortedor.enview.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.BeanFactory;

public class EnviewDomainManagerImpl implements EnviewDomainManager, CacheMngr {
	private static final Log log = LogFactory.getLog(EnviewDomainManagerImpl.class);
	/**
	 * Maps a domain id to its DomainInfo for ids "0" and "1" and for every active domain. It is
	 * replaced as a whole on each reload, which is why it is volatile.
	 */
	private volatile Hashtable domainTable = new Hashtable();
	/**
	 * Active domains other than ids "0" and "1", in the iteration order of the loaded Hashtable.
	 * Request lookups return the first match in this order.
	 */
	private volatile List domainList = new ArrayList();
	/**
	 * These services are looked up when the object is built. Field initializers run before the
	 * constructor body, so invalidateCache can already use them.
	 */
	private DomainService domainService = (DomainService) Enview
			.getComponentManager().getComponent(
					DomainService.class.getName());
	private DomainPrincipalService domainPrincipalService = (DomainPrincipalService) Enview
			.getComponentManager().getComponent(
					DomainPrincipalService.class.getName());
	private UserGroupService userGroupService = (UserGroupService) Enview
			.getComponentManager().getComponent(
					UserGroupService.class.getName());
	private UserRoleService userRoleService = (UserRoleService) Enview
			.getComponentManager().getComponent(
					UserRoleService.class.getName());
	private CommonUserMenu userMenuService = (CommonUserMenu) Enview.getComponentManager().getComponent(
			"com.nortedor.enface.userMenu.service.UserMenuService");	
	/**
	 * Domain with id "1", returned when no domain matches a request.
	 */
	private DomainInfo defaultDomain;
	/**
	 * Domain with id "0"; it is always the first entry of getDomainList.
	 */
	private DomainInfo commonDomain;
	private BeanFactory beanFactory;

	/**
	 * The dbType argument is not used. If the first load fails, the error is logged and
	 * domainTable and domainList stay empty.
	 */
	public EnviewDomainManagerImpl(String dbType) {
		super();
		try {
			invalidateCache();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	public int getInvalidateCode() {
		return 16382;
	}
	
	public int getInvalidateOneCode() {
		return 316382;
	}
	
	/**
	 * Both collections are built anew and swapped in only after loading, so a failed load leaves
	 * the previous ones in place. Id "0" is the common domain and id "1" is the default domain; both
	 * are kept whatever useYn is. Other domains are kept only when useYn is "Y".
	 */
	public void invalidateCache() {
		try {
			Hashtable newTable = new Hashtable();
			List newList = new ArrayList();

			Hashtable domainMap = domainService.findAll();

			for (Iterator it = domainMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				DomainInfo info = (DomainInfo) domainMap.get(key);

				if (info.getDomainId().equals("0")) {
					commonDomain = info;
					newTable.put("0", commonDomain);
				} else if (info.getDomainId().equals("1")) {
					defaultDomain = info;
					newTable.put("1", defaultDomain);
				} else {
					if ("Y".equals(info.getUseYn())) {
						newList.add(info);
						newTable.put(info.getDomainId(), info);
					}
				}
			}
			domainTable = newTable;
			domainList = newList;

			log.debug("*** Finished initialize EnviewDomain !!!");

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Whatever the command holds, every domain is reloaded.
	 */
	public void invalidateCache(Map cmd) {
		String method = (String) cmd.get("method");
		try {
			// every method reloads the whole cache
			invalidateCache();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Does nothing unless portal.cluster.autoSync is true. Otherwise it runs the command through
	 * SystemUtil and only logs each result's systemKey and result at debug level.
	 */
	public void syncCache(Map cmd) {
		if (Enview.getConfiguration().getBoolean("portal.cluster.autoSync", false) ) {
			int totalSessionCount= 0;
	        
	        List resultList = SystemUtil.getInstance().execute(cmd);
	        for (Iterator it=resultList.iterator(); it.hasNext();) {
	            Map result = (Map) it.next();
	
	            log.debug("*** system:ip=" + (String) result.get("systemKey") + ", result=" + (String) result.get("result"));	            
	        }
		}
	}

	public DomainInfo getDomain() {
		return defaultDomain;
	}

	/**
	 * Unless enview.multiportal.use is true, this always returns the default domain. Otherwise it
	 * returns the first active domain that matches the request, or the default domain if none
	 * does. For example, in path mode with pagePath "/hr", the URI "/portal/hr/index" picks that
	 * domain.
	 */
	public DomainInfo getDomain(HttpServletRequest request) {
		String serverName = request.getServerName();
		String uri = request.getRequestURI();
		log.debug("** checking domain : " +serverName + ":" +uri);
		
		DomainInfo resultValue =null;
		
		if (Enview.getConfiguration().getBoolean("enview.multiportal.use", false)) {
			String multiportalUrl = (String)Enview.getConfiguration().getString("enview.multiportal.url" , "domain");
			
//			contextPath가 ROOT 일경우 host로 처리
			log.debug("** enview.multiportal.url=" + multiportalUrl);
			// An empty context path means the portal is served at the root, so context matching is
			// replaced by host matching.
			if (multiportalUrl.equals("context") && request.getContextPath().equals("")){
				multiportalUrl="host";
				log.debug("** contextPath is blank. enview.multiportal.url=" + multiportalUrl);
			}
			if (multiportalUrl.equals("path")) {
				log.debug("** checking domain path");
				for (Iterator it=domainList.iterator(); it.hasNext();) {
					DomainInfo info = (DomainInfo)it.next();
					if (uri.indexOf("/portal"+info.getPagePath()) == 0) {
						resultValue= info;
						break;
					}
				}
			}else if (multiportalUrl.equals("context")) {				
				log.debug("** checking domain context");
				for (Iterator it=domainList.iterator(); it.hasNext();) {
					DomainInfo info = (DomainInfo)it.next();
					log.debug("** uri=" + uri + ", domainPath=" + info.getPagePath());
					if (uri.indexOf(info.getPagePath()) == 0) {
						resultValue = info;
						
						log.debug("** domain=" + info.getDomainCode());
						break;
					}
				}
			}else {
				log.debug("** checking domain host");
				for (Iterator it=domainList.iterator(); it.hasNext();) {
					DomainInfo info = (DomainInfo)it.next();
					// checkDomain reads the mode again itself, and in this branch it tests the
					// server name against the domain's host set.
					if (info.checkDomain(request)) {
						resultValue= info;
						break;
					}
				}
			}
		}
		
		if (resultValue == null) {
			resultValue = defaultDomain;
		}
		return resultValue;
	}

	/**
	 * Builds a new list that starts with the common domain. Admins and managers also get the
	 * default domain and every active one. Other users get only their own domain, and only if it
	 * is the default domain or an active one. With no signed-in user, only the common domain is
	 * returned.
	 */
	public List getDomainList() {
		List resultList = new ArrayList();
		resultList.add(commonDomain);

		UserInfo userInfo = (UserInfo)EVSubject.getUserInfo();
		if (userInfo != null) {
			if (userInfo.getHasAdminRole() || userInfo.getHasManagerRole()) {
				resultList.add(defaultDomain);
				for (Iterator it=domainList.iterator(); it.hasNext();) {
					DomainInfo info = (DomainInfo)it.next();
					resultList.add(info);
				}
				return resultList;
			} else {
				DomainInfo userDomain = Enview.getUserDomain();
				if (userDomain != null) {
					if (userDomain.equals(defaultDomain)) {
						resultList.add(defaultDomain);
					} else {
						for (Iterator it=domainList.iterator(); it.hasNext();) {
							DomainInfo info = (DomainInfo)it.next();
							if (userDomain.equals(info)) {
								resultList.add(info);
							}
						}
						return resultList;
					}
				}
			}
		}
		
		return resultList;
	}

	/**
	 * Looks the id up in the table, so ids "0" and "1" are found while inactive or unknown ids
	 * give null.
	 */
	public DomainInfo getDomain(String domainId) {
		return (DomainInfo) domainTable.get(domainId);
	}
	
	/**
	 * Does nothing when modify menus are turned off. If that check itself throws, the error is
	 * ignored and the update still runs.
	 */
	public void setModifyMenu(int domainId, int principalId, boolean isModify, String principalType) throws BaseException {
		// 수정 가능한 메뉴 생성이 가능한지
		try {
			if (!userMenuService.isUseModifyMenu())
				return;
		} catch (Exception e) {
			
		}
		
		try {
			Map paramMap = new HashMap();
			paramMap.put("domainId", domainId);
			paramMap.put("principalId", principalId);
			// The flag is stored as 1 or 0 rather than as a boolean.
			paramMap.put("modifyMenu", isModify ? 1 : 0);
			paramMap.put("principalType", principalType);

			// A BaseException from the update passes through unchanged. Any other error is logged
			// and rethrown as a BaseException that carries only its message.
			domainPrincipalService.updateModifyMenu(paramMap);
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e.getMessage());
		}
	}

}
