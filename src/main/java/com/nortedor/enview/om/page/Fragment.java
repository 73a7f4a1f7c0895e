/*
 * Describes a page fragment as a tree node with parent, children, owning page and lookup or
 * removal by id. It also holds layout placement by row, column or coordinates, decoration, state
 * and mode, and the portlet content rendered for it.
 */
package com.nortedor.enview.om.page;

import com.nortedor.enview.aggregator.PortletContent;
import com.nortedor.enview.decoration.Decoration;

import java.util.List;

import org.apache.pluto.container.om.portlet.PortletDefinition;

/**
 * 페이지를 구성하는 fragment. 레이아웃 fragment는 다른 fragment를 담고, portlet fragment는
 * portlet 정의와 fragment별 preference를 가진다.
 */
public interface Fragment {

	String getName();
	void setName(String name);
	/**
	 * The id also serves as the _window parameter in DecorationImpl's title-bar action URLs.
	 */
	String getId();
	void setId(String id);
	String getTitle();
	void setTitle(String title);
	String getShortTitle();
	void setShortTitle(String shortTitle);
	boolean isCreated();
	void setCreated(boolean created);
	Page getPage();
	void setPage(Page page);
	List getFragments();
	List getAllFragments();
	void addChildFragment(Fragment fragment);
	void setFragments(List fragments) throws Exception;
	void refreshFragmentLayout() throws Exception;
	Fragment getFragmentById(String id);
	Fragment removeFragmentById(String id);
	/**
	 * DecorationFactoryImpl treats only the type portlet as a portlet fragment; every other type,
	 * including null, gets a layout decoration.
	 */
	String getType();
	void setType(String type);
	String getSkin();
	void setSkin(String skinName);
	/**
	 * A null or empty decorator makes DecorationFactoryImpl fall back to the page default and then
	 * the configured default.
	 */
	String getDecorator();
	void setDecorator(String decoratorName);
	/**
	 * DecorationImpl reads the current mode and state from the navigational state, not from these
	 * fields.
	 */
	String getState();
	void setState(String state);
	String getMode();
	void setMode(String mode);
	int getLayoutRow();
	void setLayoutRow(int row);
	int getLayoutColumn();
	void setLayoutColumn(int column);
	String getLayoutSizes();
	void setLayoutSizes(String sizes);
	float getLayoutX();
	void setLayoutX(float x);
	float getLayoutY();
	void setLayoutY(float y);
	float getLayoutZ();
	void setLayoutZ(float z);
	float getLayoutWidth();
	void setLayoutWidth(float width);
	float getLayoutHeight();
	void setLayoutHeight(float height);
	boolean isReference();
	List getPreferences();
	List getAllPreferences();
	void setPreferences(List preferences);
	Fragment getParent();
	void setParent(Fragment parent);
	String getAlign();
	void setAlign(String align);
	String getContentType();
	void setContentType(String contentType);
	String getParentId();
	void setParentId(String parentId);
	/**
	 * DecorationImpl casts the result to com.nortedor.enview.om.portlet.PortletDefinition to read
	 * its supports, so the object returned must also be of that type or the cast fails.
	 */
	PortletDefinition getPortlet();
	void setPortlet(PortletDefinition portlet);
	FragmentLayout getFragmentLayout();
	void setFragmentLayout(FragmentLayout fragmentLayout);
	Decoration getDecoration();
	void setDecoration(Decoration decoration);
	int getActionMask();
	void setActionMask(int actionMask);
	String getPreferenceValue(String key);
	String getOverriddenContent();
	String getRenderedContent();
	void overrideRenderedContent(String contnent);
	void setPortletContent(PortletContent portletContent);
	PortletContent getPortletContent();
	void initPortletContent();
}
