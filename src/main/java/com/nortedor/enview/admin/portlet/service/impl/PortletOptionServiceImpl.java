/*
 * Reads and changes the option (preference) entries of a single portlet definition held in the
 * shared PortletRegistry, which the constructor fetches from the Enview component manager. Each
 * lookup builds the key "applicationName::portletName" from the request map and asks the registry
 * for that definition. findByMaster flattens every preference into an optionName/optionValue map,
 * sorts the maps and returns one page of them, while detail and exist look at one named
 * preference. insert, update and delete do no work themselves: they hand the raw map or key list
 * to registry.syncCache with the leading argument 9 and an action string. Any exception is
 * rethrown as BaseException.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletOptionService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Preference;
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
 * 포틀릿 옵션 정보 Service implemntation
 * 
 */

public class PortletOptionServiceImpl implements PortletOptionService {
	/**
	 * Logger for this class; findByMaster uses it to record the sorted map size and the page
	 * bounds.
	 */
	private final Log log = LogFactory.getLog(getClass());

	private PortletRegistry portletRegistry;

	public PortletOptionServiceImpl() {
		// Resolved by interface name when the service is built, so the component manager must
		// already be initialised at that point; every method below reads and writes through this
		// one registry.
		this.portletRegistry = (PortletRegistry) Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
	}

	/**
	 * 모든 포틀릿 옵션 정보를 조회
	 */
	public Map findAll() throws BaseException {
		// Returns a new empty map without consulting the registry.
		Map resultMap = new HashMap();

		return resultMap;
	}

	/**
	 * 특정 포틀릿의 모든 포틀릿 옵션 정보 조회
	 */
	public Collection findByMaster(Map paramMap) throws BaseException {
		String optionName;
		String optionValue;

		ResultSetList resultList = new ResultSetList();

		try {
			// Unique-name lookup key, e.g. application "shop" and portlet "cart" give
			// "shop::cart"; a missing map entry turns into the text "null" through string
			// concatenation.
			String key = (String) paramMap.get("applicationName") + "::" + (String) paramMap.get("portletName");
			PortletDefinitionImpl portlet = (PortletDefinitionImpl) portletRegistry.getPortletDefinitionByUniqueName(key);

			List preferences = portlet.getPortletPreferences().getPortletPreferences();

			Iterator it;

			// paging setting
			String sortMethod = (String) paramMap.get("sortMethod");
			String sortColumn = (String) paramMap.get("sortColumn");

			int sortType = 0;

			// An unrecognised or null sortColumn leaves sortType at 0, so rows are then ordered by
			// option name.
			if ("OPTION_NAME".equals(sortColumn))
				sortType = 0;
			else if ("OPTION_VALUE".equals(sortColumn))
				sortType = 1;

			// Both values must be numeric strings; a missing or non-numeric value makes parseInt
			// throw, and the caller receives that failure as BaseException.
			int pageNo = Integer.parseInt((String) paramMap.get("pageNo"));
			int pageSize = Integer.parseInt((String) paramMap.get("pageSize"));

			// Zero-based inclusive index range of the requested page, e.g. pageNo 2 with pageSize
			// 10 gives start 10 and end 19; pageNo 0 gives start -10 and end -1, so no row is
			// selected.
			int start = (pageNo - 1) * pageSize;
			int end = pageNo * pageSize - 1;

			List accessableList = new ArrayList();
			// Only the exact string "ASC" sorts ascending; null or any other value, including
			// "asc", sorts descending.
			boolean ascending = ("ASC".equals(sortMethod)) ? true : false;

			StringComparator comp = new StringComparator(ascending);
			SortedMap tmpMap = new TreeMap(comp);

			it = preferences.iterator();

			int totalCount = 0;
			Map parameterMap;
			int i;
			int j = 0;

			while (it.hasNext()) {

				Preference preference = (Preference) it.next();
				optionName = preference.getName();
				optionValue = "";
				i = 0;

				// Joins the preference's values with commas, e.g. values "red" and "blue" give
				// "red,blue", and a preference with no values gives "".
				for (String pref : preference.getValues()) {
					if (i++ > 0) {
						optionValue += ",";
					}
					optionValue += pref;
				}

				totalCount++;
				parameterMap = new HashMap();
				parameterMap.put("optionName", optionName);
				parameterMap.put("optionValue", optionValue);

				// a running counter is appended so equal sort values keep separate entries
				switch (sortType) {
					case 0 :
						// Two preferences both named "size" become the keys "size0" and "size1",
						// numbered in the order the registry lists them.
						tmpMap.put(optionName + String.valueOf(j++), parameterMap);
						break;
					case 1 :
						tmpMap.put(optionValue + String.valueOf(j++), parameterMap);
						break;
					default :
						break;
				}

			}

			log.info("*** accessableList.size=" + accessableList.size() + ", tmpResults.size=" + tmpMap.values().size() + ", start=" + start + ", end=" + end);

			Collection tmpResults = tmpMap.values();

			it = tmpResults.iterator();

			int idx = 0;
			Map paging;

			// Walks the sorted rows once and copies only those whose position lies within
			// start..end.
			while (it.hasNext()) {
				paging = (Map) it.next();

				if (start <= idx && idx <= end) {
					resultList.add(paging);
				}

				idx++;
			}

			// The total is the full sorted size rather than the page size, so the caller can work
			// out how many pages exist.
			resultList.setTotalCount(tmpResults.size());

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return resultList;
	}

	/**
	 * 특정 포틀릿 옵션 정보를 페이징하여 조회
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		// Returns an empty list; the paging for options is done inside findByMaster.
		ResultSetList resultList = new ResultSetList();

		return resultList;
	}

	/**
	 * 특정 포틀릿에 대한 특정 포틀릿 옵션 정보를 조회
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map portletOptionVO = null;
		String optionValue;

		try {
			String key = (String) paramMap.get("applicationName") + "::" + (String) paramMap.get("portletName");
			String optionName = (String) paramMap.get("optionName");

			PortletDefinitionImpl portlet = (PortletDefinitionImpl) portletRegistry.getPortletDefinitionByUniqueName(key);

			// If no preference of that name exists and null comes back, reading its values throws,
			// and the caller receives a BaseException rather than a null result.
			Preference preference = portlet.getPortletPreferences().getPortletPreference(optionName);
			optionValue = "";

			int i = 0;

			for (String pref : preference.getValues()) {
				if (i++ > 0) {
					optionValue += ",";
				}
				optionValue += pref;
			}

			portletOptionVO = new HashMap();
			portletOptionVO.put("optionName", optionName);
			portletOptionVO.put("optionValue", optionValue);

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return portletOptionVO;
	}

	/**
	 * 포틀릿 옵션 정보 등록
	 */
	public void insert(Map paramMap) throws BaseException {
		try {
			// The map is passed through unchanged, so the keys it must carry are decided by the
			// registry; insert, update and delete here differ only in the action string.
			portletRegistry.syncCache(9, "insert", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 포틀릿 옵션 정보 존재 유무 확인
	 */
	public boolean exist(Map paramMap) throws BaseException {
		String optionName;

		boolean resultValue = false;

		try {

			String key = (String) paramMap.get("applicationName") + "::" + (String) paramMap.get("portletName");
			optionName = (String) paramMap.get("optionName");

			PortletDefinition portlet = portletRegistry.getPortletDefinitionByUniqueName(key);

			// Linear scan for an exact, case-sensitive name match that stops at the first hit; an
			// empty preference list yields false.
			Iterator iterator = portlet.getPortletPreferences().getPortletPreferences().iterator();

			while (iterator.hasNext()) {
				Preference pref = (Preference) iterator.next();
				if (pref.getName().equals(optionName)) {
					resultValue = true;
					break;
				}
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return resultValue;
	}

	/**
	 * 포틀릿 옵션 정보 변경
	 */
	public void update(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(9, "update", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 포틀릿 옵션 정보를 삭제
	 */
	public void delete(List keyList) throws BaseException {
		try {
			portletRegistry.syncCache(9, "remove", keyList);
		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

}
