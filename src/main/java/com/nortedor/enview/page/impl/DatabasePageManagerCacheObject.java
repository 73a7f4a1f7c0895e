/*
 * A distributed cache entry that names a page by its path, with an optional persistence Identity
 * from Apache OJB. Equality and the hash code use only the path, so two entries with the same path
 * but different identities match. Both need a non-null path, which the no-argument constructor
 * leaves unset. notifyChange accepts any action code and changes nothing.
 */
package com.nortedor.enview.page.impl;

import com.nortedor.enview.cache.DistributedCacheObject;

import org.apache.ojb.broker.Identity;

public class DatabasePageManagerCacheObject implements DistributedCacheObject {

    private static final long serialVersionUID = 3575475610695136850L;
    
    private Identity id = null;
    
    private String path = null;
    
    public DatabasePageManagerCacheObject(String path) {
        this.path = path;
    }

    public DatabasePageManagerCacheObject(Identity id, String path) {
        this(path);
        
        this.id = id;
    }
    
    public DatabasePageManagerCacheObject() {
        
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
        if (obj == null || !(obj instanceof DatabasePageManagerCacheObject))
            return false;

        DatabasePageManagerCacheObject other = (DatabasePageManagerCacheObject) obj;
        return path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    public Identity getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
