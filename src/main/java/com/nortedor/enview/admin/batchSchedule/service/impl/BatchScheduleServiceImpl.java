/*
 * Serves batch schedules in two forms: as VO rows for admin create, read, update, delete and
 * paging, and as BatchSchedule objects copied field by field from those rows for findAll and
 * getBatchSchedule. It also records batch runs through the injected BatchResultService.
 * insertBatchResult creates a result row and returns its generated id as a string, and
 * updateBatchResult expects that id back under the batchResultId key. checkBatchResult reports
 * whether any result row matches a condition map. Both the DAO and the result service must be set
 * through their setters before use. The IdGenerator is fetched from the component manager in the
 * constructor.
 */
package com.nortedor.enview.admin.batchSchedule.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.batchSchedule.service.BatchResultService;
import com.nortedor.enview.admin.batchSchedule.service.BatchResultVO;
import com.nortedor.enview.admin.batchSchedule.service.BatchSchedulePK;
import com.nortedor.enview.admin.batchSchedule.service.BatchScheduleService;
import com.nortedor.enview.admin.batchSchedule.service.BatchScheduleVO;
import com.nortedor.enview.administration.BatchSchedule;
import com.nortedor.enview.administration.BatchScheduleImpl;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BatchScheduleServiceImpl implements BatchScheduleService {

  private final Log log = LogFactory.getLog(getClass());

  private IdGenerator idGenerator = null;
  private BatchScheduleDAO batchScheduleDAO;
  /**
   * Must be injected before insertBatchResult, updateBatchResult or checkBatchResult is called,
   * since only those three methods use it.
   */
  private BatchResultService batchResultService;
  
  public BatchScheduleServiceImpl() {
    idGenerator = (IdGenerator) Enview.getComponentManager().getComponent("IdGenerator");
  }

  public void setBatchScheduleDAO(BatchScheduleDAO batchScheduleDAO) {
    this.batchScheduleDAO = batchScheduleDAO;
  }
  
  public void setBatchResultService(BatchResultService batchResultService) {
    this.batchResultService = batchResultService;
  }
  
  /**
   * Converts every schedule row into a new BatchScheduleImpl. The Integer ids on the VO become
   * strings through String.valueOf. The returned list has no total count set.
   */
  @Override
  public List findAll() throws BaseException {
    ResultSetList resultList = new ResultSetList();
    try {
      List result = batchScheduleDAO.findAll();
      Iterator it = result.iterator();
      BatchScheduleVO batchScheduleVO = null;
      while (it.hasNext()) {
          batchScheduleVO = (BatchScheduleVO) it.next();
          
          BatchSchedule schedule = new BatchScheduleImpl();
          schedule.setScheduleId(String.valueOf(batchScheduleVO.getScheduleId()));
          schedule.setActionId(String.valueOf(batchScheduleVO.getActionId()));
          // Action type, name, program and parameter come from the VO's getters ending in 0. The
          // cycle, day, hour, minute, second, weeks and logging fields are copied as they are.
          schedule.setActionType(batchScheduleVO.getActionType0());
          schedule.setActionName(batchScheduleVO.getActionName0());
          schedule.setProgram(batchScheduleVO.getProgram0());
          schedule.setParameter(batchScheduleVO.getParameter0());
          schedule.setExecuteCycle(batchScheduleVO.getExecuteCycle());
          schedule.setExecuteDay(batchScheduleVO.getExecuteDay());
          schedule.setExecuteHour(batchScheduleVO.getExecuteHour());
          schedule.setExecuteMin(batchScheduleVO.getExecuteMin());
          schedule.setExecuteSec(batchScheduleVO.getExecuteSec());
          schedule.setExecuteWeeks(batchScheduleVO.getExecuteWeeks());
          schedule.setIsLogging(batchScheduleVO.getIsLogging());
          
          resultList.add(schedule);
          
      }
      return resultList;
    } 
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public BatchSchedule getBatchSchedule(String scheduleId) throws BaseException {
    // The id is parsed with Integer.valueOf, so a null or non-numeric id throws
    // NumberFormatException, which is rethrown as BaseException. If no row matches, a fresh
    // BatchScheduleImpl with nothing set is returned rather than null.
    BatchSchedule schedule = new BatchScheduleImpl();
    try {
        BatchScheduleVO batchScheduleVO = null;
        BatchSchedulePK batchSchedulePK = new BatchSchedulePK();
        batchSchedulePK.setScheduleId(Integer.valueOf(scheduleId));
        batchScheduleVO = batchScheduleDAO.detail(batchSchedulePK);
        if (batchScheduleVO != null) {
            schedule.setScheduleId(String.valueOf(batchScheduleVO.getScheduleId()));
            schedule.setActionId(String.valueOf(batchScheduleVO.getActionId()));
            schedule.setActionType(batchScheduleVO.getActionType0());
            schedule.setActionName(batchScheduleVO.getActionName0());
            schedule.setProgram(batchScheduleVO.getProgram0());
            schedule.setParameter(batchScheduleVO.getParameter0());
            schedule.setExecuteCycle(batchScheduleVO.getExecuteCycle());
            schedule.setExecuteDay(batchScheduleVO.getExecuteDay());
            schedule.setExecuteHour(batchScheduleVO.getExecuteHour());
            schedule.setExecuteMin(batchScheduleVO.getExecuteMin());
            schedule.setExecuteSec(batchScheduleVO.getExecuteSec());
            schedule.setExecuteWeeks(batchScheduleVO.getExecuteWeeks());
            schedule.setIsLogging(batchScheduleVO.getIsLogging());
        }
        return schedule;
    } 
    catch (Exception e) {
      throw new BaseException(e);
    }
  }
  
  @Override
  public Collection findByPage(Map paramMap) throws BaseException {
    ResultSetList resultList = new ResultSetList();
    try {
      // Same pattern as the other services: one count, one key page, then one detail query per
      // key, and the count is stored on the list.
      int totalCount = batchScheduleDAO.getTotalCount(paramMap);
      List keys = batchScheduleDAO.findByPage(paramMap);
      Iterator it = keys.iterator();
      
      while (it.hasNext()) {
        resultList.add(batchScheduleDAO.detail((BatchSchedulePK) it.next()));
      }
      resultList.setTotalCount(totalCount);
      return resultList;
    } 
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public BatchScheduleVO detail(BatchSchedulePK batchSchedulePK, boolean lazyRetrieve) throws BaseException {
    BatchScheduleVO batchScheduleVO = null;
    try {
      batchScheduleVO = batchScheduleDAO.detail(batchSchedulePK);
      return batchScheduleVO;
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public boolean exist(BatchScheduleVO batchScheduleVO) throws BaseException {
    // A VO without a schedule id counts as absent and no query is run. Otherwise any non-zero
    // count means true, and database errors are not wrapped.
    if (batchScheduleVO.getScheduleId() == null) {
      return false;
    }
    return batchScheduleDAO.exist(batchScheduleVO);
  }

  @Override
  public void insert(BatchScheduleVO batchScheduleVO) throws BaseException {
    try {
      // The new id always comes from the generator under BATCH_SCHEDULE and overwrites any id on
      // the VO, which the caller can read back afterwards.
      batchScheduleVO.setScheduleId(idGenerator.getNextIntegerId("BATCH_SCHEDULE"));
      batchScheduleDAO.insert(batchScheduleVO);
    } 
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void update(BatchScheduleVO batchScheduleVO) throws BaseException {
    try {
      batchScheduleDAO.update(batchScheduleVO);
    } 
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(BatchScheduleVO batchScheduleVO) throws BaseException {
    try {
      batchScheduleDAO.delete(batchScheduleVO.getPrimaryKey());
    } 
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(BatchSchedulePK batchSchedulePK, boolean cascade) throws BaseException {
    try {
      batchScheduleDAO.delete(batchSchedulePK);
    } 
    catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public void delete(List removeKeys, boolean cascade) throws BaseException {
    try {
      // The DAO runs every delete in one JDBC batch.
      batchScheduleDAO.delete(removeKeys);
    } catch (Exception e) {
      throw new BaseException(e);
    }
  }

  @Override
  public String insertBatchResult(Map batchResult) throws BaseException {
    String batchResultId = null;
    
    // Reads batchScheduleId and batchActionId from the map as strings and parses them as integers.
    // A missing or non-numeric value throws NumberFormatException, and a non-String value fails
    // the cast. Neither is caught here, so they do not arrive as BaseException. The start time and
    // update time must be java.util.Date values.
    BatchResultVO batchResultVO = new BatchResultVO();
    batchResultVO.setScheduleId(Integer.valueOf((String)batchResult.get("batchScheduleId")));
    batchResultVO.setActionId(Integer.valueOf((String)batchResult.get("batchActionId")));
    batchResultVO.setParameter((String)batchResult.get("parameter"));
    batchResultVO.setStatus((String)batchResult.get("status"));
    batchResultVO.setErrorInfo((String)batchResult.get("errorInfo"));
    batchResultVO.setUpdUserId((String)batchResult.get("updUserId"));
    batchResultVO.setExecutStart((Date)batchResult.get("executStart"));
    batchResultVO.setUpdDatim((Date)batchResult.get("updDatim"));
    
    // No result id is set here. The result service's insert takes one from the generator and
    // stores it on this same VO, and that id is read back below. For example, a generated 42 is
    // returned as "42".
    batchResultService.insert(batchResultVO);
    batchResultId = batchResultVO.getResultId().toString();
    return batchResultId;
  }

  @Override
  public void updateBatchResult(Map batchResult) throws BaseException {
    BatchResultVO batchResultVO = new BatchResultVO();
    // Needs batchResultId, the string insertBatchResult returned, plus the schedule and action
    // ids, all parsed as integers with the same unwrapped failures. This method sets the end time
    // instead of the start time and sets no update user id.
    batchResultVO.setResultId(Integer.valueOf((String)batchResult.get("batchResultId")));
    batchResultVO.setScheduleId(Integer.valueOf((String)batchResult.get("batchScheduleId")));
    batchResultVO.setActionId(Integer.valueOf((String)batchResult.get("batchActionId")));
    batchResultVO.setParameter((String)batchResult.get("parameter"));
    batchResultVO.setStatus((String)batchResult.get("status"));
    batchResultVO.setErrorInfo((String)batchResult.get("errorInfo"));
    batchResultVO.setExecutEnd((Date)batchResult.get("executEnd"));
    batchResultVO.setUpdDatim((Date)batchResult.get("updDatim"));
    batchResultService.update(batchResultVO);
  }

  @Override
  public boolean checkBatchResult(Map paramMap) throws BaseException {
    // True once at least one result row matches the condition map; an empty list gives false.
    List resultList = (List)batchResultService.findByCondition(paramMap);
    return (resultList != null && resultList.size() > 0);
  }
}
