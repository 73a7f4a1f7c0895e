package com.nortedor.enview.admin.batchSchedule.service.impl;

import com.nortedor.enview.admin.batchSchedule.service.BatchActionPK;
import com.nortedor.enview.admin.batchSchedule.service.BatchActionVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access for batch actions. Each method runs one named statement from the "batchAction" SQL
 * map, and data-access errors propagate unchanged.
 */
public class BatchActionDAO extends EnviewSqlMapClientDaoSupport {

  /**
   * Returns the total count of BatchActionVO.
   * 
   * @param paramMap the search conditions
   * @return The total count of BatchActionVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public int getTotalCount(Map paramMap) throws org.springframework.dao.DataAccessException {
    // The count comes back as an Integer and is unboxed here. A null result from the statement
    // would throw NullPointerException.
    return (Integer) getSqlMapClientTemplate().queryForObject("batchAction.totalCount", paramMap);
  }
  /**
   * Finds a list of BatchActionVO's.
   * 
   * @return List A List of BatchActionVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public List findAll() throws org.springframework.dao.DataAccessException {
    return getSqlMapClientTemplate().queryForList("batchAction.findAll");
  }
  /**
   * Finds the primary keys of one page of BatchActionVO's.
   * 
   * @param paramMap the paging and search conditions
   * @return List A List of BatchActionPK.
   * @throws org.springframework.dao.DataAccessException
   */
  public List findByPage(Map paramMap) throws org.springframework.dao.DataAccessException {
    // Returns keys only. Callers load each row separately through detail.
    return getSqlMapClientTemplate().queryForList("batchAction.findByPage", paramMap);
  }

  /**
   * Returns an BatchActionVO bean.
   * 
   * @param batchActionPK The PrimaryKey for the BatchActionVO
   * @return BatchActionVO Returns the corresponding BatchActionVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public BatchActionVO detail(BatchActionPK batchActionPK)
      throws org.springframework.dao.DataAccessException {
    // Returns null when no row matches the key.
    return (BatchActionVO) getSqlMapClientTemplate().queryForObject("batchAction.detail",
        batchActionPK);
  }

  /**
   * Returns the existence of a BatchActionVO bean.
   * 
   * @param batchActionVO The BatchActionVO to search.
   * @return the existence of a BatchActionVO bean.
   */
  public boolean exist(BatchActionVO batchActionVO) throws org.springframework.dao.DataAccessException {
    // The statement yields a row count, so any value other than 0 means the action exists.
    Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("batchAction.exist", batchActionVO);
    return (cnt.intValue() != 0);
  }

  /**
   * Inserts a new BatchActionVO bean.
   * 
   * @param batchActionVO The new BatchActionVO containing the new values to use when inserting the new column.
   */
  public void insert(BatchActionVO batchActionVO) throws org.springframework.dao.DataAccessException {
    getSqlMapClientTemplate().insert("batchAction.insert", batchActionVO);
  }

  /**
   * Updates an BatchActionVO bean.
   * 
   * @param batchActionVO The new BatchActionVO containing the values to use when updating the column.
   */
  public void update(BatchActionVO batchActionVO) throws org.springframework.dao.DataAccessException {
    getSqlMapClientTemplate().update("batchAction.update", batchActionVO);
  }
  /**
   * Deletes an BatchActionVO bean.
   * 
   * @param batchActionPK The BatchActionPK to delete.
   */
  public int delete(BatchActionPK batchActionPK) throws org.springframework.dao.DataAccessException {
    // Returns the number of rows the delete statement affected.
    return getSqlMapClientTemplate().delete("batchAction.delete", batchActionPK);
  }

  /**
   * Batch deletes a collection of BatchActionVO bean.
   * 
   * @param removeKeys the BatchActionPK keys to delete.
   * @return always 0
   * @throws org.springframework.dao.DataAccessException
   * @throws SQLException
   */
  public int delete(List removeKeys) throws org.springframework.dao.DataAccessException,
      SQLException {
    // Deletes issued between startBatch and executeBatch are queued and sent together, so per-key
    // row counts are not available here.
    getSqlMapClientTemplate().getSqlMapClient().startBatch();
    Iterator it = removeKeys.iterator();
    BatchActionPK batchActionPK = null;
    while (it.hasNext()) {
      batchActionPK = (BatchActionPK) it.next();
      // Every element must be a BatchActionPK, or the cast throws ClassCastException partway
      // through the loop.
      getSqlMapClientTemplate().delete("batchAction.delete", batchActionPK);
    }
    getSqlMapClientTemplate().getSqlMapClient().executeBatch();
    // Returns 0 whatever the number of deleted rows, including for an empty key list.
    return 0;
  }

}
