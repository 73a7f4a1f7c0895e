/*
 * Runs mapped statements in the userStatistics namespace through the template inherited from
 * EnviewSqlMapClientDaoSupport. The count methods each return one integer. Each findBy method runs
 * the statement with its own suffix, using the given parameter map, and returns the rows. The
 * insert and storeRecord methods write single rows.
 */
package com.nortedor.enview.admin.statistics.service.impl;

import com.nortedor.enview.admin.statistics.service.UserStatisticsVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;

public class UserStatisticsDAO extends EnviewSqlMapClientDaoSupport  {
	
	public UserStatisticsDAO() {}
	
	/**
	 * Each count method here needs its statement to return exactly one non-null Integer; a null
	 * result fails on unboxing with NullPointerException.
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException{
		return ((Integer)getSqlMapClientTemplate().queryForObject("userStatistics.totalCount",paramMap)).intValue();
	}
	
	public int getTodayAccessCount(Map paramMap) throws DataAccessException{
		return ((Integer)getSqlMapClientTemplate().queryForObject("userStatistics.todayAccessCount",paramMap)).intValue();
	}
	
	public int getAverageAccessCount(Map paramMap) throws DataAccessException{
		return ((Integer)getSqlMapClientTemplate().queryForObject("userStatistics.averageAccessCount",paramMap)).intValue();
	}
	
	public int getAccumulateAccessCount(Map paramMap) throws DataAccessException{
		return ((Integer)getSqlMapClientTemplate().queryForObject("userStatistics.accumulateAccessCount",paramMap)).intValue();
	}

	/**
	 * findAll passes no parameter object, so its statement must not need one.
	 */
	public List findAll() throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("userStatistics.findAll");
	}
	
	public List findByPage(Map paramMap) throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("userStatistics.findByPage",paramMap);
	}
	
	public List findByTime(Map paramMap) throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("userStatistics.findByTime",paramMap);
	}
	
	public List findByDay(Map paramMap) throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("userStatistics.findByDay",paramMap);
	}
	
	public List findByMonth(Map paramMap) throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("userStatistics.findByMonth",paramMap);
	}

	public List findByYear(Map paramMap) throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("userStatistics.findByYear",paramMap);
	}

	public List findByWeek(Map paramMap) throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("userStatistics.findByWeek",paramMap);
	}
	
	/**
	 * insert takes a UserStatisticsVO, while storeRecord accepts any object; the storeRecord
	 * statement alone decides which properties it reads.
	 */
	public void insert(UserStatisticsVO userStatisticsVO) throws DataAccessException {
		getSqlMapClientTemplate().insert("userStatistics.insert",userStatisticsVO);
	}
	
	/**
	 * The record is passed without a cast, so a value of the wrong type fails only when the
	 * statement reads its properties.
	 */
	public void storeRecord(Object logRecord) throws DataAccessException, SQLException {
		getSqlMapClientTemplate().update("userStatistics.storeRecord", logRecord);
	}

}
