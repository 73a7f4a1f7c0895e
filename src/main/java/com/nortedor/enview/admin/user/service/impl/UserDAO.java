/*
 * Data access for user records through named iBATIS statements in the "user" namespace, run by the
 * Spring SqlMapClientTemplate that SqlMapClientDaoSupport supplies. Each method passes its
 * argument unchanged as the statement parameter and casts the result. No state is held between
 * calls beyond the injected template. Single rows come back as UserVO or Map and lists as raw
 * List, while the two list-based deletes return 0 instead of a row count.
 */
package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.user.service.UserPK;
import com.nortedor.enview.admin.user.service.UserVO;
import com.nortedor.enview.exception.BaseException;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class UserDAO extends SqlMapClientDaoSupport {

	/**
	 * Unboxes the single Integer that the count statement yields; a null result would throw
	 * NullPointerException at intValue().
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException {
		return ((Integer) getSqlMapClientTemplate().queryForObject(
				"user.totalCount", paramMap)).intValue();
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("user.findAll");
	}

	public List findByOwner(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("user.findByOwner",
				paramMap);
	}

	public List findByPage(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("user.findByPage",
				paramMap);
	}

	/**
	 * Both detail overloads run the same "user.detail" statement, so that mapping receives either
	 * a UserPK or a Map as its parameter depending on which overload is called.
	 */
	public UserVO detail(UserPK userPK) throws DataAccessException {
		return (UserVO) getSqlMapClientTemplate().queryForObject("user.detail",
				userPK);
	}

	public UserVO detail(Map paramMap) throws DataAccessException {
		return (UserVO) getSqlMapClientTemplate().queryForObject("user.detail",
				paramMap);
	}

	public UserVO detailForDomain(UserPK userPK) throws DataAccessException {
		return (UserVO) getSqlMapClientTemplate().queryForObject(
				"user.detailForDomain", userPK);
	}

	public void insert(UserVO userVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("user.insert", userVO);
	}

	public void update(UserVO userVO) throws DataAccessException {
		getSqlMapClientTemplate().update("user.update", userVO);
	}

	public int delete(UserPK userPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("user.delete", userPK);
	}

	/**
	 * Surrounds the per-key deletes with startBatch and executeBatch on the underlying
	 * SqlMapClient and returns 0 whatever the number of rows removed.
	 */
	public int delete(List removeKeys) throws DataAccessException,
			SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		UserPK userPK;
		// The delete sits in the loop's update clause, so it runs after the body has cast the next
		// element into userPK; each key is deleted once, an empty list issues no delete, and an
		// element that is not a UserPK throws ClassCastException.
		for (Iterator it = removeKeys.iterator(); it.hasNext(); getSqlMapClientTemplate().delete(
				"user.delete", userPK))
			userPK = (UserPK) it.next();

		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		return 0;
	}

	/**
	 * Both lists travel in one parameter map, the requested ids under "userIds" and the configured
	 * list from the "security.delete.invaild.user" key under "invalidUsers", so a single delete
	 * statement sees both; the method returns 0 whatever is removed.
	 */
	public int deleteCheckWithInvalidUser(List removeKeys)throws DataAccessException, SQLException, BaseException{
		
		List invalidUserList = Enview.getConfiguration().getList("security.delete.invaild.user");	
		Map paramMap = new HashMap();
		paramMap.put("userIds", removeKeys);
		paramMap.put("invalidUsers", invalidUserList);
		getSqlMapClientTemplate().delete(
				"user.deleteCheckWithInvalidUser", paramMap);
		return 0;
	}
	
	public int deleteChildren(UserPK userPK) throws DataAccessException {
		return getSqlMapClientTemplate().delete("user.deleteChildren", userPK);
	}

	/**
	 * 사용자 id로 사용자상세정보를 가져온다.
	 * 
	 * @param userId
	 * @return Map
	 * @throws DataAccessException
	 */
	public Map getUserDetail(String userId) throws DataAccessException {
		// Returns the detail row as a Map keyed by the statement's result columns rather than as a
		// UserVO.
		return (Map) getSqlMapClientTemplate().queryForObject(
				"user.detailInfo", userId);
	}

	public List findGroupRole(Map userInfoMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("user.findGroupRole",
				userInfoMap);
	}

	public Map findParentGroupRole(String parentId) throws DataAccessException {
		return (Map) getSqlMapClientTemplate().queryForObject(
				"user.findParentGroupRole", parentId);
	}

	public List getPermission(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("user.getPermission",
				paramMap);
	}

	/**
	 * True whenever the count for the given user is non-zero, so a count of 2 or more also reads
	 * as existing.
	 */
	public boolean exist(UserVO userVO) throws DataAccessException {
		Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject(
				"user.exist", userVO);
		return cnt.intValue() != 0;
	}

	public List findAllGrade() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("user.findAllGrade");
	}

	public Map detailGrade(UserPK userPK) throws DataAccessException {
		return (Map) getSqlMapClientTemplate().queryForObject(
				"user.detailGrade", userPK);
	}

	public void insertGrade(Map paramMap) throws DataAccessException {
		getSqlMapClientTemplate().insert("user.insertGrade", paramMap);
	}

	public void updateGrade(Map paramMap) throws DataAccessException {
		getSqlMapClientTemplate().update("user.updateGrade", paramMap);
	}

	public void deleteGrade(Map paramMap) throws DataAccessException {
		getSqlMapClientTemplate().update("user.deleteGrade", paramMap);
	}

	public void deleteAllGrade(Map paramMap) throws DataAccessException {
		getSqlMapClientTemplate().update("user.deleteAllGrade", paramMap);
	}
}
