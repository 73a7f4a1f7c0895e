/*
 * Answers every portlet mode service call without reaching any store: the lookup methods hand back
 * a freshly created empty map, list or ResultSetList, detail returns null, and add, insert, update
 * and delete return without changing anything, whatever map or key list is passed.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.admin.portlet.service.CustomPortletModeService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CustomPortletModeServiceImpl implements CustomPortletModeService {

	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 * A new HashMap is built on each call, so changes one caller makes to its result never show up
	 * in another caller's result.
	 */
	public Map findAll() throws BaseException {
	    Map resultMap = new HashMap();
		return resultMap;
	} 
	
	public Collection findByMaster(Map paramMap) throws BaseException {
	    List results = new ArrayList();
		return results;
	}
	
	public void add(Map paramMap) throws BaseException {
	}
	
	public void insert(Map paramMap) throws BaseException {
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
	 * Returns null for any input, so callers must check the result before reading from it.
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map customPortletModeVO = null;
		return customPortletModeVO;
	}
	
}
