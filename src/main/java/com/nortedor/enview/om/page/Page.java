/*
 * Defines the page tree node that the portal reads and writes. It covers identity and tree links,
 * the root fragment and page components, titles localized through metadata, and display and
 * routing settings. In PageImpl, getTitle(Locale) and getShortTitle(Locale) look in getMetadata()
 * first and fall back to the plain title, so setMetadata and setTitle together decide what a given
 * language sees. PageImpl also compares pages by sortOrder.
 */
package com.nortedor.enview.om.page;

import com.nortedor.enview.om.portlet.GenericMetadata;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 포탈 페이지. 페이지 트리의 한 노드로서 root fragment와 메타 데이터, 페이지 컴포넌트를 가진다.
 */
public interface Page {

	String getId();
	void setId(String id);
	String getPath();
	void setPath(String path);
	String getName();
	void setName(String name);
	String getParentId();
	void setParentId(String parentId);
	Page getParent();
	void setParent(Page parent);
	Collection getChildren();
	void setChildren(Collection children);
	void addChild(Page child);

	Fragment getRootFragment();
	void setRootFragment(Fragment fragment);
	/**
	 * Searches the fragment tree under the root fragment; PageImpl returns null when the page has
	 * no root fragment.
	 */
	Fragment getFragmentById(String id);
	Collection getPageComponents();
	void setPageComponents(Collection pageComponents);
	GenericMetadata getMetadata();
	void setMetadata(GenericMetadata metadata);

	String getTitle();
	String getTitle(Locale locale);
	void setTitle(String title);
	String getShortTitle();
	String getShortTitle(Locale locale);
	void setShortTitle(String shortTitle);

	String getType();
	void setType(String type);
	String getPageType();
	void setPageType(String pageType);
	String getSystemCode();
	void setSystemCode(String systemCode);
	/**
	 * PageImpl returns the page path for both getCheckPath and getUrl.
	 */
	String getCheckPath();
	String getUrl();
	String getTargetUrl();
	void setTargetUrl(String targetUrl);
	String getParameter();
	void setParameter(String parameter);
	String getTarget();
	void setTarget(String target);
	String getSkin();
	void setSkin(String skin);
	String getDefaultPage();
	void setDefaultPage(String defaultPage);
	String getDefaultPagePath();
	void setDefaultPagePath(String defaultPagePath);
	/**
	 * Decorator names are kept per fragment type, and the setter takes the decorator name first
	 * and the fragment type second.
	 */
	String getDefaultDecorator(String fragmentType);
	void setDefaultDecorator(String decoratorName, String fragmentType);
	String getMasterPagePath();
	void setMasterPagePath(String masterPagePath);
	String getOwner();
	void setOwner(String owner);
	List getOwnerInfoList();
	void setOwnerInfoList(List ownerInfoList);
	String getPageInfo01();
	void setPageInfo01(String pageInfo01);
	String getPageInfo02();
	void setPageInfo02(String pageInfo02);
	String getPageInfo03();
	void setPageInfo03(String pageInfo03);
	Integer getPageDepth();
	void setPageDepth(Integer pageDepth);
	int getSortOrder();
	void setSortOrder(int sortOrder);

	boolean isHidden();
	void setHidden(boolean hidden);
	boolean isProtected();
	void setProtected(boolean isProtected);
	boolean isQuickMenu();
	void setQuickMenu(boolean quickMenu);
	boolean getUseTheme();
	/**
	 * Takes a Boolean so that an absent value can be passed; PageImpl stores null as false, and
	 * setUseIFrame does the same.
	 */
	void setUseTheme(Boolean useTheme);
	boolean getUseIFrame();
	void setUseIFrame(Boolean useIFrame);
	boolean isCreated();
	void setCreated(boolean created);
}
