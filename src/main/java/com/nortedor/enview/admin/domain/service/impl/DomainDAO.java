/*
 * Reads and writes domain records by running named statements in the "domain" SQL map through the
 * inherited SqlMapClientTemplate, passing a parameter map, a DomainVO or DomainPK values straight
 * through. Count statements return an Integer that the methods turn into a boolean or a
 * BaseException: exist reports any nonzero count, while validateInsertable and validateDeletable
 * refuse on the counts they test. insert and the list delete run their statements without checking
 * anything, so the validate methods are the only guards in this class.
 */
package com.nortedor.enview.admin.domain.service.impl;

import com.nortedor.enview.admin.domain.service.DomainPK;
import com.nortedor.enview.admin.domain.service.DomainVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;
import com.nortedor.enview.exception.BaseException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public class DomainDAO extends EnviewSqlMapClientDaoSupport {
	/**
	 * Hands out a raw JDBC connection from the template's DataSource; the caller owns it and must
	 * close it, and any SQLException is rethrown as an unchecked RuntimeException.
	 */
	public Connection getIbtisConnection(){
		try {
			return getSqlMapClientTemplate().getDataSource().getConnection();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public int getTotalCount(Map paramMap)  throws DataAccessException {
		return (Integer) getSqlMapClientTemplate().queryForObject("domain.totalCount", paramMap);
	}

	public List findAll() throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domain.findAll");
	}

	public List findByPage(Map paramMap) throws DataAccessException{
		return getSqlMapClientTemplate().queryForList("domain.findByPage", paramMap);
	}

	public DomainVO detail(Map paramMAp) throws DataAccessException{
		return (DomainVO)getSqlMapClientTemplate().queryForObject("domain.detail", paramMAp) ;
	}

	public boolean exist(DomainVO domainVO) throws DataAccessException{
		Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("domain.exist", domainVO) ;
		// True for any nonzero count, so one or several matching rows both mean the domain exists.
		return cnt.intValue() != 0 ;
	}


	public void validateInsertable(DomainVO domainVO)  throws DataAccessException, BaseException{
		Integer cnt = (Integer)getSqlMapClientTemplate().queryForObject("domain.validateInsertable", domainVO) ;
		// Any count above zero, for example a single matching row, rejects the insert with the
		// message key "mm.error.invalid.insert".
		if (cnt.intValue()  > 0) {
			throw new BaseException("mm.error.invalid.insert");
		}

	}

	public void insert(DomainVO domainVO) throws DataAccessException{
		getSqlMapClientTemplate().insert("domain.insert", domainVO) ;
	}

	public void update(DomainVO domainVO) throws DataAccessException{
		getSqlMapClientTemplate().update("domain.update", domainVO) ;
	}

	public void validateDeletable(List removeKeys) throws DataAccessException, SQLException, BaseException{
		for (Iterator it = removeKeys.iterator(); it.hasNext(); ) {
			DomainPK domainPK= (DomainPK)it.next() ;
			Integer hasDomain = (Integer)getSqlMapClientTemplate().queryForObject("domain.validateDeletable", domainPK) ;
			// A count of 0 or 1 for any key stops the loop with "mm.error.invalid.delete", so only
			// keys whose statement returns 2 or more pass, and later keys are not queried.
			if (hasDomain.intValue() == 0 || hasDomain.intValue() == 1) {
				throw new BaseException("mm.error.invalid.delete");
			}

		}
	}
	public int delete(Map paramMap) throws DataAccessException {
		return (Integer)getSqlMapClientTemplate().delete("domain.delete", paramMap) ;
	}

	public int delete(List removeKeys) throws DataAccessException, SQLException{
		// The deletes are issued between startBatch and executeBatch on the underlying
		// SqlMapClient, one statement per DomainPK in list order.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = removeKeys.iterator(); it.hasNext(); ) {
			DomainPK domainPK= (DomainPK)it.next() ;
			getSqlMapClientTemplate().delete("domain.delete", domainPK) ;
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch() ;

		// Returns 0 whatever rows were removed, unlike the Map overload above, which returns the
		// statement's count.
		return 0 ;
	}

}
