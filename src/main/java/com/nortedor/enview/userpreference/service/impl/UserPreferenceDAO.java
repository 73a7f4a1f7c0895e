/*
 * Runs the user preference SQL statements of the iBATIS SQL map through the Spring template
 * inherited from SqlMapClientDaoSupport, so each method is a single call naming a statement id in
 * the userPreference namespace. The two detail overloads share one statement id: one is fed a key
 * object and the other a Map. Failures surface as Spring's unchecked DataAccessException.
 */
package com.nortedor.enview.userpreference.service.impl;

import com.nortedor.enview.userpreference.service.UserPreferencePK;
import com.nortedor.enview.userpreference.service.UserPreferenceVO;

import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class UserPreferenceDAO extends SqlMapClientDaoSupport {

     /**
      * Returns every row the find statement matches as a List, which is empty when nothing
      * matches.
      */
     public List find(Map param) throws DataAccessException {
        return getSqlMapClientTemplate().queryForList("userPreference.find", param);
    }

    /**
     * queryForObject gives null when no row matches and fails when the statement returns more than
     * one row.
     */
    public UserPreferenceVO detail(UserPreferencePK userPreferecnePK) throws DataAccessException {
        return (UserPreferenceVO) getSqlMapClientTemplate().queryForObject("userPreference.detail", userPreferecnePK);
    }
    
    public String value(UserPreferencePK userPreferecnePK) throws DataAccessException {
        return (String) getSqlMapClientTemplate().queryForObject("userPreference.value", userPreferecnePK);
    }
    
    public UserPreferenceVO detail(Map param) throws DataAccessException {
        return (UserPreferenceVO) getSqlMapClientTemplate().queryForObject("userPreference.detail", param);
    }

    /**
     * DB에 사용자 환경설정 입력
     * INSERT SQL 실행
     * @param userVO
     *            입력 정보
     * @throws DataAccessException
     */
    public void insert(UserPreferenceVO userVO) throws DataAccessException {
        getSqlMapClientTemplate().insert("userPreference.insert", userVO);
    }

    /**
     * DB의 사용자 환경설정 수정
     * UPDATE SQL 실행
     * @param userVO
     *            갱신할 정보
     * @return
     *          실행 결과
     * @throws DataAccessException
     */
    public int update(UserPreferenceVO userVO) throws DataAccessException {
        // Returns the number of rows changed; UserPreferenceServiceImpl.save reads 0 here as
        // meaning no row exists yet.
        return  getSqlMapClientTemplate().update("userPreference.update", userVO);
    }

    public int delete(UserPreferencePK userPreferencePK) throws DataAccessException {
        return  getSqlMapClientTemplate().delete("userPreference.delete", userPreferencePK);
    }
    
    public int deleteAll(UserPreferencePK userPreferencePK) throws DataAccessException {
        return  getSqlMapClientTemplate().delete("userPreference.deleteAll", userPreferencePK);
    }
}
