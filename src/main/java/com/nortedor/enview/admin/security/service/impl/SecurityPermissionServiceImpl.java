/*
 * Manages security permission rows that grant or deny a principal access to portal pages, portlets
 * and URL patterns, with storage handled by SecurityPermissionDAO. Paged queries fetch a total
 * count and a page of primary keys, then load each row by key; page and portlet listings also
 * overlay a localized title. The batch insert and delete methods expand each page or portlet
 * permission into derived rows. A relative target or SRC URL gives a type 4 URL-pattern row;
 * otherwise type 2 rows are made for every registered portlet in the page's fragment tree. Each
 * batch goes to the DAO in one call, after which the user menu cache is invalidated.
 */
package com.nortedor.enview.admin.security.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.page.service.PageVO;
import com.nortedor.enview.admin.page.service.impl.PageDAO;
import com.nortedor.enview.admin.security.service.SecurityPermissionPK;
import com.nortedor.enview.admin.security.service.SecurityPermissionService;
import com.nortedor.enview.admin.security.service.SecurityPermissionVO;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.security.CommonUserManager;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.util.ResultSetList;
import com.nortedor.enview.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 보안권한을 관리한다.
 *
 */
public class SecurityPermissionServiceImpl implements SecurityPermissionService {
  /** logger */
  private final Log log = LogFactory.getLog(this.getClass());

  /**
   * Supplies new permission ids from the "SECURITY_PERMISSION" sequence; every insert path draws a
   * fresh id for each row, derived rows included.
   */
  private IdGenerator idGenerator = null;
  
  /**
   * Resolved lazily from the component manager, either by getPageManager or inline at the start of
   * the batch insert and delete methods.
   */
  private PageManager pageManager;
  
  /**
   * Resolved lazily like pageManager; the recursive fragment helpers read this field directly, so
   * it must be set before they run.
   */
  private PortletRegistry registry;

  private CommonUserManager siteUserManager;
  
  /**
   * Its invalidateCache is called after the inserts, update and the batch delete have reached the
   * DAO without error.
   */
  private CommonUserMenu userMenuService;
  
  /** DAO 정의*/
  private SecurityPermissionDAO securityPermissionDAO;
  
  /**
   * Used only by insert(Map, ...) to list the child pages under a path.
   */
  private PageDAO pageDAO;
  
  /**
   * Fetches the id generator and user menu service by component name at construction, so the
   * component manager must already be available; page manager and registry are left for lazy
   * lookup.
   */
  public SecurityPermissionServiceImpl() {
    idGenerator = (IdGenerator) Enview.getComponentManager()
    .getComponent("IdGenerator");
    siteUserManager = (CommonUserManager) Enview.getComponentManager()
        .getComponent("com.nortedor.enface.user.service.UserManager");

    userMenuService = (CommonUserMenu) Enview.getComponentManager()
        .getComponent("com.nortedor.enface.userMenu.service.UserMenuService");
  }
  /**
   * 포틀릿 레지스트리를 return한다.
   */
  private PortletRegistry getPortletRegistry() {
    // The first call fetches the registry by its class name and caches it in the field; later
    // calls reuse it.
    if (registry == null) {
      registry = (PortletRegistry) Enview.getComponentManager()
      .getComponent(PortletRegistry.class.getName());
    }
    return registry;
  }
  
  /**
   * 페이지 매니저를 return한다.
   */
  private PageManager getPageManager() {
    // Same lazy lookup as getPortletRegistry, keyed by the PageManager class name.
    if (pageManager == null) {
      pageManager = (PageManager) Enview.getComponentManager()
      .getComponent(PageManager.class.getName());
    }    
    return pageManager;
  }
  /**
   * 보안권한 DAO를 설정한다.
   *
   * @param securityPermissionDAO
   *            The securityPermissionDAO to set.
   */
  public void setSecurityPermissionDAO(SecurityPermissionDAO securityPermissionDAO) {
    this.securityPermissionDAO = securityPermissionDAO;
  }

  public void setPageDAO(PageDAO pageDAO) {
    this.pageDAO = pageDAO;
  }
  
  /**
   * 언어종류를 return한다.
   *
   * @param paramMap
   * @return
   */
  private Locale getLocale(Map paramMap) {
    // A "langKnd" request value wins; without it the configured portal.default.locale is used,
    // falling back to "ko". Only a language code is built, so "en" gives Locale("en") with no
    // country.
    String langKnd = (String)paramMap.get("langKnd");
    if (langKnd == null) {
      langKnd =
        Enview.getConfiguration().getString(
            "portal.default.locale", "ko");
    }
    Locale locale = new Locale(langKnd);
    
    return locale;
  }
  
  /**
   * Overlays a localized title. Types 0 and 1 are read as page paths and take the page's short
   * title; types 2 and 3 are read as portlet unique names and take the display name. Other types,
   * missing resources and null localized text leave the stored title in place.
   */
  private SecurityPermissionVO filter(SecurityPermissionVO vo, Locale locale) {
    try {      
      if (vo.getResType().intValue() == 0 || vo.getResType().intValue() == 1) {
        Page page = getPageManager().getPage(vo.getResUrl());
        if (page != null) {
          if (page.getShortTitle(locale) != null) {
            vo.setTitle(page.getShortTitle(locale));
          }
        }
      } else if (vo.getResType().intValue() == 2 || vo.getResType().intValue() == 3) {
        PortletDefinition pd = getPortletRegistry().getPortletDefinitionByUniqueName(vo.getResUrl());
        if (pd != null) {
          if (pd.getDisplayNameText(locale) != null) {
            vo.setTitle(pd.getDisplayNameText(locale));
          }        
        }     
      }
    } catch (Exception e) {
      // Any failure, including a null resType, is only logged at debug level and the row is
      // returned with its stored title, so one bad row does not break a listing.
      log.debug(e, e);
    }
    
    return vo;
  }
  
  /**
   * 모든 보안권한을 리스트로 return한다.
   *
   * @return
   */
  public Collection findAll() throws BaseException {
    List results = null;
    try {
      results = securityPermissionDAO.findAll();
    } catch (Exception e) {
      // DAO failures of any kind are wrapped in BaseException; the same wrapping is used by the
      // other finders below.
      throw new BaseException(e);
    }
    return results;
  }
  
  public List findByRole(String roleId) throws BaseException {
    List results = null;
    try {
      results = securityPermissionDAO.findByRole(roleId);
    } catch (Exception e) {
      throw new BaseException(e);
    }
    return results;
  }
  
  public Collection findByMaster(SecurityPermissionPK securityPermissionPK, boolean lazyRetrieve) throws BaseException {
    List results = new ArrayList();
    return results;
  }
  /**
   * 페이지 보안권한을 리스트로 return한다.
   */
  public Collection findPagePermissionByPage(Map paramMap)
      throws BaseException {
    ResultSetList resultList = new ResultSetList();
    try {
      // The locale is chosen once per request and reused for every row's title lookup.
      Locale locale = getLocale(paramMap);
      
      // The total count comes from a separate query with the same parameters so ResultSetList can
      // report paging totals, while the list holds only the current page of keys.
      int totalCount = securityPermissionDAO.getTotalCountPagePermission(paramMap);
      List list =
        securityPermissionDAO.findPagePermissionByPage(paramMap);
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        SecurityPermissionPK securityPermissionPK = (SecurityPermissionPK) iter.next();
        // Each key costs one detail query, so a page of n keys makes n + 2 DAO calls in all.
        SecurityPermissionVO securityPermissionVO = securityPermissionDAO.detail(securityPermissionPK);
        resultList.add(this.filter(securityPermissionVO, locale));
      }
      resultList.setTotalCount(totalCount);
    } catch (Exception e) {
      throw new BaseException(e);
    }
    return resultList;
  }
  
  /**
   * 포틀릿 보안권한을 리스트로 return한다.
   */
  public Collection findPortletPermissionByPage(Map paramMap)
      throws BaseException {
    ResultSetList resultList = new ResultSetList();
    try {
      Locale locale = getLocale(paramMap);
      
      // Same pattern as the page listing: separate count, one detail query per key, then the title
      // overlay, which for portlet types reads the registry display name.
      int totalCount = securityPermissionDAO.getTotalCountPortletPermission(paramMap);
      List list =
        securityPermissionDAO.findPortletPermissionByPage(paramMap);
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        SecurityPermissionPK securityPermissionPK = (SecurityPermissionPK) iter.next();
        SecurityPermissionVO securityPermissionVO = securityPermissionDAO.detail(securityPermissionPK);
        resultList.add(this.filter(securityPermissionVO, locale));
      }
      resultList.setTotalCount(totalCount);
    } catch (Exception e) {
      throw new BaseException(e);
    }
    return resultList;
  }
  
  public Collection findPrincipalPermissionByPage(Map paramMap)
      throws BaseException {
    ResultSetList resultList = new ResultSetList();
    try {
      // Unlike the page and portlet listings, rows here are returned with the titles stored in the
      // database, without the localized overlay.
      int totalCount = securityPermissionDAO.getTotalCountPrincipalPermission(paramMap);
      List list =
        securityPermissionDAO.findPrincipalPermissionByPage(paramMap);
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        resultList.add(securityPermissionDAO.detail((SecurityPermissionPK) iter.next()));
      }
      resultList.setTotalCount(totalCount);
    } catch (Exception e) {
      throw new BaseException(e);
    }
      return resultList;
  }
  
  public SecurityPermissionVO detail(SecurityPermissionPK securityPermissionPK,
      boolean lazyRetrieve) throws BaseException {
    SecurityPermissionVO securityPermissionVO = null;
    try {
      securityPermissionVO =
        securityPermissionDAO.detail(securityPermissionPK);
    } catch (Exception e) {
      throw new BaseException(e);
    }
    return securityPermissionVO;
  }

  /**
   * 보안권한을 추가한다.
   */
  public void insert(SecurityPermissionVO securityPermissionVO)
  throws BaseException {
    try {
      // Any permission id already on the VO is overwritten with a fresh one, and the menu cache is
      // invalidated only after the DAO insert succeeds.
      securityPermissionVO.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
      securityPermissionDAO.insert(securityPermissionVO);
      userMenuService.invalidateCache();
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  public void insert(Map paramMap, boolean isPage, String contextPath, String principalType)
  throws BaseException {
    // Grants one principal the same permission on every page pageDAO lists as a child of pagePath.
    // The map needs numeric principalId, domainId and actionMask strings; a missing or non-numeric
    // one throws inside the loop and is wrapped in BaseException before the DAO insert runs.
    // isAllow is true only for the exact string "true".
    try {
      // The fields are set directly rather than through the getters because
      // insertPortletPermissionByPage and its recursion read registry as a field.
      if (pageManager == null) {
        pageManager = (PageManager) Enview.getComponentManager()
        .getComponent(PageManager.class.getName());
      }
      if (registry == null) {
        registry = (PortletRegistry) Enview.getComponentManager()
        .getComponent(PortletRegistry.class.getName());          
      }
        
      String principalId = (String)paramMap.get("principalId");            
      String pagePath = (String)paramMap.get("pagePath");
      String actionMask = (String)paramMap.get("actionMask");
      String isAllow = (String)paramMap.get("isAllow");
      String domainId = (String)paramMap.get("domainId");
      
      // One timestamp is shared by every row of the batch, as both creation and modified date.
      Date current = new Date(System.currentTimeMillis());
      
      List list = new ArrayList();
      // The parameter map is replaced: only the path and a fixed "ko" language reach the
      // child-page query, so the copied titles are those the query returns for "ko".
      paramMap = new HashMap();
      paramMap.put("path", pagePath);
      paramMap.put("langKnd", "ko");
      List pages = pageDAO.findChildrenByPath(paramMap);
      Iterator iter = pages.iterator();
      while (iter.hasNext()) {
        PageVO pageVO = (PageVO)iter.next();
        
        SecurityPermissionVO securityPermissionVO = new SecurityPermissionVO();
        securityPermissionVO.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
        securityPermissionVO.setPrincipalId(new Integer(principalId));
        securityPermissionVO.setDomainId(new Integer(domainId));
        securityPermissionVO.setTitle(pageVO.getTitle());
        securityPermissionVO.setResUrl(pageVO.getPath());
        securityPermissionVO.setResType(0);
        securityPermissionVO.setActionMask(Integer.parseInt(actionMask));
        securityPermissionVO.setIsAllow("true".equals(isAllow));
        securityPermissionVO.setCreationDate(current);
        securityPermissionVO.setModifiedDate(current);
        list.add(securityPermissionVO);

        // Derived rows are built only for page grants that allow access; a denied page yields just
        // its type 0 row.
        if (isPage) {
          // Each child page must be resolvable by the page manager, because its target URL is read
          // below without a null check.
          Page page = pageManager.getPage(securityPermissionVO.getResUrl());
          if (securityPermissionVO.getIsAllow()) {
              log.debug("##### url=" + page.getTargetUrl());
            // A relative target URL gets one type 4 row for its directory pattern; an empty,
            // absolute or javascript: target instead grants the page's portlets through the
            // fragment walk.
            if (this.targetUrlNeedsPermission(page.getTargetUrl())) {                
              SecurityPermissionVO securityPermissionVO2 = new SecurityPermissionVO();
              // page 별로 permission id가 필요하다.
              securityPermissionVO2.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
              securityPermissionVO2.setPrincipalId(new Integer(principalId));
              securityPermissionVO2.setDomainId(new Integer(domainId));
              securityPermissionVO2.setTitle("External URL");
              String targetUrl = page.getTargetUrl();
              log.info("*** 0.targetUrl=" + targetUrl);
              
              targetUrl = convertTargetUrl(targetUrl, contextPath);
              log.info("*** 0.targetUrl=" + targetUrl);
              securityPermissionVO2.setResUrl(targetUrl);
              securityPermissionVO2.setResType(4);
              securityPermissionVO2.setActionMask(Integer.parseInt(actionMask));
              securityPermissionVO2.setIsAllow("true".equals(isAllow));
              securityPermissionVO2.setCreationDate(current);
              securityPermissionVO2.setModifiedDate(current);
              list.add(securityPermissionVO2);
            } else {
              insertPortletPermissionByPage(list, securityPermissionVO, page, contextPath);
            }
          }
        }
      }
      
      // Nothing is written until every row has been built; the DAO receives them in one call, each
      // page row followed by its derived rows.
      securityPermissionDAO.insert(list);
      
      if ("U".equals(principalType)) {
        if (list != null && list.size() > 0) {
          SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)list.get(0);
          paramMap = new HashMap();
          paramMap.put("principalId", securityPermissionVO.getPrincipalId().toString());
          paramMap.put("modifyMenu", "1");
        }
      } else if ("G".equals(principalType)) {
        if (list != null && list.size() > 0) {
          SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)list.get(0);
          paramMap = new HashMap();
          paramMap.put("groupId", securityPermissionVO.getPrincipalId().toString());
          paramMap.put("modifyMenu", "1");
        }        
      } else if ("R".equals(principalType)) {
        if (list != null && list.size() > 0) {
          SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)list.get(0);
          paramMap = new HashMap();
          paramMap.put("roleId", securityPermissionVO.getPrincipalId().toString());
          paramMap.put("modifyMenu", "1");
        }        
      }

      // Reached only after the batch insert succeeded; on any failure the error is logged and
      // rethrown as BaseException.
      userMenuService.invalidateCache();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new BaseException(e);
    }
  }
  // 페이지 보안권한에서 호출
  public void insert(int domainId, List updateList, boolean isPage, String contextPath, String principalType, boolean isMultiplePrincipal)
  throws BaseException {
    // Inserts the caller's VOs for domainId, giving each a fresh permission id, and appends
    // derived rows to the same updateList, so the caller sees its list grow. Principal, action
    // mask, allow flag and dates come from each VO and are copied onto its derived rows.
    try {

      if (pageManager == null) {
        pageManager = (PageManager) Enview.getComponentManager()
        .getComponent(PageManager.class.getName());
      }
      
      if (registry == null) {
        registry = (PortletRegistry) Enview.getComponentManager()
        .getComponent(PortletRegistry.class.getName());    
      }

      List newList = new ArrayList();    
      Iterator iter = updateList.iterator();
      while (iter.hasNext()) {     
        SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)iter.next();
        securityPermissionVO.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
        securityPermissionVO.setDomainId(new Integer(domainId));

        // page permission 시 target url에 대한 permission
        log.info("*** isPage=" + isPage + ", IsAllow=" + securityPermissionVO.getIsAllow() + ", url=" + securityPermissionVO.getResUrl());
        // Page grants mirror insert(Map, ...): an allowed page gets a type 4 row for a relative
        // target URL, or type 2 and type 4 rows for its portlets.
        if (isPage) {
          try {
            Page page = pageManager.getPage(securityPermissionVO.getResUrl());            
            if (securityPermissionVO.getIsAllow()) {
              log.info("*** url=" + page.getTargetUrl());

              if (this.targetUrlNeedsPermission(page.getTargetUrl())) {                
                SecurityPermissionVO securityPermissionVO2 = new SecurityPermissionVO();
                securityPermissionVO2.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
                // 동일한 principal id, domain id 설정
                securityPermissionVO2.setPrincipalId(securityPermissionVO.getPrincipalId());
                securityPermissionVO2.setDomainId(new Integer(domainId));
                securityPermissionVO2.setTitle("External URL");
                String targetUrl = page.getTargetUrl();
                log.info("*** 1. targetUrl=" + targetUrl);
                
                targetUrl = convertTargetUrl(targetUrl, contextPath);
                
                log.info("*** 1. targetUrl=" + targetUrl);
                securityPermissionVO2.setResUrl(targetUrl);
                securityPermissionVO2.setResType(4);
                securityPermissionVO2.setActionMask(securityPermissionVO.getActionMask());
                securityPermissionVO2.setIsAllow(securityPermissionVO.getIsAllow());
                securityPermissionVO2.setCreationDate(securityPermissionVO.getCreationDate());
                securityPermissionVO2.setModifiedDate(securityPermissionVO.getModifiedDate());
                newList.add(securityPermissionVO2);
              } else {
                insertPortletPermissionByPage(newList, securityPermissionVO, page, contextPath);
              }
            }
          } catch (SecurityException se) {
            // A SecurityException while reading the page is logged and only that item's derived
            // rows are skipped; the item itself is still inserted.
            log.error("Access error : " + se.getMessage());
          }
        // 포틀릿 권한일 경우
        } else {
          // Portlet grants consult only the definition's SRC preference, and unlike the page
          // branch the allow flag is not checked first, so a denying portlet row also gets a
          // denying type 4 row.
          PortletDefinition portlet = registry.getPortletDefinitionByUniqueName(securityPermissionVO.getResUrl());
          if (portlet != null) {
                    
            Preference pref = portlet.getPortletPreferences().getPortletPreference("SRC");
            String url = null;
            
            if (pref != null) {
              // Only the first value of the "SRC" preference is used. An empty value list gives no
              // URL.
              url = (pref.getValues() != null && !pref.getValues().isEmpty() ? pref.getValues().get(0) : null);              
            }
            // An unregistered portlet or an absolute, javascript: or missing SRC adds nothing
            // beyond the original row.
            if (this.targetUrlNeedsPermission(url)) {  
              SecurityPermissionVO securityPermissionVO2 = new SecurityPermissionVO();
              securityPermissionVO2.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
              // 동일한 principal id, domain id 설정
              securityPermissionVO2.setPrincipalId(securityPermissionVO.getPrincipalId());
              securityPermissionVO2.setDomainId(new Integer(domainId));
              securityPermissionVO2.setTitle("External URL");
              log.info("*** 2. portlet url=" + url);
              
              url = convertTargetUrl(url, contextPath);
              
              log.info("*** 2. portlet url=" + url);

              securityPermissionVO2.setResUrl(url);
              securityPermissionVO2.setResType(4);
              securityPermissionVO2.setActionMask(securityPermissionVO.getActionMask());
              securityPermissionVO2.setIsAllow(securityPermissionVO.getIsAllow());
              securityPermissionVO2.setCreationDate(securityPermissionVO.getCreationDate());
              securityPermissionVO2.setModifiedDate(securityPermissionVO.getModifiedDate());
              newList.add(securityPermissionVO2);
            }
          }
        }        
      }

      // 추가할 리스트 완료
      updateList.addAll(newList);
      
      // Derived rows were collected in newList and appended after the loop, since adding to a
      // fail-fast list such as ArrayList while iterating it throws
      // ConcurrentModificationException; the DAO receives the originals first, then all derived
      // rows.
      securityPermissionDAO.insert(updateList);
      
      log.info("*** principalType=" + principalType);
      Map paramMap = null;
      List updateParamList = new ArrayList();
      if ("U".equals(principalType)) {
        if (isMultiplePrincipal) {
          Iterator iter2 = updateList.iterator();
          while (iter2.hasNext()) {
            SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)iter2.next();
            paramMap = new HashMap();
            paramMap.put("principalId", securityPermissionVO.getPrincipalId().toString());
            paramMap.put("modifyMenu", "1");

            log.info("*** paramMap=" + paramMap);
            
            updateParamList.add(paramMap);
          }
        } else {
          if (updateList != null && updateList.size() > 0) {
            SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)updateList.get(0);
            paramMap = new HashMap();
            paramMap.put("principalId", securityPermissionVO.getPrincipalId().toString());
            paramMap.put("modifyMenu", "1");
          }
        }
      } else if ("G".equals(principalType)) {
        if (isMultiplePrincipal) {
          Iterator iter2 = updateList.iterator();
          while (iter2.hasNext()) {
            SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)iter2.next();
            paramMap = new HashMap();
            paramMap.put("groupId", securityPermissionVO.getPrincipalId().toString());
            paramMap.put("modifyMenu", "1");
            
            updateParamList.add(paramMap);
          }
        } else {
          if (updateList != null && updateList.size() > 0) {
            SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)updateList.get(0);
            paramMap = new HashMap();
            paramMap.put("groupId", securityPermissionVO.getPrincipalId().toString());
            paramMap.put("modifyMenu", "1");
          }
        }
      } else if ("R".equals(principalType)) {
        if (isMultiplePrincipal) {
          Iterator iter2 = updateList.iterator();
          while (iter2.hasNext()) {
            SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)iter2.next();
            paramMap = new HashMap();
            paramMap.put("roleId", securityPermissionVO.getPrincipalId().toString());
            paramMap.put("modifyMenu", "1");
            
            log.info("*** paramMap=" + paramMap);
            
            updateParamList.add(paramMap);
          }
        } else {
          if (updateList != null && updateList.size() > 0) {
            SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)updateList.get(0);
            paramMap = new HashMap();
            paramMap.put("roleId", securityPermissionVO.getPrincipalId().toString());
            paramMap.put("modifyMenu", "1");
            
            log.info("*** paramMap=" + paramMap);
          }
        }
      }
      
      // Cache invalidation follows the successful batch insert; a failure anywhere above is logged
      // and rethrown as BaseException without reaching it.
      userMenuService.invalidateCache();
      
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new BaseException(e);
    }
  }
    
  /**
   * Starts the fragment walk for one page grant at its root fragment. The display-name locale is
   * the configured portal default, not the request language, and the grant's creation date is used
   * as both creation and modified date on every row produced.
   */
  private void insertPortletPermissionByPage(List list,
      SecurityPermissionVO securityPermissionVO, Page page, String contextPath) throws Exception {
    // A null page contributes no rows.
    if (page == null) {
      return;
    }
    Fragment fragment = page.getRootFragment();
    Locale locale =
      new Locale(Enview.getConfiguration().getString("portal.default.locale", "ko"));
    insertPortletPermissionByPage(list, fragment, securityPermissionVO.getPrincipalId(), 
        new Integer(securityPermissionVO.getDomainId()),
        securityPermissionVO.getCreationDate(), securityPermissionVO.getActionMask(), locale, contextPath);    
  }
  
  private void insertPortletPermissionByPage(List list, Fragment fragment, Integer principalId, Integer domainId, 
      Date creationDate, Integer actionmask, Locale locale, String contextPath) throws Exception {
    if (fragment == null) {
      return;
    }
    
    if (fragment.getName() != null && "portlet".equals(fragment.getType())) {
      // Fragments whose name is not in the registry add no rows, but their children are still
      // walked.
      PortletDefinition portlet = registry.getPortletDefinitionByUniqueName(fragment.getName());
      if (portlet != null) {
        SecurityPermissionVO securityPermissionVO = new SecurityPermissionVO();
        securityPermissionVO.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
        securityPermissionVO.setPrincipalId(principalId);
        securityPermissionVO.setDomainId(domainId);
        securityPermissionVO.setTitle(portlet.getDisplayNameText(locale));
        securityPermissionVO.setResUrl(fragment.getName());              
        securityPermissionVO.setResType(2);
        securityPermissionVO.setActionMask(actionmask);
        securityPermissionVO.setIsAllow(true);
        securityPermissionVO.setCreationDate(creationDate);
        securityPermissionVO.setModifiedDate(creationDate);
        list.add(securityPermissionVO);

        // A SRC value set on the fragment takes precedence; only when it is null is the first
        // value of the definition's SRC preference used.
        String url = fragment.getPreferenceValue("SRC");
        if (url == null) {
          Preference pref = portlet.getPortletPreferences().getPortletPreference("SRC");
          
          if (pref != null) {
            url = (pref.getValues() != null && !pref.getValues().isEmpty() ? pref.getValues().get(0) : null);              
          }
        }

        if (this.targetUrlNeedsPermission(url)) {  
          
          SecurityPermissionVO securityPermissionVO2 = new SecurityPermissionVO();
          securityPermissionVO2.setPermissionId(idGenerator.getNextIntegerId("SECURITY_PERMISSION"));
          // 동일한 principal id, domain id 설정
          securityPermissionVO2.setPrincipalId(principalId);
          securityPermissionVO2.setDomainId(domainId);
          securityPermissionVO2.setTitle("External URL");
          log.info("*** 3. portlet url=" + url);
          
          url = convertTargetUrl(url, contextPath);
          
          log.info("*** 3. portlet url=" + url);

          securityPermissionVO2.setResUrl(url);
          securityPermissionVO2.setResType(4);
          securityPermissionVO2.setActionMask(actionmask);
          securityPermissionVO2.setIsAllow(true);
          securityPermissionVO2.setCreationDate(creationDate);
          securityPermissionVO2.setModifiedDate(creationDate);
          list.add(securityPermissionVO2);
        }
      }
    }
    // Children are visited after the fragment's own rows, so rows appear in document order of the
    // fragment tree.
    if (fragment.getFragments() != null) {
      Iterator iter = fragment.getFragments().iterator();
      while (iter.hasNext()) {
        insertPortletPermissionByPage(list, (Fragment)iter.next(), principalId, domainId, creationDate, actionmask, locale, contextPath);
      }
    }
  }
  
  /**
   * 보안권한을 수정한다.
   *
   * @param securityPermissionVO
   * @param principalType
   * @throws BaseException
   *             when anything goes horribly wrong
   */
  public void update(SecurityPermissionVO securityPermissionVO, String principalType) throws BaseException {
    try {
      securityPermissionDAO.update(securityPermissionVO);
      // Cache invalidation runs only after the DAO update succeeded.
      userMenuService.invalidateCache();
    } catch (Exception e) {
      throw new BaseException(e);
    }
    
  }

  /**
   * 보안권한을 삭제한다.
   *
   * @param securityPermissionVO
   * @throws BaseException
   *             when anything goes horribly wrong
   */
  public void delete(SecurityPermissionVO securityPermissionVO) throws BaseException {
    try {
      // Only the row with this primary key is deleted; derived type 2 and type 4 rows are left in
      // place, unlike the batch delete.
      securityPermissionDAO.delete(securityPermissionVO.getPrimaryKey());
    } catch (Exception e) {
      throw new BaseException(e);
    }
    
  }

  /**
   * 보안권한을 삭제한다.
   *
   * @param securityPermissionPK
   * @param cascade
   * @throws BaseException
   *             when anything goes horribly wrong
   */
  public void delete(SecurityPermissionPK securityPermissionPK, boolean cascade) throws BaseException {
    try {
      securityPermissionDAO.delete(securityPermissionPK);
    } catch (Exception e) {
      throw new BaseException(e);
    }
    
  }
  
  private boolean targetUrlNeedsPermission(String url) {
    if (StringUtil.isEmpty(url)) {
      return false;
    }
    
    url = url.toLowerCase();
    
    String [] checkList = new String[] {"javascript:", "http://", "https://"};
    
    for (int i = 0; i < checkList.length; i++) {
      if (url.startsWith(checkList[i])) {
        return false;
      }
    }
    return true;
    
  }
  
  private String convertTargetUrl(String targetUrl, String contextPath) {
    // contextPath must not be null, and an empty one disables stripping; callers pass only URLs
    // accepted by targetUrlNeedsPermission, so targetUrl is non-empty.
    if (contextPath.length() > 0 && targetUrl.startsWith(contextPath)) {
      targetUrl = targetUrl.substring(contextPath.length());
    } 
    if (targetUrl.lastIndexOf("/") != -1) {
      targetUrl = targetUrl.substring(0, targetUrl.lastIndexOf("/")) + "/*";              
    }
    
    return targetUrl;
  }
  
  public void delete(int domainId, List removeKeys, boolean cascade, boolean isPage, String contextPath, String principalType, boolean isMultiplePrincipal)
    throws BaseException {
      try {
        if (pageManager == null) {
          pageManager = (PageManager) Enview.getComponentManager()
          .getComponent(PageManager.class.getName());
        }
        if (registry == null) {
          registry = (PortletRegistry) Enview.getComponentManager()
          .getComponent(PortletRegistry.class.getName());          
        }
        
        // Builds a comma-separated id list: keys 5, 9 and 12 give "5,9,12", and an empty
        // removeKeys gives "".
        String permissionIds = "";
        Iterator iter = removeKeys.iterator();
        int i = 0;
        while (iter.hasNext()) {
          SecurityPermissionPK securityPermissionPK = (SecurityPermissionPK)iter.next();
          if (i > 0) {
            permissionIds += ",";
          }
          permissionIds += securityPermissionPK.getPermissionId();
          i++;
        }      
        Map paramMap = new HashMap();
        paramMap.put("permissionIds", permissionIds);
        paramMap.put("domainId", domainId);
        
        log.info("*** paramMap=" + paramMap);
        
        // The full rows are loaded before anything is deleted because the derived rows to remove
        // are computed from each row's stored resource URL and allow flag.
        List permList = securityPermissionDAO.findByCondition(paramMap);
        List removeList = new ArrayList();
        Iterator iter2 = permList.iterator();
        while (iter2.hasNext()) {
          SecurityPermissionVO securityPermissionVO = (SecurityPermissionVO)iter2.next();
          
          // Mirrors the batch insert: an allowed page removes its type 4 target-URL row or its
          // portlets' rows, while pages the manager no longer returns are skipped.
          if (isPage) {
            Page page = pageManager.getPage(securityPermissionVO.getResUrl());
            if (page != null) {
              if (securityPermissionVO.getIsAllow()) {
                log.info("*** targetUrl=" + page.getTargetUrl());
                if (this.targetUrlNeedsPermission(page.getTargetUrl())) { 
                  log.info("*** remove target url from security permission");
                  // Removal entries carry only principal, resource URL and type 4; no permission
                  // id or domain id is set on them.
                  SecurityPermissionVO securityPermissionVO2 = new SecurityPermissionVO();
                  securityPermissionVO2.setPrincipalId(securityPermissionVO.getPrincipalId());
                  String targetUrl = page.getTargetUrl();
                  log.info("*** 1. targetUrl=" + targetUrl);
                  
                  targetUrl = convertTargetUrl(targetUrl, contextPath);
                  
                  log.info("*** 1. targetUrl=" + targetUrl);
                  securityPermissionVO2.setResUrl(targetUrl);
                  securityPermissionVO2.setResType(4);        
                  removeList.add(securityPermissionVO2);
                } else {
                  removePortletPermissionByPage(removeList, securityPermissionVO, page, contextPath);
                }
              }
            }
          } else {
            // Portlet rows remove the type 4 row for a relative SRC URL, again without checking
            // the allow flag; this entry also carries the row's domain id.
            PortletDefinition portlet = registry.getPortletDefinitionByUniqueName(securityPermissionVO.getResUrl());
            if (portlet != null) {
              Preference pref = portlet.getPortletPreferences().getPortletPreference("SRC");
              String url = null;
              
              if (pref != null) {
                url = (pref.getValues() != null && !pref.getValues().isEmpty() ? pref.getValues().get(0) : null);              
              }
              
              if (this.targetUrlNeedsPermission(url)) {  
                SecurityPermissionVO securityPermissionVO2 = new SecurityPermissionVO();
                securityPermissionVO2.setPrincipalId(securityPermissionVO.getPrincipalId());
                securityPermissionVO2.setDomainId(securityPermissionVO.getDomainId());
                log.info("*** 2. portlet url=" + url);
                            
                url = convertTargetUrl(url, contextPath);
                
                log.info("*** 2. portlet url=" + url);
                securityPermissionVO2.setResUrl(url);
                securityPermissionVO2.setResType(4);        
                removeList.add(securityPermissionVO2);
              }
            }            
          }
        }
        
        // Both lists go to the DAO in one call: the selected keys and the derived entries built
        // above.
        securityPermissionDAO.delete(removeKeys, removeList);
        
        // The cache is invalidated only after the DAO delete succeeded; any failure is rethrown as
        // BaseException.
        userMenuService.invalidateCache();
      } catch (Exception e) {
        throw new BaseException(e);
      }

  
  }
    
  /**
   * 하위 보안권한을 삭제한다.
   *
   * @param securityPermissionPK
   * @param cascade
   * @throws BaseException
   *             when anything goes horribly wrong
   */
  public void deleteChildren(SecurityPermissionPK securityPermissionPK, boolean cascade) throws BaseException {
    try {
      securityPermissionDAO.deleteChildren(securityPermissionPK);
    } catch (Exception e) {
      throw new BaseException(e);
    }
    
  }
  
  /**
   * Starts the removal walk at the page's root fragment, matching insertPortletPermissionByPage; a
   * null page contributes no entries.
   */
  private void removePortletPermissionByPage(List list,
      SecurityPermissionVO securityPermissionVO, Page page, String contextPath) throws Exception {
    if (page == null) {
      return;
    }
    Fragment fragment = page.getRootFragment();
    Locale locale =
      new Locale(Enview.getConfiguration().getString("portal.default.locale", "ko"));
    removePortletPermissionByPage(list, fragment, securityPermissionVO.getPrincipalId(),
        securityPermissionVO.getCreationDate(), securityPermissionVO.getActionMask(), locale, contextPath);    
  }
  
  /**
   * Walks depth-first like the insert walk: each registered portlet fragment adds a type 2 entry
   * with its name and principal, plus a type 4 entry when its SRC URL, fragment value first, is
   * relative.
   */
  private void removePortletPermissionByPage(List list, Fragment fragment, Integer principalId, 
      Date creationDate, Integer actionmask, Locale locale, String contextPath) throws Exception {
    if (fragment == null) {
      return;
    }
    
    if (fragment.getName() != null && "portlet".equals(fragment.getType())) {
      PortletDefinition portlet = registry.getPortletDefinitionByUniqueName(fragment.getName());
      if (portlet != null) {
        SecurityPermissionVO securityPermissionVO = new SecurityPermissionVO();
        securityPermissionVO.setPrincipalId(principalId);
        securityPermissionVO.setResUrl(fragment.getName());              
        securityPermissionVO.setResType(2);
        list.add(securityPermissionVO);

        String url = fragment.getPreferenceValue("SRC");
        if (url == null) {
          Preference pref = portlet.getPortletPreferences().getPortletPreference("SRC");
          
          if (pref != null) {
            url = (pref.getValues() != null && !pref.getValues().isEmpty() ? pref.getValues().get(0) : null);              
          }
        }

        // This removal path follows the insert path. It uses targetUrlNeedsPermission and
        // convertTargetUrl, so the type-4 entries built here match the rows that were inserted.
        if (this.targetUrlNeedsPermission(url)) {  
          
          SecurityPermissionVO securityPermissionVO2 = new SecurityPermissionVO();
          securityPermissionVO2.setPrincipalId(principalId);
          
          url = convertTargetUrl(url, contextPath);
          log.info("*** 3. portlet url=" + url);
          securityPermissionVO2.setResUrl(url);
          securityPermissionVO2.setResType(4);
          list.add(securityPermissionVO2);
        }
      }
    }
    if (fragment.getFragments() != null) {
      Iterator iter = fragment.getFragments().iterator();
      while (iter.hasNext()) {
        removePortletPermissionByPage(list, (Fragment)iter.next(), principalId, creationDate, actionmask, locale, contextPath);
      }
    }
  }

  public Collection findUrlPermissionByPage(Map paramMap)
      throws BaseException {
    ResultSetList resultList = new ResultSetList();
    try {
      // Like the principal listing: a separate total count, then one detail query per key, with
      // stored titles returned unchanged.
      int totalCount = securityPermissionDAO.getTotalCountUrlPermission(paramMap);

      List list =
          securityPermissionDAO.findUrlPermissionByPage(paramMap);
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        resultList.add(securityPermissionDAO.detail((SecurityPermissionPK) iter.next()));
      }
      resultList.setTotalCount(totalCount);
    } catch (Exception e) {
      throw new BaseException(e);
    }
    return resultList;
  }
  

}
