/*
 * Serves the admin screens for portlet definitions by reading and changing definitions held in the
 * PortletRegistry component. findByMaster filters one application's portlets, or all of them, and
 * builds one map per portlet for a language; it then sorts the maps and returns one page. detail
 * builds one such map for a unique name of the form application "::" portlet, and exist checks
 * that such a name resolves. insert, update and delete pass their input straight to the registry's
 * syncCache with code 100, while active first marks each listed definition serviceable and then
 * syncs. Methods with a try block rethrow any Exception as BaseException.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletDefinitionService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.portlet.PortletApplication;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.impl.PortletDefinitionImpl;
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

public class PortletDefinitionServiceImpl implements PortletDefinitionService {

	private final Log log = LogFactory.getLog(this.getClass());
	/**
	 * Fetched once in the constructor; every lookup and write below goes through it.
	 */
	private PortletRegistry portletRegistry;

	public PortletDefinitionServiceImpl() {
		// The Enview component manager must already be available when this service is built,
		// because the registry is looked up here by its interface name.
		portletRegistry = (PortletRegistry) Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
	}
	
	public Map findAll() throws BaseException {
		Map resultMap = new HashMap();
		return resultMap;
	}

	/**
	 * Reads every filter, sort, paging and language value from paramMap as a String. The returned
	 * ResultSetList holds only the requested page, while its total count covers all filtered
	 * portlets.
	 */
	public Collection findByMaster(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
	        log.info("**** paramMap=" + paramMap);
			String applicationName = (String) paramMap.get("applicationName");
			String pagePath = (String) paramMap.get("pagePath");
			String portletCategory = (String) paramMap.get("portletCategory");
			String allCond = (String) paramMap.get("allCond");
			String unServiceableCond = (String) paramMap.get("unServiceableCond");
			String titleCond = (String) paramMap.get("title0Cond");
			String sortMethod = (String) paramMap.get("sortMethod");
			String sortColumn = (String) paramMap.get("sortColumn");
			
			int sortType = 0;
			
			List allPortlets = null;
			// Only the exact string "true" selects every definition in the registry, copied into a
			// new list. Anything else, including null, reads the portlets of the application named
			// by applicationName.
			if("true".equals(allCond)) {
				allPortlets = new ArrayList(portletRegistry.getAllDefinitions());
			}
			else {
				PortletApplication portletApplication = (PortletApplication) portletRegistry.getPortletApplication(applicationName);
		        allPortlets = portletApplication.getPortlets();
			}
			
			// A null or unrecognised sortColumn leaves sortType at 0, which sorts by application
			// name.
			if("APPLICATION_NAME".equals(sortColumn)) {
				sortType = 0;
			}
			else if("PORTLET_NAME".equals(sortColumn)) {
				sortType = 1;
			}
			else if("TITLE".equals(sortColumn)) {
				sortType = 2;
			}
			
			// pageNo and pageSize must be numeric strings, because parseInt throws on null or on
			// text, and the catch then wraps that as BaseException. For example, pageNo 3 and
			// pageSize 10 give start 20 and end 29, which are zero-based inclusive positions in
			// the sorted result.
			int pageNo = Integer.parseInt((String)paramMap.get("pageNo"));
			int pageSize = Integer.parseInt((String)paramMap.get("pageSize"));
			int start = (pageNo-1)*pageSize;
			int end = pageNo*pageSize-1;
			int recordNo = 0;
			int i = 0;
			
			List accessableList = new ArrayList();
			
			String langKnd = (String) paramMap.get("langKnd");
			// langKnd is used as the language code for every display name, description and title
			// lookup below; a null value makes the Locale constructor throw.
			Locale locale = new Locale(langKnd);
			
			Map portletMap = null; 
			
			PortletDefinitionImpl portlet;        
			log.info("*** paramMap=" + paramMap);
			log.info("*** allPortlets.size=" + allPortlets.size());
			// The filters do not combine. unServiceableCond "true" wins and keeps only
			// non-serviceable portlets. If it is not set, a non-null title0Cond keeps portlets
			// whose display name in this locale contains it as a case-sensitive substring, so
			// portlets with no display name are dropped and an empty title0Cond keeps every
			// portlet that has one. With neither filter, every portlet is kept.
			for (Iterator it = allPortlets.iterator(); it.hasNext();) {
				portlet = (PortletDefinitionImpl) it.next();
				if("true".equals(unServiceableCond)) {
					if(!portlet.isServiceable()) {
						accessableList.add(portlet);
					}
				}
				else if(titleCond != null) {
					if(portlet.getDisplayName(locale) != null) {
						String title = portlet.getDisplayName(locale).getDisplayName();
						if(title.indexOf(titleCond) > -1) {
							accessableList.add(portlet);
						}
					}
				}
				else {
					accessableList.add(portlet);
				}
			}
			log.info("*** accessableList.size=" + accessableList.size());
	
			// Only the exact string "ASC" passes true to the comparator; any other value,
			// including null, passes false.
			boolean ascending = "ASC".equals(sortMethod) ? true:false;
			StringComparator comp = new StringComparator(ascending);
			// Keyed by the chosen sort value, so iterating values() later yields the maps in
			// comparator order.
			SortedMap tmpMap = new TreeMap(comp);
			
			for (Iterator it = accessableList.iterator(); it.hasNext();) {
				portlet = (PortletDefinitionImpl) it.next();
				String appName = portlet.getApplication().getName();
				String portletName = portlet.getPortletName();
				String description = "";
				String displayName = "";
                
				recordNo++;
				
            	// A missing display name or description for the locale becomes an empty string
            	// here, whereas detail falls back to the portlet name instead.
            	if(portlet.getDisplayName(locale) != null) {
                    displayName = portlet.getDisplayName(locale).getDisplayName();
            	}
                
            	if(portlet.getDescription(locale) != null) {
                    description = portlet.getDescription(locale).getDescription();
            	}
                
                PortletApplication application = portlet.getApplication();
    	        // The title comes from the application's metadata field "title" in the requested
    	        // language, and the application name is used when no such field exists.
    	        String applicationTitle = application.getMetadata().getText("title",new Locale(langKnd));
    	        if(applicationTitle == null) {
    	        	applicationTitle = appName;
    	        }
    	        
                // Empty when the portlet has no info object; if getKeywords itself returns null,
                // null is stored, unlike detail, which replaces it with "".
                String keywords = "";
                if(portlet.getPortletInfo() != null) {
                    keywords = portlet.getPortletInfo().getKeywords();
                }

                // The keys "title1", "description2" and "iconName3" are the names the screen
                // reads. iconName3 is present only when the portlet has a "portlet-icon" init
                // parameter.
                portletMap = new HashMap();
                portletMap.put("name", portletName);
                portletMap.put("applicationName", appName);
                portletMap.put("applicationTitle", applicationTitle);
                portletMap.put("className", portlet.getPortletClass());
                portletMap.put("resourceBundle", portlet.getResourceBundle());
                portletMap.put("title1", displayName);
                portletMap.put("description2", description);
                portletMap.put("keywords", keywords);
                
                if(portlet.getInitParam("portlet-icon") != null) {
                	portletMap.put("iconName3", portlet.getInitParam("portlet-icon").getParamValue());
                }
                				        
				// the running counter keeps keys unique when sort values are equal
				switch (sortType) {
				// For example, an application named "demo" reached with i at 4 is stored under the
				// key "demo4".
				case 0:
					tmpMap.put(appName + i++, portletMap);
					break;

				case 1:
					tmpMap.put(portletName + i++, portletMap);
					break;

				case 2:
					tmpMap.put(displayName + i++, portletMap);
					break;
				}
			}
			log.info("*** accessableList.size="
					+ accessableList.size() + ", tmpResults.size=" + tmpMap.values().size()
					+ ", start=" + start + ", end=" + end);
			
			// The second pass counts positions in sorted order and keeps only those from start to
			// end. With 25 entries, pageNo 3 and pageSize 10, positions 20 to 24 are kept, so 5
			// maps are returned.
			recordNo=0;
			Collection tmpResults = tmpMap.values();
			for (Iterator it = tmpResults.iterator(); it.hasNext();) {
				Map parameterMap = (Map) it.next();
				if (start <= recordNo && recordNo <= end)
					resultList.add(parameterMap);
				recordNo++;
			}
			// The total is the number of filtered portlets, not the page length, so the caller can
			// compute the page count.
			resultList.setTotalCount(tmpResults.size());
			return resultList;			
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public Collection findByPage(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		return resultList;
	}

	/**
	 * paramMap "key" must be a unique name such as "demo::clock". If no definition matches, the
	 * first dereference throws, and the exception surfaces as BaseException.
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map PortletDefinitionVO = new HashMap();
		try {
			System.out.println("############## paramMap=" + paramMap);	
			
			PortletDefinitionImpl portlet = (PortletDefinitionImpl)portletRegistry.getPortletDefinitionByUniqueName((String)paramMap.get("key"));
			// Both start as the portlet name, so a locale without a display name or description
			// still shows the name.
			String displayName = portlet.getPortletName();
	        String description = portlet.getPortletName();
	        String langKnd = (String) paramMap.get("langKnd");
	        Locale locale = new Locale(langKnd);
			
	        if(portlet.getDisplayName(locale) != null) {
	            displayName = portlet.getDisplayName(locale).getDisplayName();
	        }
	        
	        if(portlet.getDescription(locale) != null) {
	            description = portlet.getDescription(locale).getDescription();
	        }

            PortletApplication application = portlet.getApplication();
            String appName = portlet.getApplication().getName();
            
	        String applicationTitle = application.getMetadata().getText("title",new Locale(langKnd));
	        
	        if(applicationTitle == null) {
	        	applicationTitle = appName;
	        }
	        
			PortletDefinitionVO.put("name", portlet.getPortletName());
			// The application name is stored under "applicationName0" here, while findByMaster
			// stores it under "applicationName".
			PortletDefinitionVO.put("applicationName0", appName);
			PortletDefinitionVO.put("applicationTitle", applicationTitle);
			PortletDefinitionVO.put("expirationCache", portlet.getExpirationCache());
			PortletDefinitionVO.put("className", portlet.getPortletClass());
			PortletDefinitionVO.put("resourceBundle", portlet.getResourceBundle());
			PortletDefinitionVO.put("title1", displayName);
			PortletDefinitionVO.put("description2", description);			
            if(portlet.getInitParam("portlet-icon") != null) {
            	PortletDefinitionVO.put("iconName3", portlet.getInitParam("portlet-icon").getParamValue());
            }		
            
            // The keywords entry exists only when the portlet has an info object; null keywords
            // are stored as "".
            if(portlet.getPortletInfo() != null) {
                String keywords = portlet.getPortletInfo().getKeywords();
                PortletDefinitionVO.put("keywords", keywords != null?keywords:"");
            }
            return PortletDefinitionVO;
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * The map is handed unchanged to syncCache with code 100 and the operation "insert". update,
	 * delete and active in this class use the same code, and the metadata service uses 2.
	 */
	public void insert(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(100, "insert", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Builds the unique name from "applicationName" and "name". For example, "demo" and "clock"
	 * give "demo::clock"; a missing entry is concatenated as the text "null".
	 */
	public boolean exist(Map paramMap) throws BaseException {
		boolean resultValue = false;
		try {
			String applicationName = (String) paramMap.get("applicationName");
			String name = (String) paramMap.get("name");
			String key = applicationName + "::" + name;
			PortletDefinition definition = portletRegistry.getPortletDefinitionByUniqueName(key);
			if (definition != null) {
				resultValue = true;
			}
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return resultValue;
	}

	public void update(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(100, "update", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * The key list is passed as is, with the operation "remove".
	 */
	public void delete(List keyList) throws BaseException {
		try {
			portletRegistry.syncCache(100, "remove", keyList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Each element must be a Map holding "applicationName" and "portletName". Definitions are
	 * flagged serviceable one at a time before the single syncCache call, so an unknown name
	 * throws midway: earlier entries stay flagged and no sync happens.
	 */
	public void active(List keyList) throws BaseException {
		try {
			for (Iterator iter = keyList.iterator(); iter.hasNext();) {
				Map keyMap = (Map) iter.next();
				PortletDefinition portlet = portletRegistry.getPortletDefinitionByUniqueName(((String)keyMap.get("applicationName"))+"::"+(String)keyMap.get("portletName"));
				portlet.setServiceable(true);
			}
			portletRegistry.syncCache(100, "active", keyList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
