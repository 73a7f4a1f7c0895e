/*
 * Serves admin page-editing requests by reading string parameters from a request map and a
 * user-info map, loading pages through the page manager, and then either rendering hand-built JSON
 * text or passing edited objects to the page service to be stored. Portlet listings combine the
 * portlet registry with the set of fragment names already on a page, then filter them, sort them
 * by display name and cut out one page of results. Many of the methods that change pages end by
 * calling the page manager's syncCache with the page path and a method of insert, update or
 * remove. The page manager, registry, permission manager and user-preference manager are looked up
 * from the global component manager inside setPageService, so that setter must run before the
 * methods that use them.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.page.service.FragmentPreferenceVO;
import com.nortedor.enview.admin.page.service.FragmentVO;
import com.nortedor.enview.admin.page.service.PageService;
import com.nortedor.enview.components.portletregistry.PortletRegistry;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.multiresource.EnviewMultiResourceManager;
import com.nortedor.enview.multiresource.MultiResourceBundle;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.FragmentLayout;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.impl.FragmentImpl;
import com.nortedor.enview.om.page.impl.PageImpl;
import com.nortedor.enview.om.portlet.InitParam;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Preference;
import com.nortedor.enview.om.portlet.impl.PortletDefinitionImpl;
import com.nortedor.enview.om.preference.EnviewPreference;
import com.nortedor.enview.om.preference.FragmentPreference;
import com.nortedor.enview.page.PageDelegator;
import com.nortedor.enview.page.PageManager;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.userpreference.UserPreferenceManager;
import com.nortedor.enview.util.ResultSetList;
import com.nortedor.enview.util.StringComparator;
import com.nortedor.enview.util.StringUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class PageDelegatorImpl implements PageDelegator {
	Log log = LogFactory.getLog(PageDelegatorImpl.class);

	/**
	 * Only this collaborator is injected directly; the four fields below it are filled as a side
	 * effect of its setter.
	 */
	private PageService pageService;
	private PageManager pageManager;
	private PortletRegistry registry;
	private SecurityPermissionManager securityPermissionManager;
	private UserPreferenceManager userPreferenceManager;

	/**
	 * Besides storing the service, this looks up the other four collaborators by their fully
	 * qualified interface names. Until it has run, those fields are null and any method that uses
	 * them fails with a NullPointerException, which is then wrapped in BaseException.
	 */
	public void setPageService(PageService pageService) {
		this.pageService = pageService;

		pageManager = (PageManager) Enview.getComponentManager().getComponent("com.nortedor.enview.page.PageManager");
		registry = (PortletRegistry) Enview.getComponentManager().getComponent("com.nortedor.enview.components.portletregistry.PortletRegistry");
		securityPermissionManager = (SecurityPermissionManager) Enview.getComponentManager().getComponent(
					"com.nortedor.enview.security.SecurityPermissionManager");
		userPreferenceManager = (UserPreferenceManager) Enview.getComponentManager().getComponent(
				"com.nortedor.enview.userpreference.UserPreferenceManager");
	}

	/**
	 * Returns a new empty list every time and ignores the user info.
	 */
	public List getPortletCategoryList(Map userInfoMap) throws BaseException {
		List resultList = new ArrayList();
		return resultList;
	}

	/**
	 * Lists the portlets the user may place on a page as maps with NAME, APP_NAME, UNIQUE_NAME,
	 * DISPLAY_NAME, DESCRIPTION, COLUMN_WIDTH and ICON. Entries are sorted by display name and
	 * sliced by pageNo and pageSize, and the result carries the total number of sorted entries,
	 * not just the slice size.
	 */
	@Override
	public List getPortletList(Map userInfoMap, Map paramMap) throws BaseException {
		// The request comes from Spring's thread-bound holder, so this method only works on a
		// thread that is serving a web request; elsewhere the holder returns null and this line
		// throws.
		HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
		ResultSetList resultList = new ResultSetList();
		String pagePath = (String) paramMap.get("pagePath");
		String portletCategory = (String) paramMap.get("portletCategory");
		String titleCond = (String) paramMap.get("title0Cond");
		String sortMethod = (String) paramMap.get("sortMethod");
		String sortColumn = (String) paramMap.get("sortColumn");
		String allowDuplicate = (String) paramMap.get("allowDuplicate");
		// Only the exact string "true" allows duplicates; null, "TRUE" or any other value keeps
		// already placed portlets out of the list.
		boolean isAllowDuplicate = allowDuplicate != null && allowDuplicate.equals("true");
		// pageNo is 1-based. Both values must be numeric strings, and these parses sit outside the
		// try block, so a bad value escapes as a raw NumberFormatException rather than a
		// BaseException.
		int pageNo = Integer.parseInt((String) paramMap.get("pageNo"));
		int pageSize = Integer.parseInt((String) paramMap.get("pageSize"));
		// start and end are inclusive positions in the sorted list; for example, pageNo 3 with
		// pageSize 10 gives start 20 and end 29.
		int start = (pageNo - 1) * pageSize;
		int end = pageNo * pageSize - 1;
		// Holds the fragment names already on the page; they are compared below against
		// application::portlet unique names, and the set keeps them in insertion order.
		Set pagePortletSet = new LinkedHashSet();
		String pageData = null;

		try {
			// A stored "MY" preference for this page path takes precedence: when it is non-empty
			// it must be a JSON object with a fragmentLayout array whose entries have a name. Only
			// when the preference is empty is the stored page's fragment tree walked instead.
			pageData = userPreferenceManager.getPreference(request, "MY", pagePath);
			if(!StringUtil.isEmpty(pageData)){
				JSONObject pageInfo = new JSONObject(pageData);
				JSONArray fragmentLayout = pageInfo.getJSONArray("fragmentLayout");
				for(int i=0; i<fragmentLayout.length(); i++){
					JSONObject f = fragmentLayout.getJSONObject(i);
					pagePortletSet.add(f.getString("name"));
				}
			} else {
				pagePortletSet = getPagePortlets(pagePath);
			}

		} catch (Exception e){
			log.error(e.getMessage(), e);
			// Any failure here, including malformed preference JSON or a missing name key, is
			// logged and rethrown wrapped in BaseException.
			throw new BaseException(e);
		}

		List accessableList = new ArrayList();
		String langKnd = (String) paramMap.get("langKnd");
		// The locale uses only the language code; a null langKnd makes the Locale constructor
		// throw, and that exception is not wrapped.
		Locale locale = new Locale(langKnd);
		Map portletMap = null;

		log.info("*** paramMap="+paramMap);
		Collection allPortlets = registry.getAccessablePortlets(userInfoMap, portletCategory, langKnd);

		for (Iterator it = allPortlets.iterator(); it.hasNext();) {
			PortletDefinitionImpl portlet = (PortletDefinitionImpl) it.next();
			// The title filter is a case-sensitive substring match on the localized display name;
			// null turns filtering off, and an empty string matches every portlet because indexOf
			// returns 0.
			if (titleCond != null) {
				String title = portlet.getDisplayName(locale).getDisplayName();
				if (title.indexOf(titleCond) > -1) {
					accessableList.add(portlet);
				}
			} else {
				accessableList.add(portlet);
			}
		}

		log.info("*** accessableList.size="+accessableList.size());

		// Any sortMethod other than exactly "ASC", including null, builds the comparator with
		// false.
		boolean ascending = "ASC".equals(sortMethod);
		StringComparator comp = new StringComparator(ascending);
		// Keyed by display name, so two portlets whose names the comparator treats as equal end up
		// as one entry, with the one inserted later replacing the earlier one.
		SortedMap tmpMap = new TreeMap(comp);
		int totalCount = 0;

		for (Iterator it = accessableList.iterator(); it.hasNext();) {
			PortletDefinitionImpl portlet = (PortletDefinitionImpl) it.next();

			// Unique names join the application and portlet names with two colons, for example
			// application "demo" and portlet "clock" give "demo::clock", which is the form matched
			// against pagePortletSet.
			String uniqueName = portlet.getApplication().getName() + "::" + portlet.getPortletName();

			// The display name and description both fall back to the raw portlet name when no
			// localized text exists for the locale.
			String displayName = portlet.getPortletName();
			String description = portlet.getPortletName();
			Preference colPref = portlet.getPortletPreferences().getPortletPreference("COLUMN_WIDTH");
			String columnWidth = "1";
			// Iterating to the end keeps the last value of COLUMN_WIDTH, so values ["1", "2"] give
			// "2". A missing preference, or one with no values, keeps the default "1".
			if(colPref != null){
				for(Iterator columnWidthIt = colPref.getValues().iterator(); columnWidthIt.hasNext();){
					columnWidth = (String) columnWidthIt.next();
				}
			}

			// A portlet already on the page is skipped unless duplicates are allowed.
			if (!pagePortletSet.contains(uniqueName) || isAllowDuplicate) {
				totalCount++;

				if (portlet.getDisplayName(locale) != null)
					displayName = portlet.getDisplayName(locale).getDisplayName();

				if (portlet.getDescription(locale) != null)
					description = portlet.getDescription(locale).getDescription();

				portletMap = new HashMap();
				portletMap.put("NAME", portlet.getPortletName());
				portletMap.put("APP_NAME", portlet.getApplication().getName());
				portletMap.put("UNIQUE_NAME", uniqueName);
				portletMap.put("DISPLAY_NAME", displayName);
				portletMap.put("DESCRIPTION", description);
				portletMap.put("COLUMN_WIDTH", columnWidth);
				// The icon comes from the portlet-icon init parameter; when it is absent, the
				// fixed file name "start-here.png" is used.
				if (portlet.getInitParam("portlet-icon") != null) {
					portletMap.put("ICON", portlet.getInitParam("portlet-icon").getParamValue());

				} else{
					portletMap.put("ICON", "start-here.png");
					log.info("*** portlet Name="+portlet.getPortletName()+", icon is null");
				}

				tmpMap.put(displayName, portletMap);
			}
		}

		log.info("*** accessableList.size="+accessableList.size()+", tmpResults.size="+tmpMap.values().size()+", start="+start+", end="+end);

		// The values come out in comparator order, and only positions start through end are
		// copied. For example, with 25 entries, pageNo 3 and pageSize 10, positions 20 to 24 give
		// five rows and the total count stays 25.
		Collection tmpResults = tmpMap.values();
		int idx = 0;
		for (Iterator it = tmpResults.iterator(); it.hasNext();) {
			Map portlet = (Map) it.next();

			if ((start <= idx) && (idx <= end))
				resultList.add(portlet);

			idx++;
		}

		resultList.setTotalCount(tmpResults.size());

		return resultList;
	}

	/**
	 * Returns a one-key JSON object whose "portlets" value is a single comma-joined string of
	 * fragment names, for example {"portlets" : "demo::clock,demo::news"}. A null path yields an
	 * empty string value.
	 */
	public String getPagePortlets(Map userInfoMap, Map paramMap) throws BaseException {
		StringBuffer buff = new StringBuffer();

		try {
			buff.append("{");

			String path = (String) paramMap.get("path");
			Set resultSet = getPagePortlets(path);

			buff.append("\"portlets\" : \"");
			int i = 0;
			for (Iterator it = resultSet.iterator(); it.hasNext();) {
				String name = (String) it.next();
				if (i > 0)
					buff.append(",");
				buff.append(name);
				i++;
			}
			buff.append("\"}");

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}

		return buff.toString();
	}

	/**
	 * Collects the name of every fragment below the root, but not the root itself, depth-first in
	 * pre-order into an insertion-ordered set, so a name that occurs more than once appears only
	 * once. A null path returns an empty set without touching the page manager.
	 */
	public Set getPagePortlets(String pagePath) throws BaseException {

		Set resultSet = new LinkedHashSet();

		try {
			if (pagePath != null) {
				Page page = pageManager.getPage(pagePath);
				Fragment rootFragment = page.getRootFragment();

				if (rootFragment != null) {
					for(Iterator it = rootFragment.getFragments().iterator(); it.hasNext();) {
						Fragment f = (Fragment) it.next();
						getAllFragmentList(f, resultSet);
					}
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
		return resultSet;
	}

	/**
	 * Adds this fragment's name, then recurses into each child in order. getFragments is iterated
	 * without a null check, so it must return a collection for every fragment in the tree.
	 */
	private void getAllFragmentList(Fragment fragment, Set resultSet) {
		resultSet.add(fragment.getName());
		for(Iterator it = fragment.getFragments().iterator(); it.hasNext();) {
			Fragment f = (Fragment) it.next();
			getAllFragmentList(f, resultSet);
		}
	}

	/**
	 * Renders the page's whole fragment tree as JSON text, adding each layout fragment's column
	 * count from the layout portlets' columns init parameter. When the page is not found, the
	 * buffer stays empty and an empty string is returned.
	 */
	public String getPortletInfo(Map userInfoMap, Map paramMap) throws BaseException {
		StringBuffer buff = new StringBuffer();

		try {
			// Collect layout attributes
			Map layoutAttributeMap = new HashMap();
			// The map stores the InitParam object itself, not its value, keyed as
			// "enview-layouts::" plus the portlet name; it holds null for a layout portlet that
			// has no columns parameter.
			List portlets = registry.getPortletDefinitionsByAppName("enview-layouts");
			int i = 0;
			for (Iterator it = portlets.iterator(); it.hasNext();) {
				PortletDefinition portlet = (PortletDefinition) it.next();

				// Map contains uniqueName and number of columns
				layoutAttributeMap.put("enview-layouts::"+portlet.getPortletName(), portlet.getInitParam("columns"));

				i++;
			}

			String path = (String) paramMap.get("path");
			Page page = pageManager.getPage(path);

			if (page != null) {
				Fragment rootFragment = page.getRootFragment();
				// includeChildFragmentNavigation writes bare keys, so the braces around its output
				// are supplied here.
				buff.append("{");
				if (rootFragment != null) {
					includeChildFragmentNavigation(buff, rootFragment, layoutAttributeMap);
				} else {
					buff.append("attribute : {}, columns : []");
				}

				buff.append("}");
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}

		return buff.toString();
	}

	/**
	 * Describes every layout portlet as {"name", "attribute": {"displayName", "sizes", "columns"}}
	 * inside a "data" array. Missing sizes and columns parameters default to "100%" and "1", so a
	 * layout without either is reported as a single full-width column.
	 */
	public String getLayoutPortletInfo(Map userInfoMap, Map paramMap) throws BaseException {
		StringBuffer buff = new StringBuffer();

		try {
			String langKnd = (String) paramMap.get("langKnd");

			buff.append("{\"data\" : [");
			List portlets = registry.getPortletDefinitionsByAppName("enview-layouts");
			int i = 0;
			for (Iterator it = portlets.iterator(); it.hasNext();) {
				PortletDefinition portlet = (PortletDefinition) it.next();

				// The counter exists only to put a comma before every entry but the first.
				if (i > 0) {
					buff.append(",");
				}

				buff.append("{");
				buff.append("\"name\" : \"").append("enview-layouts::").append(portlet.getPortletName()).append("\", ");
				buff.append("\"attribute\" : {");
				// A new Locale is built from langKnd for each portlet; a null langKnd throws
				// there, and the exception is wrapped in BaseException by the catch below.
				buff.append("\"displayName\" : \"").append(portlet.getDisplayNameText(new Locale(langKnd))).append("\", ");
				buff.append("\"sizes\" : \"").append(portlet.getInitParam("sizes")!=null?portlet.getInitParam("sizes").getParamValue():"100%").append("\", ");
				buff.append("\"columns\" : \"").append(portlet.getInitParam("columns")!=null?portlet.getInitParam("columns").getParamValue():"1").append("\"");
				buff.append("}}");

				i++;
			}

			buff.append("]}");
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}

		return buff.toString();
	}

	/**
	 * Adds the chosen portlets to one layout fragment of a page, then refreshes that page's cache
	 * entry. The target layout is either named by layoutId or is the first editable layout found
	 * in the tree.
	 */
	public void insertPortletToPage(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String path = (String) paramMap.get("path");
			String layoutId = (String) paramMap.get("layoutId");
			String selectPortletIds = (String) paramMap.get("selectPortletIds");
			String layoutColumn = (String) paramMap.get("layoutColumn");
			String layoutRow = (String) paramMap.get("layoutRow");

			Page page = pageManager.getPage(path); // 지정된 Page를 선택
			Fragment layoutFragment = null; // 포틀릿 삽입을 위해 사용가능한 레이아웃을 선택
			if (layoutId != null) { // 레이아웃 아이디가 지정되었을 경우
				layoutFragment = page.getFragmentById(layoutId);
			} else { // 레이아웃아이디가 지정되지 않았을경우
				layoutFragment = getEditableLayoutFragment(page.getRootFragment()); // 삽입가능한 레이아웃을 반환
				// (액션마스크가 1로 설정된 첫번째엘리먼트)
			}
			if (layoutFragment == null) {
				throw new Exception("There is no editable layout fragment.");
			}

			// 포틀릿이 삽입될 레이아웃의 열과 행 정보
			if (layoutColumn != null) { // 행열정보가 설정된 경우 그좌표 설정
				layoutFragment.setLayoutColumn(Integer.parseInt(layoutColumn));
			} else {
				layoutFragment.setLayoutColumn(-1); // 좌표정보가 설정되지 않을 경우 -1
			}
			if (layoutRow != null) {
				layoutFragment.setLayoutRow(Integer.parseInt(layoutRow));
			} else {
				layoutFragment.setLayoutRow(-1);
			}

			// 삽입하고자 하는 포틀릿들의 정보
			List portletList = new ArrayList();
			// selectPortletIds is a comma-separated list of unique names such as
			// "demo::clock,,demo::news". Empty items and names the registry cannot resolve are
			// skipped silently, so the list passed on may be empty.
			if (selectPortletIds != null && selectPortletIds.length() > 0) {
				String[] selectPortletIdArray = selectPortletIds.split(",");
				for (int i = 0; i < selectPortletIdArray.length; i++) {
					if (selectPortletIdArray[i] != null && selectPortletIdArray[i].length() > 0) {
						PortletDefinition pd = registry.getPortletDefinitionByUniqueName(selectPortletIdArray[i]);
						if (pd != null) {
							portletList.add(pd);
						}
					}
				}
			}
			pageService.insertFragments(page, layoutFragment, portletList);

			Map syncParamMap = new HashMap();
			syncParamMap.put("method", "update");
			syncParamMap.put("path", page.getPath());
			// The cache refresh comes after the insert so that the cached copy of the page
			// reflects the new fragments.
			pageManager.syncCache(syncParamMap);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * Searches depth-first in pre-order and returns the first fragment whose type is "layout" and
	 * whose action mask has bit 1 set. For example, mask 3 qualifies and mask 2 does not, and a
	 * parent that qualifies wins over its children. Returns null when no fragment matches or the
	 * tree has no children.
	 */
	private Fragment getEditableLayoutFragment(Fragment f) {
		// 액션마스크 1: 편집 가능
		if ("layout".equals(f.getType()) &&
			(f.getActionMask() & 1) == 1) {
			return f;
		}

		List children = f.getFragments();
		if (children != null) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				f = getEditableLayoutFragment((Fragment) it.next());
				if (f != null)
					return f;
			}
		}

		return null;
	}

	/**
	 * Returns an empty string instead of propagating when getString throws JSONException, for
	 * example when the key is absent.
	 */
	protected String getString(JSONObject jo, String key) {
		try {
			return jo.getString(key);
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * Takes a JSON array of {"fragment": {...}, "preference": {...}} entries and turns each entry
	 * into a FragmentVO with its preference VOs. It then works out which existing fragment ids
	 * were not submitted and hands both lists to the page service. Returns the page path read from
	 * the entries.
	 */
	public String updatePageFragments(Map userInfoMap, Map paramMap) throws BaseException {

		// Declared outside the loop so that the last entry carrying a path wins; entries without
		// one keep the earlier value, and if none has a path the page lookup receives null.
		String path = null;
		try {
			List fragmentList = new ArrayList();

			String fragments = (String) paramMap.get("fragments");

			JSONArray jsonArray = new JSONArray(fragments);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject fragment = (JSONObject) jsonArray.getJSONObject(i).get("fragment");

				String created = null;
				String page_id = null;
				String parent_id = null;
				String fragment_id = null;
				String name = null;
				String align = null;
				String type = null;
				String contentType = null;
				String layout_sizes = null;
				String layout_column = null;
				String layout_row = null;
				String action_mask = null;
				// Each key is read in its own try so that a missing key leaves the field null. A
				// value that is present but not a string fails the cast with ClassCastException,
				// which these catches do not handle, so the whole call aborts wrapped in
				// BaseException.
				try {
					path = (String) fragment.get("path");
				} catch (JSONException e) {}
				try {
					created = (String) fragment.get("created");
				} catch (JSONException e) {
				}
				try {
				page_id = (String) fragment.get("page_id");
				} catch (JSONException e) {
				}
				try {
				parent_id = (String) fragment.get("parent_id");
				} catch (JSONException e) {
				}
				try {
				fragment_id = (String) fragment.get("fragment_id");
				} catch (JSONException e) {
				}
				try {
				name = (String) fragment.get("name");
				} catch (JSONException e) {
				}
				try {
				align = (String) fragment.get("align");
				} catch (JSONException e) {
				}
				try {
				type = (String) fragment.get("type");
				} catch (JSONException e) {
				}
				try {
				contentType = (String) fragment.get("content_type");
				}catch (JSONException e) {
				}
				try {
				layout_sizes = (String) fragment.get("layout_sizes");
				}catch (JSONException e) {
				}
				try {
				layout_column = (String) fragment.get("layout_column");
				}catch (JSONException e) {
				}
				try {
				layout_row = (String) fragment.get("layout_row");
				}catch (JSONException e) {
				}
				try {
				action_mask = (String) fragment.get("action_mask");
				}catch (JSONException e) {
				}

				FragmentVO fragmentVO = new FragmentVO();
				// Only the string "true" marks the fragment as new. The ids are parsed with
				// Integer.valueOf; a missing action_mask becomes -1 and a missing layout column or
				// row becomes 0.
				fragmentVO.setCreated(created != null && "true".equals(created));
				fragmentVO.setPageId(page_id != null ? Integer.valueOf(page_id):null);
				fragmentVO.setParentId(parent_id != null ? Integer.valueOf(parent_id) : null);
				fragmentVO.setFragmentId(fragment_id != null ? Integer.valueOf(fragment_id) : null);
				fragmentVO.setName(name);
				fragmentVO.setAlign(align);
				fragmentVO.setType(type);
				fragmentVO.setContentType(contentType);
				fragmentVO.setActionMask(action_mask != null ? Integer.valueOf(action_mask) : -1);
				fragmentVO.setLayoutSizes(layout_sizes);
				fragmentVO.setLayoutColumn(layout_column != null ? Integer.valueOf(layout_column) : 0);
				fragmentVO.setLayoutRow(layout_row != null ? Integer.valueOf(layout_row) : 0);

				// Every entry must have a preference object, because get throws JSONException when
				// the key is missing. An empty object makes names() return null, and then no
				// preference list is set on the VO.
				JSONObject preference = (JSONObject) jsonArray.getJSONObject(i).get("preference");
				JSONArray prefKeys = preference.names();
				if (prefKeys != null) {
					List preferenceList = new ArrayList();
					for (int j = 0; j < prefKeys.length(); j++) {
						FragmentPreferenceVO preferenceVO = new FragmentPreferenceVO();
						// Preference VOs take the fragment's id, which is null when the entry had
						// no fragment_id; each key/value pair becomes one VO, so {"title": "News"}
						// yields one VO named title.
						preferenceVO.setFragmentId(fragmentVO.getFragmentId());
						preferenceVO.setName(prefKeys.getString(j));
						preferenceVO.setValue(preference.getString(prefKeys.getString(j)));
						preferenceList.add(preferenceVO);
					}
					fragmentVO.setFragmentPreference(preferenceList);
				}

				fragmentList.add(fragmentVO);
			}

			Page page = pageManager.getPage(path); // 지정된 Page를 선택

			// Starts from the ids of every existing fragment, root included, and removes each
			// submitted fragment's id in string form; whatever remains is passed on as the ids to
			// delete. Every submitted entry needs a fragment_id at this point, since a null id
			// fails on toString.
			List removeFragmentIdList = getFragmentIdList(page.getRootFragment());
			for(Iterator it = fragmentList.iterator(); it.hasNext();) {
				FragmentVO fragmentVO = (FragmentVO)it.next();
				removeFragmentIdList.remove(fragmentVO.getFragmentId().toString());
			}
			System.out.println("removeFragmentIdList="+removeFragmentIdList);
			pageService.updateFragments(page, fragmentList, removeFragmentIdList);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}

		return path;
	}

	/**
	 * Creates a new personal page under /user/<my page name>. It checks the user's permission and
	 * the configured page limit, fills in the page fields, picks a theme, and copies a template
	 * page when one resolves. Returns the new page's path.
	 */
	public String addMyPage(Map userInfoMap, Map paramMap) throws BaseException {

		String path = null;
		try {

			String langKnd = (String) paramMap.get("langKnd");
			String title = (String) paramMap.get("title");
			String theme = (String) paramMap.get("theme");
			String templatePath = (String) paramMap.get("templatePath");
			String pageLayout = (String)paramMap.get("pageLayout");

			String user_id = (String) userInfoMap.get("user_id");
			// The page name is the my-page name, an underscore and the current time in
			// milliseconds, for example "user1_" followed by that number, so two calls in the same
			// millisecond would produce the same name.
			String myPageName = getMyPageName(userInfoMap);
			String pageName = myPageName + "_" + String.valueOf(System.currentTimeMillis());

			// The permission check against the user's root page runs with mask 8 before any page
			// is loaded or created.
			securityPermissionManager.checkPage("/user/"+myPageName, 8, userInfoMap);

			// isMyPage must be stored as a Boolean object; a String value would fail the cast. A
			// missing value means false.
			Boolean isMyPage = (Boolean) paramMap.get("isMyPage");
			if(isMyPage == null){
				isMyPage = false;
			}
			PageImpl parent = null;
			if(isMyPage){
				parent = (PageImpl)pageManager.getPage("/user/"+myPageName, false, "isMyPage");
			}else{
				parent = (PageImpl) pageManager.getPage("/user/"+myPageName);
			}
			path = parent.getPath() + "/" + pageName;

			//마이페이지 추가 개수 체크
			int maxMyPageNumber = Enview.getConfiguration().getInt("mypage.limit.max", 3);
			int childCount = parent.getChildrenCount();

			if(maxMyPageNumber < childCount + 1){
				MultiResourceBundle enviewMessages = EnviewMultiResourceManager.getInstance().getBundle(langKnd);
				String msg = enviewMessages.getString("ev.error.exceed.mypageNumber", String.valueOf(maxMyPageNumber));
				throw new BaseException(msg);
			}

			PageImpl newPage = new PageImpl();
			newPage.setCreated(true);
			newPage.setPath(path);
			newPage.setName(pageName);
			newPage.setType("02");
			// Placing the page one past the parent's highest sort order puts it after the existing
			// children.
			newPage.setSortOrder(parent.getMaxOrder() + 1);
			newPage.setParent(parent);
			newPage.setTitle(title); // Default Title 다국어 적용 필요사항 TO DO
			newPage.setShortTitle(title);
			newPage.setProtected(true);
			newPage.setDefaultDecorator(null, "portlet");
			newPage.setHidden(true);
			newPage.setQuickMenu(false);
			newPage.setSystemCode("PT");

			// The layout decorator is taken from the requested theme, then from the mypage.theme
			// setting. Only when both are absent is the page type set to "my"; otherwise the page
			// type is cleared.
			if (theme != null && theme.length() > 0) {
				newPage.setDefaultDecorator(theme, "layout");
				newPage.setPageType(null);
			} else {
				String myPageDecorator = Enview.getConfiguration().getString("mypage.theme");
				if (myPageDecorator != null) {
					newPage.setDefaultDecorator(myPageDecorator, "layout");
					newPage.setPageType(null);
				} else {
					newPage.setDefaultDecorator(null, "layout");
					newPage.setPageType("my");
				}
			}

			// An explicit templatePath is used as given; otherwise mypage.template is read, with
			// the col_1 template path as its default. A template path that resolves to no page
			// leads to addPage with null.
			Page templatePage = null;
			if (!(templatePath == null)) { // 지정된 템플릿 Path 가 있는 경우
				templatePage = (Page) pageManager.getPage(templatePath);

			} else { // 지정된 템플릿이 없는 경우 - default template
				templatePath = Enview.getConfiguration().getString("mypage.template", "/public/template/mypage/col_1");
				templatePage = (Page) pageManager.getPage(templatePath);
			}

			if (templatePage != null) {
				pageService.addPage(newPage, templatePage);
			} else {
				pageService.addPage(newPage, null);
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}

		return path;
	}

	/**
	 * Passes straight to the page manager; failures are wrapped in BaseException without being
	 * logged.
	 */
	public void createMyPage(Map userInfoMap, String templetePath) throws BaseException {
		try {
			pageManager.createUserPage(userInfoMap, templetePath);
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	/**
	 * Updates the order, title, theme and optional template of an existing personal page, then
	 * refreshes its cache entry.
	 */
	public void updateMyPage(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String langKnd = (String) paramMap.get("langKnd");
			String path = (String) paramMap.get("path");
			String pageOrder = (String) paramMap.get("pageOrder");
			String title = (String) paramMap.get("title");
			String templatePath = (String) paramMap.get("templatePath");
			String theme = (String) paramMap.get("theme");
			String pageLayout = (String)paramMap.get("pageLayout");
			String userId = (String) userInfoMap.get("user_id");

			PageImpl parent = (PageImpl) pageManager.getPage("/user/" + userId);
			Page page = pageManager.getPage(path);

			// The sort order changes only when pageOrder is a non-empty numeric string; a
			// non-numeric value aborts the update.
			if (pageOrder != null && pageOrder.length() > 0) {
				page.setSortOrder(Integer.parseInt(pageOrder));
			}

			// The title is always overwritten, so a request without a title sets both the title
			// and the short title to null.
			page.setTitle(title); // Default Title 다국어 적용 필요사항 TO DO
			page.setShortTitle(title);

			if (theme != null && theme.length() > 0) {
				page.setDefaultDecorator(theme, "layout");
				page.setPageType(null);
			} else {
				String myPageDecorator = Enview.getConfiguration().getString("mypage.theme");
				if (myPageDecorator != null) {
					page.setDefaultDecorator(myPageDecorator, "layout");
					page.setPageType(null);
				} else {
					page.setDefaultDecorator(null, "layout");
					page.setPageType("my");
				}
			}

			// Unlike addMyPage, there is no default template here; without templatePath, null is
			// passed to updatePage.
			Page templatePage = null;
			if (!(templatePath == null)) { // 지정된 템플릿이 있는 경우
				templatePage = (Page) pageManager.getPage(templatePath);
			}

			pageService.updatePage(page, templatePage);
			Map syncParamMap = new HashMap();
			syncParamMap.put("path", page.getPath());
			syncParamMap.put("method", "update");
			pageManager.syncCache(syncParamMap);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * Deletes one personal page unless checkSiblingPage reports one or fewer, which keeps at least
	 * one page in place. BaseException is rethrown unwrapped so that its message key reaches the
	 * caller unchanged.
	 */
	public void removeMyPage(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String path = (String) paramMap.get("path");
			Page page = pageManager.getPage(path);
			int siblingCnt = pageService.checkSiblingPage(page.getId());
			if(siblingCnt <= 1){
				throw new BaseException("mm.error.invalid.delete.minPage");
			}
			pageService.removePage(page);

			Map syncParamMap = new HashMap();
			syncParamMap.put("path", page.getPath());
			syncParamMap.put("method", "remove");
			pageManager.syncCache(syncParamMap);
		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * Removes every page returned by getPages for the path and then the page at the path itself,
	 * refreshing the cache after each removal. A failure in getPages is swallowed and treated as
	 * having no pages to remove.
	 */
	public void removeAllMyPage(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String path = (String) paramMap.get("path");

			Collection pages = null;
			try{
				pages = pageManager.getPages(path);
			}catch (Exception e) {}
			if(pages != null){
				Iterator iterator= pages.iterator();
				while (iterator.hasNext()) {
					Page page = (Page) iterator.next();
					pageService.removePage(page);

					Map syncParamMap = new HashMap();
					syncParamMap.put("path", page.getPath());
					syncParamMap.put("method", "remove");
					pageManager.syncCache(syncParamMap);
				}
			}
			Page page = pageManager.getPage(path);
			if(page != null){
				pageService.removePage(page);

				Map syncParamMap = new HashMap();
				syncParamMap.put("path", page.getPath());
				syncParamMap.put("method", "remove");
				pageManager.syncCache(syncParamMap);
			}

		} catch (BaseException e) {
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * The whole parameter map is passed to the service for reordering; the page is located by the
	 * pagePath key, not path.
	 */
	public void reorderMyPagePortlet(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String path = (String) paramMap.get("pagePath");
			Page page = pageManager.getPage(path);
			pageService.reorderFragments(page, paramMap);

			Map syncParamMap = new HashMap();
			syncParamMap.put("path", page.getPath());
			syncParamMap.put("method", "update");
			pageManager.syncCache(syncParamMap);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * Writes pageId into the caller's own map before delegating, so the caller sees that key
	 * afterwards; this overload calls removeFragment.
	 */
	public void removeMyPagePortlet(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String path = (String) paramMap.get("pagePath");
			Page page = pageManager.getPage(path);
			paramMap.put("pageId", page.getId());
			pageService.removeFragment(page, paramMap);

			Map syncParamMap = new HashMap();
			syncParamMap.put("path", page.getPath());
			syncParamMap.put("method", "update");
			pageManager.syncCache(syncParamMap);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * The same steps as the overload above, except that it calls removePortlet instead of
	 * removeFragment and takes no user info.
	 */
	public void removeMyPagePortlet(Map paramMap) throws BaseException {
		try {
			String path = (String) paramMap.get("pagePath");
			Page page = pageManager.getPage(path);
			paramMap.put("pageId", page.getId());
			pageService.removePortlet(page, paramMap);

			Map syncParamMap = new HashMap();
			syncParamMap.put("path", page.getPath());
			syncParamMap.put("method", "update");
			pageManager.syncCache(syncParamMap);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * Creates a group page under /group/<groupId>, with a default limit of 5 that reuses the
	 * personal-page limit message key. When pageLayout is given, the page gets a single layout
	 * fragment instead of a template.
	 */
	public String addGroupPage(Map userInfoMap, Map paramMap) throws BaseException {
		String path = null;
		try {
			String langKnd = (String) paramMap.get("langKnd");
			String title = (String) paramMap.get("title");
			String theme = (String) paramMap.get("theme");
			String templatePath = (String) paramMap.get("templatePath");
			String pageLayout = (String)paramMap.get("pageLayout");

			String groupId = (String) userInfoMap.get("groupId");
			// The name follows the same pattern as personal pages: the group id, an underscore and
			// the millisecond timestamp.
			String pageName = groupId + "_" + String.valueOf(System.currentTimeMillis());

			securityPermissionManager.checkPage("/group/" + groupId, 8, userInfoMap);

			PageImpl parent = (PageImpl) pageManager.getPage("/group/"+groupId);
			path = parent.getPath() + "/" + pageName;

			//그룹 페이지 추가 개수 체크
			int maxGroupPageNumber = Enview.getConfiguration().getInt("grouppage.limit.max", 5);
			int childCount = parent.getChildrenCount();

			if(maxGroupPageNumber < childCount + 1){
				MultiResourceBundle enviewMessages = EnviewMultiResourceManager.getInstance().getBundle(langKnd);
				String msg = enviewMessages.getString("ev.error.exceed.mypageNumber", String.valueOf(maxGroupPageNumber));
				throw new BaseException(msg);
			}

			PageImpl newPage = new PageImpl();
			newPage.setCreated(true);
			newPage.setPath(path);
			newPage.setName(pageName);
			newPage.setType("02");
			newPage.setSortOrder(parent.getMaxOrder() + 1);
			newPage.setParent(parent);
			newPage.setTitle(title);
			newPage.setShortTitle(title);
			newPage.setDefaultDecorator(null, "portlet");
			newPage.setHidden(true);
			newPage.setQuickMenu(false);
			newPage.setSystemCode("PT");
			newPage.setProtected(true);

			if (theme != null && theme.length() > 0) {
				newPage.setDefaultDecorator(theme, "layout");
				newPage.setPageType(null);
			} else {
				String groupPageDecorator = Enview.getConfiguration().getString("grouppage.theme");
				if (groupPageDecorator != null) {
					newPage.setDefaultDecorator(groupPageDecorator, "layout");
					newPage.setPageType(null);
				} else {
					newPage.setDefaultDecorator(null, "layout");
					newPage.setPageType("group");
				}
			}

			// pageLayout must be a registered unique name, because a null definition fails on
			// getInitParam. Its sizes parameter is used, defaulting to "100%".
			if(pageLayout != null){
				String sizes="100%";
				PortletDefinition pd = registry.getPortletDefinitionByUniqueName(pageLayout);
				InitParam param = pd.getInitParam("sizes");
				if(param != null){
					sizes = param.getParamValue();
				}
				Fragment f = new FragmentImpl();
				f.setName(pageLayout);
				f.setType("layout");
				f.setContentType("normal");
				f.setLayoutSizes(sizes);
				f.setLayoutRow(0);
				f.setLayoutColumn(0);
				// An action mask of 0 leaves bit 1 clear, so getEditableLayoutFragment does not
				// pick this root when portlets are inserted without a layoutId.
				f.setActionMask(0);
				newPage.setRootFragment(f);
				pageService.addPage(newPage, null);
			} else {
				Page templatePage = null;
				if (!(templatePath == null)) { // 지정된 템플릿 이 있는 경우
					templatePage = (Page)pageManager.getPage(templatePath);
				} else { // 지정된 템플릿이 없는 경우 - default template
					templatePath = Enview.getConfiguration().getString("grouppage.template", "/public/template/grouppage/temp1");
					templatePage = (Page)pageManager.getPage(templatePath);
				}
				if (templatePage != null) {
					pageService.addPage(newPage, templatePage);
				} else {
					pageService.addPage(newPage, null);
				}
			}

			// Unlike the update and remove paths, this sync uses method "insert" because the page
			// did not exist before.
			Map syncParamMap = new HashMap();
			syncParamMap.put("path", newPage.getPath());
			syncParamMap.put("method", "insert");
			pageManager.syncCache(syncParamMap);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
		return path;
	}

	/**
	 * Updates a group page's order, title and theme, and requires a template page. When no
	 * templatePath is given, the mypage.template key is read with the group-page col_1 path as its
	 * default, and the update aborts if no page resolves.
	 */
	public void updateGroupPage(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String langKnd = (String) paramMap.get("langKnd");
			String path = (String) paramMap.get("path");
			String pageOrder = (String) paramMap.get("pageOrder");
			String title = (String) paramMap.get("title");
			String theme = (String) paramMap.get("theme");
			String templatePath = (String) paramMap.get("templatePath");
			String principalId = (String) userInfoMap.get("groupPrincipalId");

			PageImpl parent = (PageImpl) pageManager.getPage("/_group/~" + principalId);
			Page page = pageManager.getPage(path);

			if (pageOrder != null && pageOrder.length() > 0) {
				page.setSortOrder(Integer.parseInt(pageOrder));
			}

			// As in updateMyPage, a missing title sets both the title and the short title to null.
			page.setTitle(title);
			page.setShortTitle(title);

			if (theme != null && theme.length() > 0) {
				page.setDefaultDecorator(theme, "layout");
				page.setPageType(null);
			} else {
				String groupPageDecorator = Enview.getConfiguration().getString("grouppage.theme");
				if (groupPageDecorator != null) {
					page.setDefaultDecorator(groupPageDecorator, "layout");
					page.setPageType(null);
				} else {
					page.setDefaultDecorator(null, "layout");
					page.setPageType("group");
				}
			}

			Page templatePage = null;
			if (!(templatePath == null)) { // 지정된 템플릿 이 있는 경우
				templatePage = (Page) pageManager.getPage(templatePath);
			} else {
				templatePath = Enview.getConfiguration().getString("mypage.template", "/public/template/grouppage/col_1");
				templatePage = (Page) pageManager.getPage(templatePath);
			}

			if (templatePage == null) {
				throw new Exception("Template page is not found [" + templatePath + "]");
			}

			pageService.updatePage(page, templatePage);
			Map syncParamMap = new HashMap();
			syncParamMap.put("path", page.getPath());
			syncParamMap.put("method", "update");
			pageManager.syncCache(syncParamMap);

			Map syncParamMap1 = new HashMap();
			syncParamMap1.put("path", page.getPath());
			syncParamMap1.put("method", "update");
			pageManager.syncCache(syncParamMap1);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * Deletes the page at the path and refreshes the cache; unlike removeMyPage, no sibling count
	 * is checked first.
	 */
	public void removeGroupPage(Map userInfoMap, Map paramMap) throws BaseException {
		try {
			String path = (String) paramMap.get("path");
			Page page = pageManager.getPage(path);
			pageService.removePage(page);

			Map syncParamMap = new HashMap();
			syncParamMap.put("path", page.getPath());
			syncParamMap.put("method", "remove");
			pageManager.syncCache(syncParamMap);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw new BaseException(e);
		}
	}

	/**
	 * Delegates directly, with no logging or wrapping, and ignores the user info.
	 */
	public void setHomepage(Map userInfoMap, Map paramMap) throws BaseException {
		pageService.setHomepage(paramMap);
	}

	/**
	 * Returns the ids of this fragment and all its descendants in pre-order, root first, as a new
	 * mutable list that updatePageFragments edits. A null child collection ends the recursion at
	 * that fragment.
	 */
	private List getFragmentIdList(Fragment fragment) {
		List resultList = new ArrayList();
		resultList.add(fragment.getId());

		if (fragment.getFragments() != null) {
			for (Iterator it = fragment.getFragments().iterator(); it.hasNext();) {
				Fragment childFragment = (Fragment) it.next();
				List childList = getFragmentIdList(childFragment);
				resultList.addAll(childList);
			}
		} else {
			return resultList;
		}

		return resultList;
	}

	/**
	 * Writes the bare keys "attribute", "preference" and "column" without enclosing braces; the
	 * caller, or the recursion for each row, adds them. Each column becomes an object with id, col
	 * and columnSize plus a "row" array holding each child fragment rendered recursively, so a
	 * layout with id 100 and two columns yields col "0" and col "1".
	 */
	private void includeChildFragmentNavigation(StringBuffer buff, Fragment fragment, Map layoutAttributeMap) {
		buff.append("\"attribute\" : ");
		includeFragmentAttribute(buff, fragment, layoutAttributeMap);
		buff.append("\"preference\" : ");
		includeFragmentPreference(buff, fragment);

		// Layout
		FragmentLayout fragmentLayout = fragment.getFragmentLayout();
		buff.append("\"column\" : [");
		if (fragmentLayout != null) {
			// Columns
			int columnIndex = 0;
			for (Iterator it = fragmentLayout.getColumns().iterator(); it.hasNext();) {
				Collection column = (Collection) it.next();

				fragmentLayout.getColumnFloat(columnIndex);
				String columnWidth = fragmentLayout.getColumnWidth(columnIndex);

				// Column and row separators depend on the index so that no comma appears before
				// the first item.
				if (columnIndex > 0) {
					buff.append(",");
				}

				buff.append("{ \"attribute\" : { \"id\" : \"").append(fragment.getId()).append("\", \"col\" : \"").append(columnIndex)
						.append("\", \"columnSize\" : \"").append(columnWidth).append("\" },");
				buff.append("\"row\" : [");

				// Rows
				int rowIndex = 0;
				for (Iterator it2 = column.iterator(); it2.hasNext();) {
					Fragment f = (Fragment) it2.next();

					if (rowIndex > 0) {
						buff.append(",");
					}

					buff.append("{");
					includeChildFragmentNavigation(buff, f, layoutAttributeMap);
					buff.append("}");

					rowIndex++;
				}

				buff.append("] }");
				columnIndex++;
			}
		}
		buff.append("]");
	}
	/**
	 * Ends with "}," so the preference key written next follows on directly. For layout fragments,
	 * the fragment name must be a key in layoutAttributeMap that holds a non-null InitParam,
	 * because its value is read without a check.
	 */
	private void includeFragmentAttribute(StringBuffer buff, Fragment fragment, Map layoutAttributeMap) {
		buff.append("{");
		buff.append("\"id\": \"").append(fragment.getId()).append("\", ");
		buff.append("\"name\": \"").append(fragment.getName()).append("\", ");
		buff.append("\"type\": \"").append(fragment.getType()).append("\", ");

		FragmentLayout fragmentLayout = fragment.getFragmentLayout();
		if (fragmentLayout != null) {

			String columnIds = "";
			int cnt = 0;
			for (Iterator cit = fragmentLayout.getColumns().iterator(); cit.hasNext();) {
				Collection column = (Collection) cit.next();
				/* fragmentId_ColIdx 형태로 병합. e.g. 100_0,100_1, */
				columnIds += fragment.getId() + "_" + String.valueOf(cnt) + ",";
				cnt++;
			}
			buff.append("\"columnIds\" : \"").append(columnIds).append("\", ");
		}

		buff.append("\"contentType\": \"").append(fragment.getContentType()).append("\", ");
		buff.append("\"decorator\": \"").append(fragment.getDecorator()).append("\", ");
		buff.append("\"actionMask\": \"").append(fragment.getActionMask()).append("\" ");

		if ("layout".equals(fragment.getType())) {
			InitParam paramSet = (InitParam) layoutAttributeMap.get(fragment.getName());

			buff.append(", \"align\": \"").append(fragment.getAlign()).append("\" ");
			buff.append(", \"sizes\": \"").append(fragment.getLayoutSizes()).append("\" ");
			buff.append(", \"columns\": \"").append(paramSet.getParamValue()).append("\" ");
		}

		buff.append("},");
	}

	/**
	 * Writes each preference as a "name": "value" pair, separated by commas, and ends with "},"
	 * for the column key that follows. Each element must be an EnviewPreference or a
	 * FragmentPreference, since anything else fails the cast.
	 */
	private void includeFragmentPreference(StringBuffer buff, Fragment fragment) {
		buff.append("{");

		int i = 0;
		for (Iterator it = fragment.getAllPreferences().iterator(); it.hasNext();) {
			if (i > 0)
				buff.append(", ");

			Object obj = it.next();
			if (obj instanceof EnviewPreference) {
				EnviewPreference preference = (EnviewPreference) obj;
				buff.append("\"").append(preference.getName()).append("\": \"").append(preference.getValue()).append("\" ");
			} else {
				FragmentPreference preference = (FragmentPreference) obj;
				buff.append("\"").append(preference.getName()).append("\": \"").append(preference.getValue()).append("\" ");
			}

			i++;

		}

		buff.append("},");
	}

	/**
	 * The user-info key is configurable through mypage.pageName.key and defaults to "userId". A
	 * missing entry returns null, and the caller then builds the path /user/null.
	 */
	public String getMyPageName(Map userInfoMap) {

		String myPageNameKey = Enview.getConfiguration().getString("mypage.pageName.key", "userId");
		return ((String) userInfoMap.get(myPageNameKey));

	}
}
