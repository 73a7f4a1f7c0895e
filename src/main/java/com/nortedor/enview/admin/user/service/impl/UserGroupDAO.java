/*
 * Data access for group and user membership links in the "userGroup" namespace, built on the
 * Spring SqlMapClientTemplate. Paged reads come in pairs: a total-count statement and a
 * find-by-page statement take the same parameter map, and the matching detail statement then loads
 * each row by its UserGroupPK. The list-taking insert, delete and changeOrder surround their
 * per-item statements with startBatch and executeBatch on the underlying SqlMapClient.
 */
package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.admin.user.service.UserGroupPK;
import com.nortedor.enview.admin.user.service.UserGroupVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class UserGroupDAO extends SqlMapClientDaoSupport {
	public UserGroupDAO() {
	}

	/**
	 * UserGroupServiceImpl.findGroupByPage passes the same map here and to findGroupByPage, so
	 * this total describes the whole set being paged, not just one page.
	 */
	public int getTotalCountGroup(Map paramMap) throws DataAccessException {
		return ((Integer) getSqlMapClientTemplate().queryForObject(
				"userGroup.totalCountGroup", paramMap)).intValue();
	}

	public int getTotalCountUser(Map paramMap) throws DataAccessException {
		return ((Integer) getSqlMapClientTemplate().queryForObject(
				"userGroup.totalCountUser", paramMap)).intValue();
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userGroup.findAll");
	}

	public List findGroupByMaster(UserGroupPK userGroupPK)
			throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userGroup.findGroupByMaster", userGroupPK);
	}

	public List findUserByMaster(UserGroupPK userGroupPK)
			throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userGroup.findUserByMaster", userGroupPK);
	}

	public List findGroupByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userGroup.findGroupByPage", paramMap);
	}

	public List findUserByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"userGroup.findUserByPage", paramMap);
	}

	public UserGroupVO detailGroup(UserGroupPK userGroupPK)
			throws DataAccessException {
		return (UserGroupVO) getSqlMapClientTemplate().queryForObject(
				"userGroup.detailGroup", userGroupPK);
	}

	public UserGroupVO detailUser(UserGroupPK userGroupPK)
			throws DataAccessException {
		return (UserGroupVO) getSqlMapClientTemplate().queryForObject(
				"userGroup.detailUser", userGroupPK);
	}

	public void insert(UserGroupVO userGroupVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("userGroup.insert", userGroupVO);
	}

	/**
	 * Runs one "userGroup.exist" count query per key inside the batch, and a null count would
	 * throw at intValue(); nothing is returned, so callers cannot tell how many keys were new.
	 */
	public void insert(List updateKeys) throws DataAccessException,
			SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		for (Iterator it = updateKeys.iterator(); it.hasNext();) {
			UserGroupPK userGroupPK = (UserGroupPK) it.next();
			Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject(
					"userGroup.exist", userGroupPK);
			// only add keys that are not yet present
			if (cnt.intValue() == 0)
				getSqlMapClientTemplate().delete("userGroup.insert",
						userGroupPK);
		}

		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

	public void update(UserGroupVO userGroupVO) throws DataAccessException {
		getSqlMapClientTemplate().update("userGroup.update", userGroupVO);
	}

	public int delete(UserGroupPK userGroupPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("userGroup.delete",
				userGroupPK);
	}

	public int delete(List removeKeys) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		UserGroupPK userGroupPK;
		// The delete runs in the loop's update clause, after the body has cast the next key, so
		// each key is deleted once and an empty list issues no delete; the method returns 0 rather
		// than a row count.
		for (Iterator it = removeKeys.iterator(); it.hasNext(); getSqlMapClientTemplate()
				.delete("userGroup.delete", userGroupPK))
			userGroupPK = (UserGroupPK) it.next();

		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}

	public int deleteGroupChildren(UserGroupPK userGroupPK)
			throws DataAccessException {
		return getSqlMapClientTemplate().delete(
				"userGroup.deleteGroupChildren", userGroupPK);
	}

	public int deleteUserChildren(UserGroupPK userGroupPK)
			throws DataAccessException {
		return getSqlMapClientTemplate().delete(
				"userGroup.deleteUserChildren", userGroupPK);
	}

	/**
	 * Overwrites each VO's sortOrder with its position in the list before writing it, so list
	 * order becomes stored order; for a list [C, A, B], C gets 0, A gets 1 and B gets 2.
	 */
	public void changeOrder(List paramList) throws DataAccessException,
			SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator it = paramList.iterator();
		int i = 0;
		// The counter and the iterator advance together, so each element is visited once; the list
		// must not change size while this loop runs.
		while (i < paramList.size()) {
			UserGroupVO userGroupVO = (UserGroupVO) it.next();
			userGroupVO.setSortOrder(i++);
			getSqlMapClientTemplate().update("userGroup.changeOrder",
					userGroupVO);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

}
