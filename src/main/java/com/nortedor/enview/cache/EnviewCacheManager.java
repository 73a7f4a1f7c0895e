package com.nortedor.enview.cache;

import java.util.Map;

/**
 * Passes cache commands to the caches they name.
 */
public interface EnviewCacheManager {

	/**
	 * action is matched against the invalidate codes of the caches.
	 */
	public void invalidate(int action) throws Exception;

	public void invalidateOne(Map cmd) throws Exception;
}
