/*
 * Declares the operations on portlet type records. Records travel as untyped maps, deletes take a
 * list, and every call can throw BaseException.
 */
package com.nortedor.enview.admin.portlet.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface PortletTypeService {
	public Map findAll() throws BaseException;
	public Collection findByMaster(Map aMap) throws BaseException;
	public Collection findByPage(Map aMap) throws BaseException;
	public Map detail(Map aMap) throws BaseException;
	public void insert(Map aMap) throws BaseException;
	/**
	 * The result of exist is a plain boolean taken from the same kind of map that insert and
	 * update use.
	 */
	public boolean exist(Map aMap) throws BaseException;
	public void update(Map aMap) throws BaseException;
	public void delete(List list) throws BaseException;
}
