package com.nortedor.enview.admin.statistics.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.Map;

/**
 * <strong>UserStatisticsService.java</strong> Interface
 * <p><pre>
 * 사용자 접근 실적 정보 서비스 인터페이스.
 * </pre></p>
 * 
 */

public interface UserStatisticsService {
	/**
	 * 사용자 접근 실적 누적 정보를 가져온다.
	 * @return
	 * @throws BaseException
	 */
	public Map getAccessCount(Map paramMap) throws BaseException;
	
	/**
	 * 사용자별 접속 정보를 가져온다.
	 * @param paramMap
	 * @return
	 * @throws BaseException
	 */
	public Collection findByPage(Map paramMap) throws BaseException;

	/**
	 * 시간대별 사용자 접근 실적 정보를 가져온다.
	 * @param paramMap
	 * @return
	 * @throws BaseException
	 */
	public Collection findByTime(Map paramMap) throws BaseException;
	
	/**
	 * 기간별 사용자 접근 실적 정보를 가져온다.
	 * @param paramMap
	 * @return
	 * @throws BaseException
	 */
	public Collection findByDay(Map paramMap) throws BaseException;

	/**
	 * 월별 사용자 접근 실적 정보를 가져온다.
	 * @param paramMap
	 * @return
	 * @throws BaseException
	 */
	public Collection findByMonth(Map paramMap) throws BaseException;
	
	/**
	 * 연도별 사용자 접근 실적 정보를 가져온다.
	 * @param paramMap
	 * @return
	 * @throws BaseException
	 */
	public Collection findByYear(Map paramMap) throws BaseException;

	/**
	 * 주별 사용자 접근 실적 정보를 가져온다.
	 * @param paramMap
	 * @return
	 * @throws BaseException
	 */
	public Collection findByWeek(Map paramMap) throws BaseException;

	/**
	 * 사용자 접근 실적 정보를 저장한다.
	 * @param instance
	 * @throws BaseException
	 */
	public void insert(UserStatisticsVO instance) throws BaseException;

	/**
	 * Storage를 저장한다.
	 * @param paramObj
	 * @throws BaseException
	 */
	public void storeRecord(Object paramObj) throws BaseException;
}
