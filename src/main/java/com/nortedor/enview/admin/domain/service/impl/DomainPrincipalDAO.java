/*
 * Runs the "domainPrincipal" SQL-map statements that link principals to a domain and hold
 * per-principal values such as the default page, the sub page and modifyMenu. Single-row methods
 * pass their argument straight to one statement. The list insert and list delete instead build one
 * HashMap holding the domainId argument and overwrite its principalId entry for each key, so only
 * the principal id is read from each DomainPrincipalPK. Both list forms run between startBatch and
 * executeBatch and return 0 instead of a row count.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enview.admin.domain.service.DomainPrincipalPK;
import com.nortedor.enview.admin.domain.service.DomainPrincipalVO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class DomainPrincipalDAO extends SqlMapClientDaoSupport {

	public int getTotalCount(Map paramMap)  throws DataAccessException {
		return (Integer) getSqlMapClientTemplate().queryForObject("domainPrincipal.totalCount", paramMap);
	}

	public List findAll() throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("domainPrincipal.findAll");
	}

	public List findByMaster(Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domainPrincipal.findByMaster", paramMap) ;
	}

	public List findByPage(Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domainPrincipal.findByPage", paramMap) ;
	}

	public DomainPrincipalVO detail(DomainPrincipalPK domainPrincipalPK) throws DataAccessException{
		return (DomainPrincipalVO)getSqlMapClientTemplate().queryForObject("domainPrincipal.detail", domainPrincipalPK) ;
	}

	public boolean exist(DomainPrincipalVO domainPrincipalVO) throws DataAccessException{
		Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("domainPrincipal.exist", domainPrincipalVO) ;
		// Any nonzero count means present.
		return cnt.intValue() != 0 ;
	}

	public void insert(DomainPrincipalVO domainPrincipalVO) throws DataAccessException{
		getSqlMapClientTemplate().insert("domainPrincipal.insert", domainPrincipalVO) ;
	}

	public int insert(int domainId, List updateList)  throws DataAccessException, SQLException{
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Map paramMap = new HashMap() ;
		paramMap.put("domainId", domainId) ;
		for (Iterator it = updateList.iterator(); it.hasNext(); ) {
			DomainPrincipalPK pk =(DomainPrincipalPK) it.next() ;
			// Existence is checked with the PK object as passed, while the insert uses the map
			// built from the domainId argument; for domainId 5 and keys for principals 10 and 11
			// where 11 is found, one insert runs with domainId 5, principalId 10 and modifyMenu 1.
			Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("domainPrincipal.exist", pk) ;
			if (cnt.intValue() == 0){
				paramMap.put("principalId", pk.getPrincipalId()) ;
				// Every link added here starts with modifyMenu set to 1.
				paramMap.put("modifyMenu", 1) ;
				getSqlMapClientTemplate().insert("domainPrincipal.insert", paramMap) ;
			}
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch() ;

		// Returns 0 rather than the number of links inserted.
		return 0 ;
	}

	public void update(DomainPrincipalVO domainPrincipalVO) throws DataAccessException{
		getSqlMapClientTemplate().update("domainPrincipal.update", domainPrincipalVO) ;
	}

	public void updateDefaultPage(Map defaultPage) throws DataAccessException{
		// The map's keys must match the parameters the updateDefaultPage statement reads; nothing
		// is checked here.
		getSqlMapClientTemplate().update("domainPrincipal.updateDefaultPage", defaultPage) ;
	}

	public void updateSubPage(Map subPage) throws DataAccessException{
		getSqlMapClientTemplate().update("domainPrincipal.updateSubPage", subPage) ;
	}

	/**
	 * Both updateModifyMenu overloads run the same statement, so either a VO or a map works as
	 * long as it supplies the values that statement reads.
	 */
	public void updateModifyMenu(DomainPrincipalVO domainPrincipalVO) throws DataAccessException{
		getSqlMapClientTemplate().update("domainPrincipal.updateModifyMenu", domainPrincipalVO) ;
	}

	public void updateModifyMenu(Map paramMap) throws DataAccessException{
		getSqlMapClientTemplate().update("domainPrincipal.updateModifyMenu", paramMap) ;
	}

	public int delete(DomainPrincipalPK domainPrincipalPK) throws DataAccessException{
		// Returns the row count the delete statement reports, unlike the list form.
		return (Integer)getSqlMapClientTemplate().delete("domainPrincipal.delete", domainPrincipalPK) ;
	}

	public int delete(int domainId, List removeKeys)  throws DataAccessException, SQLException{
		Map paramMap = new HashMap() ;
		paramMap.put("domainId", domainId) ;
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = removeKeys.iterator(); it.hasNext(); ) {
			DomainPrincipalPK domainPrincipalPK= (DomainPrincipalPK)it.next() ;
			// The same map is reused, so the domainId argument applies to every key; domainId 5
			// with keys for principals 10 and 12 issues deletes for (5, 10) and then (5, 12).
			paramMap.put("principalId", domainPrincipalPK.getPrincipalId()) ;
			getSqlMapClientTemplate().delete("domainPrincipal.delete", paramMap) ;
		}

		getSqlMapClientTemplate().getSqlMapClient().executeBatch() ;

		// Returns 0 rather than the number of rows removed.
		return 0 ;
	}

	public int deleteChildren(Map paramMap) throws DataAccessException {
		// Removes every row matched by the map in one statement and returns the count the delete
		// reports.
		return (Integer)getSqlMapClientTemplate().delete("domainPrincipal.deleteChildren", paramMap) ;
	}
}
