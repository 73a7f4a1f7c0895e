/*
 * Runs the named statements of the securityPolicy namespace through the SQL map template from
 * EnviewSqlMapClientDaoSupport. getTotalCount and findByPage take the same parameter map.
 * findByPage yields keys, which the service resolves one by one through detail. The list delete
 * groups its deletes into one batch and returns 0.
 */
package com.nortedor.enview.admin.security.service.impl;

import com.nortedor.enview.admin.security.service.SecurityPolicyPK;
import com.nortedor.enview.admin.security.service.SecurityPolicyVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public class SecurityPolicyDAO extends EnviewSqlMapClientDaoSupport {

    public int getTotalCount(Map paramMap) throws DataAccessException {
        // The statement must yield one Integer; a null result throws NullPointerException when
        // unboxed.
        return ((Integer) getSqlMapClientTemplate().queryForObject("securityPolicy.totalCount", paramMap)).intValue();
    }

    public List findAll() throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPolicy.findAll");
    }
    
    public List findByPage(Map paramMap) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("securityPolicy.findByPage", paramMap);
    }

    public SecurityPolicyVO detail(SecurityPolicyPK securityPolicyPK) throws DataAccessException {
        return (SecurityPolicyVO) getSqlMapClientTemplate().queryForObject("securityPolicy.detail", securityPolicyPK);
    }

    public void insert(SecurityPolicyVO securityPolicyVO) throws DataAccessException {
        getSqlMapClientTemplate().insert("securityPolicy.insert", securityPolicyVO);
    }

    public void update(SecurityPolicyVO securityPolicyVO) throws DataAccessException {
        getSqlMapClientTemplate().update("securityPolicy.update", securityPolicyVO);
    }

    public int delete(SecurityPolicyPK securityPolicyPK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("securityPolicy.delete", securityPolicyPK);
    }

    /**
     * Deletes each SecurityPolicyPK in the list inside one batch, started before the loop and
     * executed after it. An empty list runs an empty batch. Returns 0, not a row count.
     */
    public int delete(List removeKeys) throws DataAccessException, SQLException {
        SecurityPolicyPK securityPolicyPK = null;

        getSqlMapClientTemplate().getSqlMapClient().startBatch();

        Iterator it = removeKeys.iterator();
        while (it.hasNext()) {
            securityPolicyPK = (SecurityPolicyPK) it.next();
            getSqlMapClientTemplate().delete("securityPolicy.delete", securityPolicyPK);
        }
        getSqlMapClientTemplate().getSqlMapClient().executeBatch();
        return 0;
    }

    /**
     * Returns the number of rows the deleteChildren statement removed for this key.
     */
    public int deleteChildren(SecurityPolicyPK securityPolicyPK) throws DataAccessException {
        return getSqlMapClientTemplate().delete("securityPolicy.deleteChildren", securityPolicyPK);
    }
    
}
