/*
 * Reads and changes the supported content types of a single portlet definition held in the shared
 * PortletRegistry, which the constructor fetches from the Enview component manager. Reads build
 * the key "applicationName::portletName" from the request map and fetch that definition.
 * findByMaster turns every Supports entry into a contentType/modes map, sorts the maps and returns
 * one page of them. detail and exist ask the definition for the one entry matching a content type.
 * insert, update and delete forward their argument to registry.syncCache with the leading argument
 * 7 and an action string, and failures are rethrown as BaseException.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.portlet.service.PortletTypeService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Supports;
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
 * 포틀릿 타입 정보 Service implemntation
 * 
 */
public class PortletTypeServiceImpl implements PortletTypeService {
	/**
	 * Logger used by findByMaster for the sorted map size and the page bounds.
	 */
	private final Log log = LogFactory.getLog(getClass());

	private PortletRegistry portletRegistry;

	public PortletTypeServiceImpl() {
		// Fetched by interface name at construction, which requires the component manager to be
		// initialised first.
		this.portletRegistry = (PortletRegistry) Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
	}

	/**
	 * 모든 포틀릿 타입 정보를 조회
	 */
	public Map findAll() throws BaseException {
		// Returns a new empty map without reading the registry.
		Map resultMap = new HashMap();

		return resultMap;
	}

	/**
	 * 특정 포틀릿의 모든 포틀릿 타입 정보 조회
	 */
	public Collection findByMaster(Map paramMap) throws BaseException {
		String mimeType;
		String modes;
		ResultSetList resultList = new ResultSetList();

		try {
			// E.g. application "shop" with portlet "cart" gives "shop::cart"; a missing entry
			// becomes the text "null".
			String key = (String) paramMap.get("applicationName") + "::" + (String) paramMap.get("portletName");
			PortletDefinitionImpl portlet = (PortletDefinitionImpl) portletRegistry.getPortletDefinitionByUniqueName(key);

			List supports = portlet.getSupports();
			Iterator it;

			// paging setting
			String sortMethod = (String) paramMap.get("sortMethod");
			String sortColumn = (String) paramMap.get("sortColumn");

			int sortType = 0;

			// An unknown or null sortColumn keeps sortType 0, so rows are ordered by content type.
			if ("CONTENT_TYPE".equals(sortColumn))
				sortType = 0;
			else if ("MODES".equals(sortColumn))
				sortType = 1;

			// Both must parse as integers; otherwise parseInt throws and the caller gets a
			// BaseException.
			int pageNo = Integer.parseInt((String) paramMap.get("pageNo"));
			int pageSize = Integer.parseInt((String) paramMap.get("pageSize"));

			// Inclusive zero-based range of the page, e.g. pageNo 1 with pageSize 20 gives start 0
			// and end 19.
			int start = (pageNo - 1) * pageSize;
			int end = pageNo * pageSize - 1;

			List accessableList = new ArrayList();
			// Ascending only for the exact string "ASC"; any other value, or null, sorts
			// descending.
			boolean ascending = ("ASC".equals(sortMethod)) ? true : false;

			StringComparator comp = new StringComparator(ascending);
			SortedMap tmpMap = new TreeMap(comp);

			it = supports.iterator();

			int totalCount = 0;
			Map parameterMap;
			int i;
			int j = 0;

			while (it.hasNext()) {

				Supports support = (Supports) it.next();

				mimeType = support.getMimeType();
				modes = "";
				i = 0;

				// Joins the supported modes with commas, e.g. "view" and "edit" give "view,edit",
				// and no modes give "".
				for (String mode : support.getPortletModes()) {
					if (i++ > 0) {
						modes += ",";
					}
					modes += mode;
				}

				totalCount++;
				parameterMap = new HashMap();
				parameterMap.put("contentType", mimeType);
				parameterMap.put("modes", modes);

				// a running counter is appended so equal sort values keep separate entries
				switch (sortType) {
					case 0 :
						// Two entries for "text/html" become the keys "text/html0" and
						// "text/html1", numbered in list order.
						tmpMap.put(mimeType + String.valueOf(j++), parameterMap);
						break;
					case 1 :
						tmpMap.put(modes + String.valueOf(j++), parameterMap);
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

			// Copies only the rows whose sorted position lies within start..end.
			while (it.hasNext()) {
				paging = (Map) it.next();

				if (start <= idx && idx <= end) {
					resultList.add(paging);
				}

				idx++;
			}

			// The total covers every sorted row, so the caller can derive the page count.
			resultList.setTotalCount(tmpResults.size());

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return resultList;
	}

	/**
	 * 특정 포틀릿 타입 정보를 페이징하여 조회
	 */
	public Collection findByPage(Map paramMap) throws BaseException {
		// Returns an empty list; paging for types lives in findByMaster.
		ResultSetList resultList = new ResultSetList();

		return resultList;
	}

	/**
	 * 특정 포틀릿에 대한 특정 포틀릿 타입 정보를 조회
	 */
	public Map detail(Map paramMap) throws BaseException {
		Map portletTypeVO = null;
		Supports supports;
		String contentType;
		String modes;

		try {
			String key = (String) paramMap.get("applicationName") + "::" + (String) paramMap.get("portletName");
			contentType = (String) paramMap.get("contentType");

			PortletDefinitionImpl portlet = (PortletDefinitionImpl) portletRegistry.getPortletDefinitionByUniqueName(key);

			// If the portlet has no entry for this content type and null is returned, reading its
			// modes throws, and the caller gets a BaseException instead of a null map.
			supports = portlet.getSupports(contentType);
			modes = "";

			int i = 0;

			for (String mode : supports.getPortletModes()) {
				if (i++ > 0) {
					modes += ",";
				}
				modes += mode;
			}

			portletTypeVO = new HashMap();
			portletTypeVO.put("contentType", contentType);
			portletTypeVO.put("modes", modes);

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return portletTypeVO;
	}

	/**
	 * 포틀릿 타입 정보 등록
	 */
	public void insert(Map paramMap) throws BaseException {
		try {
			// The map is handed to the registry unchanged; update and delete use the same leading
			// argument and differ only in the action string.
			portletRegistry.syncCache(7, "insert", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 포틀릿 타입 정보 존재 유무 확인
	 */
	public boolean exist(Map paramMap) throws BaseException {
		String contentType;

		boolean resultValue = false;

		try {

			String key = (String) paramMap.get("applicationName") + "::" + (String) paramMap.get("portletName");
			contentType = (String) paramMap.get("contentType");

			PortletDefinition portlet = portletRegistry.getPortletDefinitionByUniqueName(key);
			Supports supports = portlet.getSupports(contentType);

			// Existence is decided solely by whether the definition returns a non-null entry for
			// the content type.
			if (supports != null)
				resultValue = true;

		} catch (Exception e) {
			throw new BaseException(e);
		}

		return resultValue;
	}

	/**
	 * 포틀릿 타입 정보 변경
	 */
	public void update(Map paramMap) throws BaseException {
		try {
			portletRegistry.syncCache(7, "update", paramMap);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * 포틀릿 타입 정보를 삭제
	 */
	public void delete(List keyList) throws BaseException {
		try {
			portletRegistry.syncCache(7, "remove", keyList);
		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

}
