/*
 * Contract for the code cache of one language. Codes are added and removed under a key, and looked
 * up by site, code group and code. They can also be listed with optional sort settings and a title
 * flag.
 */
package com.nortedor.enview.codebase;

import java.util.Collection;
import java.util.List;

/**
 * The codes of one language.
 */
public interface CodeBundle {

	/**
	 * Declared to throw Exception, so callers must handle a failed reset.
	 */
	public void invalidateCache() throws Exception;

	public String getDefaultLocale();

	public void setDefaultLocale(String defaultLocale);

	public void addCode(String key, Codebase code);

	public void addCodes(String key, Collection codeList);

	public void removeCodes(String key);

	public List getCodes(String siteId, String codeId);

	public List getCodes(String siteId, String codeId, int sortFlag, boolean isTitle);

	public List getCodes(String siteId, String codeId, int sortFlag, int sortItem, boolean isTitle);

	public String getCodeName(String siteId, String codeId, String code);

	public Codebase getCode(String siteId, String codeId, String code);

	public boolean contains(String key);
}
