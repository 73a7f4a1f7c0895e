package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.admin.user.service.UserRolePK;
import com.nortedor.enview.admin.user.service.UserRoleVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * 사용자, 역할에 대한 DAO클래스
 */

public class UserRoleDAO extends SqlMapClientDaoSupport {

	/**
	 * 그룹에 속한 역할수를 구함
	 * 
	 * @param Map
	 *            masterKey
	 * @return int
	 * @throws DataAccessException
	 */
	public int getTotalCountRole(Map masterKey) throws DataAccessException {
		return ((Integer) getSqlMapClientTemplate().queryForObject(
				"userRole.totalCountRole", masterKey)).intValue();
	}

	/**
	 * 역할에 속한 사용자수를 구함
	 * 
	 * @param Map
	 *            masterKey
	 * @return int
	 * @throws DataAccessException
	 */
	public int getTotalCountUser(Map masterKey) throws DataAccessException {
		return ((Integer) getSqlMapClientTemplate().queryForObject(
				"userRole.totalCountUser", masterKey)).intValue();
	}

	/**
	 * 전체 역할목록을 구함
	 * 
	 * @return List
	 * @throws DataAccessException
	 */
	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userRole.findAll");
	}

	/**
	 * 그룹에 속한 역할목록을 구함
	 * 
	 * @param UserRolePK
	 *            masterKey
	 * @return List
	 * @throws DataAccessException
	 */
	public List findByMasterRole(UserRolePK masterKey)
			throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userRole.findByMasterRole", masterKey);
	}

	/**
	 * 역할에 속한 사용자목록을 구함
	 * 
	 * @param UserRolePK
	 *            masterKey
	 * @return List
	 * @throws DataAccessException
	 */
	public List findByMasterUser(UserRolePK masterKey)
			throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userRole.findByMasterUser", masterKey);
	}

	/**
	 * 그룹에 속한 역할목록을 구함 - pagenation
	 * 
	 * @param Map
	 *            masterKey
	 * @return List
	 * @throws DataAccessException
	 */
	public List findRoleByPage(Map masterKey) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userRole.findRoleByPage", masterKey);
	}

	/**
	 * 역할에 속한 사용자목록을 구함 - pagenation
	 * 
	 * @param Map
	 *            masterKey
	 * @return List
	 * @throws DataAccessException
	 */
	public List findUserByPage(Map masterKey) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userRole.findUserByPage", masterKey);
	}

	/**
	 * 역할상세정보
	 * 
	 * @param UserRolePK
	 *            masterKey
	 * @return UserRoleVO
	 * @throws DataAccessException
	 */
	public UserRoleVO detailRole(UserRolePK masterKey)
			throws DataAccessException {
		return (UserRoleVO) getSqlMapClientTemplate().queryForObject(
				"userRole.detailRole", masterKey);
	}

	/**
	 * 사용자상세정보
	 * 
	 * @param UserRolePK
	 *            masterKey
	 * @return UserRoleVO
	 * @throws DataAccessException
	 */
	public UserRoleVO detailUser(UserRolePK masterKey)
			throws DataAccessException {
		return (UserRoleVO) getSqlMapClientTemplate().queryForObject(
				"userRole.detailUser", masterKey);
	}

	/**
	 * 역할 생성
	 * 
	 * @param UserRoleVO
	 *            masterKey
	 * @throws DataAccessException
	 */
	public void insert(UserRoleVO masterKey) throws DataAccessException {
		getSqlMapClientTemplate().insert("userRole.insert", masterKey);
	}

	/**
	 * Adds role links only for keys whose "userRole.exist" count is zero, so keys already stored
	 * are skipped.
	 */
	public void insert(List updateKeys) throws DataAccessException,
			SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = updateKeys.iterator(); it.hasNext();) {
			UserRolePK userRolePK = (UserRolePK) it.next();
			// This check runs while the batch is open and cannot see inserts queued earlier in the
			// same batch, so a key repeated in the list is queued twice.
			Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject(
					"userRole.exist", userRolePK);
			// only add keys that are not yet present
			if (cnt.intValue() == 0)
				getSqlMapClientTemplate().delete("userRole.insert",
						userRolePK);
		}

		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

	/**
	 * 역할 수정
	 * 
	 * @param UserRoleVO
	 *            masterKey
	 * @throws DataAccessException
	 */
	public void update(UserRoleVO masterKey) throws DataAccessException {
		getSqlMapClientTemplate().update("userRole.update", masterKey);
	}

	/**
	 * 역할을 삭제함
	 * 
	 * @param UserRolePK
	 *            masterKey
	 * @return int
	 * @throws DataAccessException
	 */
	public int delete(UserRolePK masterKey) throws DataAccessException {
		return getSqlMapClientTemplate().delete("userRole.delete", masterKey);
	}

	/**
	 * 역할을 삭제함 - Batch
	 * 
	 * @param List
	 *            removeKeys
	 * @return int
	 * @throws DataAccessException
	 * @throws SQLException
	 */
	public int delete(List removeKeys) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		UserRolePK userRolePK;
		// The delete call sits in the loop update clause and runs after each key is cast and
		// assigned; a non-UserRolePK element throws ClassCastException before the batch executes.
		for (Iterator it = removeKeys.iterator(); it.hasNext(); getSqlMapClientTemplate()
				.delete("userRole.delete", userRolePK))
			userRolePK = (UserRolePK) it.next();

		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// Always 0, so callers cannot learn how many role links were removed.
		return 0;
	}

	/**
	 * 역할 하위 관계삭제
	 * 
	 * @param UserRolePK
	 *            masterKey
	 * @return int
	 * @throws DataAccessException
	 */
	public int deleteRoleChildren(UserRolePK masterKey)
			throws DataAccessException {
		return getSqlMapClientTemplate().delete(
				"userRole.deleteRoleChildren", masterKey);
	}

	/**
	 * 역할 하위 사용자관계삭제
	 * 
	 * @param UserRolePK
	 *            masterKey
	 * @return int
	 * @throws DataAccessException
	 */
	public int deleteUserChildren(UserRolePK masterKey)
			throws DataAccessException {
		return getSqlMapClientTemplate().delete(
				"userRole.deleteUserChildren", masterKey);
	}
}
