/*
 * Plain serializable bean for ThemeMapping: each property sits in its own field and is returned or
 * replaced by its getter and setter with no checks, so any value, including null, is accepted.
 */
package com.nortedor.enview.decoration;

import java.io.Serializable;

/**
 * 테마 지정 구현.
 */
public class ThemeMappingImpl implements ThemeMapping, Serializable {

	/**
	 * Boxed Integer, so an unset principal stays null rather than zero.
	 */
	private Integer principalId;
	private String seasonType;
	private String pageType;
	private String themeName;
	private String groupId;

	public Integer getPrincipalId() { return principalId; }
	public void setPrincipalId(Integer principalId) { this.principalId = principalId; }
	public String getSeasonType() { return seasonType; }
	public void setSeasonType(String seasonType) { this.seasonType = seasonType; }
	public String getPageType() { return pageType; }
	public void setPageType(String pageType) { this.pageType = pageType; }
	public String getThemeName() { return themeName; }
	public void setThemeName(String themeName) { this.themeName = themeName; }
	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
}
