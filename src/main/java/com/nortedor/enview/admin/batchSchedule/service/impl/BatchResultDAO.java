package com.nortedor.enview.admin.batchSchedule.service.impl;

import com.nortedor.enview.admin.batchSchedule.service.BatchResultPK;
import com.nortedor.enview.admin.batchSchedule.service.BatchResultVO;
import com.nortedor.enview.components.dao.EnviewSqlMapClientDaoSupport;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access for batch results, backed by the "batchResult" SQL map.
 */
public class BatchResultDAO extends EnviewSqlMapClientDaoSupport {

  /**
   * Returns the total count of BatchResultVO.
   * 
   * @param paramMap the search conditions
   * @return The total count of BatchResultVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public int getTotalCount(Map paramMap) throws org.springframework.dao.DataAccessException {
    // Unboxing the returned Integer throws NullPointerException if the statement yields null.
    return (Integer) getSqlMapClientTemplate()
        .queryForObject("batchResult.totalCount", paramMap);
  }
  /**
   * Finds a list of BatchResultVO's.
   * 
   * @return List A List of BatchResultVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public List findAll() throws org.springframework.dao.DataAccessException {
    return getSqlMapClientTemplate().queryForList("batchResult.findAll");
  }

  /**
   * Finds the batch results matching the given conditions.
   * 
   * @param paramMap the search conditions
   * @return the matching rows.
   * @throws org.springframework.dao.DataAccessException
   */
  public Collection findByCondition(Map paramMap)
      throws org.springframework.dao.DataAccessException {
    // Returns full rows rather than keys. The statement alone defines what the conditions in
    // paramMap filter on.
    return getSqlMapClientTemplate().queryForList("batchResult.findByCondition", paramMap);
  }
  
  /**
   * Finds the primary keys of one page of BatchResultVO's.
   * 
   * @param paramMap the paging and search conditions
   * @return List A List of BatchResultPK.
   * @throws org.springframework.dao.DataAccessException
   */
  public List findByPage(Map paramMap) throws org.springframework.dao.DataAccessException {
    return getSqlMapClientTemplate().queryForList("batchResult.findByPage", paramMap);
  }
  /**
   * Returns an BatchResultVO bean.
   * 
   * @param batchResultPK The PrimaryKey for the BatchResultVO
   * @return BatchResultVO Returns the corresponding BatchResultVO.
   * @throws org.springframework.dao.DataAccessException
   */
  public BatchResultVO detail(BatchResultPK batchResultPK)
      throws org.springframework.dao.DataAccessException {
    // Returns null when no result row matches.
    return (BatchResultVO) getSqlMapClientTemplate().queryForObject("batchResult.detail",
        batchResultPK);
  }
  /**
   * Returns the existence of a BatchResultVO bean.
   * 
   * @param batchResultVO The BatchResultVO to search.
   * @return the existence of a BatchResultVO bean.
   */
  public boolean exist(BatchResultVO batchResultVO) throws org.springframework.dao.DataAccessException {
    // A nonzero count means at least one matching result row exists.
    Integer cnt = (Integer) getSqlMapClientTemplate().queryForObject("batchResult.exist", batchResultVO);
    return (cnt.intValue() != 0);
  }

  /**
   * Inserts a new BatchResultVO bean.
   * 
   * @param batchResultVO The new BatchResultVO containing the new values to use when inserting the new column.
   */
  public void insert(BatchResultVO batchResultVO) throws org.springframework.dao.DataAccessException {
    getSqlMapClientTemplate().insert("batchResult.insert", batchResultVO);
  }
  /**
   * Updates an BatchResultVO bean.
   * 
   * @param batchResultVO The new BatchResultVO containing the values to use when updating the column.
   */
  public void update(BatchResultVO batchResultVO) throws org.springframework.dao.DataAccessException {
    getSqlMapClientTemplate().update("batchResult.update", batchResultVO);
  }
  /**
   * Deletes an BatchResultVO bean.
   * 
   * @param batchResultPK The BatchResultPK to delete.
   */
  public int delete(BatchResultPK batchResultPK) throws org.springframework.dao.DataAccessException {
    // Returns the affected row count of the single delete.
    return getSqlMapClientTemplate().delete("batchResult.delete", batchResultPK);
  }

  /**
   * Batch deletes a collection of BatchResultVO bean.
   * 
   * @param removeKeys the BatchResultPK keys to delete.
   * @return always 0
   */
  public int delete(List removeKeys) throws org.springframework.dao.DataAccessException,
      SQLException {
    // Queues the deletes and runs them in one batch at executeBatch.
    getSqlMapClientTemplate().getSqlMapClient().startBatch();
    Iterator it = removeKeys.iterator();
    BatchResultPK batchResultPK = null;
    while (it.hasNext()) {
      // Each element must be a BatchResultPK, or the cast fails mid-loop.
      batchResultPK = (BatchResultPK) it.next();
      getSqlMapClientTemplate().delete("batchResult.delete", batchResultPK);
    }
    getSqlMapClientTemplate().getSqlMapClient().executeBatch();
    // Always returns 0, even when keys were deleted.
    return 0;
  }
}
