/*
 * Loads page rows through pageDAO and turns them into Page objects carrying owner info, metadata,
 * page components and a root fragment tree. It also creates, edits, copies, moves, reorders and
 * deletes pages, and imports page trees from an Excel sheet. Every write keeps the page row and
 * its dependent metadata, component and fragment rows in step. Collaborators arrive through
 * setters, except idGenerator and domainPrincipalService, which the constructor takes from the
 * component manager, so all setters must run before any other method is called.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.domain.service.DomainPrincipalService;
import com.nortedor.enview.admin.page.service.FragmentPK;
import com.nortedor.enview.admin.page.service.FragmentPreferenceVO;
import com.nortedor.enview.admin.page.service.FragmentService;
import com.nortedor.enview.admin.page.service.FragmentVO;
import com.nortedor.enview.admin.page.service.PageComponentPK;
import com.nortedor.enview.admin.page.service.PageComponentService;
import com.nortedor.enview.admin.page.service.PageComponentVO;
import com.nortedor.enview.admin.page.service.PageMetadataPK;
import com.nortedor.enview.admin.page.service.PageMetadataService;
import com.nortedor.enview.admin.page.service.PageMetadataVO;
import com.nortedor.enview.admin.page.service.PagePK;
import com.nortedor.enview.admin.page.service.PageService;
import com.nortedor.enview.admin.page.service.PageVO;
import com.nortedor.enview.admin.user.service.UserService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.PageComponent;
import com.nortedor.enview.om.page.impl.PageImpl;
import com.nortedor.enview.om.portlet.GenericMetadata;
import com.nortedor.enview.om.preference.FragmentPreference;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.util.DateUtil;
import com.nortedor.enview.util.ResultSetList;
import com.nortedor.enview.util.TreeObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.POIXMLException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * 화면관리 pageService 구현체
 */

public class PageServiceImpl implements PageService {

	private final Log log = LogFactory.getLog(getClass());
	/**
	 * Supplies every new page id through getNextIntegerId("PAGE"), both for pages built one by one
	 * and for pages built in bulk from a sheet or a copy.
	 */
	private IdGenerator idGenerator = null;
	private PageManager pageManager;
	/**
	 * Used only by update, to move domain default-page and sub-page paths from the old page path
	 * to the new one.
	 */
	private DomainPrincipalService domainPrincipalService;
	/**
	 * Reads and writes the page rows themselves. Every method here that touches pages goes through
	 * it, so it must be injected before any call.
	 */
	private PageDAO pageDAO;
	/**
	 * Holds per-page name/value rows keyed by page id and locale, such as the "title" and
	 * "short-title" rows written on each insert.
	 */
	private PageMetadataService pageMetadataService;
	private PageComponentService pageComponentService;
	/**
	 * Manages each page's fragment tree. The root fragment is the page layout, and portlets and
	 * nested layouts hang below it.
	 */
	private FragmentService fragmentService;

	/**
	 * Resolves a page owner into user records for setOwnerInfoList. It is only called when the
	 * owner string is non-empty.
	 */
	private UserService userService;

	/**
	 * Looks up two collaborators in the Enview component manager at construction time, so that
	 * manager must already be initialised before this class is built. The remaining collaborators
	 * are injected afterwards through the setters.
	 */
	public PageServiceImpl() {
		idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
		domainPrincipalService = (DomainPrincipalService) Enview.getComponentManager().getComponent(
				"com.nortedor.enview.admin.domain.service.DomainPrincipalService");
	}

	/**
	 * Setter injection point. Nothing checks for null here, so a missing collaborator only shows
	 * up as a failure on first use.
	 */
	public void setPageDAO(PageDAO pageDAO) {
		this.pageDAO = pageDAO;
	}

	public void setPageMetadataService(PageMetadataService pageMetadataService) {
		this.pageMetadataService = pageMetadataService;
	}

	public void setPageComponentService(PageComponentService pageComponentService) {
		this.pageComponentService = pageComponentService;
	}

	public void setFragmentService(FragmentService fragmentService) {
		this.fragmentService = fragmentService;
	}

	/**
	 * @param userService the userService to set
	 */
	public void setUserService(UserService userService) {
		this.userService = userService;
	}

	/**
	 * Hashtable 타입으로 모든 페이지 정보를 조회
	 * 
	 * @return Hashtable 타입의 Page데이터
	 * @exception BaseException
	 */
	public Hashtable findAll() throws BaseException {
		// Result is keyed by page path. A Hashtable rejects null keys, so a page with a null path
		// makes put throw, and the catch below turns that into BaseException.
		Hashtable resultMap = new Hashtable();

		// Metadata, components and fragments are each fetched once for all pages and then looked
		// up by page id inside the loop, instead of running three queries per page.
		try {
			/* #01 retireve all metadata */
			Map pageMetaMap = pageMetadataService.findAll();
			/* #01 retireve all components */
			Map pageComponentMap = pageComponentService.findAll();
			/* #01 retireve all fragments */
			Map fragmentMap = fragmentService.findAll();

			// Keyed by the string page id and used only by the second pass below, which links
			// parents to children once every page exists.
			Map tmpMap = new HashMap();
			Collection pageList = pageDAO.findAll();

			Iterator it = pageList.iterator();
			while (it.hasNext()) {
				PageVO result = (PageVO) it.next();
				Page page = new PageImpl();

				page.setId(result.getPageId().toString());
				// A null parent id marks a root page. Because no id key in tmpMap is ever null,
				// such a page is never linked to a parent in the second pass.
				page.setParentId((result.getParentId() != null) ? result.getParentId().toString() : null);

				page.setSystemCode(result.getSystemCode());
				page.setPath(result.getPath());

				page.setType(result.getType());
				page.setTitle(result.getTitle());
				page.setShortTitle(result.getShortTitle());

				// Null Boolean flags become false and a null sort order becomes 0, so unset
				// database columns never reach the Page setters as null.
				page.setHidden((result.getIsHidden() != null) ? result.getIsHidden().booleanValue() : false);
				page.setQuickMenu((result.getIsQuickMenu() != null) ? result.getIsQuickMenu().booleanValue() : false);
				page.setDefaultPage(result.getDefaultPageName());
				page.setDefaultPagePath(result.getDefaultPagePath());
				page.setTarget(result.getTarget());
				page.setTargetUrl(result.getUrl());
				page.setSortOrder((result.getSortOrder() != null) ? result.getSortOrder().intValue() : 0);

				page.setSkin(result.getSkin());
				page.setDefaultDecorator(result.getDefaultLayoutDecorator(), "layout");
				page.setDefaultDecorator(result.getDefaultPortletDecorator(), "portlet");
				page.setParameter(result.getParameter());
				page.setProtected((result.getIsProtected() != null) ? result.getIsProtected().booleanValue() : false);
				page.setPageInfo01(result.getPageInfo01());
				page.setPageInfo02(result.getPageInfo02());
				page.setPageInfo03(result.getPageInfo03());
				page.setMasterPagePath(result.getMasterPagePath());
				page.setOwner(result.getOwner());
				page.setPageType(result.getPageType());
				page.setPageDepth(result.getDepth());
				page.setUseTheme(result.getUseTheme());
				page.setUseIFrame(result.getUseIframe());

				// owner의 user 정보 조회
				if (page.getOwner() != null && page.getOwner().length() > 0) {
					// Runs one owner query per page that has an owner, so the cost of this loop
					// grows with the number of owned pages.
					Map paramMap = new HashMap();
					paramMap.put("owner", page.getOwner());
					List ownerList = userService.findByOwner(paramMap);
					page.setOwnerInfoList(ownerList);
				}

				/* #02. retrieve meta data */
				page.setMetadata((GenericMetadata) pageMetaMap.get(result.getPageId()));

				/* #03. retrieve paga components */
				page.setPageComponents((List) pageComponentMap.get(result.getPageId()));

				// A page with no root fragment is still returned and still linked into the tree.
				// The missing fragment is only logged at info level.
				Fragment fragment = (Fragment) fragmentMap.get(result.getPageId());
				if (fragment != null) {
					page.setRootFragment(fragment);
					// Back-link so that code holding only the fragment can reach its page.
					fragment.setPage(page);
				} else {
					final StringBuilder sb = new StringBuilder();
					sb.append("*** Fragment was not found [");
					sb.append(page.getPath()).append("]");
					log.info(sb.toString());
				}

				// Two rows with the same path leave only the later one in resultMap, though both
				// stay in tmpMap and both take part in parent linking.
				resultMap.put(page.getPath(), page);
				tmpMap.put(page.getId(), page);

			}

			/* link each page to its parent page */
			it = tmpMap.keySet().iterator();
			// Second pass: the whole set must be loaded first so that a child can find its parent
			// whatever order the DAO returned. A parent outside the loaded set leaves the page
			// unlinked.
			while (it.hasNext()) {
				String pageId = (String) it.next();
				Page page = (Page) tmpMap.get(pageId);
				if (tmpMap.containsKey(page.getParentId())) {
					Page parentPage = (Page) tmpMap.get(page.getParentId());
					parentPage.addChild(page);
					page.setParent(parentPage);
					// Resorted after each addition, so once the pass ends every child list follows
					// the Page natural ordering. Collections.sort needs the elements to be
					// mutually Comparable.
					Collections.sort((List) parentPage.getChildren());
				}
			}

			return resultMap;
		} catch (Exception e) {
			// Any failure, including one from the three bulk lookups or the owner queries, is
			// wrapped in BaseException.
			throw new BaseException(e);
		}
	}

	/**
	 * 현재 페이지내의 직하 레벨 페이지 정보를 조회
	 * 
	 * @param pageId 페이지 아이디
	 * @return List 타입의 Page데이터 리스트
	 * @exception BaseException
	 */
	public List getPages(String pageId) throws BaseException {
		// Returns the direct children of pageId as fully built Page objects. No parent or children
		// links are set here, and no exceptions are wrapped, so DAO failures reach the caller
		// unchanged.
		List resultList = new ArrayList();

		Map paramMap = new HashMap();
		paramMap.put("id", pageId);
		// The DAO reads the parent id from the "id" key of the map.
		List list = pageDAO.findChildren(paramMap);
		Iterator it = list.iterator();
		while (it.hasNext()) {
			PageVO result = (PageVO) it.next();
			Page page = new PageImpl();

			page.setId(result.getPageId().toString());
			page.setParentId((result.getParentId() != null) ? result.getParentId().toString() : null);

			page.setSystemCode(result.getSystemCode());
			page.setPath(result.getPath());

			page.setType(result.getType());
			page.setTitle(result.getTitle());
			page.setShortTitle(result.getShortTitle());

			page.setHidden((result.getIsHidden() != null) ? result.getIsHidden().booleanValue() : false);
			page.setQuickMenu((result.getIsQuickMenu() != null) ? result.getIsQuickMenu().booleanValue() : false);
			page.setDefaultPage(result.getDefaultPageName());
			page.setDefaultPagePath(result.getDefaultPagePath());
			page.setTarget(result.getTarget());
			page.setTargetUrl(result.getUrl());
			page.setSortOrder(result.getSortOrder());

			page.setSkin(result.getSkin());
			page.setDefaultDecorator(result.getDefaultLayoutDecorator(), "layout");
			page.setDefaultDecorator(result.getDefaultPortletDecorator(), "portlet");
			page.setParameter(result.getParameter());
			page.setProtected((result.getIsProtected() != null) ? result.getIsProtected().booleanValue() : false);
			page.setPageInfo01(result.getPageInfo01());
			page.setPageInfo02(result.getPageInfo02());
			page.setPageInfo03(result.getPageInfo03());
			page.setMasterPagePath(result.getMasterPagePath());
			page.setOwner(result.getOwner());
			page.setPageType(result.getPageType());
			page.setPageDepth(result.getDepth());
			page.setUseTheme(result.getUseTheme());
			page.setUseIFrame(result.getUseIframe());

			// owner의 user 정보 조회
			if (page.getOwner() != null && page.getOwner().length() > 0) {
				// Reuses paramMap for the owner query. The children list is already fetched, so
				// replacing the map does not affect the loop.
				paramMap = new HashMap();
				paramMap.put("owner", page.getOwner());
				List ownerList = userService.findByOwner(paramMap);
				page.setOwnerInfoList(ownerList);
			}

			// Add Fragment, Metadata and PageComponent
			PagePK pagePK = new PagePK();
			pagePK.setPageId(result.getPageId());
			// May return null for a page without a fragment. In that case the page keeps a null
			// root fragment and no back-link is set.
			Fragment rootFragment = fragmentService.findByMaster(pagePK);
			page.setRootFragment(rootFragment);
			if (rootFragment != null) {
				rootFragment.setPage(page);
			}

			page.setMetadata(pageMetadataService.getByMaster(pagePK));
			page.setPageComponents(pageComponentService.findByMaster(pagePK));

			resultList.add(page);
		}

		return resultList;
	}

	/**
	 * 전달된 요청정보(페이지 path)내의 페이지 정보를 조회
	 * 
	 * @param path GNB, LNB등 페이지 요청시 전달될 path값
	 * @return path에 해당하는 Page정보
	 * @exception BaseException
	 */
	public Page getPage(String path) throws BaseException {
		// Builds one Page from the row at path, with owner info, root fragment, metadata and
		// components. Returns null when no row matches.
		PageImpl page = new PageImpl();

		// The lookup is by exact path, for example "/a/b". The DAO decides how case and trailing
		// slashes are handled.
		PageVO result = pageDAO.findByPath(path);

		if (result == null) {
			return null;
		}

		page.setId(result.getPageId().toString());
		page.setParentId((result.getParentId() != null) ? result.getParentId().toString() : null);

		page.setSystemCode(result.getSystemCode());
		page.setPath(result.getPath());

		page.setType(result.getType());
		page.setTitle(result.getTitle());
		page.setShortTitle(result.getShortTitle());

		page.setHidden((result.getIsHidden() != null) ? result.getIsHidden().booleanValue() : false);
		page.setQuickMenu((result.getIsQuickMenu() != null) ? result.getIsQuickMenu().booleanValue() : false);
		page.setDefaultPage(result.getDefaultPageName());
		page.setDefaultPagePath(result.getDefaultPagePath());
		page.setTarget(result.getTarget());
		page.setTargetUrl(result.getUrl());
		page.setSortOrder(result.getSortOrder());

		page.setSkin(result.getSkin());
		page.setDefaultDecorator(result.getDefaultLayoutDecorator(), "layout");
		page.setDefaultDecorator(result.getDefaultPortletDecorator(), "portlet");
		page.setParameter(result.getParameter());
		page.setProtected((result.getIsProtected() != null) ? result.getIsProtected().booleanValue() : false);
		page.setPageInfo01(result.getPageInfo01());
		page.setPageInfo02(result.getPageInfo02());
		page.setPageInfo03(result.getPageInfo03());
		page.setMasterPagePath(result.getMasterPagePath());
		page.setOwner(result.getOwner());
		page.setPageType(result.getPageType());
		page.setPageDepth(result.getDepth());
		page.setUseTheme(result.getUseTheme());
		page.setUseIFrame(result.getUseIframe());

		// owner의 user 정보 조회
		if (page.getOwner() != null && page.getOwner().length() > 0) {
			Map paramMap = new HashMap();
			paramMap.put("owner", page.getOwner());
			List ownerList = userService.findByOwner(paramMap);
			page.setOwnerInfoList(ownerList);
		}

		// Add Fragment, Metadata and PageComponent
		PagePK pagePK = new PagePK();
		pagePK.setPageId(result.getPageId());
		Fragment rootFragment = fragmentService.findByMaster(pagePK);
		page.setRootFragment(rootFragment);
		if (rootFragment != null) {
			rootFragment.setPage(page);
		}

		page.setMetadata(pageMetadataService.getByMaster(pagePK));
		page.setPageComponents(pageComponentService.findByMaster(pagePK));

		return page;
	}

	/**
	 * 요청정보(페이지아이디)내의 페이지 정보를 조회한다.
	 * 
	 * @param pageId GNB, LNB등 페이지 요청시 전달될 pageId값
	 * @return pageId에 해당하는 Page정보
	 * @exception BaseException
	 */
	public Page getPage(int pageId) throws BaseException {
		// Same assembly as the path variant but keyed by numeric id. The PagePK built here serves
		// the row lookup and all three dependent lookups.
		PageImpl page = new PageImpl();

		PagePK pagePK = new PagePK();
		pagePK.setPageId(pageId);

		// A missing id gives null, which the check below passes back to the caller as a null Page.
		PageVO result = pageDAO.detail(pagePK);

		if (result == null) {
			return null;
		}

		page.setId(result.getPageId().toString());
		page.setParentId((result.getParentId() != null) ? result.getParentId().toString() : null);

		page.setSystemCode(result.getSystemCode());
		page.setPath(result.getPath());

		page.setType(result.getType());
		page.setTitle(result.getTitle());
		page.setShortTitle(result.getShortTitle());

		page.setHidden((result.getIsHidden() != null) ? result.getIsHidden().booleanValue() : false);
		page.setQuickMenu((result.getIsQuickMenu() != null) ? result.getIsQuickMenu().booleanValue() : false);
		page.setDefaultPage(result.getDefaultPageName());
		page.setDefaultPagePath(result.getDefaultPagePath());
		page.setTarget(result.getTarget());
		page.setTargetUrl(result.getUrl());
		page.setSortOrder(result.getSortOrder());

		page.setSkin(result.getSkin());
		page.setDefaultDecorator(result.getDefaultLayoutDecorator(), "layout");
		page.setDefaultDecorator(result.getDefaultPortletDecorator(), "portlet");
		page.setParameter(result.getParameter());
		page.setProtected((result.getIsProtected() != null) ? result.getIsProtected().booleanValue() : false);
		page.setPageInfo01(result.getPageInfo01());
		page.setPageInfo02(result.getPageInfo02());
		page.setPageInfo03(result.getPageInfo03());
		page.setMasterPagePath(result.getMasterPagePath());
		page.setOwner(result.getOwner());
		page.setPageType(result.getPageType());
		page.setPageDepth(result.getDepth());
		page.setUseTheme(result.getUseTheme());
		page.setUseIFrame(result.getUseIframe());

		// owner의 user 정보 조회
		if (page.getOwner() != null && page.getOwner().length() > 0) {
			Map paramMap = new HashMap();
			paramMap.put("owner", page.getOwner());
			List ownerList = userService.findByOwner(paramMap);
			page.setOwnerInfoList(ownerList);
		}

		// Fragment 조회
		Fragment rootFragment = fragmentService.findByMaster(pagePK);
		page.setRootFragment(rootFragment);
		if (rootFragment != null) {
			rootFragment.setPage(page);
		}

		page.setMetadata(pageMetadataService.getByMaster(pagePK));
		page.setPageComponents(pageComponentService.findByMaster(pagePK));

		return page;
	}

	/**
	 * 전달된 요청정보(페이지 path)내의 페이지 정보를 하위 페이지와 함께 조회
	 * 
	 * @param path GNB, LNB등 페이지 요청시 전달될 path값
	 * @return path에 해당하는 Page정보
	 * @exception BaseException
	 */
	public Page getPage(String path, String isMyPage) throws BaseException {
		// Same assembly as getPage(String), plus one level of children from getPages.
		// Grandchildren are not loaded.
		PageImpl page = new PageImpl();

		PageVO result = pageDAO.findByPath(path);

		if (result == null) {
			return null;
		}

		page.setId(result.getPageId().toString());
		page.setParentId((result.getParentId() != null) ? result.getParentId().toString() : null);

		page.setSystemCode(result.getSystemCode());
		page.setPath(result.getPath());

		page.setType(result.getType());
		page.setTitle(result.getTitle());
		page.setShortTitle(result.getShortTitle());

		page.setHidden((result.getIsHidden() != null) ? result.getIsHidden().booleanValue() : false);
		page.setQuickMenu((result.getIsQuickMenu() != null) ? result.getIsQuickMenu().booleanValue() : false);
		page.setDefaultPage(result.getDefaultPageName());
		page.setDefaultPagePath(result.getDefaultPagePath());
		page.setTarget(result.getTarget());
		page.setTargetUrl(result.getUrl());
		page.setSortOrder(result.getSortOrder());

		page.setSkin(result.getSkin());
		page.setDefaultDecorator(result.getDefaultLayoutDecorator(), "layout");
		page.setDefaultDecorator(result.getDefaultPortletDecorator(), "portlet");
		page.setParameter(result.getParameter());
		page.setProtected((result.getIsProtected() != null) ? result.getIsProtected().booleanValue() : false);
		page.setPageInfo01(result.getPageInfo01());
		page.setPageInfo02(result.getPageInfo02());
		page.setPageInfo03(result.getPageInfo03());
		page.setMasterPagePath(result.getMasterPagePath());
		page.setOwner(result.getOwner());
		page.setPageType(result.getPageType());
		page.setPageDepth(result.getDepth());
		page.setUseTheme(result.getUseTheme());
		page.setUseIFrame(result.getUseIframe());

		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());
		System.out.println("result.getPageId().toString() : " + result.getPageId().toString());

		// Each child comes back with its own fragment, metadata and components but no children of
		// its own, and no child gets a parent link to this page.
		page.setChildren(getPages(result.getPageId().toString()));

		// owner의 user 정보 조회
		if (page.getOwner() != null && page.getOwner().length() > 0) {
			Map paramMap = new HashMap();
			paramMap.put("owner", page.getOwner());
			List ownerList = userService.findByOwner(paramMap);
			page.setOwnerInfoList(ownerList);
		}

		// Add Fragment, Metadata and PageComponent
		PagePK pagePK = new PagePK();
		pagePK.setPageId(result.getPageId());
		Fragment rootFragment = fragmentService.findByMaster(pagePK);
		page.setRootFragment(rootFragment);
		if (rootFragment != null) {
			rootFragment.setPage(page);
		}

		page.setMetadata(pageMetadataService.getByMaster(pagePK));
		page.setPageComponents(pageComponentService.findByMaster(pagePK));

		return page;
	}

	private void printChildFragment(Fragment fragment) {
		if (fragment.getFragments() != null) {
			Iterator it = fragment.getFragments().iterator();
			while (it.hasNext()) {
				Fragment childFragment = (Fragment) it.next();
				printChildFragment(childFragment);
			}
		}
	}

	/**
	 * 화면에서 전달된 데이터를 받아 페이지추가 을 수행
	 * 
	 * @param page 등록 페이지정보
	 * @param copyPage 복사 페이지정보
	 */
	public void addPage(Page page, Page copyPage) throws BaseException {
		// menu
		PageVO pageVO = new PageVO();
		// The parent's string id is parsed as an Integer, so a non-numeric id throws
		// NumberFormatException. Without a parent the new row is stored as a root.
		pageVO.setParentId((page.getParent() != null) ? Integer.valueOf(page.getParent().getId()) : null);
		pageVO.setSystemCode(page.getSystemCode());
		pageVO.setPath(page.getPath());
		pageVO.setName(page.getName());

		pageVO.setType(page.getType());
		pageVO.setTitle(page.getTitle());
		pageVO.setShortTitle(page.getShortTitle());

		pageVO.setIsHidden(page.isHidden());
		pageVO.setIsQuickMenu(page.isQuickMenu());
		pageVO.setDefaultPageName(page.getDefaultPage());
		pageVO.setTarget(page.getTarget());
		pageVO.setUrl(page.getTargetUrl());
		pageVO.setSortOrder(page.getSortOrder());

		pageVO.setSkin(page.getSkin());
		pageVO.setDefaultLayoutDecorator(page.getDefaultDecorator("layout"));
		pageVO.setDefaultPortletDecorator(page.getDefaultDecorator("portlet"));
		pageVO.setParameter(page.getParameter());
		pageVO.setIsProtected(page.isProtected());
		pageVO.setPageInfo01(page.getPageInfo01());
		pageVO.setPageInfo02(page.getPageInfo02());
		pageVO.setPageInfo03(page.getPageInfo03());
		pageVO.setMasterPagePath(page.getMasterPagePath());
		pageVO.setOwner(page.getOwner());
		pageVO.setPageType(page.getPageType());
		pageVO.setDepth(page.getPageDepth());
		pageVO.setUseTheme(page.getUseTheme());
		pageVO.setUseIframe(page.getUseIFrame());

		// Generate new id
		pageVO.setPageId(idGenerator.getNextIntegerId("PAGE"));

		// Insert new page
		pageDAO.insert(pageVO);

		// Insert new title metadata
		PageMetadataVO pageMetadataVO = new PageMetadataVO();
		pageMetadataVO.setPageId(pageVO.getPageId());
		pageMetadataVO.setLocale(pageVO.getLangKnd());
		// The same VO is reused for the short-title row once the title row has been inserted, so
		// both rows share page id and locale.
		pageMetadataVO.setName("title");
		pageMetadataVO.setValue(pageVO.getTitle());
		pageMetadataService.insert(pageMetadataVO);

		pageMetadataVO.setName("short-title");
		pageMetadataVO.setValue(pageVO.getShortTitle());
		pageMetadataService.insert(pageMetadataVO);

		// Picks the root layout in priority order. First, a deep copy of copyPage's whole fragment
		// tree. Second, a single layout fragment taken from page's root, whose children are not
		// inserted. Third, a default one-column layout at 100% width.
		if (copyPage != null && copyPage.getRootFragment() != null) {
			// Copy from existing page
			FragmentVO fragmentVO = copyFragment(copyPage.getRootFragment(), pageVO.getPageId().intValue());
			fragmentService.insertFragments(fragmentVO);
		} else if (page.getRootFragment() != null) {
			Fragment rootFragment = page.getRootFragment();
			FragmentVO fragmentVO = new FragmentVO();
			fragmentVO.setName(rootFragment.getName());
			fragmentVO.setPageId(pageVO.getPageId());
			// Only name, layout sizes and action mask come from the supplied root. Type and
			// content type are fixed as "layout" and "normal", and row and column are forced to 0.
			fragmentVO.setType("layout");
			fragmentVO.setContentType("normal");

			fragmentVO.setLayoutSizes(rootFragment.getLayoutSizes());
			fragmentVO.setLayoutRow(0);
			fragmentVO.setLayoutColumn(0);
			fragmentVO.setActionMask(rootFragment.getActionMask());

			fragmentService.insert(fragmentVO);
		} else {
			// Insert default fragment
			FragmentVO fragmentVO = new FragmentVO();
			fragmentVO.setName("enview-layouts::VelocityOneColumn");
			fragmentVO.setPageId(pageVO.getPageId());
			fragmentVO.setType("layout");
			fragmentVO.setContentType("normal");

			fragmentVO.setLayoutSizes("100%");
			fragmentVO.setLayoutRow(0);
			fragmentVO.setLayoutColumn(0);
			fragmentVO.setActionMask(-1);

			fragmentService.insert(fragmentVO);
		}

	}

	/**
	 * 화면에서 전달된 데이터를 받아 페이지수정 을 수행
	 * 
	 * @param page 등록 페이지정보
	 * @param copyPage 복사 페이지정보
	 */
	public void updatePage(Page page, Page copyPage) throws BaseException {
		try {
			// menu
			PageVO pageVO = new PageVO();
			// Only id, title and short title are carried into this VO, so updateTitle below can
			// change nothing else on the page row.
			pageVO.setPageId(Integer.valueOf(page.getId()));
			pageVO.setTitle(page.getTitle());
			pageVO.setShortTitle(page.getShortTitle());

			// page Metadata 변경
			PagePK pagePK = new PagePK();
			pagePK.setPageId(pageVO.getPageId());
			List children = (List) pageMetadataService.findByMaster(pagePK);
			// Only metadata rows whose locale equals the current Enview language are touched. Rows
			// in other languages keep their old titles.
			Locale locale = Enview.getLocale();

			Iterator it = children.iterator();
			while (it.hasNext()) {

				PageMetadataVO pageMetadataVO = (PageMetadataVO) it.next();
				if (pageMetadataVO.getLocale().equals(locale.getLanguage())) {
					// Any row in that language not named "title" is rewritten as "short-title"
					// with the page's short title.
					if (pageMetadataVO.getName().equals("title")) {
						pageMetadataVO.setName("title");
						pageMetadataVO.setValue(page.getTitle());
					} else {
						pageMetadataVO.setName("short-title");
						pageMetadataVO.setValue(page.getShortTitle());
					}
					pageMetadataService.update(pageMetadataVO);
				}
			}
			// menu 변경
			pageDAO.updateTitle(pageVO);

			// Without copyPage the update stops after the titles, and the page's fragments stay as
			// they are.
			if (copyPage == null) {
				return;
			}

			// Ids of every fragment in the copy source, so that portlets the page already shares
			// with the source are not appended a second time.
			Set flagmentIdSet = new HashSet();
			List copyFragments = copyPage.getRootFragment().getAllFragments();
			for (Iterator itt = copyFragments.iterator(); itt.hasNext();) {
				flagmentIdSet.add(((Fragment) itt.next()).getId());
			}
			// Builds the new tree from the copy source for this page's id. This tree replaces the
			// page's fragments further down.
			FragmentVO rootFragmentVO = copyFragment(copyPage.getRootFragment(), Integer.valueOf(page.getId()).intValue());

			FragmentVO lastFragmentVO = null;
			int lastRow = 0;
			List fragments = new ArrayList();
			// Get Last Row
			if (rootFragmentVO.getChildren() != null) {
				for (Iterator itt = rootFragmentVO.getChildren().iterator(); itt.hasNext();) {
					FragmentVO child = (FragmentVO) itt.next();
					if (child.getLayoutColumn().intValue() == 0 && child.getLayoutRow().intValue() >= lastRow) {
						lastRow = child.getLayoutRow();
						lastFragmentVO = child;
					}
				}
			}

			fragments = new ArrayList();
			fragments = page.getRootFragment().getAllFragments();
			for (Iterator itt = fragments.iterator(); itt.hasNext();) {
				Fragment fragment = (Fragment) itt.next();
				// copy sub fragments
				if ("portlet".equals(fragment.getType()) && !flagmentIdSet.contains(fragment.getId())) {
					FragmentVO target = new FragmentVO();
					// An appended portlet gets the same parent as the last column-0 fragment, so
					// it becomes that fragment's sibling. With no such fragment it goes under the
					// root fragment VO's id.
					target.setParentId((lastFragmentVO != null) ? lastFragmentVO.getParentId() : rootFragmentVO.getFragmentId());
					target.setPageId(Integer.parseInt(page.getId()));

					target.setType(fragment.getType());
					target.setName(fragment.getName());
					target.setContentType(fragment.getContentType());

					// Appended portlets take consecutive rows after the last one. For example,
					// lastRow 2 and two extra portlets give rows 3 and 4, in the last fragment's
					// column or in column 0.
					lastRow++;
					target.setLayoutRow(lastRow);
					target.setLayoutColumn((lastFragmentVO != null) ? lastFragmentVO.getLayoutColumn().intValue() : 0);
					target.setLayoutSizes(fragment.getLayoutSizes());
					target.setActionMask(fragment.getActionMask());

					// Add new fragment_preferences
					List tgPrefs = new ArrayList();

					if (fragment.getPreferences() != null) {
						Iterator itPrefs = fragment.getPreferences().iterator();
						while (itPrefs.hasNext()) {
							FragmentPreference srcPref = (FragmentPreference) itPrefs.next();
							FragmentPreferenceVO tgPref = new FragmentPreferenceVO();
							tgPref.setName(srcPref.getName());
							tgPref.setValue(srcPref.getValue());
							tgPrefs.add(tgPref);
						}
					}

					target.setFragmentPreference(tgPrefs);

					rootFragmentVO.getChildren().add(target);

				}
			}

			// 먼저 해당 page의 모든 fragment 삭제
			FragmentPK fragmentPK = new FragmentPK();
			fragmentPK.setPageId(Integer.parseInt(page.getId()));
			fragmentService.deleteChildren(fragmentPK, true);

			fragmentService.insertFragments(rootFragmentVO);

		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/**
	 * Walks the fragment subtree depth-first, updating each descendant by its existing id, with
	 * the enclosing fragment as parent. Ids are parsed as integers, so a non-numeric id throws
	 * NumberFormatException.
	 */
	private void updateChildFragment(Page page, Fragment fragment) throws BaseException {
		List children = fragment.getFragments();
		if (children != null) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				Fragment child = (Fragment) it.next();
				FragmentVO fragmentVO = new FragmentVO();
				fragmentVO.setFragmentId(Integer.valueOf(child.getId()));
				fragmentVO.setParentId(Integer.parseInt(fragment.getId()));
				fragmentVO.setName(child.getName());
				fragmentVO.setPageId(Integer.parseInt(page.getId()));

				fragmentVO.setType(child.getType());
				fragmentVO.setContentType(child.getContentType());
				fragmentVO.setLayoutSizes(child.getLayoutSizes());
				fragmentVO.setLayoutRow(child.getLayoutRow());
				fragmentVO.setLayoutColumn(child.getLayoutColumn());
				fragmentVO.setActionMask(child.getActionMask());

				fragmentService.update(fragmentVO);
				updateChildFragment(page, child);

			}
		}

	}

	public void removePage(Page page) throws BaseException {
		// Removes one page and its dependent rows: fragments first, then metadata and components,
		// then the page row. Child pages are not touched, unlike deleteAllChildren.
		FragmentPK fragmentPK = new FragmentPK();
		fragmentPK.setPageId(Integer.parseInt(page.getId()));

		// delete fragments
		fragmentService.deleteChildren(fragmentPK, true);

		// Built here but used only for the final page-row delete, after the dependent rows are
		// gone.
		PagePK pagePK = new PagePK();
		pagePK.setPageId(Integer.valueOf(page.getId()));

		// delete page metadata and components
		PageMetadataPK pageMetadataPK = new PageMetadataPK();
		pageMetadataPK.setPageId(Integer.valueOf(page.getId()));
		pageMetadataService.deleteChildren(pageMetadataPK, true);

		PageComponentPK pageComponentPK = new PageComponentPK();
		pageComponentPK.setPageId(Integer.valueOf(page.getId()));
		pageComponentService.deleteChildren(pageComponentPK, true);

		// delete page itself
		pageDAO.delete(pagePK);
	}

	public void setHomepage(Map paramMap) throws BaseException {

		// Passes the caller's map straight to the DAO, which decides which keys it needs.
		pageDAO.setHomepage(paramMap);

	}

	// 마지막 자식을 따라 내려가며 가장 깊은 layout fragment를 찾는다.
	private FragmentVO findLastFragment(FragmentVO fragment) {
		// Only the result for the last child survives the loop, and it is accepted only if it is a
		// layout. For example, root(layout) with children A(layout) and B(portlet): the result for
		// B is B itself, which is not a layout, so root is returned.
		FragmentVO target = null;
		List fragments = new ArrayList();
		if (fragment.getChildren() != null) {
			for (Iterator it = fragment.getChildren().iterator(); it.hasNext();) {
				FragmentVO child = (FragmentVO) it.next();
				target = findLastFragment(child);
			}
		}

		return ((target != null) && "layout".equals(target.getType())) ? target : fragment;

	}

	private FragmentVO copyFragment(Fragment source, int pageId) {
		// Copies the root of a fragment tree for pageId. No parent id, fragment id or preferences
		// are set on it, and the children are copied by the overload below.
		FragmentVO target = new FragmentVO();
		target.setName(source.getName());
		target.setPageId(pageId);

		target.setType(source.getType());
		target.setContentType(source.getContentType());
		target.setLayoutRow(source.getLayoutRow());
		target.setLayoutColumn(source.getLayoutColumn());
		target.setLayoutSizes(source.getLayoutSizes());
		target.setActionMask(source.getActionMask());

		List childs = new ArrayList();
		if (source.getFragments() != null) {
			for (Iterator it = source.getFragments().iterator(); it.hasNext();) {
				Fragment child = (Fragment) it.next();
				childs.add(copyFragment(child, target));
			}
		}

		// If setting the children fails, the error is only logged and the root is still returned,
		// without children.
		try {
			target.setChildren(childs);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

		return target;
	}

	/**
	 * Copies one non-root fragment, taking parent id and page id from the parent VO. Its
	 * preferences and, recursively, its children are copied too.
	 */
	private FragmentVO copyFragment(Fragment source, FragmentVO parent) {
		FragmentVO target = new FragmentVO();
		// The copied VOs carry no fragment id, so this takes whatever fragment id the parent VO
		// holds at copy time.
		target.setParentId(parent.getFragmentId());
		target.setPageId(parent.getPageId());

		target.setType(source.getType());
		target.setName(source.getName());
		target.setContentType(source.getContentType());

		target.setLayoutRow(source.getLayoutRow());
		target.setLayoutColumn(source.getLayoutColumn());
		target.setLayoutSizes(source.getLayoutSizes());
		target.setActionMask(source.getActionMask());

		// Add new fragment_preferences
		List tgPrefs = new ArrayList();

		if (source.getPreferences() != null) {
			Iterator itPrefs = source.getPreferences().iterator();
			while (itPrefs.hasNext()) {
				FragmentPreference srcPref = (FragmentPreference) itPrefs.next();
				FragmentPreferenceVO tgPref = new FragmentPreferenceVO();
				tgPref.setName(srcPref.getName());
				tgPref.setValue(srcPref.getValue());
				tgPrefs.add(tgPref);
			}
		}

		target.setFragmentPreference(tgPrefs);

		List childs = new ArrayList();
		if (source.getFragments() != null) {
			for (Iterator it = source.getFragments().iterator(); it.hasNext();) {
				Fragment child = (Fragment) it.next();
				childs.add(copyFragment(child, target)); // recursive
			}
		}

		target.setChildren(childs);

		return target;
	}

	// ---------------------------- model manager ----------------------------------//

	/**
	 * 요청시 page정보를 페이지 단위로 조회
	 * 
	 * @param paramMap 검색조건, orderBy
	 * @return page list
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		// The total count and the current page of rows both come from the same paramMap, so paging
		// and search keys must match for the two to agree.
		ResultSetList resultList = new ResultSetList();

		try {
			int totalCount = pageDAO.getTotalCount(paramMap);
			List list = pageDAO.findByPage(paramMap);

			resultList.addAll(list);
			resultList.setTotalCount(totalCount);

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return resultList;
	}

	/**
	 * 검색조건에 맞는 page 목록 조회
	 * 
	 * @param paramMap 검색조건,orderBy
	 * @return page list
	 */
	public Collection findByCondition(Map paramMap) throws BaseException {
		return pageDAO.findByCondition(paramMap);
	}

	/**
	 * 전달된 path내의 모든 child를 조회
	 * 
	 * @param paramMap 검색조건 (path 등)
	 * @return path에 해당하는 Page의 하위 page정보
	 * @exception BaseException
	 */
	public Collection findChildrenByPath(Map paramMap) throws BaseException {
		return pageDAO.findChildrenByPath(paramMap);
	}

	/**
	 * page key를 이용하여 page정보를 조회 .
	 * 
	 * @param pagePK 검색조건
	 * @param lazyRetrieve
	 * @return page Value Object
	 */
	public PageVO detail(PagePK pagePK, boolean lazyRetrieve) throws BaseException {
		PageVO pageVO = null;
		try {
			// If detail returns null, the dereference below throws, and the catch turns that into
			// BaseException.
			pageVO = pageDAO.detail(pagePK);

			// owner의 user 정보 조회
			if (pageVO.getOwner() != null && pageVO.getOwner().length() > 0) {
				Map paramMap = new HashMap();
				paramMap.put("owner", pageVO.getOwner());
				List ownerList = userService.findByOwner(paramMap);
				pageVO.setOwnerInfoList(ownerList);
			}
			// An empty domain string is replaced with a readable placeholder for display.
			if (pageVO.getDomain().equals("")) {
				pageVO.setDomain("Deleted or unmatched Domain");
			}

			return pageVO;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void insert(PageVO pageVO, boolean isValidated) throws BaseException {
		try {
			// Validation runs only when the caller has not validated already. A rejection
			// propagates unwrapped through the BaseException catch.
			if (!isValidated) {
				pageDAO.validateInsertable(pageVO);
			}

			// parent의 depth값을 구한뒤, depth 설정
			PagePK pagePK = new PagePK();
			// Depth is derived from the parent: a parent at depth 2 gives 3. A missing parent row
			// makes the dereference fail, and that failure is wrapped below.
			pagePK.setPageId(pageVO.getParentId());
			PageVO parentPageVO = pageDAO.detail(pagePK);
			pageVO.setDepth(parentPageVO.getDepth().intValue() + 1);

			// set page id
			pageVO.setPageId(idGenerator.getNextIntegerId("PAGE"));
			// The id is generated after validation and depth lookup, so a rejected insert does not
			// use up an id.
			log.info("*** pageId=" + pageVO.getPageId());

			pageDAO.insert(pageVO);
			log.info("*** page inserted");

			// Insert default fragment
			FragmentVO fragmentVO = new FragmentVO();
			// Every page inserted here starts with the default one-column layout fragment, before
			// any metadata is written.
			fragmentVO.setName("enview-layouts::VelocityOneColumn");
			fragmentVO.setPageId(pageVO.getPageId());
			fragmentVO.setType("layout");
			fragmentVO.setContentType("normal");

			fragmentVO.setLayoutSizes("100%");
			fragmentVO.setLayoutRow(0);
			fragmentVO.setLayoutColumn(0);
			fragmentVO.setActionMask(7999);

			fragmentService.insert(fragmentVO);

			// Insert new title metadata
			PageMetadataVO pageMetadataVO = new PageMetadataVO();
			// Title and short-title metadata are stored under the page VO's language, reusing one
			// VO for both inserts.
			pageMetadataVO.setPageId(pageVO.getPageId());
			pageMetadataVO.setLocale(pageVO.getLangKnd());
			pageMetadataVO.setName("title");
			pageMetadataVO.setValue(pageVO.getTitle());

			pageMetadataService.insert(pageMetadataVO);

			pageMetadataVO.setName("short-title");
			pageMetadataVO.setValue(pageVO.getShortTitle());
			pageMetadataService.insert(pageMetadataVO);

		} catch (BaseException e) {
			// Validation errors keep their own BaseException. Everything else is logged and
			// wrapped.
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	public void insertFragments(Page page, List portletList) throws BaseException {

	}

	public void insertFragments(Page page, Fragment layoutFragment, List portletList) throws BaseException {
		try {
			// Delegates to the fragment service and wraps any failure in BaseException.
			fragmentService.insertFragments(page, layoutFragment, portletList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 페이지 정보 복사
	 * 
	 * @param paramMap 복사 원본/대상 page정보
	 */
	public PageVO copy(Map paramMap) throws BaseException {

		PageVO targetPage = null;

		try {

			// Request keys: "id"/"path" name the source page, "parentId"/"parentPath" name the
			// target parent, plus "isDeepCopy" and "langKnd".
			String srcPageId = (String) paramMap.get("id");
			String srcPath = (String) paramMap.get("path");
			String tgPageId = (String) paramMap.get("parentId");
			String tgPath = (String) paramMap.get("parentPath");
			String isDeepCopy = (String) paramMap.get("isDeepCopy");
			String langKnd = (String) paramMap.get("langKnd");

			PagePK pagePK = new PagePK(Integer.valueOf(srcPageId));

			// The source is loaded by path, with fragment tree, metadata and components, so its
			// layout can be copied.
			Page srcPage = getPage(srcPath);

			pagePK = new PagePK(Integer.valueOf(tgPageId));
			// Target parent row. Its id, depth, path and domain drive the copy below.
			targetPage = pageDAO.detail(pagePK);

			/* #10 get names of target page children */
			paramMap.put("id", tgPageId);
			// The caller's map is modified here: "id" now holds the target id so findChildren
			// lists the target's existing children.
			List childNameList = new ArrayList();
			List list = pageDAO.findChildren(paramMap);

			Iterator it = list.iterator();
			while (it.hasNext()) {
				PageVO result = (PageVO) it.next();
				childNameList.add(result.getName());
			}

			// Returns the target parent VO, not the new copy.
			copyPage(srcPage, targetPage.getPageId(), targetPage.getDepth(), targetPage.getPath(), targetPage.getDomainId(),
					childNameList, langKnd, isDeepCopy);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}

		return targetPage;
	}

	private void copyPage(Page srcPage, int parentId, int parentDepth, String parentPath, int domainId, List childNameList,
			String langKnd, String deepCopy) throws Exception {

		// Builds and inserts one copy of srcPage under the given parent, then copies its metadata,
		// components and fragment tree. With deepCopy "true" it recurses into every child.
		PageVO newPage = new PageVO();

		newPage.setParentId(parentId);
		newPage.setSystemCode(srcPage.getSystemCode());
		// Every copy is stored with type "02", whatever the source's type.
		newPage.setType("02");
		newPage.setTitle(srcPage.getTitle());
		newPage.setShortTitle(srcPage.getShortTitle());
		newPage.setDefaultLayoutDecorator(srcPage.getDefaultDecorator("layout"));
		newPage.setDefaultPortletDecorator(srcPage.getDefaultDecorator("portlet"));
		newPage.setIsHidden(srcPage.isHidden());

		newPage.setIsQuickMenu(srcPage.isQuickMenu());
		newPage.setDefaultPageName(srcPage.getDefaultPage());
		newPage.setTarget(srcPage.getTarget());
		newPage.setUrl(srcPage.getUrl());
		newPage.setSkin(srcPage.getSkin());
		newPage.setParameter(srcPage.getParameter());

		newPage.setIsProtected(srcPage.isProtected());
		newPage.setPageInfo01(srcPage.getPageInfo01());
		newPage.setPageInfo02(srcPage.getPageInfo02());
		newPage.setPageInfo03(srcPage.getPageInfo03());
		newPage.setMasterPagePath(srcPage.getMasterPagePath());
		newPage.setOwner(srcPage.getOwner());
		newPage.setPageType(srcPage.getPageType());
		newPage.setUseTheme(srcPage.getUseTheme());
		newPage.setUseIframe(srcPage.getUseIFrame());

		// set page id
		newPage.setPageId(idGenerator.getNextIntegerId("PAGE"));

		// taken from the target page
		newPage.setDomainId(domainId);
		// A name already used by a sibling gets "_" plus the current time in milliseconds, for
		// example "news" becomes "news_" followed by that number. Recursive calls pass null, so
		// nested copies keep their names.
		if (childNameList != null && childNameList.contains(srcPage.getName())) {
			newPage.setName(srcPage.getName() + "_" + System.currentTimeMillis());
		} else {
			newPage.setName(srcPage.getName());
		}

		// Joins paths without a double slash: parent "/" gives "/news" and parent "/a" gives
		// "/a/news".
		if ("/".equals(parentPath)) {
			newPage.setPath(parentPath + newPage.getName());
		} else {
			newPage.setPath(parentPath + "/" + newPage.getName());
		}

		// A top-level copy goes after the existing siblings: with 3 existing children its sort
		// order is 3. Nested copies keep the source order.
		if (childNameList != null) {
			newPage.setSortOrder(childNameList.size());
		} else {
			newPage.setSortOrder(srcPage.getSortOrder());
		}

		newPage.setDepth(parentDepth + 1);

		// The page row is inserted before its metadata, components and fragments, which all
		// reference its new id.
		pageDAO.insert(newPage);

		// insert metadata
		PageMetadataVO pageMetadataVO = new PageMetadataVO();
		pageMetadataVO.setPageId(newPage.getPageId());
		// Metadata locale comes from the request's langKnd, not from the source's stored metadata,
		// so only one language is copied.
		pageMetadataVO.setLocale(langKnd);
		pageMetadataVO.setName("title");
		pageMetadataVO.setValue(newPage.getTitle());

		pageMetadataService.insert(pageMetadataVO);

		pageMetadataVO.setName("short-title");
		pageMetadataVO.setValue(newPage.getShortTitle());
		pageMetadataService.insert(pageMetadataVO);

		// insert page component
		if (srcPage.getPageComponents() != null) {
			// Each component is copied with its portlet name, parameter, region and element order
			// under the new page id.
			Iterator it = srcPage.getPageComponents().iterator();
			while (it.hasNext()) {
				PageComponent pageComponent = (PageComponent) it.next();
				PageComponentVO pageComponentVO = new PageComponentVO();
				pageComponentVO.setPageId(newPage.getPageId());
				pageComponentVO.setPortletName(pageComponent.getPortletName());
				pageComponentVO.setParameter(pageComponent.getParameter());
				pageComponentVO.setRegion(pageComponent.getRegion());
				pageComponentVO.setElementOrder(pageComponent.getElementOrder());

				pageComponentService.insert(pageComponentVO);
			}
		}

		// insert portlet fragment
		if (srcPage.getRootFragment() != null) {
			// The whole source fragment tree, with preferences, is rebuilt for the new page id.
			FragmentVO fragmentVO = copyFragment(srcPage.getRootFragment(), newPage.getPageId().intValue());
			fragmentService.insertFragments(fragmentVO);
		}

		if ("true".equals(deepCopy)) {
			// Children are reloaded from the database by source id, each with its own fragment
			// tree, and copied under the new page using its id, depth, path and domain.
			List list = this.getPages(srcPage.getId());
			Page childPage = null;
			Iterator it = list.iterator();
			while (it.hasNext()) {
				childPage = (Page) it.next();
				this.copyPage(childPage, newPage.getPageId(), newPage.getDepth(), newPage.getPath(), newPage.getDomainId(),
						null, langKnd, deepCopy);

			}
		}
	}

	/**
	 * 페이지 업데이트
	 * 
	 * @param pageVO 상세 업데이트 page정보
	 */
	public Map update(PageVO pageVO) throws BaseException {

		/* #01 설정 */
		Map paramMap = new HashMap();

		try {

			// Validation runs before anything is read or written. A rejection propagates unchanged
			// through the BaseException catch.
			pageDAO.validateUpdatable(pageVO);

			/* #01. parentId가 0이면 null로 수정한다. */
			if (pageVO.getParentId() == null || pageVO.getParentId() == 0) {
				// A parent id of 0 is stored as null, so 0 and null both mean a root page.
				pageVO.setParentId(null);
			}

			/* #02. 변경 전 데이타 가져오기 */
			PagePK pagePK = new PagePK(pageVO.getPageId());
			// The stored row is read before the update so the old name and path can be compared
			// and rewritten.
			PageVO oldPage = pageDAO.detail(pagePK);

			String oldPath = oldPage.getPath();

			boolean pathChange = false;

			/* #03. path 변경 여부 판별 */
			if (!pageVO.getName().equals(oldPage.getName())) {
				// Only a name change moves the path. The new path is the old parent part plus the
				// new name: "/a/b" renamed "c" gives "/a/c", and "/b" gives an empty parent, which
				// becomes "/" and then "/c".
				pageVO.setOldPath(oldPage.getPath());

				String parentPath = oldPage.getPath().substring(0, oldPage.getPath().lastIndexOf("/"));

				if (parentPath == null || parentPath.length() == 0) {
					parentPath = "/";

					pageVO.setPath(parentPath + pageVO.getName());
				} else {
					pageVO.setPath(parentPath + "/" + pageVO.getName());
				}

				log.info("*** change path=" + pageVO.getPath());

				/* #03. path 변경될 경우 */
				pathChange = true;
				// "method" and "path" tell the caller which kind of update happened and where the
				// page now lives.
				paramMap.put("method", "updateName");
				paramMap.put("path", pageVO.getPath());

			} else {
				// Without a rename the path is reported as supplied in pageVO, not as recomputed.
				paramMap.put("method", "update");
				paramMap.put("path", pageVO.getPath());
			}

			/* #04. update page itself */
			pageDAO.update(pageVO);

			/* #05. path가 변경될 경우에 한해서 update */
			if (pathChange == true) {

				Map searchMap = new HashMap();

				// The trailing "/" limits the search to descendants. Each child's pre-change path
				// is kept in pageInfo01, and its prefix is swapped: old "/a/b", new "/a/c", child
				// "/a/b/x" becomes "/a/c/x".
				searchMap.put("path", oldPath + "/");
				searchMap.put("langKnd", pageVO.getLangKnd());

				List list = pageDAO.findChildrenByPath(searchMap);

				if (list != null) {
					Iterator it = list.iterator();
					while (it.hasNext()) {
						PageVO childVO = (PageVO) it.next();

						String path = childVO.getPath();
						childVO.setPageInfo01(path);

						childVO.setPath(pageVO.getPath() + path.substring(oldPath.length()));
					}

					pageDAO.updatePath(list);
				}

			}

			/* #06. page metadata update */
			pagePK.setPageId(pageVO.getPageId());
			// Title and short-title rows in the page's language are updated. Only when neither
			// exists are both inserted, so with just one present the missing one stays missing.
			boolean isFound = false;

			Collection list = pageMetadataService.findByMaster(pagePK);

			Iterator it = list.iterator();
			while (it.hasNext()) {
				PageMetadataVO pageMetadataVO = (PageMetadataVO) it.next();

				if (pageMetadataVO.getName().equals("title")
						&& pageMetadataVO.getLocale().equals(pageVO.getLangKnd())) {
					pageMetadataVO.setValue(pageVO.getTitle());
					pageMetadataService.update(pageMetadataVO);
					isFound = true;
				} else if (pageMetadataVO.getName().equals("short-title")
						&& pageMetadataVO.getLocale().equals(pageVO.getLangKnd())) {
					pageMetadataVO.setValue(pageVO.getShortTitle());
					pageMetadataService.update(pageMetadataVO);
					isFound = true;
				}
			}

			if (!isFound) {
				PageMetadataVO pageMetadataVO = new PageMetadataVO();
				pageMetadataVO.setPageId(pageVO.getPageId());
				pageMetadataVO.setLocale(pageVO.getLangKnd());
				pageMetadataVO.setName("title");
				pageMetadataVO.setValue(pageVO.getTitle());

				pageMetadataService.insert(pageMetadataVO);

				pageMetadataVO.setName("short-title");
				pageMetadataVO.setValue(pageVO.getShortTitle());
				pageMetadataService.insert(pageMetadataVO);
			}
			// domain별 principal에 default페이지를 update한다.
			Map domainDefaultVo = new HashMap();
			// The domain principal default-page and sub-page paths are rewritten from oldPath to
			// the new path on every update, not only after a rename.
			domainDefaultVo.put("oldDefaultPage", oldPath);
			domainDefaultVo.put("newDefaultPage", pageVO.getPath());
			domainPrincipalService.updateDefaultPage(domainDefaultVo);

			// 변경 전 하위 페이지의 path를 변경한다.
			domainDefaultVo.put("oldSubPage", oldPath);
			domainDefaultVo.put("newSubPage", pageVO.getPath());
			domainPrincipalService.updateSubPage(domainDefaultVo);

		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}

		/* 완료 */
		return paramMap;

	}

	public void updateFragments(Page page, List fragments, List removeFragmentIdList) throws BaseException {
		try {
			// Delegates the update and removal list to the fragment service and wraps any failure.
			fragmentService.update(page, fragments, removeFragmentIdList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void reorderFragments(Page page, Map paramMap) throws BaseException {
		try {
			// Delegates the reorder to the fragment service and wraps any failure.
			fragmentService.reorderFragments(paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	public void removeFragment(Page page, Map paramMap) throws BaseException {

		try {
			// Without "fragmentId" nothing is removed. "pageId" must also be a numeric string, or
			// parseInt fails and the catch wraps the error.
			String fragementId = (String) paramMap.get("fragmentId");
			if (fragementId != null) {
				FragmentPK fragmentPK = new FragmentPK();
				fragmentPK.setPageId(Integer.parseInt((String) paramMap.get("pageId")));
				fragmentPK.setFragmentId(Integer.parseInt(fragementId));

				// remove children
				fragmentService.deleteChildren(fragmentPK, true);
				// remove self
				fragmentService.removeFragment(paramMap);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	public void removePortlet(Page page, Map paramMap) throws BaseException {

		try {
			// Same checks as removeFragment, but removes the portlet's preferences and then the
			// portlet, without deleting child fragments.
			String fragementId = (String) paramMap.get("fragmentId");
			if (fragementId != null) {
				FragmentPK fragmentPK = new FragmentPK();
				fragmentPK.setPageId(Integer.parseInt((String) paramMap.get("pageId")));
				fragmentPK.setFragmentId(Integer.parseInt(fragementId));

				// remove preference
				fragmentService.removeFragmentPreference(fragmentPK, true);
				// remove portlet fragment
				fragmentService.removeFragment(paramMap);
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/**
	 * 페이지와 하위 페이지 삭제
	 * 
	 * @param pageVO 상세 삭제 page정보
	 */
	public void delete(PageVO pageVO) throws BaseException {
		try {
			// Removes the page and all its descendants through deleteAllChildren.
			deleteAllChildren(pageVO.getPrimaryKey());
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 삭제 대상 모델에 대한 키값을 통한 삭제 진행.(하위 내역 전부 삭제)
	 * 
	 * @param pagePK 상세 삭제 page정보
	 * @param cascade 하위삭제여부
	 */
	public void delete(PagePK pagePK, boolean cascade) throws BaseException {

		try {
			// Removes the page and all its descendants through deleteAllChildren.
			deleteAllChildren(pagePK);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 삭제 가능 여부 확인 후, 페이지와 하위 페이지 삭제
	 * 
	 * @param removeKeys 삭제 page 키 목록
	 */
	public void delete(List removeKeys, boolean cascade) throws BaseException {

		try {
			// Every key is validated before any page is removed. Each key is then deleted with its
			// whole subtree, one key at a time.
			pageDAO.validateDeletable(removeKeys);

			Iterator it = removeKeys.iterator();
			PagePK pagePK = null;
			while (it.hasNext()) {
				pagePK = (PagePK) it.next();

				deleteAllChildren(pagePK);

			}
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void deleteChildren(PagePK pagePK, boolean cascade) throws BaseException {

		// Runs the same subtree delete without wrapping, since deleteAllChildren already throws
		// BaseException.
		deleteAllChildren(pagePK);
	}

	/**
	 * 페이지삭제시 공통으로 호출 / path 하위의 모든 페이지와 관련된 데이타를 삭제한다.
	 * 
	 * @param pagePK 상세 삭제 page정보
	 */
	private void deleteAllChildren(PagePK pagePK) throws BaseException {
		try {
			// The page row is loaded first for its path and language. A missing row fails on the
			// dereference and is wrapped below.
			PageVO pageVO = pageDAO.detail(pagePK);
			List removeKeys = new ArrayList();

			Map searchMap = new HashMap();
			// The trailing "/" keeps the search to descendants. The page itself is put first in
			// the list.
			searchMap.put("path", pageVO.getPath() + "/");
			searchMap.put("langKnd", pageVO.getLangKnd());

			List results = new ArrayList();
			results.add(pageVO);
			List found = pageDAO.findChildrenByPath(searchMap);
			if (found != null) {
				results.addAll(found);
			}
			if (results != null) {
				// Walks the list backwards, so descendants are handled before the page itself at
				// index 0. For each page its metadata, components and fragments are deleted, and
				// its key is collected.
				for (int i = results.size() - 1; i >= 0; i--) {
					pageVO = (PageVO) results.get(i);

					// 1.delete page metadata by page id
					PageMetadataPK pageMetadataPK = new PageMetadataPK();
					pageMetadataPK.setPageId(pageVO.getPageId());

					pageMetadataService.deleteChildren(pageMetadataPK, true);

					// 2.delete page component by page id
					PageComponentPK pageComponentPK = new PageComponentPK();
					pageComponentPK.setPageId(pageVO.getPageId());
					pageComponentService.deleteChildren(pageComponentPK, true);

					// 3.delete all fragments and fragment preferences
					FragmentPK fragmentPK = new FragmentPK();
					fragmentPK.setPageId(pageVO.getPageId());
					fragmentService.deleteChildren(fragmentPK, true);

					PagePK pk = new PagePK(pageVO.getPageId());
					// Each key carries the path as well as the id. All page rows go to the DAO in
					// one call once their dependent rows are gone.
					pk.setPath(pageVO.getPath());
					removeKeys.add(pk);

				}

				pageDAO.delete(removeKeys);
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	// ----------------------버튼에 의한 페이지 변경시 tree정보 추출 --------------//

	/**
	 * 검색조건에 맞춰 트리목록을 가져옴; 각 항목에 하위 존재 여부(existChild)를 설정
	 * 
	 * @param paramMap 검색캬
	 * @return tree 정보
	 */
	public Collection findTreeChildren(Map paramMap) throws BaseException {
		Collection results = null;

		try {
			// Each result map must contain "PAGE_ID". One extra query per result sets "existChild"
			// to the string "true" or "false".
			results = pageDAO.findTreeChildren(paramMap);

			Iterator it = results.iterator();
			while (it.hasNext()) {
				Map pageMap = (Map) it.next();

				// The caller's map is overwritten on each pass, so after the loop "id" holds the
				// last result's page id.
				paramMap.put("id", pageMap.get("PAGE_ID").toString());
				List children = pageDAO.findTreeChildren(paramMap);

				if (children != null && children.size() > 0) {
					pageMap.put("existChild", "true");
				} else {
					pageMap.put("existChild", "false");
				}
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return results;
	}

	/**
	 * tree에서 부모 페이지 변경. parent, path 변경
	 * 
	 * @param paramMap 변경 조건
	 * @return newParentPage
	 */
	public PageVO changeTreeParent(Map paramMap) throws BaseException {
		PageVO newParentPage = null;
		try {
			// Validated before any read. The request needs "id" for the moving page and "parentId"
			// for its new parent.
			pageDAO.validateUpdatable(paramMap);

			String id = (String) paramMap.get("id");
			String parentId = (String) paramMap.get("parentId");

			PagePK pagePK = new PagePK(Integer.valueOf(id));
			PageVO oldPage = pageDAO.detail(pagePK);
			String oldPath = oldPage.getPath();

			pagePK = new PagePK(Integer.valueOf(parentId));
			newParentPage = pageDAO.detail(pagePK);

			/* #01. 이전 parent path, 새 path 설정 */
			String oldParentPath = oldPage.getPath().substring(0, oldPage.getPath().lastIndexOf("/"));

			// A page directly under the root, such as "/x", yields an empty parent part, which is
			// normalised to "/".
			if (oldParentPath == null || oldParentPath.length() == 0) {
				oldParentPath = "/";
			}

			String newPageName = null;

			// 대상 페이지의 이름이 새 부모의 하위 페이지에 존재시 타임스탬프 추가
			Map searchMap = new HashMap();
			searchMap.put("id", parentId);

			List childNameList = new ArrayList();
			List childList = pageDAO.findChildren(searchMap);

			Iterator it = childList.iterator();
			while (it.hasNext()) {
				PageVO result = (PageVO) it.next();
				childNameList.add(result.getName());
			}

			// A clash with a name already under the new parent gets "_" plus the current time in
			// milliseconds, as in copyPage.
			if (childNameList.contains(oldPage.getName())) {
				newPageName = oldPage.getName() + "_" + System.currentTimeMillis();

			} else {
				newPageName = oldPage.getName();
			}

			String newPath = null;

			// New path: parent "/" gives "/name" and parent "/a" gives "/a/name".
			if (newParentPage.getPath().equals("/")) {
				newPath = "/" + newPageName;
			} else {
				newPath = newParentPage.getPath() + "/" + newPageName;
			}

			// The new path, old parent path and old path go into the caller's map for the DAO
			// update.
			paramMap.put("path", newPath);

			/* #02 Update tree parent */
			paramMap.put("oldParentPath", oldParentPath);
			paramMap.put("oldPath", oldPath);

			pageDAO.changeTreeParent(paramMap);

			// Page의 자식 페이지 정보를 추출해서 자식 페이지의 정보를 수정
			searchMap = new HashMap();

			// Descendants are found by the old path plus "/", with language fixed to "ko". Each
			// one is given a new prefix, for example old "/a/b", new "/c/b", child "/a/b/x"
			// becomes "/c/b/x".
			searchMap.put("path", oldPath + "/");
			searchMap.put("langKnd", "ko");

			List list = pageDAO.findChildrenByPath(searchMap);

			if (list != null) {
				it = list.iterator();
				while (it.hasNext()) {
					PageVO childVO = (PageVO) it.next();

					String path = childVO.getPath();
					childVO.setPageInfo01(path);
					childVO.setPath(newPath + path.substring(oldPath.length()));
				}
				pageDAO.updatePath(list);
			}

		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			throw new BaseException(e);
		}

		// Returns the new parent's row, not the moved page.
		return newParentPage;
	}

	/**
	 * 형제 페이지 사이에서 순서를 위/아래로 이동
	 * 
	 * @param paramMap 변경 조건
	 * @return path, domainId 정보가 추가된 paramMap
	 */
	public Map changeTreeOrder(Map paramMap) throws BaseException {
		try {
			String id = (String) paramMap.get("id");
			String toDown = (String) paramMap.get("toDown");

			List newList = new ArrayList();
			int currentIdx = 0;
			Map currentVO = null;

			// Siblings come back in the DAO's order, which must be the displayed order for the
			// index arithmetic below to match.
			List childList = pageDAO.findTreeSibling(paramMap);

			Iterator it = childList.iterator();
			// Splits the siblings into the moving page, with its index, and the rest kept in
			// order.
			for (int i = 0; i < childList.size(); i++) {
				Map pageMap = (Map) it.next();

				String key = pageMap.get("PAGE_ID").toString();
				if (key.equals(id)) {
					currentIdx = i;
					currentVO = pageMap;
				} else {
					newList.add(pageMap);
				}
			}

			int childCount = childList.size();

			// Moving down puts the page after its next sibling, and the last page wraps to the
			// top. For [A,B,C], B down gives [A,C,B] and C down gives [C,A,B].
			if ("true".equals(toDown)) {
				if (currentIdx == childCount - 1) {
					// 제일 끝일때 제일 위로 넣는다.
					newList.add(0, currentVO);
				} else {
					newList.add(currentIdx + 1, currentVO);
				}
			} else {
				// Moving up puts the page before its previous sibling, and the first page wraps to
				// the bottom. For [A,B,C], C up gives [A,C,B] and A up gives [B,C,A].
				if (currentIdx == 0) {
					// 제일 위일때 제일 밑으로 넣는다.
					newList.add(newList.size(), currentVO);
				} else {
					newList.add(currentIdx - 1, currentVO);
				}
			}

			// The DAO receives the whole reordered sibling list.
			pageDAO.changeTreeOrder(newList);

			PagePK pagePK = new PagePK(Integer.valueOf(id));
			PageVO page = pageDAO.detail(pagePK);

			// The moved page's path and domain id are added to the caller's map, which is then
			// returned.
			paramMap.put("path", page.getPath());
			paramMap.put("domainId", page.getDomainId());

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return paramMap;
	}

	// ----------------------excel upload--------------//

	/**
	 * 페이지 존재 여부 확인
	 * 
	 * @param pageVO 엑셀업로드 정보
	 * @return 존재 여부
	 */
	public boolean exist(PageVO pageVO) {
		// Delegates the existence check to the DAO.
		return pageDAO.exist(pageVO);
	}

	/**
	 * 엑셀 업로드 정보를 데이터베이스에 insert
	 * 
	 * @param pageVO 엑셀업로드 정보
	 * @return 상위페이지정보
	 */
	public PageVO upload(PageVO pageVO) throws BaseException {

		PageVO targetPage = null;

		try {
			// The argument's page id names the parent that the uploaded tree is placed under.
			PagePK pagePK = new PagePK(pageVO.getPageId());
			targetPage = pageDAO.detail(pagePK);

			Map paramMap = new HashMap();
			paramMap.put("id", targetPage.getPageId().toString());

			List childNameList = new ArrayList();
			// Names of the parent's existing children, used to rename a clashing top-level upload.
			List list = pageDAO.findChildren(paramMap);

			Iterator it = list.iterator();
			while (it.hasNext()) {
				PageVO result = (PageVO) it.next();
				childNameList.add(result.getName());
			}

			/* 2. pageVO Map과 List 설정 */
			Map pageVOMap = new LinkedHashMap();
			List pageVOList = new ArrayList();

			// File and language are captured here because pageVO is reused for each row below.
			MultipartFile file = pageVO.getFile();
			String langKnd = pageVO.getLangKnd();

			/* 3. 엑셀 파일 읽어오기 */
			XSSFWorkbook wb = new XSSFWorkbook(file.getInputStream());
			XSSFSheet sheetAt = wb.getSheetAt(0);

			Integer domainId = null;
			Integer pageId = null;
			Integer parentId = null;
			String domainNm = null;
			String path = null;
			String name = null;
			String title = null;
			String url = null;

			int rowNo = 0;
			int colNo = 0;

			/* 4. 해당 엑셀의 설정된 위치에 따라 read */
			Row row = null;
			// The post-increment skips row 0 as a header and reads rows 1 through getLastRowNum
			// inclusive. With a last row index of 3, rows 1, 2 and 3 are read.
			while (rowNo++ < sheetAt.getLastRowNum()) {
				colNo = 0;
				row = sheetAt.getRow(rowNo);

				pageVO = new PageVO();
				try {
					// Column layout: 0 domain id, 1 page id, 2 parent id, 3 path, 4 name, 5 title,
					// 6 url. A missing numeric cell fails inside getInt and is reported by the
					// second catch with its row and column.
					domainId = getInt(row, colNo++);
					pageId = getInt(row, colNo++);
					parentId = getInt(row, colNo++);
					path = getString(row, colNo++);
					path = (path != null) ? path.trim() : null;
					name = getString(row, colNo++);
					name = (name != null) ? name.trim() : null;
					title = getUtf8(row, colNo++);
					title = (title != null) ? title.trim() : null;
					url = getString(row, colNo++);
					// A blank url becomes null rather than an empty string.
					url = (url != null && url.trim().length() > 0) ? url.trim() : null;

					log.debug(rowNo + ":" + path + "\t" + title);
				} catch (IllegalStateException ie) {
					/* Debug용 Error Text 출력 */
					StringBuilder sb = new StringBuilder();
					// Raised when a cell's type does not match the read used for it. Row, column,
					// cell text and the values read so far are logged, and the exception is
					// rethrown to the outer catch.
					sb.append("IllegalStateException: ROW[").append(rowNo).append("], COLUNM=[").append(colNo).append("]");
					log.error(sb.toString());
					String text = row.getCell(colNo).toString();
					sb.setLength(0);
					sb.append("Error Text: ").append(text);
					log.error(sb.toString());

					sb.setLength(0);
					sb.append("Excel Sheet values = pageId=[").append(pageId).append("], parentId=[").append(parentId);
					sb.append("], path=[], name=[").append(name).append("], title=[").append(title);
					sb.append("], url=[").append(url).append("]");
					log.error(sb.toString());

					throw ie;
				} catch (Exception e) {
					// Any other read failure is rethrown with row and column in the message,
					// keeping the original as the cause.
					StringBuilder sb = new StringBuilder();
					sb.append("Error reading ROW[").append(rowNo).append("], COLUNM=[").append(colNo).append("] ");
					sb.append(e.getClass().getName()).append(":").append(e.getMessage());
					throw new Exception(sb.toString(), e);
				}

				// A missing row or a null pageId skips the row. The id read from the sheet is only
				// a presence check; the stored id always comes from the generator.
				if (row != null && pageId != null && Integer.toString(pageId).length() > 0) {
					// Name, title, url and path come from the sheet. Domain, system code,
					// decorators, flags and other settings are inherited from the target parent,
					// and type is fixed as "02".
					PageVO newPage = new PageVO();
					newPage.setDomainId(targetPage.getDomainId());
					newPage.setName(name);
					newPage.setSystemCode(targetPage.getSystemCode());
					newPage.setType("02");
					newPage.setTitle(title);
					newPage.setShortTitle(title);
					newPage.setDefaultLayoutDecorator(targetPage.getDefaultLayoutDecorator());
					newPage.setDefaultPortletDecorator(targetPage.getDefaultPortletDecorator());
					newPage.setIsHidden(targetPage.getIsHidden());

					newPage.setIsQuickMenu(targetPage.getIsQuickMenu());
					newPage.setDefaultPageName(targetPage.getDefaultPageName());
					newPage.setTarget(targetPage.getTarget());
					newPage.setUrl(url);
					newPage.setSkin(targetPage.getSkin());
					newPage.setParameter(targetPage.getParameter());

					newPage.setIsProtected(targetPage.getIsProtected());
					newPage.setPageInfo01(targetPage.getPageInfo01());
					newPage.setPageInfo02(targetPage.getPageInfo02());
					newPage.setPageInfo03(targetPage.getPageInfo03());
					newPage.setMasterPagePath(targetPage.getMasterPagePath());
					newPage.setOwner(targetPage.getOwner());
					newPage.setPageType(targetPage.getPageType());
					newPage.setUseTheme(targetPage.getUseTheme());
					newPage.setUseIframe(targetPage.getUseIframe());

					// The sheet path is kept only to build the tree. traverseTree replaces it with
					// a path under the target parent.
					newPage.setPath(path);

					// Generate new id
					newPage.setPageId(idGenerator.getNextIntegerId("PAGE"));

					// Entries are keyed by sheet path, with the LinkedHashMap keeping sheet order.
					// A repeated path replaces the earlier map entry, though both rows stay in
					// pageVOList.
					TreeObject treeObject = new TreeObject();
					treeObject.setAttribute(newPage);
					pageVOMap.put(newPage.getPath(), treeObject);
					pageVOList.add(newPage);

					log.debug(path + "\t" + title);

				}
			}

			/* 5. Tree 구조 만들기 */
			TreeObject rootTreeObject = null;
			// Each page is attached to the entry whose path is its own path cut at the last "/":
			// "/a/b" attaches to "/a", and "/a" looks up "" and becomes root. The last row without
			// a parent in the sheet wins as root, and only that tree is traversed.
			for (int i = 0; i < pageVOList.size(); i++) {
				PageVO page = (PageVO) pageVOList.get(i);

				String pagePath = page.getPath();

				TreeObject treeObject = (TreeObject) pageVOMap.get(pagePath);

				// 부모 페이지를 찾는다.
				String parentPath = pagePath.substring(0, pagePath.lastIndexOf("/"));
				TreeObject parentTreeObject = (TreeObject) pageVOMap.get(parentPath);

				// 부모에 연결한다. 부모가 없는 page는 최상위 root가 된다.
				if (parentTreeObject != null) {
					parentTreeObject.addChild(treeObject);
					treeObject.setParent(parentTreeObject);
				} else {
					rootTreeObject = treeObject;
				}
			}

			/* 6. Tree 순회하면서 pageVOList 생성 */
			pageVOList.clear();
			// The root is placed after the parent's existing children, with sort order equal to
			// their count, and its depth and path follow from the target parent.
			traverseTree(rootTreeObject, childNameList.size(), targetPage.getPageId(), targetPage.getDepth(), targetPage
					.getPath(), childNameList, pageVOList);

			/* 7. Insert Page */
			List failList = pageDAO.upload(pageVOList);

			/* 8. handling of failed list */
			if (failList != null && failList.size() > 0) {
				int idx = 0;
				String msg = "Failed list [";

				Iterator it2 = failList.iterator();
				while (it2.hasNext()) {
					PageVO page = (PageVO) it2.next();

					if (idx > 0) {
						msg += ",";
					}

					msg += page.getName();
					idx++;
				}

				msg += "]";

				throw new BaseException(msg);
			}

			// insert metadata and Fragment
			Iterator itPageVO = pageVOList.iterator();
			while (itPageVO.hasNext()) {
				PageVO newPageVO = (PageVO) itPageVO.next();

				// Insert new title metadata
				PageMetadataVO pageMetadataVO = new PageMetadataVO();
				pageMetadataVO.setPageId(newPageVO.getPageId());
				// The locale comes from the pageVO argument, read before the row loop.
				pageMetadataVO.setLocale(langKnd);
				pageMetadataVO.setName("title");
				pageMetadataVO.setValue(newPageVO.getTitle());

				pageMetadataService.insert(pageMetadataVO);

				pageMetadataVO.setName("short-title");
				pageMetadataVO.setValue(newPageVO.getShortTitle());

				pageMetadataService.insert(pageMetadataVO);

				FragmentVO newFragmentVO = new FragmentVO();
				newFragmentVO.setPageId(newPageVO.getPageId());
				newFragmentVO.setType("layout");
				newFragmentVO.setName("enview-layouts::VelocityOneColumn");
				newFragmentVO.setContentType("normal");
				newFragmentVO.setLayoutRow(0);
				newFragmentVO.setLayoutColumn(0);
				newFragmentVO.setLayoutSizes("100%");
				newFragmentVO.setActionMask(7999);

				fragmentService.insert(newFragmentVO);

			}
		} catch (POIXMLException pe) {
			// A file that is not a valid .xlsx workbook is reported as BaseException.
			throw new BaseException(pe);
		} catch (Exception e) {
			throw new BaseException(e);
		}

		return targetPage;

	}

	/* Tree 순회 */
	private void traverseTree(TreeObject treeObject, int sortOrder, int parentId, int parentDepth, String parentPath,
			List childNameList, List pageVOList) {
		// Sets parent id, depth and sort order, then rebuilds the path from the parent's path.
		// Children are numbered 0, 1, 2 in tree order. With target "/site" at depth 1, root "menu"
		// and child "sub": "/site/menu" at depth 2, then "/site/menu/sub" at depth 3 with sort
		// order 0.
		PageVO page = (PageVO) treeObject.getAttribute();

		page.setParentId(parentId);
		page.setDepth(parentDepth + 1);
		page.setSortOrder(sortOrder);

		// Only the top call passes childNameList, so only the root is renamed on a clash with the
		// target's existing children.
		if (childNameList != null && childNameList.contains(page.getName())) {
			page.setName(page.getName() + "_" + System.currentTimeMillis());
		}

		if ("/".equals(parentPath)) {
			page.setPath(parentPath + page.getName());
		} else {
			page.setPath(parentPath + "/" + page.getName());
		}

		pageVOList.add(page);

		Iterator it = treeObject.getChildren().iterator();
		int i = 0;
		while (it.hasNext()) {
			TreeObject childTreeObject = (TreeObject) it.next();
			// The parent id is the id generated during reading, which is why ids are assigned
			// before the tree is built.
			traverseTree(childTreeObject, i, page.getPageId(), page.getDepth(), page.getPath(), null, pageVOList);
			i++;
		}
	}

	/**
	 * A missing row gives 0. A numeric value is truncated toward zero, so 12.7 becomes 12.
	 */
	private int getInt(Row row, int col) {
		/* 값이 존재하지 않을 경우 처리 */
		if (row != null) {
			Cell cell = row.getCell((short) col);

			return (int) cell.getNumericCellValue();
		}
		return 0;
	}

	/**
	 * Turns null into "", so getUtf8 never returns null for a present row.
	 */
	private String trim(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * Returns null for a missing row or cell, and the trimmed text otherwise.
	 */
	private String getString(Row row, int col) {
		/* 값이 존재하지 않을 경우 처리 */
		if (row != null && row.getCell((short) col) != null) {
			return trim(row.getCell((short) col).getStringCellValue());
		}
		return null;
	}

	/**
	 * Numeric cells are read as dates and string cells are parsed as "yyyy-MM-dd". Any other cell
	 * type gives null.
	 */
	private Date getDate(Row row, int col) throws Exception {
		/* 값이 존재하지 않을 경우 처리 */
		if (row != null && row.getCell((short) col) != null) {
			Cell cell = row.getCell((short) col);
			if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
				return cell.getDateCellValue();
			} else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
				return DateUtil.toDate(cell.getStringCellValue(), "yyyy-MM-dd");
			}
		}
		return null;
	}

	/**
	 * A missing row gives 0.
	 */
	private double getDouble(Row row, int col) {
		/* 값이 존재하지 않을 경우 처리 */
		if (row != null) {
			return row.getCell((short) col).getNumericCellValue();
		}
		return 0D;
	}

	/**
	 * Any read failure is logged and becomes "" through trim, so the row still goes through with
	 * an empty title.
	 */
	private String getUtf8(Row row, int col) {
		/* 값이 존재하지 않을 경우 처리 */
		if (row != null) {

			String newStr = null;
			try {
				Cell cell = row.getCell(col);
				newStr = cell.getStringCellValue();
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
			return trim(newStr);
		}
		return null;
	}
	
	/**
	 * Counts the siblings the DAO returns for the page id under "id", the same query
	 * changeTreeOrder uses.
	 */
	@Override
	public int checkSiblingPage(String id) throws BaseException {
		Map paramMap = new HashMap();

		paramMap.put("id", id);

		List siblingList = pageDAO.findTreeSibling(paramMap);
		
		return siblingList.size();
	}

}
