package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletTitleService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 포틀릿 타이틀 정보 Service implemntation
 * 
 */
public class PortletTitleServiceImpl implements PortletTitleService {
	private final Log log = LogFactory.getLog(getClass());
	
	private PortletRegistry portletRegistry;
	
	
	public PortletTitleServiceImpl(){
		// The registry comes from the component manager at construction time, so that manager must
		// be ready first.
		this.portletRegistry = (PortletRegistry) Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
	}
	
	/**
	 * 모든 포틀릿 타이틀 정보를 조회  
	 */
	public Map findAll() throws BaseException {
		Map resultMap = new HashMap();
		
		return resultMap;
	}
	
	/**
	 * 특정 포틀릿의 모든 포틀릿 타이틀 정보 조회
	 */
	public Collection findByMaster(Map paramMap) throws BaseException {
		// Title lookups return empty results here, and detail returns null.
		List results = new ArrayList();
		
		return results;
	}
	
	/**
	 * 특정 포틀릿 타이틀 정보를 페이징하여 조회
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		
		return resultList;
	}
	
	/**
	 * 특정 포틀릿에 대한 특정 포틀릿 타이틀 정보를 조회
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map portletTitleVO = null;
		
		return portletTitleVO;
	}
	
	/**
	 * 포틀릿 타이틀 정보 등록
	 */
	public void insert(Map paramMap) throws BaseException {
		try {
			// Titles are written only through the registry cache sync, category 3, using the given
			// action name.
			portletRegistry.syncCache(3, "insert", paramMap);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * 포틀릿 타이틀 정보 변경
	 */
	public void update(Map paramMap) throws BaseException {		
		try {
			portletRegistry.syncCache(3, "update", paramMap);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * 포틀릿 타이틀 정보를 삭제
	 */
	public void delete(List keyList) throws BaseException {
		try {
			// The key list is passed through unchanged; it is up to the registry to read it.
			portletRegistry.syncCache(3, "remove", keyList);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

}
