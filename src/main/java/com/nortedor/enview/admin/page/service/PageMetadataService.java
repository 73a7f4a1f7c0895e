/*
 * Declares lookup, insert, update, delete and existence-check operations for page metadata, each
 * reporting failure through BaseException.
 */
package com.nortedor.enview.admin.page.service;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.portlet.GenericMetadata;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface PageMetadataService{

	public Map findAll() throws BaseException;

	/**
	 * Returns the page's metadata as one GenericMetadata of the portlet object model, whereas
	 * findByMaster takes the same key and returns a Collection.
	 */
	public GenericMetadata getByMaster(PagePK pagePK) throws BaseException;
	
	public Collection findByMaster(PagePK primaryKey) throws BaseException;

	public Collection findByPage(Map params) throws BaseException;

	public PageMetadataVO detail(PageMetadataPK primaryKey, boolean isLazy) throws BaseException;

	public void insert(PageMetadataVO object) throws BaseException;

	/**
	 * Unlike the other services' update methods, this one returns an int.
	 */
	public int update(PageMetadataVO object) throws BaseException;

	public void delete(final PageMetadataVO object) throws BaseException;

	public void delete(PageMetadataPK primaryKey, boolean isLazy) throws BaseException;

	public void delete(final List objects, final boolean isLazy) throws BaseException;

	public void deleteChildren(PageMetadataPK primaryKey, boolean isLazy) throws BaseException;

	/**
	 * Returns a boolean for whether a record matching the given object is present.
	 */
	public boolean exist(PageMetadataVO object)  throws BaseException;
}
