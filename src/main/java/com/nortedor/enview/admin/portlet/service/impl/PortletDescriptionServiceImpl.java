/*
 * Implements PortletDescriptionService with methods that hold no logic: findAll, findByMaster and
 * findByPage each return a new empty HashMap, ArrayList or ResultSetList, detail returns null, and
 * add, update, delete and insert return without any effect.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.admin.portlet.service.PortletDescriptionService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PortletDescriptionServiceImpl implements PortletDescriptionService {

	private final Log log = LogFactory.getLog(getClass());
	
	public Map findAll() throws BaseException {
		Map resultMap = null;
		resultMap = new HashMap();
		return resultMap;
	}

	public Collection findByMaster(Map paramMap) throws BaseException {
		Collection results = null;
		results = new ArrayList();
		return results;
	}

	public void add(Map paramMap) throws BaseException {
	}
	
	public void update(Map paramMap) throws BaseException {
	}
	
	public void delete(List keyList) throws BaseException {
	}
	
	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		return resultList;
	}
	
	/**
	 * Callers get null here, not an empty map, so they must check for null before reading fields.
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map PortletDescriptionVO = null;
		return PortletDescriptionVO;
	}
	
	public void insert(Map paramMap) throws BaseException {
	}

}
