/*
 * Wraps a principal key string as a distributed cache entry whose identity is that key alone. The
 * key is set once in the constructor and is only read afterwards. Two instances are equal, and
 * hash alike, when their keys are equal strings.
 */
package com.nortedor.enview.page.impl;

import com.nortedor.enview.cache.DistributedCacheObject;

/**
 * 
 * Cache Object
 *
 *
 */
public class DatabasePageManagerPrincipalKeyCacheObject
    implements DistributedCacheObject {

    private static final long serialVersionUID = 1L;
    private String principalKey = null;

    public DatabasePageManagerPrincipalKeyCacheObject(String principalKey) {
        this.principalKey = principalKey;
    }

    public void notifyChange(int event) {
        switch (event) {
            case -3 :
                break;
            case -2 :
                break;
            case -1 :
                break;
            case 1 :
                break;
            case 2 :
                break;
            default :
                break;
        }
    }

    /**
     * Equality compares only the key text, and hashCode hashes the same string, so equal objects
     * land in the same bucket of any hash-based collection.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof DatabasePageManagerPrincipalKeyCacheObject) {
            DatabasePageManagerPrincipalKeyCacheObject dpmpkc = (DatabasePageManagerPrincipalKeyCacheObject) obj;
            return principalKey.equals(dpmpkc.principalKey);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return getPrincipalKey().hashCode();
    }

    /**
     * Returns the principalKey.
     * @return String
     */
    public String getPrincipalKey() {
        return principalKey;
    }

}
