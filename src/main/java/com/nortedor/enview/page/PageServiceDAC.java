/*
 * Declares the page data access: lookups of one page by path, numeric id or path plus an isMyPage
 * flag, or of many (all in a Hashtable, or a List for a page id string). Writes add or update a
 * page against a template page, remove one, set a homepage, and insert or update fragments. Every
 * method can throw BaseException.
 */
package com.nortedor.enview.page;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Page;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Data access for pages (implemented by the admin PageService).
 */
public interface PageServiceDAC {

	public Hashtable findAll() throws BaseException;

	public Page getPage(String path) throws BaseException;

	public Page getPage(int pageId) throws BaseException;

	public Page getPage(String path, String isMyPage) throws BaseException;

	public List getPages(String pageId) throws BaseException;

	public void addPage(Page page, Page templatePage) throws BaseException;

	public void updatePage(Page page, Page templatePage) throws BaseException;

	public void removePage(Page page) throws BaseException;

	public void setHomepage(Map paramMap) throws BaseException;

	public void updateFragments(Page page, List fragments, List removeFragmentIdList) throws BaseException;

	public void insertFragments(Page page, List portletList) throws BaseException;
}
