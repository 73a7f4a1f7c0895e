/*
 * Declares the operations on page fragments: lookups, single and batch insert, update and delete,
 * plus tree actions such as reordering, removing a fragment and clearing its preferences. Some
 * methods take admin value objects such as FragmentVO and FragmentPK, others the Page and Fragment
 * types of the page object model. Every method reports failure through BaseException.
 */
package com.nortedor.enview.admin.page.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface FragmentService{

	public Map findAll() throws BaseException;

    /**
     * Returns one Fragment of the object model for the page key, not a collection.
     */
    public Fragment findByMaster(PagePK pagePK) throws BaseException;

	public Collection findByPage(Map params) throws BaseException;

	public FragmentVO detail(FragmentPK primaryKey, boolean isLazy) throws BaseException;

	public void insert(FragmentVO object) throws BaseException;

	public void insertFragments(FragmentVO parent)
			throws BaseException;

	public void insertFragments(Page page, Fragment parent, List fragments)
			throws BaseException;

	/**
	 * Both take an untyped parameter map, so callers must supply whatever keys the implementation
	 * reads.
	 */
	public void reorderFragments(Map params) throws BaseException;

	public void removeFragment(Map params) throws BaseException;

	public void update(FragmentVO object)
			throws BaseException;

	public void update(Page page, List fragments, List elementOrders)
			throws BaseException;

	public void delete(final FragmentVO object) throws BaseException;

	public void delete(FragmentPK primaryKey, boolean isLazy) throws BaseException;

	public void delete(final List objects, final boolean isLazy) throws BaseException;

	public void deleteChildren(FragmentPK primaryKey, boolean isLazy) throws BaseException;

	public void removeFragmentPreference(FragmentPK primaryKey, boolean isLazy) throws BaseException;
}
