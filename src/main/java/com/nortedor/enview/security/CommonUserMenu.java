/*
 * Declares menu lookups made from the current request. These cover the children of a path, user or
 * group pages by numeric type, personal and group page lists, navigation trails and quick menus.
 * It also declares cache invalidation and inserting menus from a parameter map.
 */
package com.nortedor.enview.security;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 사용자가 볼 수 있는 메뉴(페이지 트리) 조회.
 */
public interface CommonUserMenu {

	/** path 바로 아래의 메뉴 */
	List findByPath(HttpServletRequest request, String path) throws BaseException;

	List findUserByType(HttpServletRequest request, int type) throws BaseException;

	List findGroupByType(HttpServletRequest request, int type) throws BaseException;

	List findMyPageList(HttpServletRequest request) throws BaseException;

	List findGroupPageList(HttpServletRequest request) throws BaseException;

	/** rootPath에서 requestPath까지의 메뉴 */
	List getNavigation(HttpServletRequest request, String type, String rootPath, String requestPath) throws BaseException;

	List getQuickMenuList(HttpServletRequest request) throws BaseException;

	void invalidateCache();

	boolean isUseModifyMenu();

	void insert(Map paramMap, List menuList) throws BaseException;
}
