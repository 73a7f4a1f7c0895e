/*
 * Runs mapped statements in the pageStatistics namespace through Spring's SqlMapClientTemplate.
 * The read methods return a count, an aggregate map, row lists or one record keyed by a
 * PageStatisticsPK. The write methods store one log record or a list of them through the same
 * storeRecord statement. The list form wraps its updates between startBatch and executeBatch on
 * the underlying SqlMapClient.
 */
package com.nortedor.enview.admin.statistics.service.impl;

import com.nortedor.enview.admin.statistics.service.PageStatisticsPK;
import com.nortedor.enview.admin.statistics.service.PageStatisticsVO;
import com.nortedor.enview.statistics.LogRecord;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class PageStatisticsDAO extends SqlMapClientDaoSupport  {
	
	public PageStatisticsDAO() {}
	
	/**
	 * The statement must return exactly one non-null Integer, because the result is cast and
	 * unboxed directly.
	 */
	public int getTotalCount(Map paramMap) throws DataAccessException{
		return ((Integer)getSqlMapClientTemplate().queryForObject("pageStatistics.totalCount",paramMap)).intValue();
	}
	
	public Map getAccumulation(Map paramMap) throws DataAccessException{
		return (Map)getSqlMapClientTemplate().queryForObject("pageStatistics.accumulation",paramMap);
	}

	public List findAll() throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("pageStatistics.findAll");
	}
	
	public List findByPage(Map paramMap) throws DataAccessException{
		return  getSqlMapClientTemplate().queryForList("pageStatistics.findByPage",paramMap);
	}
	
	public PageStatisticsVO detail(PageStatisticsPK pk) throws DataAccessException {
		return (PageStatisticsVO)getSqlMapClientTemplate().queryForObject("pageStatistics.detail",pk);
	}
	
	public void storeRecord(Object logRecord) throws DataAccessException, SQLException {
		// An argument that is not a LogRecord fails the cast with ClassCastException before any
		// SQL runs.
		getSqlMapClientTemplate().update("pageStatistics.storeRecord", (LogRecord)logRecord);
	}


	public void storeRecord(List logRecords) throws DataAccessException, SQLException {
		// Updates issued between startBatch and executeBatch are queued by the SqlMapClient and
		// sent together at executeBatch; an empty list starts and executes an empty batch.
		getSqlMapClientTemplate().getSqlMapClient().startBatch();
		
		Iterator it = logRecords.iterator();
        
    	while ( it.hasNext() ) {
    		LogRecord logRecord = (LogRecord)it.next();    	    
    		getSqlMapClientTemplate().update("pageStatistics.storeRecord",logRecord);
    	}
    	
    	getSqlMapClientTemplate().getSqlMapClient().executeBatch();
	}

}
