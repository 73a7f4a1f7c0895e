/*
 * Maps a principal, season and page type to a theme name, with a group id held as a separate
 * property.
 */
package com.nortedor.enview.decoration;

/**
 * 사용자/그룹(principal)별, 계절별, 페이지 종류별 테마 지정.
 */
public interface ThemeMapping {

	Integer getPrincipalId();
	void setPrincipalId(Integer principalId);
	String getSeasonType();
	void setSeasonType(String seasonType);
	String getPageType();
	void setPageType(String pageType);
	String getThemeName();
	void setThemeName(String themeName);
	String getGroupId();
	void setGroupId(String groupId);
}
