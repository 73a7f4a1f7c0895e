package com.nortedor.enview.userpreference.service;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * 사용자 환경설정 
 */

public interface UserPreferenceService {
	/**
     * 사용자 환경설정 조회
     * @param userPreferecnePK
     * @return
     * @throws BaseException
     */
    public UserPreferenceVO detail(UserPreferencePK userPreferecnePK) throws BaseException;

    /**
     * Returns the rows of the userPreference.find query for the given map, as a raw List.
     */
    public List find(Map userMap) throws BaseException;
    
    /**
     * 사용자 환경설정 조회
     * @param userMap
     * @return
     * @throws BaseException
     */
    public UserPreferenceVO detail(Map userMap) throws BaseException;

    /**
     * 사용자 환경설정 입력
     * @param userPreferenceVO
     * @throws BaseException
     */
    public void insert(UserPreferenceVO userPreferenceVO) throws BaseException;

    /**
     * 사용자 환경설정 수정
     * @param userPreferenceVO
     * @return
     *             수정된 개체수
     * @throws BaseException
     */
    public int update(UserPreferenceVO userPreferenceVO) throws BaseException;

    /**
     * Returns the number of rows deleted; 0 when nothing matched.
     */
    public int delete(UserPreferencePK userPreferencePK) throws BaseException;

    public int deleteAll(UserPreferencePK userPreferencePK) throws BaseException;
    
    
    /**
     * Upsert: updates first and inserts only when the update touched no row.
     */
    public void save(UserPreferenceVO userPreferenceVO) throws BaseException;
}
