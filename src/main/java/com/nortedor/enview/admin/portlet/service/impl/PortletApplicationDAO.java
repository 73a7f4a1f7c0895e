/*
 * Reads and writes portlet application records through Spring's iBATIS SqlMapClientTemplate, with
 * each method running one named statement in the portletApplication namespace. The given map, key
 * or value object is passed as that statement's parameter. The SQL and result mapping live in
 * those statements, so each id used here must exist in the SQL map. Bulk removal queues its
 * deletes in a JDBC batch on the underlying SqlMapClient.
 */
package com.nortedor.enview.admin.portlet.service.impl;

import com.nortedor.enview.admin.portlet.service.PortletApplicationPK;
import com.nortedor.enview.admin.portlet.service.PortletApplicationVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class PortletApplicationDAO extends SqlMapClientDaoSupport {

	/**
	 * The totalCount statement has to yield a non-null Integer, which is unboxed here; paramMap
	 * carries whatever filters that statement reads.
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException {
		return ((Integer)getSqlMapClientTemplate().queryForObject("portletApplication.totalCount", paramMap)).intValue(); 
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("portletApplication.findAll");
	}
	
	public PortletApplicationVO findByIdentifier(String applicationId) throws DataAccessException {
		return (PortletApplicationVO) getSqlMapClientTemplate().queryForObject("portletApplication.findByIdentifier", applicationId);
	}
	
	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("portletApplication.findByPage", paramMap);
	}
	
	/**
	 * Single-row read keyed by the PK object; iBATIS returns null when no row matches and fails if
	 * several do.
	 */
	public PortletApplicationVO detail(PortletApplicationPK portletApplicationPK) throws DataAccessException {
		return (PortletApplicationVO) getSqlMapClientTemplate().queryForObject("portletApplication.detail", portletApplicationPK);
	}
	
	public void insert(PortletApplicationVO portletApplicationVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("portletApplication.insert", portletApplicationVO);
	}
	
	public void update(PortletApplicationVO portletApplicationVO) throws DataAccessException {
		getSqlMapClientTemplate().update("portletApplication.update", portletApplicationVO);
	}
	
	public int delete(PortletApplicationPK portletApplicationPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("portletApplication.delete", portletApplicationPK);
	}
	
	/**
	 * Every element must be a PortletApplicationPK or the cast throws ClassCastException; the
	 * deletes issued inside the loop are queued between startBatch and executeBatch and sent
	 * together.
	 */
	public int delete(List removeKeys) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator it = removeKeys.iterator();
		while(it.hasNext()) {
			PortletApplicationPK portletApplicationPK = (PortletApplicationPK) it.next(); 
			getSqlMapClientTemplate().delete("portletApplication.delete", portletApplicationPK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}
	
	/**
	 * Runs the separate deleteChildren statement with the same key and returns the affected-row
	 * count the template reports.
	 */
	public int deleteChildren(PortletApplicationPK portletApplicationPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("portletApplication.deleteChildren", portletApplicationPK);
	}
}
