package com.nortedor.enview.decoration;

import com.nortedor.enview.exception.BaseException;

import java.util.List;

/**
 * Data access for theme mappings (implemented by the admin ThemeMappingService).
 */
public interface ThemeMappingServiceDAC {

	public List findAll() throws BaseException;

	/**
	 * Key is principal, season and page type together.
	 */
	public ThemeMapping getThemeMapping(String principalId, String seasonType, String pageType) throws BaseException;
}
