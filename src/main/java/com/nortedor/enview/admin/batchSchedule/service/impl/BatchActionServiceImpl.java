/*
 * Gives the batch-action service by handing each read, existence check, insert, update and delete
 * to the injected BatchActionDAO. Every method except exist catches any exception and rethrows it
 * as BaseException. The DAO must be set through setBatchActionDAO before any call. The IdGenerator
 * is fetched from the component manager in the constructor, so that manager must be ready when the
 * service is created. findByPage builds a page from three kinds of DAO query: a count, a key list
 * and one detail lookup per key.
 */
package com.nortedor.enview.admin.batchSchedule.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.batchSchedule.service.BatchActionPK;
import com.nortedor.enview.admin.batchSchedule.service.BatchActionService;
import com.nortedor.enview.admin.batchSchedule.service.BatchActionVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchActionServiceImpl implements BatchActionService {

  private final Log log = LogFactory.getLog(getClass());

  private IdGenerator idGenerator = null;
  private BatchActionDAO batchActionDAO;

  public BatchActionServiceImpl() {
    idGenerator = (IdGenerator) Enview.getComponentManager().getComponent(
        "IdGenerator");
  }

  public void setBatchActionDAO(BatchActionDAO batchActionDAO) {
    this.batchActionDAO = batchActionDAO;
  }
  
  @Override
  public Collection findByPage(Map paramMap) throws BaseException {
    // The count query runs first, then the page's primary keys are fetched, and each row is loaded
    // by its own detail call. A page of 10 keys therefore costs 12 queries. The total count is
    // stored on the list so callers can page through results.
    ResultSetList resultList = new ResultSetList();
    try {
      int totalCount = batchActionDAO.getTotalCount(paramMap);
      List keys = batchActionDAO.findByPage(paramMap);
      Iterator it = keys.iterator();
      while (it.hasNext()) {
        resultList.add(batchActionDAO.detail((BatchActionPK) it.next()));
      }
      resultList.setTotalCount(totalCount);
      return resultList;
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  /**
   * Returns whatever the DAO's detail query yields for the key, so a key with no matching row
   * gives null.
   */
  @Override
  public BatchActionVO detail(BatchActionPK batchActionPK, boolean lazyRetrieve) throws BaseException {
    BatchActionVO batchActionVO = null;
    try {
      batchActionVO = batchActionDAO.detail(batchActionPK);
      return batchActionVO;
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public boolean exist(BatchActionVO batchActionVO) throws BaseException {
    // A VO without an action id counts as absent and no query is run. Otherwise any non-zero count
    // from the DAO means true. Database errors here reach the caller without being wrapped in
    // BaseException.
    if (batchActionVO.getActionId() == null) {
      return false;
    }
    return batchActionDAO.exist(batchActionVO);
  }

  @Override
  public void insert(BatchActionVO batchActionVO) throws BaseException {
    try {
      // The id always comes from the generator under the BATCH_ACTION key and replaces any id
      // already on the VO. After the call, the caller can read the new id from the VO.
      batchActionVO.setActionId(idGenerator.getNextIntegerId("BATCH_ACTION"));
      batchActionDAO.insert(batchActionVO);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void update(BatchActionVO batchActionVO) throws BaseException {
    try {
      batchActionDAO.update(batchActionVO);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(BatchActionVO batchActionVO) throws BaseException {
    try {
      // Deletes by the VO's primary key; the affected-row count the DAO returns is dropped.
      batchActionDAO.delete(batchActionVO.getPrimaryKey());
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(BatchActionPK batchActionPK, boolean cascade) throws BaseException {
    try {
      batchActionDAO.delete(batchActionPK);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(List removeKeys, boolean cascade) throws BaseException {
    try {
      // The DAO sends every delete in one JDBC batch; an empty list still starts and runs an empty
      // batch.
      batchActionDAO.delete(removeKeys);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

}
