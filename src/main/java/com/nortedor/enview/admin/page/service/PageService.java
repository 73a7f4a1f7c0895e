/*
 * Declares the admin operations on pages on top of the PageServiceDAC contract it extends:
 * lookups, insert, copy, update, delete and upload of PageVO records, changes to a page's
 * fragments and portlets, and moves within the page tree. Every operation reports failure through
 * BaseException, and many take their input as an untyped parameter map.
 */
package com.nortedor.enview.admin.page.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.page.PageServiceDAC;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface PageService extends PageServiceDAC{

	/**
	 * Returns a Hashtable, which rejects null keys and null values, so the result contains
	 * neither.
	 */
	public Hashtable findAll() throws BaseException;

	public Collection findByPage(Map params) throws BaseException;

	public Collection findByCondition(Map params) throws BaseException;
	
	public Collection findChildrenByPath(Map params) throws BaseException;

	public PageVO detail(PagePK primaryKey, boolean isLazy) throws BaseException;

	public void insert(PageVO object, boolean isLazy) throws BaseException;

	public void insertFragments(Page page, Fragment parent, List fragments)
			throws BaseException;

	public PageVO copy(Map params) throws BaseException;

	/**
	 * Returns a Map rather than void, unlike the update methods of the fragment and component
	 * services.
	 */
	public Map update(PageVO object) throws BaseException;

	public void delete(final PageVO object) throws BaseException;

	public void delete(PagePK primaryKey, boolean isLazy) throws BaseException;

	public void delete(final List objects, final boolean isLazy) throws BaseException;

	/**
	 * These operations, like removeFragment and removePortlet below, act on a Page of the object
	 * model plus a parameter map rather than on a PageVO.
	 */
	public void reorderFragments(Page page, Map params) throws BaseException;

	public void removeFragment(Page page, Map params) throws BaseException;

	public void removePortlet(Page page, Map params) throws BaseException;

	public void deleteChildren(PagePK primaryKey, boolean isLazy) throws BaseException;
	
	public Collection findTreeChildren(Map params) throws BaseException;
	
	public PageVO changeTreeParent(Map params) throws BaseException;
	
	public Map changeTreeOrder(Map params) throws BaseException;
	
	public boolean exist(PageVO object) throws BaseException;
	
	public PageVO upload(PageVO object) throws BaseException;
	
	public int checkSiblingPage(String uid) throws BaseException;
}
