package com.nortedor.enview.cache;

import java.io.Serializable;

/**
 * A cached object that is told when the cache entry it belongs to changes.
 */
public interface DistributedCacheObject extends Serializable {

	/**
	 * action is an int code for the kind of change.
	 */
	public void notifyChange(int action);
}
