package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.admin.user.service.CredentialPK;
import com.nortedor.enview.admin.user.service.CredentialVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * CredentialDAO.java
 * 
 * 
 * Description
 */
public class CredentialDAO extends SqlMapClientDaoSupport {

	/**
	 * 일정자료에 대하여 Total Record의 verify count
	 * @param paramMap
	 * @return Total Record의 verify count
	 * @throws DataAccessException
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException {
		// The count query must return a non-null Integer; a null result unboxes to a
		// NullPointerException here.
		return ((Integer)getSqlMapClientTemplate().queryForObject("credential.totalCount", paramMap)).intValue();
	}

	/**
	 * 데이터 테이블의 모든 자료를 검색하기.
	 * 
	 * @return findAll
	 * @throws DataAccessException
	 */
	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("credential.findAll");
	}

	/**
	 * 주어진 테이블의 Master Record에 대한 모든 one to one relationship
	 * route
	 * 
	 * @param credentialPK
	 * @return key list
	 * @throws DataAccessException
	 */
	public List findByMaster(CredentialPK credentialPK)
			throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("credential.findByMaster", credentialPK);
	}

	/**
	 * 주어진 테이블의 페이징된 Master Record에 대한 모든 one to one relationship
	 * route
	 * 
	 * @param paramMap
	 * @return key list
	 * @throws DataAccessException
	 */
	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("credential.findByPage", paramMap);
	}

	/**
	 * Retrieve an VO
	 * 
	 * @param credentialPK
	 *            key of the CredentialVO
	 * @return found the credential
	 * @throws DataAccessException
	 */
	public CredentialVO detail(CredentialPK credentialPK) throws DataAccessException {
		// Returns null when no row matches the key; callers that collect results keep such nulls
		// in their lists.
		return (CredentialVO)getSqlMapClientTemplate().queryForObject("credential.detail", credentialPK);
	}

	/**
	 * VO를 데이터테이블에 insert하기.
	 * 
	 * @param credentialVO
	 *            추가될 VO
	 * @throws DataAccessException
	 */
	public void insert(CredentialVO credentialVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("credential.insert", credentialVO);
	}

	/**
	 * VO를 데이터테이블에 update하기.
	 * 
	 * @param credentialVO
	 *            수정할 VO
	 * @throws DataAccessException
	 */
	public void update(CredentialVO credentialVO) throws DataAccessException {
		getSqlMapClientTemplate().update("credential.update", credentialVO);
	}

	/**
	 * delete an VO from database
	 * 
	 * @param credentialPK
	 *            key of the target delete VO
	 * @return effect table row count
	 * @throws DataAccessException
	 */
	public int delete(CredentialPK credentialPK) throws DataAccessException {
		// Returns the number of rows the delete statement reported, which is 0 when the key
		// matched nothing.
		return getSqlMapClientTemplate().delete("credential.delete", credentialPK);
	}

	/**
	 * batch delete an VO list from database
	 * 
	 * @param removeKeys
	 * @return always 0
	 * @throws DataAccessException
	 * @throws SQLException
	 */
	public int delete(List removeKeys) throws DataAccessException, SQLException {
		// Deletes below are queued on the SqlMapClient batch and only run when executeBatch is
		// called; an exception thrown mid-loop leaves the batch unexecuted.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = removeKeys.iterator(); it.hasNext(); ) {
			CredentialPK credentialPK = (CredentialPK)it.next();
			// Each element must be a CredentialPK, otherwise the cast fails before any queued
			// delete runs.
			getSqlMapClientTemplate().delete("credential.delete", credentialPK);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// The affected row count from executeBatch is discarded, so callers always get 0 here.
		return 0;
	}

	/**
	 * Delete Children for ParentKey
	 * 
	 * @param credentialPK
	 * @return effect table row count
	 * @throws DataAccessException
	 */
	public int deleteChildren(CredentialPK credentialPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("credential.deleteChildren", credentialPK);
	}

	/**
	 * update password to initialized state
	 * 
	 * @param credentialVO
	 * @throws DataAccessException
	 */
	public void initializePassword(CredentialVO credentialVO) throws DataAccessException {
		// Runs a separate statement from update, so only the fields that statement maps are
		// written.
		getSqlMapClientTemplate().update("credential.initializePassword", credentialVO);
	}
}
