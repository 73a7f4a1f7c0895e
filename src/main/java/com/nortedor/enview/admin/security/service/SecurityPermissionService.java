/*
 * Declares the operations on security permissions: listing them all, by a user id string, under a
 * master key, or one page at a time for pages, portlets, principals and URLs. It also declares
 * single and bulk inserts, updates and deletes. Every method reports failure as a BaseException.
 */
package com.nortedor.enview.admin.security.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface SecurityPermissionService {

    public Collection findAll() throws BaseException;
    
    public List findByRole(String userId) throws BaseException;
    
    public Collection findByMaster(SecurityPermissionPK securityPermissionPK, boolean lazyGet) throws BaseException;
        
    /**
     * The map holds the paging and filter criteria, and the permission DAO passes such a map
     * unchanged to its paged statements.
     */
    public Collection findPagePermissionByPage(Map secondaryQuery) throws BaseException;

    public Collection findPortletPermissionByPage(Map secondaryQuery) throws BaseException;

    public Collection findPrincipalPermissionByPage(Map secondaryQuery) throws BaseException;

    public Collection findUrlPermissionByPage(Map secondaryQuery) throws BaseException;

    public SecurityPermissionVO detail(SecurityPermissionPK securityPermissionPK, boolean lazyGet) throws BaseException;
    
    public void insert(SecurityPermissionVO securityPermissionVO) throws BaseException;

    public void insert(Map list, boolean replace, String userId, String ipAddress) throws BaseException;

    /**
     * Bulk insert for one domain from a list of permissions, with the replace and useFullUrl flags
     * passed alongside. The caller's user id and IP address travel with the change.
     */
    public void insert(int domainId, List updateList, boolean replace, String userId, String ipAddress, boolean useFullUrl) throws BaseException;
    
    public void update(SecurityPermissionVO securityPermissionVO, String userId) throws BaseException;

    public void delete(SecurityPermissionVO securityPermissionVO) throws BaseException;
    
    public void delete(SecurityPermissionPK securityPermissionPK, boolean lazyRemove) throws BaseException;

    /**
     * Bulk delete counterpart to the list insert. It takes the same domain id, replace, user id,
     * IP address and useFullUrl arguments, plus lazyRemove.
     */
    public void delete(int domainId, List removeKeys, boolean replace, boolean lazyRemove, String userId, String ipAddress, boolean useFullUrl) throws BaseException;

    /**
     * Removes the rows tied to the given key, the operation the DAO runs as
     * securityPermission.deleteChildren.
     */
    public void deleteChildren(SecurityPermissionPK securityPermissionPK, boolean lazyRemove) throws BaseException;
    
}
