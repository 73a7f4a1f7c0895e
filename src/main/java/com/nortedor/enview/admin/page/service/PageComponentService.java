/*
 * Declares lookup, insert, update and delete operations for the components placed on a page, each
 * reporting failure through BaseException. A page's components are fetched by its PagePK, single
 * components are addressed by PageComponentPK, and broader queries take a parameter map.
 */
package com.nortedor.enview.admin.page.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface PageComponentService{

	public Map findAll() throws BaseException;

	public Collection findByMaster(PagePK primaryKey) throws BaseException;

	public Collection findByPage(Map params) throws BaseException;

	public PageComponentVO detail(PageComponentPK primaryKey, boolean isLazy) throws BaseException;

	public void insert(PageComponentVO object) throws BaseException;

	public void update(PageComponentVO object) throws BaseException;

	public void delete(final PageComponentVO object) throws BaseException;

	public void delete(PageComponentPK primaryKey, boolean isLazy) throws BaseException;

	public void delete(final List objects, final boolean isLazy) throws BaseException;

	public void deleteChildren(PageComponentPK primaryKey, boolean isLazy) throws BaseException;
}
