/*
 * Runs the "domainLang" SQL-map statements for the language rows of a domain, mostly one statement
 * per method with the argument passed straight through. DomainLangServiceImpl casts each element
 * of the find results to DomainLangPK and calls detail once per key to build full records. For
 * paging, getTotalCount goes together with findByPage. Deletes come in three forms: one key, a
 * batched list of keys, and deleteChildren by parameter map.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enview.admin.domain.service.DomainLangPK;
import com.nortedor.enview.admin.domain.service.DomainLangVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class DomainLangDAO extends SqlMapClientDaoSupport {

	public int getTotalCount(Map paramMap)  throws DataAccessException {
		return (Integer)getSqlMapClientTemplate().queryForObject("domainLang.totalCount", paramMap);
	}

	public List findAll() throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("domainLang.findAll");
	}

	public List findByMaster(Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domainLang.findByMaster", paramMap) ;
	}

	public List findByPage(Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domainLang.findByPage", paramMap) ;
	}

	public DomainLangVO detail(DomainLangPK domainLangPK) throws DataAccessException{
		return (DomainLangVO)getSqlMapClientTemplate().queryForObject("domainLang.detail", domainLangPK) ;
	}

	public boolean exist(DomainLangVO domainLangVO) throws DataAccessException{
		Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("domainLang.exist", domainLangVO) ;
		// True for any nonzero count from the exist statement, so one or more matching rows both
		// mean present.
		return cnt.intValue() != 0 ;
	}

	public void insert(DomainLangVO domainLangVO) throws DataAccessException{
		getSqlMapClientTemplate().insert("domainLang.insert", domainLangVO) ;
	}

	public void update(DomainLangVO domainLangVO) throws DataAccessException{
		getSqlMapClientTemplate().update("domainLang.update", domainLangVO) ;
	}

	public int delete(DomainLangPK domainLangPK) throws DataAccessException{
		int retVal = 0 ;
		// Returns the number of rows the delete statement reports for this single key.
		retVal = getSqlMapClientTemplate().delete("domainLang.delete", domainLangPK) ;
		return retVal ;
	}

	public int delete(List removeKeys) throws DataAccessException, SQLException{
		// Deletes run between startBatch and executeBatch on the underlying SqlMapClient, one
		// statement per DomainLangPK in list order.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = removeKeys.iterator(); it.hasNext(); ) {
			DomainLangPK domainLangPK= (DomainLangPK)it.next() ;
			getSqlMapClientTemplate().delete("domainLang.delete", domainLangPK) ;
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch() ;

		// Returns 0, not the number of rows removed; use the single-key delete when a count is
		// needed.
		return 0 ;
	}
	public int deleteChildren(Map paramMap) throws DataAccessException {
		// Removes every row matched by the map in one statement and returns the count it reports.
		return (Integer)getSqlMapClientTemplate().delete("domainLang.deleteChildren", paramMap) ;
	}
}
