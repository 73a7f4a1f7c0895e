/*
 * Stand-in for com.nortedor.enface.userMenu.service.UserMenuService of the maker's
 * user-management product, which is not available: the portal's CommonUserMenu (bean
 * "com.nortedor.enface.userMenu.service.UserMenuService"). Menus are built from the page tree of
 * the PageManager bean, leaving out hidden pages and protected pages the user may not view.
 * Per-user stored menus are not kept (isUseModifyMenu is false).
 */
package com.nortedor.enface.userMenu.service;

import com.nortedor.enview.Enview;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.portalsite.impl.InternalEnviewMenuImpl;
import com.nortedor.enview.security.CommonUserMenu;
import com.nortedor.enview.security.SecurityException;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.sso.EnviewSSOManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class UserMenuService implements CommonUserMenu {

	private PageManager getPageManager() {
		return (PageManager) Enview.getComponentManager().getComponent("com.nortedor.enview.page.PageManager");
	}

	/** 숨김이 아니고, 보호된 페이지면 로그인 사용자가 볼 권한(8)이 있을 때 보인다 */
	private boolean isVisible(Page page, Map userInfoMap) {
		if (page.isHidden()) return false;
		if (!page.isProtected()) return true;
		if (userInfoMap == null) return false;
		try {
			((SecurityPermissionManager) Enview.getComponentManager().getComponent(
					"com.nortedor.enview.security.SecurityPermissionManager")).checkPage(page.getCheckPath(), 8, userInfoMap);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	private List toMenus(HttpServletRequest request, Collection pages, boolean quickOnly) {
		Map userInfoMap = EnviewSSOManager.getUserInfoMap(request);
		Locale locale = new Locale(EnviewSSOManager.getLangKnd(request));
		List sorted = new ArrayList(pages);
		Collections.sort(sorted);
		List menus = new ArrayList();
		for (Iterator it = sorted.iterator(); it.hasNext();) {
			Page page = (Page) it.next();
			if (isVisible(page, userInfoMap) && (!quickOnly || page.isQuickMenu())) {
				menus.add(new InternalEnviewMenuImpl(null, page, locale, userInfoMap));
			}
		}
		return menus;
	}

	private static String stripSuffix(String path) {
		return (path != null && path.endsWith(".page")) ? path.substring(0, path.length() - 5) : path;
	}

	public List findByPath(HttpServletRequest request, String path) throws BaseException {
		return toMenus(request, getPageManager().getPages(stripSuffix(path)), false);
	}

	/** 마이 페이지 메뉴, type 2는 빠른 메뉴만 */
	public List findUserByType(HttpServletRequest request, int type) throws BaseException {
		Map userInfoMap = EnviewSSOManager.getUserInfoMap(request);
		if (userInfoMap == null) return new ArrayList();
		return findChildren(request, "/user/" + getPageManager().getMyPageName(userInfoMap), type == 2);
	}

	/** 그룹 페이지 메뉴, type 2는 빠른 메뉴만 */
	public List findGroupByType(HttpServletRequest request, int type) throws BaseException {
		Map userInfoMap = EnviewSSOManager.getUserInfoMap(request);
		if (userInfoMap == null || userInfoMap.get("groupId") == null) return new ArrayList();
		return findChildren(request, "/group/" + userInfoMap.get("groupId"), type == 2);
	}

	private List findChildren(HttpServletRequest request, String path, boolean quickOnly) throws BaseException {
		if (getPageManager().getPage(path) == null) return new ArrayList();
		return toMenus(request, getPageManager().getPages(path), quickOnly);
	}

	public List findMyPageList(HttpServletRequest request) throws BaseException {
		return findUserByType(request, 1);
	}

	public List findGroupPageList(HttpServletRequest request) throws BaseException {
		return findGroupByType(request, 1);
	}

	/** rootPath 아래에서 requestPath까지의 메뉴 */
	public List getNavigation(HttpServletRequest request, String type, String rootPath, String requestPath) throws BaseException {
		List pages = new ArrayList();
		String root = stripSuffix(rootPath);
		for (Page page = getPageManager().getPage(stripSuffix(requestPath)); page != null && !page.getPath().equals(root); page = page.getParent()) {
			pages.add(0, page);
		}
		Map userInfoMap = EnviewSSOManager.getUserInfoMap(request);
		Locale locale = new Locale(EnviewSSOManager.getLangKnd(request));
		List menus = new ArrayList();
		for (Iterator it = pages.iterator(); it.hasNext();) {
			menus.add(new InternalEnviewMenuImpl(null, (Page) it.next(), locale, userInfoMap));
		}
		return menus;
	}

	/** 페이지 트리 전체의 빠른 메뉴 */
	public List getQuickMenuList(HttpServletRequest request) throws BaseException {
		List pages = new ArrayList();
		List pending = new ArrayList(getPageManager().getPages("/"));
		while (!pending.isEmpty()) {
			Page page = (Page) pending.remove(0);
			pages.add(page);
			if (page.getChildren() != null) pending.addAll(page.getChildren());
		}
		return toMenus(request, pages, true);
	}

	public void invalidateCache() {
	}

	public boolean isUseModifyMenu() {
		return false;
	}

	public void insert(Map paramMap, List menuList) throws BaseException {
	}
}
