package com.nortedor.enview.cache;

import java.util.Map;

/**
 * A cache that can be reloaded as a whole or for one key by its invalidate codes.
 */
public interface CacheMngr {

	public int getInvalidateCode();

	public int getInvalidateOneCode();

	public void invalidateCache();

	/**
	 * cmd identifies the single entry to reload.
	 */
	public void invalidateCache(Map cmd);
}
