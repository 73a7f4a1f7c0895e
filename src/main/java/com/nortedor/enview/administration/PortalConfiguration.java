/*
 * Read access offers typed lookups for boolean, double, float, int, long, String, List and String
 * array, and most come in two forms: one with a caller-supplied default and one without. getKeys
 * walks the setting names, and setString and setObject write values back. The getMessage overloads
 * take a locale and zero to four format arguments.
 */
package com.nortedor.enview.administration;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Portal settings (enview.properties and the stored configuration) and portal messages.
 */
public interface PortalConfiguration {

	public boolean getBoolean(String key, boolean defaultValue);

	public boolean getBoolean(String key);

	public double getDouble(String key, double defaultValue);

	public double getDouble(String key);

	public float getFloat(String key, float defaultValue);

	public float getFloat(String key);

	public int getInt(String key, int defaultValue);

	public int getInt(String key);

	public List getList(String key);

	public long getLong(String key, long defaultValue);

	public long getLong(String key);

	public String getString(String key, String defaultValue);

	public String getString(String key);

	public String[] getStringArray(String key);

	public Iterator getKeys();

	public void setString(String key, String value);

	public void setObject(String key, Object value);

	public String getMessage(Locale locale, String key);

	public String getMessage(Locale locale, String key, Object arg);

	public String getMessage(Locale locale, String key, Object arg0, Object arg1);

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2);

	public String getMessage(Locale locale, String key, Object arg0, Object arg1, Object arg2, Object arg3);
}
