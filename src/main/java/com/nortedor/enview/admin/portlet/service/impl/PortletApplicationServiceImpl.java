/*
 * Serves the portlet application admin screens from the in-memory portlet registry rather than
 * from SQL. findByPage pulls every registered application, turns each into a map of appName, title
 * and version, and orders them in a TreeMap keyed by the chosen column. It then cuts out one page.
 * Insert, update, start and stop hand their arguments to the registry's syncCache with code 1000
 * and an action name, and exist asks the registry for one application by name.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletApplicationService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.portlet.PortletApplication;
import com.nortedor.enview.util.ResultSetList;
import com.nortedor.enview.util.StringComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PortletApplicationServiceImpl implements PortletApplicationService {

	private final Log log = LogFactory.getLog(getClass());
	/**
	 * Fetched from the Enview component manager when the service is constructed, so that manager
	 * must be ready before any instance is created.
	 */
	private PortletRegistry portletRegistry = (PortletRegistry)Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
	
	public Map findAll() throws BaseException {
	    Map resultMap = new HashMap();
		return resultMap;
	} 
	
	public Collection findByMaster(Map paramMap) throws BaseException {
	    List results = new ArrayList();
		return results;
	}
	
	public Collection findByPage(Map paramMap) throws BaseException {
	    ResultSetList resultList = new ResultSetList();
		
		try {
			
			Collection appList = portletRegistry.getAllPortletApplications();
			String sortMethod = (String) paramMap.get("sortMethod");
	        String sortColumn = (String) paramMap.get("sortColumn");
	        String langKnd = (String) paramMap.get("langKnd");
	        int sortType = 0;

	        // OPTION_NAME, and any unrecognised or null column, sort by application name;
	        // OPTION_VALUE sorts by title.
	        if ("OPTION_NAME".equals(sortColumn)) {
		         sortType = 0;
	        } else if ("OPTION_VALUE".equals(sortColumn)) {
	        	 sortType = 1;
	        }
	      
	        // pageNo and pageSize must parse as integers, or the NumberFormatException is caught
	        // below and rethrown as BaseException.
	        int pageNo = Integer.parseInt( (String) paramMap.get("pageNo"));   
            int pageSize = Integer.parseInt( (String) paramMap.get("pageSize"));
            // Inclusive zero-based bounds: pageNo 3 with pageSize 10 gives start 20 and end 29.
            int start = (pageNo - 1) * pageSize;
            int end = pageNo * pageSize - 1 ;
            List accessableList = new ArrayList();
            
            // Only the exact string ASC passes true to StringComparator; null or any other value
            // passes false.
            boolean ascending = "ASC".equals(sortMethod);
            StringComparator comp = new StringComparator(ascending); 
            SortedMap tmpMap =new TreeMap(comp); 
            
			Iterator it = appList.iterator();
			int totalCount = 0;
			int i=0;
			while(it.hasNext()){
			    PortletApplication application = (PortletApplication) it.next();
				String appName = application.getName();
				// langKnd must be non-null, since new Locale throws NullPointerException for null;
				// an application with no title in that language falls back to its name.
				String title = application.getMetadata().getText("title",new Locale(langKnd));
				if (title == null) {
					title = appName;
				}
				
				String version = application.getVersion();
				totalCount++;
				
				Map parameterMap =  new HashMap();
				parameterMap.put("appName", appName);
			    parameterMap.put("title", title);
				parameterMap.put("version", version);
				

				// the running index keeps entries with equal sort values apart
				switch (sortType) {
					// For the third application, named news, i is 2 before this put, so its key is
					// news2 and i becomes 3.
					case 0 : tmpMap.put(appName+i++, parameterMap); 
						            break;
					case 1 : tmpMap.put(title+i++, parameterMap); 
						            break;
					case 2 : tmpMap.put(version+i++, parameterMap); 
						            break;
				}				
				
			}
			
			log.info("*** accessableList.size=" + accessableList.size() + ", tmpResults.size=" + tmpMap.values().size() + ", start=" + start + ", end=" + end);
			
			Collection tmpResults = tmpMap.values();
			
			it=tmpResults.iterator();
			int idx=0;
			// The TreeMap's values come back in comparator order, so counting idx over them and
			// keeping only start through end selects the requested page.
			while(it.hasNext()) {				
				Map parameterMap = (Map) it.next();
				if (start <= idx && idx <= end) {
					resultList.add(parameterMap);
				}
				idx++;	
			}
			
			// The total covers every application, not just the page, and matches the registry
			// count because the running index keeps each key distinct.
			resultList.setTotalCount(tmpResults.size());
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(e);
		}
		
		return resultList;
	}
	public Map detail(Map paramMap) throws BaseException {
		Map PortletApplicationVO = null;
		return PortletApplicationVO;
	}
	
	public void insert(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(1000,"insert",paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	/**
	 * True only when the registry returns an application for the appName entry; a registry failure
	 * is rethrown as BaseException.
	 */
	public boolean exist(Map paramMap) throws BaseException {
		boolean resultValue = false;
		try {
			String key = (String) paramMap.get("appName");
			PortletApplication application = null;
			if ((application = portletRegistry.getPortletApplication(key)) != null) {
				resultValue = true;
			}
		}catch(Exception e) {

			throw new BaseException(e);
		}
		
		return resultValue;
	}
	
	public void update(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(1000,"update",paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
	
	public void start(List keyList) throws BaseException {
		try {
			portletRegistry.syncCache(1000,"start",keyList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		
	}
	
	public void stop(List keyList) throws BaseException {
		try {
			System.out.println("################# PortletApplicationServiceImpl:: stop keyList="+keyList);
			portletRegistry.syncCache(1000,"stop",keyList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
