/*
 * Implements UserPreferenceService by passing each call straight to UserPreferenceDAO, with no
 * logic of its own except in save. The DAO is injected through setUserPreferenceDAO and must be
 * set before any method runs, or each call ends in a NullPointerException. DataAccessException
 * from the DAO is unchecked, so it passes through these methods even though they declare only
 * BaseException.
 */
package com.nortedor.enview.userpreference.service.impl;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.userpreference.service.UserPreferencePK;
import com.nortedor.enview.userpreference.service.UserPreferenceService;
import com.nortedor.enview.userpreference.service.UserPreferenceVO;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 사용자 환경설정 
 */

public class UserPreferenceServiceImpl implements UserPreferenceService {
    private final Log log = LogFactory.getLog(getClass());

    private UserPreferenceDAO userPreferenceDAO;

    public UserPreferenceServiceImpl() {
    }

    /**
     * 변수 userPreferenceDAO에 대한 Setter
     * @param userPreferenceDAO
     *            변수 userPreferenceDAO에 매핑할 값
     */
    public void setUserPreferenceDAO(UserPreferenceDAO userPreferenceDAO) {
        this.userPreferenceDAO = userPreferenceDAO;
    }    
    
    public List find(Map param) throws BaseException {
        return userPreferenceDAO.find(param);
    }

	
    /**
     * 사용자 환경설정 조회
     * @param userPreferecnePK
     * @return
     * @throws BaseException
     */
    public UserPreferenceVO detail(UserPreferencePK userPreferecnePK) throws BaseException {
        return userPreferenceDAO.detail(userPreferecnePK);
    }
    
    public UserPreferenceVO detail(Map param) throws BaseException {
        return userPreferenceDAO.detail(param);
    }

    /**
     * 사용자 환경설정 입력
     * @param userPreferenceVO
     * @throws BaseException
     */
    public void insert(UserPreferenceVO userPreferenceVO) throws BaseException {
    	userPreferenceDAO.insert(userPreferenceVO);
    }

    /**
     * 사용자 환경설정 수정
     * @param userPreferenceVO
     * @return
     *             수정된 개체수
     * @throws BaseException
     */
    public int update(UserPreferenceVO userPreferenceVO) throws BaseException {
        return userPreferenceDAO.update(userPreferenceVO);
    }
    
    public int delete(UserPreferencePK userPreferencePK) throws BaseException {
        return userPreferenceDAO.delete(userPreferencePK);
    }
    
    public int deleteAll(UserPreferencePK userPreferencePK) throws BaseException {
        return userPreferenceDAO.deleteAll(userPreferencePK);
    }
    
    public void save(UserPreferenceVO userPreferenceVO) throws BaseException {
    	// Update first, and insert only when no row changed. For example, a preference that does
    	// not exist yet makes update return 0, so insert runs; an existing one returns 1 and
    	// insert is skipped.
    	if(update(userPreferenceVO) == 0) insert(userPreferenceVO);
    }
}
