/*
 * Serves a bundle per language kind, the resources of one language, and a call to resync one
 * cached text.
 */
package com.nortedor.enview.multiresource;

import java.util.Collection;

/**
 * The message bundles of every language.
 */
public interface MultiResources {

	public MultiResourceBundle getBundle(String langKnd);

	public Collection getMultiResources(String lang);

	public void syncCache(String domainId, String langKnd, String langCd, String method);
}
