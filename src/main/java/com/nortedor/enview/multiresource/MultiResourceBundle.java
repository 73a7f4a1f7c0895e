/*
 * Holds one language's message texts as MultiResource entries addressed by key. It has a default
 * locale and cache invalidation, and returns the title, short title or formatted message for a
 * key.
 */
package com.nortedor.enview.multiresource;

import java.util.List;

/**
 * The message texts of one language.
 */
public interface MultiResourceBundle {

	public void invalidateCache() throws Exception;

	public List getMultiResourceList();

	public void addMultiResource(MultiResource mr);

	public void removeMultiResource(MultiResource mr);

	public void removeMultiResource(String key);

	public String getDefaultLocale();

	public void setDefaultLocale(String defaultLocale);

	public MultiResource getMultiResource(String key);

	public String getTitle(String key);

	public String getShortTitle(String key);

	public String getMessage(String key);

	/**
	 * The one- to four-argument overloads take their arguments by position alongside the Object[]
	 * form, and getString repeats the same overload set as getMessage.
	 */
	public String getMessage(String key, Object[] args);

	public String getMessage(String key, Object arg0);

	public String getMessage(String key, Object arg0, Object arg1);

	public String getMessage(String key, Object arg0, Object arg1, Object arg2);

	public String getMessage(String key, Object arg0, Object arg1, Object arg2, Object arg3);

	public String getString(String key);

	public String getString(String key, Object[] args);

	public String getString(String key, Object arg0);

	public String getString(String key, Object arg0, Object arg1);

	public String getString(String key, Object arg0, Object arg1, Object arg2);

	public String getString(String key, Object arg0, Object arg1, Object arg2, Object arg3);
}
