/*
 * Runs the codebase statements of an iBATIS SQL map through Spring's SqlMapClientTemplate, and
 * each method runs one named codebase statement. CodebasePK is the parameter for key lookups and
 * deletes, and CodebaseVO for writes and the existence check. The three list deletes share one
 * shape: they queue a delete per key between startBatch and executeBatch on the underlying
 * SqlMapClient. Spring's unchecked DataAccessException reaches callers unchanged.
 */
package com.nortedor.enview.admin.codebase.service.impl;

import com.nortedor.enview.admin.codebase.service.CodebasePK;
import com.nortedor.enview.admin.codebase.service.CodebaseVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public class CodebaseDAO extends EnviewSqlMapClientDaoSupport {

	public int getTotalCount(Map paramMap) throws DataAccessException {
		// The count statement must return an Integer, which the cast and unboxing turn into an
		// int. CodebaseServiceImpl stores it as the total of the page that findByPage returns.
		return ((Integer)getSqlMapClientTemplate().queryForObject("codebase.totalCount", paramMap)).intValue();	
	}

	public List getAllCodes() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("codebase.getAllCodes");	
	}
	
	public List getSubcodes(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("codebase.getSubcodes", paramMap);	
	}
	
	public List findLang(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("codebase.findLang", paramMap);	
	}

	public int getSubcodesTotalCount(Map paramMap) throws DataAccessException {
		return ((Integer)getSqlMapClientTemplate().queryForObject("codebase.subcodesTotalCount", paramMap)).intValue();	
	}
	
	public List findSubcodes(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("codebase.findSubcodes", paramMap);	
	}
	
	/**
	 * Returns key objects, not full rows: CodebaseServiceImpl casts each element to CodebasePK and
	 * loads it through detail.
	 */
	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("codebase.findByPage", paramMap);	
	}

	public CodebaseVO detail(CodebasePK primaryKey) throws DataAccessException {
		return (CodebaseVO) getSqlMapClientTemplate().queryForObject("codebase.detail", primaryKey);	
	}
	
	public void insert(CodebaseVO codebaseVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("codebase.insert", codebaseVO);
	}
	
	public void update(CodebaseVO codebaseVO) throws DataAccessException {
		getSqlMapClientTemplate().update("codebase.update", codebaseVO);		
	}
	
	public int delete(CodebasePK primaryKey) throws DataAccessException {
		return getSqlMapClientTemplate().delete("codebase.delete", primaryKey);		
	}
	
	/**
	 * Every element must be a CodebasePK or the cast throws. The method returns 0 whatever number
	 * of rows the batch removes, so the result is not a row count.
	 */
	public int delete(List removeKeys) throws DataAccessException, SQLException {
		CodebasePK codebasePK = null;
		getSqlMapClientTemplate().getSqlMapClient().startBatch();

		for (Iterator it = removeKeys.iterator(); it.hasNext();) {
			codebasePK = (CodebasePK) it.next();
			getSqlMapClientTemplate().delete("codebase.delete", codebasePK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}
	
	/**
	 * Repeats the batch pattern of delete(List) with the codebase.deleteMaster statement and
	 * likewise returns 0; deleteLanguage does the same with codebase.deleteLanguage.
	 */
	public int deleteMaster(List removeKeys) throws DataAccessException, SQLException {
		CodebasePK codebasePK = null;
		getSqlMapClientTemplate().getSqlMapClient().startBatch();

		for (Iterator it = removeKeys.iterator(); it.hasNext();) {
			codebasePK = (CodebasePK) it.next();
			getSqlMapClientTemplate().delete("codebase.deleteMaster", codebasePK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}
	
	public int deleteLanguage(List removeKeys) throws DataAccessException, SQLException {
		CodebasePK codebasePK = null;
		getSqlMapClientTemplate().getSqlMapClient().startBatch();

		for (Iterator it = removeKeys.iterator(); it.hasNext();) {
			codebasePK = (CodebasePK) it.next();
			getSqlMapClientTemplate().delete("codebase.deleteLanguage", codebasePK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}
	
	/**
	 * Deletes by the same key through a separate statement. CodebaseServiceImpl calls it only for
	 * cascading deletes.
	 */
	public int deleteChildren(CodebasePK primaryKey) throws DataAccessException {
		return getSqlMapClientTemplate().delete("codebase.deleteChildren", primaryKey);
	}
	
	/**
	 * 코드 존재유무 체크(건수가 0이 아니면 존재)
	 */
	public boolean exist(CodebaseVO codebaseVO) throws DataAccessException{
		Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("codebase.exist", codebaseVO);
		// A count of 1 or more gives true, and 0 gives false.
		return cnt.intValue() != 0 ? true : false;
	}
}
