package com.nortedor.enview.admin.statistics.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <strong>PageStatisticsService.java</strong> Interface
 * <p><pre>
 * 페이지 실적 정보 서비스 인터페이스.
 * </pre></p>
 * 
 */

public interface PageStatisticsService {
	/**
	 * 페이지 실적 누적 정보를 가져온다.
	 * @return
	 * @throws BaseException
	 */
	public Map getAccumulation(Map paramMap) throws BaseException;
	
	/**
	 * 페이지 요약 정보를 가져온다.
	 * @param paramMap
	 * @return
	 * @throws BaseException
	 */
	public Collection findByPage(Map paramMap) throws BaseException;
	
	/**
	 * 페이지 실적 상세 정보를 가져온다.
	 * @param key
	 * @param isPageTitle
	 * @return
	 * @throws BaseException
	 */
	public PageStatisticsVO detail(PageStatisticsPK key, boolean isPageTitle) throws BaseException;

	/**
	 * Storage를 저장한다.
	 * @param paramObj
	 * @throws BaseException
	 */
	public void storeRecord(Object paramObj) throws BaseException;

	/**
	 * 리스트를 저장한다.
	 * @param paramList
	 * @throws BaseException
	 */
	public void storeRecord(List paramList) throws BaseException;
	
	/**
	 * DB 로그를 저장한다.
	 * @param fileName
	 * @param statType
	 * @throws BaseException
	 */
	public void writeLogToDB(String fileName, String statType) throws BaseException;
	
}
