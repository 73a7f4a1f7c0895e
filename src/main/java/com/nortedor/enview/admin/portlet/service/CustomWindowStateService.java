/*
 * Declares the operations on custom window state records. Records travel as untyped maps, deletes
 * take a list, and every call can throw BaseException.
 */
package com.nortedor.enview.admin.portlet.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Both add and insert take a single map; the contract itself does not say how they differ.
 */
public interface CustomWindowStateService {
	public Map findAll() throws BaseException;
	public Collection findByMaster(Map aMap) throws BaseException;
	public void add(Map aMap) throws BaseException;
	public void update(Map aMap) throws BaseException;
	public void delete(List list) throws BaseException;
	public Collection findByPage(Map aMap) throws BaseException;
	public Map detail(Map aMap) throws BaseException;
	public void insert(Map aMap) throws BaseException;
}
