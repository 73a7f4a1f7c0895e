/*
 * Runs the session-data SQL map statements through Spring's iBatis template, one statement per
 * method, each named under the sessionData namespace. Arguments go straight in as the statement
 * parameter, and single results are cast to the expected type. DataAccessException from the
 * template reaches the caller unchanged.
 */
package com.nortedor.enview.admin.sessionData.service.impl;

import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SessionDataDAO extends SqlMapClientDaoSupport {
	public int getTotalCount() throws DataAccessException {
		// Unboxing throws NullPointerException if the statement yields null.
		return ((Integer)getSqlMapClientTemplate().queryForObject("sessionData.totalCount")).intValue();
	}
	
	public boolean validate(String sid) throws DataAccessException {
		return ((Boolean)getSqlMapClientTemplate().queryForObject("sessionData.validate", sid)).booleanValue();
	}
	
	public String findSidByUserId(String userId) throws DataAccessException {
		return (String)getSqlMapClientTemplate().queryForObject("sessionData.findSidByUserId", userId);
	}
	
    public String findBySid(String sid) throws DataAccessException {
    	return (String)getSqlMapClientTemplate().queryForObject("sessionData.findBySid", sid);
	}
    
    /**
     * The service fills the map with sid, userId, userData and modifiedDate, plus creationDate on
     * insert.
     */
    public void insert(Map updateInfoMap) throws DataAccessException {
    	getSqlMapClientTemplate().update("sessionData.insert", updateInfoMap);
	}
    
    public void update(Map updateInfoMap) throws DataAccessException {
    	getSqlMapClientTemplate().update("sessionData.update", updateInfoMap);
    }
    
    public void delete(String sid) throws DataAccessException {
    	getSqlMapClientTemplate().delete("sessionData.delete", sid);
    }
}
