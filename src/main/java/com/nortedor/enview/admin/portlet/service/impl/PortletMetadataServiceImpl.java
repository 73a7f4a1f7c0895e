/*
 * Serves the admin screens that list, view and check the localized metadata entries of one
 * portlet, found in the PortletRegistry by the unique name application "::" portlet. Three sources
 * are flattened into maps with the keys localeString, metaName and metaValue: generic metadata
 * fields, display names named "display-name", and descriptions named "description". findByMaster
 * sorts and pages these maps. detail and exist search the three sources in that same order for a
 * language and name pair. insert, update and delete pass their input to the registry's syncCache
 * with code 2, and any Exception is rethrown as BaseException.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletMetadataService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.portlet.Description;
import com.nortedor.enview.om.portlet.DisplayName;
import com.nortedor.enview.om.portlet.GenericMetadata;
import com.nortedor.enview.om.portlet.LocalizedField;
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

public class PortletMetadataServiceImpl implements PortletMetadataService {

	private final Log log = LogFactory.getLog(this.getClass());
	/**
	 * Fetched once in the constructor; every lookup and write below goes through it.
	 */
	private PortletRegistry portletRegistry;

	public PortletMetadataServiceImpl() {
		// The Enview component manager must already be available when this service is built.
		portletRegistry = (PortletRegistry) Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
	}
	
	public Map findAll() throws BaseException {
		Map resultMap = null;
		resultMap = new HashMap();
		return resultMap;
	}

	/**
	 * Returns the requested page of the flattened entries; the total count covers every entry of
	 * the portlet.
	 */
	public Collection findByMaster(Map paramMap) throws BaseException {
		ResultSetList resultList = new ResultSetList();
		try {
			String applicationName = (String) paramMap.get("applicationName");
			String portletName = (String) paramMap.get("portletName");
			String key = applicationName + "::" + portletName;
			// If the name does not resolve, portlet is null, so getMetadata throws and the caller
			// receives a BaseException.
			PortletDefinitionImpl portlet = (PortletDefinitionImpl)portletRegistry.getPortletDefinitionByUniqueName(key);
			List metaDatas = new ArrayList();
			
			Map metaMap;
            GenericMetadata metadata = portlet.getMetadata();
            for (LocalizedField field : metadata.getFields()) {
            	metaMap = new HashMap();
            	// Only the language part of the field's locale is kept, so two locales that differ
            	// only by country share the same localeString.
            	metaMap.put("localeString", field.getLocale().getLanguage());
            	metaMap.put("metaName", field.getName());
            	metaMap.put("metaValue", field.getValue());
            	metaDatas.add(metaMap);
            }
            
            for (DisplayName displayName : portlet.getDisplayNames()) {
            	metaMap = new HashMap();
            	// Display names and descriptions report getLang() here, while detail and exist
            	// match them on getLocale().getLanguage().
            	metaMap.put("localeString", displayName.getLang());
            	metaMap.put("metaName", "display-name");
            	metaMap.put("metaValue", displayName.getDisplayName());
            	metaDatas.add(metaMap);
            }

            for (Description description : portlet.getDescriptions()) {
            	metaMap = new HashMap();
            	metaMap.put("localeString", description.getLang());
            	metaMap.put("metaName", "description");
            	metaMap.put("metaValue", description.getDescription());
            	metaDatas.add(metaMap);
            }			
			String sortMethod = (String) paramMap.get("sortMethod");
			String sortColumn = (String) paramMap.get("sortColumn");

			int sortType = 0;

			// A null or unrecognised sortColumn leaves sortType at 0, which sorts by locale
			// string.
			if ("LOCALE_STRING".equals(sortColumn)) {
				sortType = 0;
			} else if ("META_NAME".equals(sortColumn)) {
				sortType = 1;
			} else if ("META_VALUE".equals(sortColumn)) {
				sortType = 2;
			}

			// pageNo and pageSize must be numeric strings. For example, pageNo 2 and pageSize 5
			// give start 5 and end 9, which are zero-based inclusive positions in the sorted
			// result.
			int pageNo = Integer.parseInt((String) paramMap.get("pageNo"));
			int pageSize = Integer.parseInt((String) paramMap.get("pageSize"));
			int start = (pageNo - 1) * pageSize;
			int end = pageNo * pageSize - 1;
			int recordNo = 0;
			int i = 0;

			List accessableList = new ArrayList();

			// Only the exact string "ASC" passes true to the comparator; any other value,
			// including null, passes false.
			boolean ascending = "ASC".equals(sortMethod);

			StringComparator comp = new StringComparator(ascending);
			SortedMap tmpMap = new TreeMap(comp);

			// Each entry goes into the TreeMap under its sort value with the counter appended. A
			// null value is concatenated as text, so a null metaValue reached with i at 3 gets the
			// key "null3".
			for (Iterator iter = metaDatas.iterator(); iter.hasNext();) {
				Map meta = (Map) iter.next();
				String localeString = (String) meta.get("localeString");
				String metaName = (String) meta.get("metaName");
				String metaValue = (String) meta.get("metaValue");
				recordNo++;

				// the running counter keeps keys unique when sort values are equal
				switch (sortType) {
				case 0:
					// For example, language "en" reached with i at 0 is stored under "en0".
					tmpMap.put(localeString + i++, meta);
					break;

				case 1:
					tmpMap.put(metaName + i++, meta);
					break;

				case 2:
					tmpMap.put(metaValue + i++, meta);
					break;
				}
			}

			log.info("*** accessableList.size=" + accessableList.size()
					+ ", tmpResults.size=" + tmpMap.values().size() + ", start="
					+ start + ", end=" + end);
			
			// Keeps only the sorted positions from start to end. With 7 entries, pageNo 2 and
			// pageSize 5, positions 5 and 6 are returned.
			recordNo = 0;
			Collection tmpResults = tmpMap.values();
			for (Iterator it = tmpResults.iterator(); it.hasNext();) {
				Map parameterMap = (Map) it.next();
				if (start <= recordNo && recordNo <= end)
					resultList.add(parameterMap);
				recordNo++;
			}
			// The total is every flattened entry, not the page length.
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
	 * Returns the first entry whose language and name match, searching generic fields, then
	 * display names, then descriptions, and returns null when nothing matches. localeString and
	 * metaName must be present, since equals is called on them. A generic field literally named
	 * "description" in the same language is found before the description itself.
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map portletMetadataVO = null;
		try {
			String key = ((String)paramMap.get("applicationName"))+"::"+(String)paramMap.get("portletName");
			String localeString = (String)paramMap.get("localeString");
			String metaName = (String)paramMap.get("metaName");
			
			PortletDefinitionImpl portlet = (PortletDefinitionImpl)portletRegistry.getPortletDefinitionByUniqueName(key);
			
            GenericMetadata metadata = portlet.getMetadata();
            for (LocalizedField field : metadata.getFields()) {
            	if(localeString.equals(field.getLocale().getLanguage()) && metaName.equals(field.getName())) {
            		portletMetadataVO = new HashMap();
            		portletMetadataVO.put("localeString", field.getLocale().getLanguage());
            		portletMetadataVO.put("metaName", field.getName());
            		portletMetadataVO.put("metaValue", field.getValue());
            		return portletMetadataVO;
            	}
            }
            
            for (DisplayName displayName : portlet.getDisplayNames()) {
            	if(localeString.equals(displayName.getLocale().getLanguage()) && metaName.equals("display-name")) {
            		portletMetadataVO = new HashMap();
            		portletMetadataVO.put("localeString", displayName.getLocale().getLanguage());
            		portletMetadataVO.put("metaName", "display-name");
            		portletMetadataVO.put("metaValue", displayName.getDisplayName());
            		return portletMetadataVO;
            	}
            }
            
            for (Description description : portlet.getDescriptions()) {
            	if(localeString.equals(description.getLocale().getLanguage()) && metaName.equals("description")) {
	            	portletMetadataVO = new HashMap();
	            	portletMetadataVO.put("localeString", description.getLocale().getLanguage());
	            	portletMetadataVO.put("metaName", "description");
	            	portletMetadataVO.put("metaValue", description.getDescription());
	            	return portletMetadataVO;
            	}
            }
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return portletMetadataVO;
	}

	/**
	 * The map is handed unchanged to syncCache with code 2 and the operation "insert".
	 */
	public void insert(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(2, "insert", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Uses the same search order and matching rules as detail, returning true at the first match
	 * and false when none of the three sources matches.
	 */
	public boolean exist(Map paramMap) throws BaseException {
		boolean resultValue = false;
		try {
			String applicationName = (String) paramMap.get("applicationName");
			String portletName = (String) paramMap.get("portletName");
			String key = applicationName + "::" + portletName;

			String localeString = (String)paramMap.get("localeString");
			String metaName = (String)paramMap.get("metaName");
			
			PortletDefinition portlet = portletRegistry.getPortletDefinitionByUniqueName(key);
			GenericMetadata metadata = portlet.getMetadata();
            for (LocalizedField field : metadata.getFields()) {
            	if(localeString.equals(field.getLocale().getLanguage()) && metaName.equals(field.getName())) {
            		return true;
            	}
            }
            
            for (DisplayName displayName : portlet.getDisplayNames()) {
            	if(localeString.equals(displayName.getLocale().getLanguage()) && metaName.equals("display-name")) {
            		return true;
            	}
            }
            for (Description description : portlet.getDescriptions()) {
            	if(localeString.equals(description.getLocale().getLanguage()) && metaName.equals("description")) {
            		return true;
            	}
            }
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return resultValue;
	}

	/**
	 * Passed to syncCache with code 2 and the operation "update".
	 */
	public void update(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(2, "update", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * The key list is passed as is, with the operation "remove".
	 */
	public void delete(List keyList) throws BaseException {
		try {
			portletRegistry.syncCache(2, "remove", keyList);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}
}
