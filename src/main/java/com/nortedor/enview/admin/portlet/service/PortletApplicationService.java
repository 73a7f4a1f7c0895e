/*
 * Declares the operations on portlet application records. Records travel as untyped maps, and
 * every call can throw BaseException.
 */
package com.nortedor.enview.admin.portlet.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface PortletApplicationService {
	public Map findAll() throws BaseException;
	public Collection findByPage(Map aMap) throws BaseException;
	public Map detail(Map aMap) throws BaseException;
	public void insert(Map aMap) throws BaseException;
	public boolean exist(Map aMap) throws BaseException;
	public void update(Map aMap) throws BaseException;
	/**
	 * Like stop below, start acts on a whole list in one call rather than on one map.
	 */
	public void start(List list) throws BaseException;
	public void stop(List list) throws BaseException;
}
