/*
 * Declares reading pages by path, one variant choosing whether to use the cache and taking an
 * isMyPage flag, or many under a path. Also creates user pages (optionally from a template path)
 * and group pages, names a user's page and syncs the cache.
 */
package com.nortedor.enview.page;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.PageImpl;

import java.util.Collection;
import java.util.Map;

/**
 * 페이지 트리를 읽고(캐시), 사용자/그룹 페이지를 만든다.
 */
public interface PageManager {

	Page getPage(String path) throws BaseException;
	PageImpl getPage(String path, boolean useCache, String isMyPage) throws BaseException;
	Collection getPages(String path) throws BaseException;
	Page createUserPage(Map userInfoMap) throws BaseException;
	Page createUserPage(Map userInfoMap, String templetePath) throws BaseException;
	Page cretaeGroupPage(Map userInfoMap) throws BaseException;
	String getMyPageName(Map userInfoMap);
	void syncCache(Map paramMap);
}
