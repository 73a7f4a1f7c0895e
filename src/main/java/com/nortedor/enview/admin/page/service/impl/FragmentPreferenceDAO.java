/*
 * Runs iBATIS mapped statements in the "fragmentPreference" namespace through Spring's
 * SqlMapClientTemplate to read and write fragment preferences. Lookups pass a key, a map, a VO or
 * an id string straight to one named statement. insert and delete each have a single-item form and
 * a List form. The List forms wrap one statement per item between startBatch and executeBatch on
 * the underlying SqlMapClient, and the batch delete returns 0 rather than a count. deleteChildren
 * removes preferences selected by a fragment key, not by a preference key.
 */
package com.nortedor.enview.admin.page.service.impl;

import com.nortedor.enview.admin.page.service.FragmentPK;
import com.nortedor.enview.admin.page.service.FragmentPreferencePK;
import com.nortedor.enview.admin.page.service.FragmentPreferenceVO;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * Fragment Preference DAO
 * 
 * @ibatis.dao-class
 */
public class FragmentPreferenceDAO extends SqlMapClientDaoSupport {

	public int getTotalCount(Map paramMap) throws DataAccessException {
		// Unboxed to int on return, so a null count from the statement would throw
		// NullPointerException.
		return (Integer) getSqlMapClientTemplate().queryForObject("fragmentPreference.totalCount", paramMap);
	}

	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("fragmentPreference.findAll");
	}

	/**
	 * 구성요소 환경설정 조회
	 * 
	 * @param fragmentIds
	 * @return
	 * @throws DataAccessException
	 */
	public List findByMaster(String fragmentIds) throws DataAccessException {
		// Passes the whole fragmentIds string to the statement as one parameter; any splitting of
		// the ids is left to the mapped statement.
		return getSqlMapClientTemplate().queryForList("fragmentPreference.findByMasterIds", fragmentIds);
	}

	/**
	 * 구성요소 환경설정 조회
	 * 
	 * @param aFragmentPK
	 * @return
	 * @throws DataAccessException
	 */
	public List findByMaster(FragmentPK aFragmentPK) throws DataAccessException {
		// Overload chosen when the caller holds a FragmentPK; it runs a different statement from
		// the String overload above.
		return getSqlMapClientTemplate().queryForList("fragmentPreference.findByMaster", aFragmentPK);
	}

	/**
	 * Finding fragment preferences by name
	 * 
	 * @param aFragmentPreferenceVO
	 * @return
	 * @throws DataAccessException
	 */
	public List findByName(FragmentPreferenceVO aFragmentPreferenceVO) throws DataAccessException {
		// The full VO is the parameter object, so whichever of its properties the statement
		// references act as the filter.
		return getSqlMapClientTemplate().queryForList("fragmentPreference.findByName",aFragmentPreferenceVO);
	}

	/**
	 * 조회하고자 하는 페이지의 구성요소 조회
	 * 
	 * @param aKeyMap
	 * @return
	 * @throws DataAccessException
	 */
	public List findByPage(Map aKeyMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("fragmentPreference.findByPage", aKeyMap);
	}

	public FragmentPreferenceVO detail(FragmentPreferencePK aPrimaryKey)
			throws DataAccessException {
		return (FragmentPreferenceVO) getSqlMapClientTemplate().queryForObject(
				"fragmentPreference.detail", aPrimaryKey);
	}

	public void insert(FragmentPreferenceVO aFragmentPreferenceVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("fragmentPreference.insert", aFragmentPreferenceVO);
	}

	public void insert(List preferenceVOList) throws DataAccessException,
			SQLException {
		// The batch is opened before the list is read, so a null list throws NullPointerException
		// at iterator() after startBatch has run.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		FragmentPreferenceVO fragmentPreferenceVO;
		Iterator iterator = preferenceVOList.iterator();
		while (iterator.hasNext()) {
			fragmentPreferenceVO = (FragmentPreferenceVO) iterator.next();
			getSqlMapClientTemplate().insert("fragmentPreference.insert", fragmentPreferenceVO);
		}
		// Statements queued since startBatch are sent here; an empty list still executes an empty
		// batch.
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

	public void update(FragmentPreferenceVO aFragmentPreferenceVO) throws DataAccessException {
		getSqlMapClientTemplate().update("fragmentPreference.update", aFragmentPreferenceVO);
	}

	public int delete(FragmentPreferencePK aPrimaryKey) throws DataAccessException {
		return getSqlMapClientTemplate().delete("fragmentPreference.delete", aPrimaryKey);
	}

	public int delete(List removeKeys) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		Iterator iterator = removeKeys.iterator();
		while (iterator.hasNext()) {
			FragmentPreferencePK aPrimaryKey = (FragmentPreferencePK) iterator
					.next();
			getSqlMapClientTemplate().delete("fragmentPreference.delete", aPrimaryKey);
		}
		getSqlMapClientTemplate().getSqlMapClient().executeBatch();
		// Always returns 0, not the number of preferences removed.
		return 0;
	}

	/**
	 * 하위 레벨 구성요소에 대한 환경설정 일괄 삭제
	 * 
	 * @param aFragmentPK
	 * @return
	 * @throws DataAccessException
	 */
	public int deleteChildren(FragmentPK aFragmentPK)
			throws DataAccessException {
		// Keyed by FragmentPK, so it targets the preferences of fragments under that key rather
		// than one preference row; the statement's row count is returned.
		return getSqlMapClientTemplate().delete("fragmentPreference.deleteChildren", aFragmentPK);
	}

}
