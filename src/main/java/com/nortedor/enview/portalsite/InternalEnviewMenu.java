package com.nortedor.enview.portalsite;

import java.util.List;

/**
 * 포탈 사이트 메뉴 항목.
 */
public interface InternalEnviewMenu {

	String getId();
	void setId(String id);
	String getParentId();
	void setParentId(String parentId);
	String getType();
	void setType(String type);
	String getName();
	void setName(String name);
	String getNameOnly();
	String getTitle();
	String getTitle(String langKnd);
	void setTitle(String title);
	String getShortTitle();
	String getShortTitle(String langKnd);
	void setShortTitle(String shortTitle);
	String getUrl();
	String getFullUrl();
	void setUrl(String url);
	String getExtraUrl();
	void setExtraUrl(String extraUrl);
	String getPath();
	String getShortPath();
	void setPath(String path);
	String getTarget();
	void setTarget(String target);
	String getMenuIconName();
	String getMenuIcon();
	String getMenuIconOn();
	String getQuickMenuIcon();
	String getQuickMenuIconOn();
	String getTitleMenuIcon();
	String getTitleMenuIconOn();
	String getSkin();
	void setSkin(String skin);
	String getParameter();
	void setParameter(String parameter);
	boolean containReservedPath();
	boolean isSelected();
	void setSelected(boolean selected);
	boolean isFolder();
	void setFolder(boolean folder);
	List getElements();
	void setElements(List elements);
	boolean isEmpty();
	InternalEnviewMenu getParentMenu();
	void setParentMenu(InternalEnviewMenu parentMenu);
	String getDefaultPage();
	boolean isHidden();
	void setHidden(boolean isHidden);
	boolean isProtected();
	void changeFolderUrl();
	void printMenuUrl(String indent);
	String getExternId();
	void setExternId(String externId);
	String getContextPath();
	void setContextPath(String contextPath);
	boolean isQuick();
	void setQuick(boolean isQuick);
}
