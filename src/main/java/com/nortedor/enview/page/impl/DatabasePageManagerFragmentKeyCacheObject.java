/*
 * A distributed cache entry identified only by a fragment key string. equals and hashCode both use
 * that key, so entries with equal keys are interchangeable in hash-based caches, and a null key
 * makes either call throw. notifyChange accepts every action code and does nothing.
 */
package com.nortedor.enview.page.impl;

import com.nortedor.enview.cache.DistributedCacheObject;

public class DatabasePageManagerFragmentKeyCacheObject implements DistributedCacheObject {

	private static final long serialVersionUID = 1L;

	private String fragmentKey;

	public DatabasePageManagerFragmentKeyCacheObject(String fragmentKey) {
        this.fragmentKey = fragmentKey;
    }
    
    public void notifyChange(int action) {
        // no change action needs handling here
        switch ( action )
        {
		    case -3:
		    case -2:
		    case -1:
		    case 1:
		    case 2:
		        break;
		    default:
		        break;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DatabasePageManagerFragmentKeyCacheObject))
            return false;

        DatabasePageManagerFragmentKeyCacheObject other = (DatabasePageManagerFragmentKeyCacheObject) obj;
        return fragmentKey.equals(other.fragmentKey);
    }

    @Override
    public int hashCode() {
        return getFragmentKey().hashCode();
    }

    public String getFragmentKey() {
        return fragmentKey;
    }
}
