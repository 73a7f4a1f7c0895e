package com.nortedor.enview.admin.user.service.impl;

import com.nortedor.enview.admin.user.service.GpsManagerVO;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * GpsManagerDAO.java
 * 
 * 
 * Description
 */
public class GpsManagerDAO extends SqlMapClientDaoSupport {
	
	/**
	 * 일정자료에 대하여 Total Record의 verify count
	 * 
	 * @param paramMap
	 * @return Total Record의 verify count
	 * @throws DataAccessException
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException {
		// Counts rows through the gpsManager namespace, the same one gpsManager.findByPage
		// reads page rows from, so the two queries must agree on filters.
		return ((Integer)getSqlMapClientTemplate().queryForObject(
				"gpsManager.totalCountByPage", paramMap)).intValue();
	}
	
	/**
	 * 오늘 접속자 수 구하기
	 * 
	 * @return todayAccessCount
	 * @throws DataAccessException
	 */
	public int getTodayAccessCount() throws DataAccessException {
		// Each count query must return a non-null Integer or unboxing throws a
		// NullPointerException.
		return ((Integer)getSqlMapClientTemplate().queryForObject(
											"userStatistics.todayAccessCount")).intValue();
	}
	
	/**
	 * 전체 평균 접속자 수를 구하기
	 * 
	 * @return averageAccessCount
	 * @throws DataAccessException
	 */
	public int getAverageAccessCount() throws DataAccessException {
		return ((Integer)getSqlMapClientTemplate().queryForObject(
											"userStatistics.averageAccessCount")).intValue();
	}
	
	/**
	 * 누적 접속 회수를 구하기
	 * 
	 * @return accumulateAccessCount
	 * @throws DataAccessException
	 */
	public int getAccumulateAccessCount() throws DataAccessException {
		return ((Integer)getSqlMapClientTemplate().queryForObject(
											"userStatistics.accumulateAccessCount")).intValue();
													
	}
	
	/**
	 * 전체 접속자 이력 가져오기
	 * 
	 * @return findAll
	 * @throws DataAccessException
	 */
	public List findAll() throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userStatistics.findAll");
	}
	
	/**
	 * 페이징된 위치 이력을 조회하기
	 * 
	 * @param paramMap 조회 조건
	 * @return findByPage
	 * @throws DataAccessException
	 */
	public List findByPage(Map paramMap) throws DataAccessException {
		// Page rows come from the gpsManager namespace, unlike the statistics queries in this
		// class.
		return getSqlMapClientTemplate().queryForList("gpsManager.findByPage", paramMap);
	}
	
	/**
	 * 구간 통계 산출 쿼리를 조회하기
	 * @param paramMap 시작일, 종료일
	 * @return findByTime
	 * @throws DataAccessException
	 */
	public List findByTime(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userStatistics.findByTime", paramMap);
	}
	
	/**
	 * 일 통계 산출 쿼리를 조회하기
	 * @param paramMap 조회 조건
	 * @return findByDay
	 * @throws DataAccessException
	 */
	public List findByDay(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userStatistics.findByDay", paramMap);
	}
	
	/**
	 * 월 통계 산출 쿼리를 조회하기
	 * @param paramMap 조회 조건
	 * @return findByMonth
	 * @throws DataAccessException
	 */
	public List findByMonth(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userStatistics.findByMonth", paramMap);
	}
	
	/**
	 * 년 통계 산출 쿼리를 조회하기
	 * @param paramMap 조회 조건
	 * @return findByYear
	 * @throws DataAccessException
	 */
	public List findByYear(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userStatistics.findByYear", paramMap);
	}
	
	/**
	 * 주 통계 산출 쿼리를 조회하기
	 * @param paramMap 조회 조건
	 * @return findByWeek
	 * @throws DataAccessException
	 */
	public List findByWeek(Map paramMap) throws DataAccessException {
		return getSqlMapClientTemplate().queryForList("userStatistics.findByWeek", paramMap);
	}

	/**
	 * 지오 데이터를 insert
	 * @param GpsManagerVO GpsManagerVO
	 * @throws DataAccessException
	 */
	public void insert(GpsManagerVO GpsManagerVO)
			throws DataAccessException {
		// The parameter name shadows the class name inside this method.
		getSqlMapClientTemplate().insert(
				"gpsManager.insert", GpsManagerVO);
	}
	/**
	 * user_id 기준으로 조회
	 * @throws DataAccessException
	 */
	public List findId(String test)
			throws DataAccessException {
		return getSqlMapClientTemplate().queryForList(
				"gpsManager.findById", test);
	}
	/**
	 * Retrieve an VO
	 * 
	 * @param string
	 *            key of the GpsManagerVO
	 * @return found the GpsManagerVO
	 * @throws DataAccessException
	 */
	public GpsManagerVO detail(String string)
			throws DataAccessException {
		// Returns null when no row matches.
		return (GpsManagerVO) getSqlMapClientTemplate().queryForObject(
				"gpsManager.detail", string);
	}

	public void storeRecord(Object logRecord) throws DataAccessException, SQLException {
		// Writes through the pageStatistics namespace using whatever object is passed as the
		// parameter.
		this.getSqlMapClientTemplate().update("pageStatistics.storeRecord", logRecord);			
	}
	
	
	/**
	 * Counts rows for a user id through gpsManager.totalCount; it does not declare
	 * DataAccessException but can still throw it at runtime.
	 */
	public int getTotalCount(String test) {
		return ((Integer)getSqlMapClientTemplate().queryForObject(
				"gpsManager.totalCount", test)).intValue();
	}
}
