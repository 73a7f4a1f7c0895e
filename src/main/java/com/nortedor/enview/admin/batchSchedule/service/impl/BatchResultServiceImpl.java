/*
 * Gives the batch-result service by handing each call to the injected BatchResultDAO, and is what
 * BatchScheduleServiceImpl uses to record batch runs. Most methods catch any exception and rethrow
 * it as BaseException, but findByCondition and exist let database errors through unchanged.
 * setBatchResultDAO must be called before use. The IdGenerator is looked up from the component
 * manager in the constructor. findByPage pairs a count query with a key page and one detail lookup
 * per key.
 */
package com.nortedor.enview.admin.batchSchedule.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.batchSchedule.service.BatchResultPK;
import com.nortedor.enview.admin.batchSchedule.service.BatchResultService;
import com.nortedor.enview.admin.batchSchedule.service.BatchResultVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchResultServiceImpl implements BatchResultService {

  private final Log log = LogFactory.getLog(getClass());

  private IdGenerator idGenerator = null;
  private BatchResultDAO batchResultDAO;

  public BatchResultServiceImpl() {
    idGenerator = (IdGenerator) Enview.getComponentManager().getComponent(
        "IdGenerator");
  }

  public void setBatchResultDAO(BatchResultDAO batchResultDAO) {
    this.batchResultDAO = batchResultDAO;
  }
  
  /**
   * The condition map goes straight to the DAO's list query. A DataAccessException reaches the
   * caller as is, not as BaseException. BatchScheduleServiceImpl.checkBatchResult casts the result
   * to List, which holds because the DAO returns its query list unchanged.
   */
  @Override
  public Collection findByCondition(Map paramMap) throws BaseException {
    return batchResultDAO.findByCondition(paramMap);
  }
  
  @Override
  public Collection findByPage(Map paramMap) throws BaseException {
    ResultSetList resultList = new ResultSetList();
    try {
      // Counts first, then loads each key on the page by its own detail query; 20 keys cost 22
      // queries in all.
      int totalCount = batchResultDAO.getTotalCount(paramMap);
      List keys = batchResultDAO.findByPage(paramMap);
      Iterator it = keys.iterator();
      while (it.hasNext()) {
        resultList.add(batchResultDAO.detail((BatchResultPK) it.next()));
      }
      resultList.setTotalCount(totalCount);
      return resultList;
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public BatchResultVO detail(BatchResultPK batchResultPK, boolean lazyRetrieve)
      throws BaseException {
    BatchResultVO batchResultVO = null;
    try {
      batchResultVO = batchResultDAO.detail(batchResultPK);
      return batchResultVO;
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public boolean exist(BatchResultVO batchResultVO) throws BaseException {
    // No id check is made first, unlike the action and schedule services; the DAO's count decides,
    // and any non-zero count means true.
    return batchResultDAO.exist(batchResultVO);
  }

  @Override
  public void insert(BatchResultVO batchResultVO) throws BaseException {
    try {
      // The generator's BATCH_RESULT id always overwrites the VO's result id.
      // BatchScheduleServiceImpl.insertBatchResult relies on reading that id back from the same VO
      // once this call returns.
      batchResultVO.setResultId(idGenerator.getNextIntegerId("BATCH_RESULT"));
      batchResultDAO.insert(batchResultVO);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void update(BatchResultVO batchResultVO) throws BaseException {
    try {
      batchResultDAO.update(batchResultVO);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(BatchResultVO batchResultVO) throws BaseException {
    try {
      batchResultDAO.delete(batchResultVO.getPrimaryKey());
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(BatchResultPK batchResultPK, boolean cascade)
      throws BaseException {
    try {
      batchResultDAO.delete(batchResultPK);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(List removeKeys, boolean cascade) throws BaseException {
    try {
      // All keys are deleted in one JDBC batch, and the DAO's result is dropped.
      batchResultDAO.delete(removeKeys);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }
}
