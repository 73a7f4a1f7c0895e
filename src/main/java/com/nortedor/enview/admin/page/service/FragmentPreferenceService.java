/*
 * Declares the lookup, insert, update and delete operations for fragment preference records, each
 * reporting failure through BaseException. Single records are addressed by FragmentPreferencePK,
 * batches by lists, and lookups by a fragment id string, a list of ids or a parameter map.
 */
package com.nortedor.enview.admin.page.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface FragmentPreferenceService{

	public Map findAll() throws BaseException;

	public Map findByMaster(String fragmentId) throws BaseException;

	public List findByMasters(final List fragmentIds) throws BaseException;

	public Collection findByPage(Map params) throws BaseException;

	public FragmentPreferenceVO detail(FragmentPreferencePK primaryKey, boolean isLazy) throws BaseException;

	public void insert(FragmentPreferenceVO object) throws BaseException;

	public void insert(final List objects) throws BaseException;

	public void update(FragmentPreferenceVO object) throws BaseException;

	/**
	 * Takes a whole FragmentVO rather than a preference object, so it works at the level of one
	 * fragment instead of one preference row.
	 */
	public void update(FragmentVO fragment) throws BaseException;

	public void delete(final FragmentPreferenceVO object) throws BaseException;

	public void delete(FragmentPreferencePK primaryKey, boolean isLazy) throws BaseException;

	public void delete(final List objects, final boolean isLazy) throws BaseException;

	/**
	 * Keyed by the owning fragment's FragmentPK, not by a preference key.
	 */
	public void deleteChildren(FragmentPK primaryKey, boolean isLazy) throws BaseException;

}
