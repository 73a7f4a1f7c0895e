/*
 * Implements a page as a mutable bean plus a few derived values. Titles for a locale come from the
 * metadata list, with the plain title or short title as fallback. The name falls back to the last
 * path segment, and sorting uses sortOrder through compareTo. Children are held as given and
 * appended in call order. Metadata is never null, because both the field initializer and
 * setMetadata supply an empty PageMetadataImpl.
 */
package com.nortedor.enview.om.page.impl;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.page.PageMetadataImpl;
import com.nortedor.enview.om.portlet.GenericMetadata;
import com.nortedor.enview.om.portlet.LocalizedField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 페이지 구현. 자식 페이지는 sortOrder 순으로 정렬된다.
 */
public class PageImpl implements Page, Comparable, Serializable {

	private String id;
	private String path;
	private String name;
	private String parentId;
	private Page parent;
	/**
	 * Null until setChildren or addChild is called; getChildrenCount and getMaxOrder treat null as
	 * no children.
	 */
	private Collection children;
	private Fragment rootFragment;
	private Collection pageComponents;
	private GenericMetadata metadata = new PageMetadataImpl();
	private String title;
	private String shortTitle;
	private String type;
	private String pageType;
	private String systemCode;
	private String targetUrl;
	private String parameter;
	private String target;
	private String skin;
	private String defaultPage;
	private String defaultPagePath;
	/**
	 * Decorator names keyed by fragment type; being a HashMap, it also accepts a null type as a
	 * key.
	 */
	private Map defaultDecorators = new HashMap();
	private String masterPagePath;
	private String owner;
	private List ownerInfoList;
	private String pageInfo01;
	private String pageInfo02;
	private String pageInfo03;
	private Integer pageDepth;
	private int sortOrder;
	private boolean hidden;
	private boolean isProtected;
	private boolean quickMenu;
	private boolean useTheme;
	private boolean useIFrame;
	private boolean created;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }

	/**
	 * 이름이 없으면 path의 마지막 부분을 이름으로 쓴다.
	 */
	public String getName() {
		// For path /portal/home the name is home. A path with no slash is returned whole, because
		// lastIndexOf gives -1 and -1 + 1 is 0. A path ending in a slash gives an empty name, and
		// an explicitly set name always wins.
		if (name == null && path != null) {
			return path.substring(path.lastIndexOf('/') + 1);
		}
		return name;
	}
	public void setName(String name) { this.name = name; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public Page getParent() { return parent; }
	public void setParent(Page parent) { this.parent = parent; }

	public Collection getChildren() { return children; }
	public void setChildren(Collection children) { this.children = children; }
	public void addChild(Page child) {
		// Creates the list on first use, so a page built without children can still accept them;
		// no duplicate or ordering check is made.
		if (children == null) {
			children = new ArrayList();
		}
		children.add(child);
	}

	public int getChildrenCount() {
		return (children == null) ? 0 : children.size();
	}

	public int getMaxOrder() {
		// Starting at 0 means that a page with no children, or whose children all have negative
		// orders, reports 0; children with orders 3 and 7 give 7.
		int max = 0;
		if (children != null) {
			for (Iterator it = children.iterator(); it.hasNext();) {
				max = Math.max(max, ((Page) it.next()).getSortOrder());
			}
		}
		return max;
	}

	public Fragment getRootFragment() { return rootFragment; }
	public void setRootFragment(Fragment rootFragment) { this.rootFragment = rootFragment; }
	public Fragment getFragmentById(String id) {
		// Delegates the search to the root fragment's own lookup over its tree.
		return (rootFragment == null) ? null : rootFragment.getFragmentById(id);
	}
	public Collection getPageComponents() { return pageComponents; }
	public void setPageComponents(Collection pageComponents) { this.pageComponents = pageComponents; }
	public GenericMetadata getMetadata() { return metadata; }
	/** 메타 데이터가 없는 페이지는 빈 메타 데이터를 가진다 */
	public void setMetadata(GenericMetadata metadata) { this.metadata = (metadata != null) ? metadata : new PageMetadataImpl(); }

	public String getTitle() { return title; }
	/**
	 * Looks for a metadata field named title in the locale's language. For example, an entry for
	 * ko serves both ko and ko_KR requests, and any other language gets the plain title.
	 */
	public String getTitle(Locale locale) { return getLocalized("title", locale, title); }
	public void setTitle(String title) { this.title = title; }
	public String getShortTitle() { return shortTitle; }
	public String getShortTitle(Locale locale) { return getLocalized("short-title", locale, shortTitle); }
	public void setShortTitle(String shortTitle) { this.shortTitle = shortTitle; }

	/**
	 * 메타 데이터에서 locale의 언어에 맞는 값을 찾고, 없으면 기본값을 돌려준다.
	 */
	private String getLocalized(String fieldName, Locale locale, String defaultValue) {
		// A null locale skips the search entirely. Only languages are compared, and the first
		// matching field in metadata order wins.
		if (locale != null) {
			for (Iterator it = metadata.getFields().iterator(); it.hasNext();) {
				LocalizedField field = (LocalizedField) it.next();
				if (fieldName.equals(field.getName()) && field.getLocale() != null
						&& locale.getLanguage().equals(field.getLocale().getLanguage())) {
					return field.getValue();
				}
			}
		}
		return defaultValue;
	}

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getPageType() { return pageType; }
	public void setPageType(String pageType) { this.pageType = pageType; }
	public String getSystemCode() { return systemCode; }
	public void setSystemCode(String systemCode) { this.systemCode = systemCode; }
	/**
	 * Both the check path and the URL are the page path itself, with nothing added.
	 */
	public String getCheckPath() { return path; }
	public String getUrl() { return path; }
	public String getTargetUrl() { return targetUrl; }
	public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
	public String getParameter() { return parameter; }
	public void setParameter(String parameter) { this.parameter = parameter; }
	public String getTarget() { return target; }
	public void setTarget(String target) { this.target = target; }
	public String getSkin() { return skin; }
	public void setSkin(String skin) { this.skin = skin; }
	public String getDefaultPage() { return defaultPage; }
	public void setDefaultPage(String defaultPage) { this.defaultPage = defaultPage; }
	public String getDefaultPagePath() { return defaultPagePath; }
	public void setDefaultPagePath(String defaultPagePath) { this.defaultPagePath = defaultPagePath; }
	public String getDefaultDecorator(String fragmentType) { return (String) defaultDecorators.get(fragmentType); }
	/**
	 * The map key is the fragment type, which is the second argument; a second call for the same
	 * type replaces the earlier decorator.
	 */
	public void setDefaultDecorator(String decoratorName, String fragmentType) { defaultDecorators.put(fragmentType, decoratorName); }
	public String getMasterPagePath() { return masterPagePath; }
	public void setMasterPagePath(String masterPagePath) { this.masterPagePath = masterPagePath; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public List getOwnerInfoList() { return ownerInfoList; }
	public void setOwnerInfoList(List ownerInfoList) { this.ownerInfoList = ownerInfoList; }
	public String getPageInfo01() { return pageInfo01; }
	public void setPageInfo01(String pageInfo01) { this.pageInfo01 = pageInfo01; }
	public String getPageInfo02() { return pageInfo02; }
	public void setPageInfo02(String pageInfo02) { this.pageInfo02 = pageInfo02; }
	public String getPageInfo03() { return pageInfo03; }
	public void setPageInfo03(String pageInfo03) { this.pageInfo03 = pageInfo03; }
	public Integer getPageDepth() { return pageDepth; }
	public void setPageDepth(Integer pageDepth) { this.pageDepth = pageDepth; }
	/**
	 * Form of setPageDepth that wraps an int into an Integer.
	 */
	public void setDepth(int depth) { this.pageDepth = new Integer(depth); }
	public int getSortOrder() { return sortOrder; }
	public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

	public boolean isHidden() { return hidden; }
	public void setHidden(boolean hidden) { this.hidden = hidden; }
	public boolean isProtected() { return isProtected; }
	public void setProtected(boolean isProtected) { this.isProtected = isProtected; }
	public boolean isQuickMenu() { return quickMenu; }
	public void setQuickMenu(boolean quickMenu) { this.quickMenu = quickMenu; }
	public boolean getUseTheme() { return useTheme; }
	/**
	 * A null Boolean is stored as false, so the getter has no unknown state to report.
	 */
	public void setUseTheme(Boolean useTheme) { this.useTheme = (useTheme != null) && useTheme.booleanValue(); }
	public boolean getUseIFrame() { return useIFrame; }
	public void setUseIFrame(Boolean useIFrame) { this.useIFrame = (useIFrame != null) && useIFrame.booleanValue(); }
	public boolean isCreated() { return created; }
	public void setCreated(boolean created) { this.created = created; }

	public int compareTo(Object o) {
		// Orders pages by ascending sortOrder: a page with order 2 compared to one with order 5
		// returns -3 and so comes first. The cast means that comparing with anything other than a
		// Page throws ClassCastException.
		return sortOrder - ((Page) o).getSortOrder();
	}
}
