/*
 * Holds a principal id and a user id, and implements the SecurityPermission checks so that they
 * never refuse anything.
 */
package com.nortedor.enboard.security;

import com.nortedor.enview.security.SecurityPermission;

import java.util.ArrayList;
import java.util.List;

public class EnboardSecurityPermission implements SecurityPermission {

    private int prinId;
    
    private String userId;

    public int getPrincipalId() {
        
        return this.prinId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setPrincipalId(int value) {
        
        this.prinId = value;
    }

    public void setUserId(String value) {
        
        this.userId = value;
    }

    /**
     * Returns without throwing for every key and mask; checkPortlet below does the same.
     */
    public void checkPage(String key, int mask) throws SecurityException {
        // do nothing
    }
    
    public void checkPortlet(String key, int mask) throws SecurityException {
        // do nothing
    }
    
    public List getAuthorityList() {
        
        // A new empty list is returned on each call, so callers see no authorities.
        List idList = new ArrayList();
        
        return idList;
    }

}
