/*
 * Carries the batch result page's data between the web layer and the service layer. Request values
 * come in through the setters, and getSearchCondition turns the paging settings and search filters
 * into a Map. getUpdateObject copies the edited fields into a BatchResultVO, and setPks turns list
 * selections into BatchResultPK keys that getRemoveKeyList reads back. Most string setters ignore
 * null or empty input, so a stored value stays until a non-blank one replaces it. The date filters
 * are parsed from text when set, and the date getters return the Date toString text, or "" when
 * the date is null.
 */
package com.nortedor.enview.admin.batchSchedule.web;

import com.nortedor.enview.admin.batchSchedule.service.BatchResultPK;
import com.nortedor.enview.admin.batchSchedule.service.BatchResultVO;
import com.nortedor.enview.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form bean for the BatchResult page.
 */
public class BatchResultForm {
	// attributes
   private Integer resultId = 0;
   private Integer scheduleId = 0;
   private Integer actionId = 0;
   private String parameter = null;
   private String status = null;
   private String errorInfo = null;
   private Date executStart = null;
   private Date executEnd = null;
   private String updUserId = null;
   /**
    * Set to the creation time by default; setUpdDatim4Date can replace it, even with null, in
    * which case getUpdDatim returns "".
    */
   private Date updDatim = new Date(System.currentTimeMillis());
   
   
   // Constructor
   public BatchResultForm() {
      // Both execution times start as the construction instant, and nothing in this class
      // reassigns them, so getUpdateObject passes that instant on.
      executStart = new Date();
      executEnd = new Date();
   }
   
   public Integer getResultId(){
      return resultId;
   }
   public void setResultId(Integer resultIdP){
      resultId = resultIdP;
   }
   public Integer getScheduleId(){
      return scheduleId;
   }
   public void setScheduleId(Integer scheduleIdP){
      scheduleId = scheduleIdP;
   }
   public Integer getActionId() {
      return actionId;
   }
   public void setActionId(Integer actionIdP) {
      actionId = actionIdP;
   }
   
   public String getParameter() {
      return parameter;
   }
   public void setParameter(String parameterP) {
      // Null or empty input is ignored rather than clearing the field, so a blank request value
      // keeps whatever was stored before (null on a fresh form).
      if (parameterP != null && parameterP.length() > 0) { 
          parameter = parameterP;
      }
   }
   public String getStatus() {
      return status;
   }
   public void setStatus(String statusP) {
      if (statusP != null && statusP.length() > 0) { 
          status = statusP;
      }
   }
   
   public String getErrorInfo() {
      return errorInfo;
   }
   public void setErrorInfo(String errorInfoP) {
      if (errorInfoP != null && errorInfoP.length() > 0) { 
          errorInfo = errorInfoP;
      }
   }
   /**
    * Gives the Date toString form, or "" only when the field is null.
    */
   public String getExecutStart() {
      return executStart != null ? executStart.toString() : "";
   }
   public String getExecutEnd() {
      return executEnd != null ? executEnd.toString() : "";
   }
   public String getUpdUserId() {
      return updUserId;
   }
   public void setUpdUserId(String updUserIdP) {
      if (updUserIdP != null && updUserIdP.length() > 0) {
         updUserId = updUserIdP;
      }
   }
   public String getUpdDatim() {
      return updDatim != null ? updDatim.toString() : "";
   }
   public Date getUpdDatim4Date() {
      return updDatim;
   }
   public void setUpdDatim4Date(Date updDatimP) {
      updDatim = updDatimP;
   }   
      
   public void setActionName0(String actionName0P) {
      if (actionName0P != null && actionName0P.length() > 0) { 
            
      }
   }

   
   //----------------------------------------
   // for Pagination
   //----------------------------------------
   private int pageNo = 1;
   /**
    * Every derived row bound comes from these two: with pageNo 3 and pageSize 10, startRow is 21,
    * endRow 30 and offset 20.
    */
   private int pageSize = 10;
   private String sortColumn = null;
   private String sortMethod = "ASC";
   public Integer getPageNo() {
		return pageNo;
	   }
   public void setPageNo(Integer pageNoP) {
      // A null page number keeps the current value; zero or negative numbers are stored unchanged,
      // so pageNo 0 with size 10 gives startRow -9 and endRow 0.
      if (pageNoP != null) pageNo = pageNoP;
	   }
   public Integer getPageSize() {
      return pageSize;
      }
   public void setPageSize(Integer pageSizeP) {
      if (pageSizeP != null) pageSize = pageSizeP;
      }
   public String getSortColumn() {
      return sortColumn;
	   }
   public void setSortColumn(String sortColumnP) {
      if (sortColumnP != null && sortColumnP.length()>0) {
         sortColumn = sortColumnP;
      }
	   }
   public String getSortMethod() {
      return sortMethod;
      }
   public void setSortMethod(String sortMethodP) {
      // Unlike setSortColumn, this stores any value, including null or empty, replacing the "ASC"
      // default.
      sortMethod = sortMethodP;
      }
   public int getStartRow() {
      // The 1-based, inclusive first row of the current page, using the same formula as the
      // startRow entry in getSearchCondition.
      return (pageNo - 1) * pageSize + 1;
      }
   public int getEndRow() {
      return pageNo * pageSize;
      }
   
   
   
   /*
    * 検索条件
   */
   private String statusCond = null; // 検索条件（実行状態）
   private String name0Cond = null; // 検索条件（バッチ名）
   private Date executStartCond = null; // 検索条件（実行日付／開始）
   private Date executEndCond = null; // 検索条件（実行日付／終了）

   public String getStatusCond() {
      return statusCond != null ? statusCond : "";
   }
   public void setStatusCond(String statusCondP) {
      // Values containing "*" are dropped as well as blank ones, so the previous condition is
      // kept; getStatusCond turns null into "" for display.
      if (statusCondP != null && statusCondP.length() > 0 && statusCondP.indexOf("*") == -1) { 
         statusCond = statusCondP;
      }
   }

   public String getName0Cond() {
      return name0Cond != null ? name0Cond : "";
   }
   public void setName0Cond(String nameCondP) {
      if (nameCondP != null && nameCondP.length() > 0 && nameCondP.indexOf("*") == -1) {
         name0Cond = nameCondP;
      }
   }
   
   public String getExecutStartCond() {
      return executStartCond != null ? executStartCond.toString() : "";
   }
   public void setExecutStartCond(String executStartCondP){
      try {
          // Input shorter than 8 characters is ignored. Longer input gets a midnight time appended
          // and is parsed by DateUtil.toTimestamp with the pattern shown. Any exception is
          // rethrown unchecked, so bad input reaches the caller instead of being skipped.
          if (executStartCondP != null && executStartCondP.length() >= 8) {
             // 入力された日付の00時00分00秒の時刻に設定
             executStartCond = DateUtil.toTimestamp(executStartCondP + " 00:00:00", "yyyy-MM-dd HH:mm:s");
          }
      } catch(Exception e){
         throw new RuntimeException(e);
      }
   }
   
   public String getExecutEndCond() {
      return executEndCond != null ? executEndCond.toString() : "";
   }
   public void setExecutEndCond(String executEndCondP){
      try {
          // Same handling as the start bound, but it appends the last second of the day, so the
          // end bound covers the whole given day.
          if (executEndCondP != null && executEndCondP.length() >= 8) {
             // 入力された日付の23時59分59秒の時刻に設定
             executEndCond = DateUtil.toTimestamp(executEndCondP + " 23:59:59", "yyyy-MM-dd HH:mm:s");
          }
      } catch(Exception e){
         throw new RuntimeException(e);
      }
   }
   
   /**
    * for View
    */
   //削除処理結果用
   private String resultStatus = null;       //削除処理結果状態
   private String failureReason = null;      //削除処理失敗原因
   /**
    * Plain holders that the caller fills after a delete, read back by the view.
    */
   private int totalSize = 0;                //削除対象TOTAL件数
   private int resultSize = 0;               //削除成功件数

   public String getResultStatus() {
      	return resultStatus;
      }
   public void setResultStatus(String resultStatusP) {
      	resultStatus = resultStatusP;
      }
      
   public String getFailureReason() {
      	return failureReason;
      	}
   public void setFailureReason(String failureReasonP) {
      	failureReason = failureReasonP;
      	}
         
   public int getTotalSize() {
      	return totalSize;
      	}
   public void setTotalSize(int totalSizeP) {
      	totalSize = totalSizeP;
      	}
      	
   public int getResultSize() {
      	return resultSize;
      	}
   public void setResultSize(int resultSizeP) {
      	resultSize = resultSizeP;
      	}

   public BatchResultPK getPrimaryKey () {
      // Builds a new key from resultId on each call; on a fresh form that id is 0.
      return new BatchResultPK(resultId);
   }

   // その他の情報
   /**
    * 検索条件とページング情報をMapで返す。
    * @return 検索条件。
    */
   public Map getSearchCondition() {
      // Paging numbers go in twice: pageNo and pageSize as strings, and the derived values as
      // Integers. For pageNo 2 and pageSize 20 that gives startRow 21, endRow 40, offset 20 and
      // limit 20. sortColumn and sortMethod are always put, even when null, while each filter is
      // added only when set, so a missing key means no filter.
      Map condition = new HashMap();
      condition.put("pageNo", String.valueOf(pageNo));
      condition.put("pageSize", String.valueOf(pageSize));
      condition.put("sortColumn", sortColumn);
      condition.put("sortMethod", sortMethod);
      condition.put("startRow", (pageNo - 1) * pageSize + 1);
      condition.put("endRow", pageNo * pageSize);
      condition.put("limit", pageSize); // number of items
      condition.put("offset", (pageNo - 1) * pageSize); // offset
      if (statusCond != null) {
         condition.put("statusCond", statusCond); // 実行状態
      }
      if (name0Cond != null) {
            condition.put("name0Cond", name0Cond); // バッチ名
      }
      if (executStartCond != null) {
         condition.put("executStartCond", executStartCond); // 実行開始日付
      }
      if (executEndCond != null) {
         condition.put("executEndCond", executEndCond); // 実行終了日付
      }
      return condition;
   }
   
   /**
    * UpdateするためのDTOを返す。
    * @return VO.
    */
   public BatchResultVO getUpdateObject() {
      // Copies every stored field as is, so unset strings go out as null and the execution times
      // are those from construction.
      BatchResultVO batchResultVO = new BatchResultVO();
      batchResultVO.setResultId(resultId);
      batchResultVO.setScheduleId(scheduleId);
      batchResultVO.setActionId(actionId);
      batchResultVO.setParameter(parameter);
      batchResultVO.setStatus(status);
      batchResultVO.setErrorInfo(errorInfo);
      batchResultVO.setExecutStart(executStart);
      batchResultVO.setExecutEnd(executEnd);
      batchResultVO.setUpdUserId(updUserId);
      batchResultVO.setUpdDatim(updDatim);
      return batchResultVO;
   }

   //バッチリスト削除キーリスト
   private List removeKeyList = null;
   public List getRemoveKeyList(){
      // When setPks has stored no keys, each call returns a new empty list, so anything added to
      // it is not kept.
      return removeKeyList != null ? removeKeyList : new ArrayList();
   }

   //--------------------------------
   // for 削除処理：一覧からの削除
   //--------------------------------
   private String[] pks;
   public void setPks(String pksP[]) {
      // A null or empty array leaves the previous key list; otherwise the list is rebuilt from
      // scratch. Each non-empty entry is split on ":" and only its first part is parsed as the
      // result id, so "42:7" gives key 42. A non-numeric first part makes Integer.valueOf throw
      // NumberFormatException after earlier keys were already added.
      if (pksP != null && pksP.length > 0) {
         pks = pksP;
         removeKeyList = new ArrayList(); //初期化
         for (int i=0; i< pks.length; i++) {
            if (pks[i] != null && pks[i].length() > 0) {
               String s[] = pks[i].split(":");
               BatchResultPK pk = new BatchResultPK((Integer.valueOf(s[0])));
               removeKeyList.add(pk);   //削除対象フィールドキーリスト
            }

         }

      }
   }

   // For Debug
   public String toString() {
      // Debug text with each value in quotes; null fields print as "null".
      StringBuffer buffer = new StringBuffer();
      buffer.append("[BatchResult] ");
      buffer.append(" ResultId=\"").append(resultId).append("\"");
      buffer.append(" ScheduleId=\"").append(scheduleId).append("\"");
      buffer.append(" ActionId=\"").append(actionId).append("\"");
      buffer.append(" Parameter=\"").append(parameter).append("\"");
      buffer.append(" Status=\"").append(status).append("\"");
      buffer.append(" ErrorInfo=\"").append(errorInfo).append("\"");
      buffer.append(" ExecutStart=\"").append(executStart).append("\"");
      buffer.append(" ExecutEnd=\"").append(executEnd).append("\"");
      buffer.append(" UpdUserId=\"").append(updUserId).append("\"");
      buffer.append(" UpdDatim=\"").append(updDatim).append("\"");
      return buffer.toString();
   }
   
}
