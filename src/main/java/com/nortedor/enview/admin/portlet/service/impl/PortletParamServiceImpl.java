/*
 * Reads and changes the init parameters of a single portlet definition held in the shared
 * PortletRegistry, which the constructor fetches from the Enview component manager. Reads build
 * the key "applicationName::portletName" from the request map and fetch that definition.
 * findByMaster turns each InitParam into a parameterName/parameterValue map, sorts the maps and
 * returns one page of them, while detail and exist search the list for one name. insert, update
 * and delete pass their argument straight to registry.syncCache with the leading argument 4 and an
 * action string. Every exception is wrapped in BaseException.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletParamService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.portlet.InitParam;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.impl.PortletDefinitionImpl;
import com.nortedor.enview.util.ResultSetList;
import com.nortedor.enview.util.StringComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 포틀릿 초기화 파라미터 정보 Service implemntation
 * 
 */
public class PortletParamServiceImpl implements PortletParamService {
	/**
	 * Logger used by findByMaster to record the sorted map size and the page bounds.
	 */
	private final Log log = LogFactory.getLog(getClass());
	
	private PortletRegistry portletRegistry;
	
	
	public PortletParamServiceImpl()
	{
		// Looked up by interface name when the service is constructed, so the component manager
		// must be ready before any instance is created.
		this.portletRegistry = (PortletRegistry) Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
	}
	
	/**
	 * 모든 포틀릿 초기화 파라미터 정보를 조회  
	 */
	public Map findAll() throws BaseException {
		// Returns a new empty map; the registry is not read.
		Map resultMap = new HashMap();
		
		return resultMap;
	}
	
	/**
	 * 특정 포틀릿의 모든 포틀릿 초기화 파라미터 정보 조회
	 */
	public Collection findByMaster(Map paramMap) throws BaseException {
		String parameterName;
		String parameterValue;
		
		ResultSetList resultList = new ResultSetList();
		
		try {
			// For example, application "shop" and portlet "cart" give the key "shop::cart"; a
			// missing entry becomes the text "null".
			String key = (String)paramMap.get("applicationName")+"::"+(String)paramMap.get("portletName");
			PortletDefinitionImpl portlet = (PortletDefinitionImpl) portletRegistry.getPortletDefinitionByUniqueName(key);
    		
			List params = portlet.getInitParams();
			
			Iterator it;
	  		
	  		// paging setting
	  		String sortMethod = (String)paramMap.get("sortMethod");
			String sortColumn = (String)paramMap.get("sortColumn");
			
			int sortType = 0;
			
			// Any other sortColumn, including null, keeps sortType 0 and sorts by parameter name.
			if("PARAMETER_NAME".equals(sortColumn)) sortType = 0;
			else if("PARAMETER_VALUE".equals(sortColumn)) sortType = 1;
			
			// A null or non-numeric value makes parseInt throw, which reaches the caller as
			// BaseException.
			int pageNo = Integer.parseInt((String)paramMap.get("pageNo"));
			int pageSize = Integer.parseInt((String)paramMap.get("pageSize"));
	  		
	  		// Inclusive zero-based page range, e.g. pageNo 3 with pageSize 5 gives start 10 and
	  		// end 14.
	  		int start = (pageNo -1) * pageSize;
	  		int end = pageNo * pageSize - 1;
			
  			List accessableList = new ArrayList();
			// Only the exact value "ASC" selects ascending order; everything else, null included,
			// is descending.
			boolean ascending = ("ASC".equals(sortMethod)) ? true : false;
			
  			StringComparator comp = new StringComparator(ascending);
  			SortedMap tmpMap = new TreeMap(comp);
  			
  			it = params.iterator();
  			
  			int totalCount = 0;
  			Map parameterMap;
  			int i = 0;
			
  			while(it.hasNext()) {
  				
  				InitParam parameter = (InitParam) it.next();
  				parameterName = parameter.getParamName();
  				// Unlike options and types, a parameter holds one value string, so no joining is
  				// needed.
  				parameterValue = parameter.getParamValue();
				
  				totalCount ++;
  				parameterMap = new HashMap();
  				parameterMap.put("parameterName", parameterName);
  				parameterMap.put("parameterValue", parameterValue);
  				
  				// a running counter is appended so equal sort values keep separate entries
  				switch(sortType)
  				{
  					case 0:
  						// Two parameters both named "timeout" are stored as "timeout0" and
  						// "timeout1", numbered in list order, so neither replaces the other.
  						tmpMap.put(parameterName + String.valueOf(i++), parameterMap);
  						break;
  					case 1:
  						tmpMap.put(parameterValue + String.valueOf(i++), parameterMap);
  						break;
  					default:
  					  	break;
  				}
  				
  			}
  			
  			log.info("*** accessableList.size=" + accessableList.size() + ", tmpResults.size=" + tmpMap.values().size() + ", start=" + start + ", end=" + end);

  			Collection tmpResults = tmpMap.values();
  			
  			it = tmpResults.iterator();
  			
  			int idx = 0;
  			Map paging;
  			
  			// Keeps only the sorted rows whose position falls within start..end; a page beyond the
  			// last row returns an empty list.
  			while(it.hasNext()){
  				paging = (Map) it.next();
  				
  				if(start <= idx && idx <= end){
  					resultList.add(paging);
  				}
  				
  				idx ++;
  			}
  			
  			// Reports the number of all sorted rows, not just this page, so the caller can compute
  			// the page count.
  			resultList.setTotalCount(tmpResults.size());
		
		} catch(Exception e) {
			throw new BaseException(e);
		}
		
		return resultList;
	}
	
	/**
	 * 특정 포틀릿 초기화 파라미터 정보를 페이징하여 조회
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		// Returns an empty list; paging happens in findByMaster.
		ResultSetList resultList = new ResultSetList();
		
		return resultList;
	}
	
	/**
	 * 특정 포틀릿에 대한 특정 포틀릿 초기화 파라미터 정보를 조회
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map portletParamVO = null;
		
		try {
			String key = (String)paramMap.get("applicationName")+"::"+(String)paramMap.get("portletName");
			String parameterName = (String)paramMap.get("parameterName");
			
			PortletDefinitionImpl portlet = (PortletDefinitionImpl) portletRegistry.getPortletDefinitionByUniqueName(key);
			
			// Scans the whole list without stopping, so if a name occurs twice the last match is
			// returned; with no match the method returns null.
			for ( InitParam parameter : (List<InitParam>) portlet.getInitParams() ) {
				if ( parameterName.equals(parameter.getParamName()) ) {
					portletParamVO = new HashMap();
	  				portletParamVO.put("parameterName", parameterName);
	  				portletParamVO.put("parameterValue", parameter.getParamValue());
				}
			}
			
		} catch(Exception e) {
			throw new BaseException(e);
		}
		
		return portletParamVO;
	}
	
	/**
	 * 포틀릿 초기화 파라미터 정보 등록
	 */
	public void insert(Map paramMap) throws BaseException {
		try {
			// The map goes to the registry unchanged, and the registry decides which keys it
			// needs; update and delete differ only in the action string.
			portletRegistry.syncCache(4, "insert", paramMap);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * 포틀릿 초기화 파라미터 정보 존재 유무 확인
	 */
	public boolean exist(Map paramMap) throws BaseException {
		boolean resultValue = false;
		String parameterName;
		
		try {

			String key = (String)paramMap.get("applicationName")+"::"+(String)paramMap.get("portletName");
			parameterName = (String)paramMap.get("parameterName");
			
			PortletDefinition definition = portletRegistry.getPortletDefinitionByUniqueName(key);
			
			// Stops at the first parameter whose name equals the requested one; an empty list or
			// no match returns false.
			Iterator iterator = definition.getInitParams().iterator();
			
			while ( iterator.hasNext() ) {
				InitParam param  = (InitParam) iterator.next();
				
				if ( param.getParamName().equals(parameterName) ) {
					resultValue = true;
					break;
				}
				
			}
			
		} catch(Exception e) {
			throw new BaseException(e);
		}
		
		return resultValue;
	}
	
	/**
	 * 포틀릿 초기화 파라미터 정보 변경
	 */
	public void update(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(4, "update", paramMap);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * 포틀릿 초기화 파라미터 정보를 삭제
	 */
	public void delete(List keyList) throws BaseException {
		try {
			portletRegistry.syncCache(4, "remove", keyList);
		} catch(Exception e) {
			throw new BaseException(e);
		}
	}

}
