/*
 * Maps portlet definition operations onto named iBATIS statements in the portletDefinition
 * namespace through Spring's SqlMapClientTemplate, passing maps, key objects or value objects as
 * statement parameters. Single-row reads cast the result to PortletDefinitionVO and return null
 * when no row matches. Bulk category updates and bulk deletes queue their statements in a JDBC
 * batch on the underlying SqlMapClient, and exist turns a count query into a boolean.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.admin.portlet.service.PortletDefinitionPK;
import com.nortedor.enview.admin.portlet.service.PortletDefinitionVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class PortletDefinitionDAO extends SqlMapClientDaoSupport {

	/**
	 * Needs the totalCount statement to return a non-null Integer, which is unboxed here.
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException {
		return ((Integer)getSqlMapClientTemplate().queryForObject("portletDefinition.totalCount", paramMap)).intValue(); 
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("portletDefinition.findAll");
	}
	
	/**
	 * The key object is the parameter of the findByMaster statement; the result is a list, empty
	 * when nothing matches.
	 */
	public List findByMaster(PortletDefinitionPK portletDefinitionPK) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("portletDefinition.findByMaster", portletDefinitionPK);
	}

	/**
	 * Expects at most one matching row, since iBATIS queryForObject fails when the statement
	 * returns more than one.
	 */
	public PortletDefinitionVO findByUniqueName(Map paramMap) throws DataAccessException {
		return (PortletDefinitionVO) getSqlMapClientTemplate().queryForObject("portletDefinition.findByUniqueName", paramMap);
	}
	
	public List findByCondition(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("portletDefinition.findByCondition", paramMap);
	}
	
	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("portletDefinition.findByPage", paramMap);
	}
	
	public PortletDefinitionVO detail(PortletDefinitionPK portletDefinitionPK) throws DataAccessException {
		return (PortletDefinitionVO) getSqlMapClientTemplate().queryForObject("portletDefinition.detail", portletDefinitionPK);
	}
	
	public void insert(PortletDefinitionVO portletDefinitionVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("portletDefinition.insert", portletDefinitionVO);
	}
	
	public void update(PortletDefinitionVO portletDefinitionVO) throws DataAccessException {
		getSqlMapClientTemplate().update("portletDefinition.update", portletDefinitionVO);
	}
	
	/**
	 * Each list element must be a PortletDefinitionPK, which also serves as the parameter object
	 * of the updateCategory statement, so it carries the values that statement sets; all queued
	 * updates go out together on executeBatch.
	 */
	public void updateCategory(List updateLIst) throws DataAccessException, SQLException {
			getSqlMapClientTemplate().getSqlMapClient().startBatch();
			Iterator it = updateLIst.iterator();
			while(it.hasNext()) {
				PortletDefinitionPK portletDefinitionPK = (PortletDefinitionPK) it.next(); 
				getSqlMapClientTemplate().update("portletDefinition.updateCategory", portletDefinitionPK);
			}
			getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}
	
	public int delete(PortletDefinitionPK portletDefinitionPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("portletDefinition.delete", portletDefinitionPK);
	}
	
	/**
	 * Batches like updateCategory: each element must be a PortletDefinitionPK, and the queued
	 * deletes are sent together on executeBatch.
	 */
	public int delete(List removeKeys) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator it = removeKeys.iterator();
		while(it.hasNext()) {
			PortletDefinitionPK portletDefinitionPK = (PortletDefinitionPK) it.next(); 
			getSqlMapClientTemplate().delete("portletDefinition.delete", portletDefinitionPK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}
	
	/**
	 * Runs the deleteChildren statement with the same key and returns the affected-row count
	 * reported by the template.
	 */
	public int deleteChildren(PortletDefinitionPK portletDefinitionPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("portletDefinition.deleteChildren", portletDefinitionPK);
	}
	
	/**
	 * The exist statement must return a non-null Integer count; any non-zero count, such as 2 for
	 * two matching rows, means true.
	 */
	public boolean exist(PortletDefinitionVO portletDefinitionVO) throws DataAccessException {
		Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("portletDefinition.exist", portletDefinitionVO);
		return cnt.intValue() != 0;
	}
	
}
