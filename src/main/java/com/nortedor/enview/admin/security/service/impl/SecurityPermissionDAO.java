/*
 * Maps each permission operation to a named statement in the securityPermission namespace of an
 * iBATIS SQL map, through Spring's SqlMapClientTemplate. The count methods take the same kind of
 * map as the ByPage queries, so a caller can show a total next to one page of rows. The list
 * insert and list delete group their statements between startBatch and executeBatch and return 0
 * rather than a row count. The single-key delete methods return the number of rows affected.
 */
package com.nortedor.enview.admin.security.service.impl;

import com.nortedor.enview.admin.security.service.SecurityPermissionPK;
import com.nortedor.enview.admin.security.service.SecurityPermissionVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SecurityPermissionDAO extends SqlMapClientDaoSupport {

    public int getTotalCountPagePermission(Map map) throws DataAccessException {
        // Casts the result to Integer and unboxes it, so the statement must return one integer; a
        // null result throws NullPointerException.
        return ((Integer) getSqlMapClientTemplate().queryForObject("securityPermission.totalCountPagePermission", map)).intValue();
    }

    public int getTotalCountPortletPermission(Map map) throws DataAccessException {
        return ((Integer) getSqlMapClientTemplate().queryForObject("securityPermission.totalCountPortletPermission", map)).intValue();
    }
        
    public int getTotalCountPrincipalPermission(Map map) throws DataAccessException {
        return ((Integer) getSqlMapClientTemplate().queryForObject("securityPermission.totalCountPrincipalPermission", map)).intValue();
    }
        
    public List findAll() throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findAll");
    }

    public List findByRole(String role) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findByRole", role);
    }
        
    public List findByMaster(SecurityPermissionPK securityPermissionPK) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findByMaster", securityPermissionPK);
    }

    public List findByCondition(Map map) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findByCondition", map);
    }

    public List findPagePermissionByPage(Map secondaryQuery) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findPagePermissionByPage", secondaryQuery);
    }

    public List findPortletPermissionByPage(Map secondaryQuery) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findPortletPermissionByPage", secondaryQuery);
    }

    public List findPrincipalPermissionByPage(Map secondaryQuery) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findPrincipalPermissionByPage", secondaryQuery);
    }

    public SecurityPermissionVO detail(SecurityPermissionPK securityPermissionPK) throws DataAccessException {
        // Returns null when no row matches, as queryForObject does for an empty result.
        return (SecurityPermissionVO) getSqlMapClientTemplate().queryForObject("securityPermission.detail", securityPermissionPK);
    }

    public void insert(SecurityPermissionVO securityPermissionVO) throws DataAccessException {
        getSqlMapClientTemplate().insert("securityPermission.insert", securityPermissionVO);
    }
    
    /**
     * Inserts each value object in the list only when the securityPermission.exist count reports
     * it absent, so entries already stored are skipped. An empty list opens and runs an empty
     * batch, and the method always returns 0.
     */
    public int insert(List updateList) throws DataAccessException, SQLException {
        SecurityPermissionVO securityPermissionVO = null;

        // Starts a batch on the underlying SqlMapClient, which executeBatch ends after the loop.
        getSqlMapClientTemplate().getSqlMapClient().startBatch();

        Iterator it = updateList.iterator();
        while (it.hasNext()) {
            securityPermissionVO = (SecurityPermissionVO) it.next();
            // Only permissions that do not exist yet are inserted
            Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("securityPermission.exist", securityPermissionVO);
            // A count of 1 or more skips the entry. For example, counts of 0, 2 and 0 for three
            // entries insert only the first and the third.
            if (cnt.intValue() == 0) {
                getSqlMapClientTemplate().insert("securityPermission.insert", securityPermissionVO);
            }
        }

        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        return 0;
    }

    public void update(SecurityPermissionVO securityPermissionVO) throws DataAccessException {
        getSqlMapClientTemplate().update("securityPermission.update", securityPermissionVO);
    }

    public int delete(SecurityPermissionPK securityPermissionPK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("securityPermission.delete", securityPermissionPK);
    }

    /**
     * Deletes in two passes: first by primary key for each SecurityPermissionPK in removeKeys,
     * then through deleteByCondition for each SecurityPermissionVO in removeParamKeys. Both lists
     * must be non-null and hold exactly those types, or the casts throw ClassCastException.
     * Returns 0 rather than the number of rows removed.
     */
    public int delete(List removeKeys, List removeParamKeys) throws DataAccessException, SQLException {
        SecurityPermissionPK securityPermissionPK = null;
        SecurityPermissionVO securityPermissionVO = null;

        getSqlMapClientTemplate().getSqlMapClient().startBatch();

        Iterator it = removeKeys.iterator();
        while (it.hasNext()) {
            securityPermissionPK = (SecurityPermissionPK) it.next();
            getSqlMapClientTemplate().delete("securityPermission.delete", securityPermissionPK);
        }

        it = removeParamKeys.iterator();
        while (it.hasNext()) {
            securityPermissionVO = (SecurityPermissionVO) it.next();
            getSqlMapClientTemplate().delete("securityPermission.deleteByCondition", securityPermissionVO);
        }

        // One executeBatch call covers both passes.
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        return 0;
    }

    /**
     * Returns the number of rows the deleteChildren statement removed for this key.
     */
    public int deleteChildren(SecurityPermissionPK securityPermissionPK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("securityPermission.deleteChildren", securityPermissionPK);
    }
    
    /**
     * Follows the same Integer-unboxing contract as the other count queries, here for URL
     * permissions.
     */
    public int getTotalCountUrlPermission(Map secondaryQuery) throws DataAccessException {
        return ((Integer) getSqlMapClientTemplate().queryForObject("securityPermission.totalCountUrlPermission", secondaryQuery)).intValue();
    }

    public List findUrlPermissionByPage(Map secondaryQuery) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPermission.findUrlPermissionByPage", secondaryQuery);
    }
    
}
