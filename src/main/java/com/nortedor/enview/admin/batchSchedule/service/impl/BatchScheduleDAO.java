package com.nortedor.enview.admin.batchSchedule.service.impl;

import com.nortedor.enview.admin.batchSchedule.service.BatchSchedulePK;
import com.nortedor.enview.admin.batchSchedule.service.BatchScheduleVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access for batch schedules, backed by the "batchSchedule" SQL map.
 */
public class BatchScheduleDAO extends EnviewSqlMapClientDaoSupport {

  /**
   * Returns the total count of BatchScheduleVO.
   * 
   * @param paramMap the search conditions
   * @return The total count of BatchScheduleVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public int getTotalCount(Map paramMap) throws org.springframework.dao.DataAccessException {
    // Unboxing throws NullPointerException if the count statement yields null.
    return (Integer) getSqlMapClientTemplate().queryForObject("batchSchedule.totalCount", paramMap);
  }
  /**
   * Finds a list of BatchScheduleVO's.
   * 
   * @return List A List of BatchScheduleVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public List findAll() throws org.springframework.dao.DataAccessException {
    return getSqlMapClientTemplate().queryForList("batchSchedule.findAll");
  }
  
  /**
   * Finds the primary keys of one page of BatchScheduleVO's.
   * 
   * @param paramMap the paging and search conditions
   * @return List A List of BatchSchedulePK.
   * @throws org.springframework.dao.DataAccessException
   */
  public List findByPage(Map paramMap) throws org.springframework.dao.DataAccessException {
    // Yields BatchSchedulePK keys for one page. Full rows come from detail.
    return getSqlMapClientTemplate().queryForList("batchSchedule.findByPage", paramMap);
  }
  
  /**
   * Returns an BatchScheduleVO bean.
   * 
   * @param batchSchedulePK The PrimaryKey for the BatchScheduleVO
   * @return BatchScheduleVO Returns the corresponding BatchScheduleVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public BatchScheduleVO detail(BatchSchedulePK batchSchedulePK)
      throws org.springframework.dao.DataAccessException {
    // Returns null if no schedule has this key.
    return (BatchScheduleVO) getSqlMapClientTemplate().queryForObject("batchSchedule.detail",
        batchSchedulePK);
  }
  /**
   * Returns the existence of a BatchScheduleVO bean.
   * 
   * @param batchScheduleVO The BatchScheduleVO to search.
   * @return the existence of a BatchScheduleVO bean.
   */
  public boolean exist(BatchScheduleVO batchScheduleVO) throws org.springframework.dao.DataAccessException {
    // The schedule exists when the matching row count is nonzero.
    Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("batchSchedule.exist", batchScheduleVO);
    return (cnt.intValue() != 0);
  }

  /**
   * Inserts a new BatchScheduleVO bean.
   * 
   * @param batchScheduleVO The new BatchScheduleVO containing the new values to use when inserting the new column.
   */
  public void insert(BatchScheduleVO batchScheduleVO) throws org.springframework.dao.DataAccessException {
    getSqlMapClientTemplate().insert("batchSchedule.insert", batchScheduleVO);
  }
  /**
   * Updates an BatchScheduleVO bean.
   * 
   * @param batchScheduleVO The new BatchScheduleVO containing the values to use when updating the column.
   */
  public void update(BatchScheduleVO batchScheduleVO) throws org.springframework.dao.DataAccessException {
    getSqlMapClientTemplate().update("batchSchedule.update", batchScheduleVO);
  }
  /**
   * Deletes an BatchScheduleVO bean.
   * 
   * @param batchSchedulePK The BatchSchedulePK to delete.
   */
  public int delete(BatchSchedulePK batchSchedulePK) throws org.springframework.dao.DataAccessException {
    // Returns the number of rows removed.
    return getSqlMapClientTemplate().delete("batchSchedule.delete", batchSchedulePK);
  }

  /**
   * Batch deletes a collection of BatchScheduleVO bean.
   * 
   * @param removeKeys the BatchSchedulePK keys to delete.
   * @return always 0
   * @throws org.springframework.dao.DataAccessException
   * @throws SQLException
   */
  public int delete(List removeKeys) throws org.springframework.dao.DataAccessException,
      SQLException {
    // Deletes are queued until executeBatch and sent together.
    getSqlMapClientTemplate().getSqlMapClient().startBatch();
    Iterator it = removeKeys.iterator();
    BatchSchedulePK batchSchedulePK = null;
    while (it.hasNext()) {
      // Elements must be BatchSchedulePK, or a ClassCastException ends the loop early.
      batchSchedulePK = (BatchSchedulePK) it.next();
      getSqlMapClientTemplate().delete("batchSchedule.delete", batchSchedulePK);
    }
    getSqlMapClientTemplate().getSqlMapClient().executeBatch();
    // Returns 0 regardless of rows deleted.
    return 0;
  }
}
