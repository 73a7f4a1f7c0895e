/*
 * Carries the batch schedule page's data between the web layer and the service layer. Setters take
 * request values, and getSearchCondition turns the paging settings and the optional batch-name
 * filter into a Map. getUpdateObject copies the schedule fields into a BatchScheduleVO, and setPks
 * turns list selections into BatchSchedulePK keys that getRemoveKeyList reads back. Most string
 * setters ignore null or empty input, so a stored value stays until a non-blank one replaces it.
 * The delete outcome fields only hold values for the view.
 */
package com.nortedor.enview.admin.batchSchedule.web;

import com.nortedor.enview.admin.batchSchedule.service.BatchSchedulePK;
import com.nortedor.enview.admin.batchSchedule.service.BatchScheduleVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form bean for the BatchSchedule page.
 */
public class BatchScheduleForm {
	// attributes
   private Integer scheduleId = 0;
   private Integer actionId = 0;
   private String executeCycle = null;
   private String executeDay = null;
   private String executeHour = null;
   private String executeMin = null;
   private String executeSec = null;
   private String executeWeeks = null;
   /**
    * Defaults to true; setIsLogging stores whatever it gets, including null, and getUpdateObject
    * passes that on.
    */
   private Boolean isLogging = true;
   private String updUserId = null;
   /**
    * Set to the creation time by default and replaceable through setUpdDatim4Date.
    */
   private Date updDatim = new Date(System.currentTimeMillis());
   
   
   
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
   
   public String getExecuteCycle() {
      return executeCycle;
   }
   public void setExecuteCycle(String executeCycleP) {
      // Blank input keeps the earlier value, so once set an execution field cannot be cleared back
      // to null. The same holds for the day, hour, minute, second and weeks setters below.
      if (executeCycleP != null && executeCycleP.length() > 0) { 
          executeCycle = executeCycleP;
      }
   }
   public String getExecuteDay() {
      return executeDay;
   }
   public void setExecuteDay(String executeDayP) {
      if (executeDayP != null && executeDayP.length() > 0) { 
          executeDay = executeDayP;
      }
   }
   public String getExecuteHour() {
      return executeHour;
   }
   public void setExecuteHour(String executeHourP) {
      if (executeHourP != null && executeHourP.length() > 0) { 
          executeHour = executeHourP;
      }
   }
   public String getExecuteMin() {
      return executeMin;
   }
   public void setExecuteMin(String executeMinP) {
      if (executeMinP != null && executeMinP.length() > 0) { 
          executeMin = executeMinP;
      }
   }
   public String getExecuteSec() {
      return executeSec;
   }
   public void setExecuteSec(String executeSecP) {
      if (executeSecP != null && executeSecP.length() > 0) { 
          executeSec = executeSecP;
      }
   }
   public String getExecuteWeeks() {
      return executeWeeks;
   }
   public void setExecuteWeeks(String executeWeeksP) {
      if (executeWeeksP != null && executeWeeksP.length() > 0) { 
          executeWeeks = executeWeeksP;
      }
   }
   public Boolean getIsLogging() {
      return isLogging;
   }
   public void setIsLogging(Boolean isLoggingP) {
      isLogging = isLoggingP;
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
      // Gives the Date toString form, or "" when the date was set to null.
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
   private int pageSize = 10;
   private String sortColumn = null;
   private String sortMethod = "ASC";
   
   public Integer getPageNo() {
		return pageNo;
	   }
   public void setPageNo(Integer pageNoP) {
      // A null page number keeps the current one, which starts at 1; zero or negative values are
      // stored unchanged.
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
      // Stores any value, including null, unlike the filtered sortColumn setter.
      sortMethod = sortMethodP;
      }
   public int getStartRow() {
      // The 1-based, inclusive first row of the page: pageNo 2 with pageSize 10 gives 11, and
      // getEndRow gives 20.
      return (pageNo - 1) * pageSize + 1;
      }
   public int getEndRow() {
      return pageNo * pageSize;
      }
   
   
   
   /*
    * 検索条件
   */
   private String name0Cond = null; // 検索条件(バッチ名)

   public String getName0Cond() {
      return name0Cond != null ? name0Cond : "";
   }
   public void setName0Cond(String nameCondP) {
      // Blank values and any value containing "*" are ignored, keeping the previous filter;
      // getName0Cond maps null to "".
      if (nameCondP != null && nameCondP.length() > 0 && nameCondP.indexOf("*") == -1) {
         name0Cond = nameCondP;
      }
   }
   
  /**
    * for View
    */
   //削除処理結果用
   private String resultStatus = null;       //削除処理結果状態
   private String failureReason = null;      //削除処理失敗原因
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

   public BatchSchedulePK getPrimaryKey () {
      // Builds a new key from scheduleId on each call; on a fresh form that id is 0.
      return new BatchSchedulePK(scheduleId);
   }

   // その他の情報
   /**
    * 検索条件とページング情報をMapで返す。
    * @return 検索条件。
    */
   public Map getSearchCondition() {
      // Paging values appear as strings (pageNo, pageSize) and as Integers (startRow, endRow,
      // limit, offset). With pageNo 3 and pageSize 10 that gives startRow 21, endRow 30, offset 20
      // and limit 10. The sort keys are always present, possibly null, while name0Cond is added
      // only when set.
      Map condition = new HashMap();
      condition.put("pageNo", String.valueOf(pageNo));
      condition.put("pageSize", String.valueOf(pageSize));
      condition.put("sortColumn", sortColumn);
      condition.put("sortMethod", sortMethod);
      condition.put("startRow", (pageNo - 1) * pageSize + 1);
      condition.put("endRow", pageNo * pageSize);
      condition.put("limit", pageSize); // number of items
      condition.put("offset", (pageNo - 1) * pageSize); // offset
      if (name0Cond != null) {
            condition.put("name0Cond", name0Cond); // バッチ名
      }
      return condition;
   }
   
   /**
    * UpdateするためのDTOを返す。
    * @return VO.
    */
   public BatchScheduleVO getUpdateObject() {
      // A field-for-field copy with no checks, so unset schedule strings arrive in the VO as null.
      BatchScheduleVO batchScheduleVO = new BatchScheduleVO();
      batchScheduleVO.setScheduleId(scheduleId);
      batchScheduleVO.setActionId(actionId);
      batchScheduleVO.setExecuteCycle(executeCycle);
      batchScheduleVO.setExecuteDay(executeDay);
      batchScheduleVO.setExecuteHour(executeHour);
      batchScheduleVO.setExecuteMin(executeMin);
      batchScheduleVO.setExecuteSec(executeSec);
      batchScheduleVO.setExecuteWeeks(executeWeeks);
      batchScheduleVO.setIsLogging(isLogging);
      batchScheduleVO.setUpdUserId(updUserId);
      batchScheduleVO.setUpdDatim(updDatim);
      return batchScheduleVO;
   }

   //バッチリスト削除キーリスト
   private List removeKeyList = null;
   public List getRemoveKeyList(){
      // Returns a new empty list on each call when no keys were set, so changes made to it are
      // lost.
      return removeKeyList != null ? removeKeyList : new ArrayList();
   }

   //--------------------------------
   // for 削除処理：一覧からの削除
   //--------------------------------
   private String[] pks;
   public void setPks(String pksP[]) {
      // Only a non-null, non-empty array replaces the key list. Each non-empty entry is split on
      // ":" and its first part is parsed as the schedule id, so both "5:abc" and "5" give key 5. A
      // non-numeric first part throws NumberFormatException from Integer.valueOf after earlier
      // keys were already added.
      if (pksP != null && pksP.length > 0) {
         pks = pksP;
         removeKeyList = new ArrayList(); //初期化
         for (int i=0; i< pks.length; i++) {
            if (pks[i] != null && pks[i].length() > 0) {
               String s[] = pks[i].split(":");
               BatchSchedulePK pk = new BatchSchedulePK((Integer.valueOf(s[0])));
               removeKeyList.add(pk);   //削除対象フィールドキーリスト
            }

         }

      }
   }

   // For Debug
   public String toString() {
      // Debug text with each value in quotes; null fields print as "null".
      StringBuffer buffer = new StringBuffer();
      buffer.append("[BatchSchedule] ");
      buffer.append(" ScheduleId=\"").append(scheduleId).append("\"");
      buffer.append(" ActionId=\"").append(actionId).append("\"");
      buffer.append(" ExecuteCycle=\"").append(executeCycle).append("\"");
      buffer.append(" ExecuteDay=\"").append(executeDay).append("\"");
      buffer.append(" ExecuteHour=\"").append(executeHour).append("\"");
      buffer.append(" ExecuteMin=\"").append(executeMin).append("\"");
      buffer.append(" ExecuteSec=\"").append(executeSec).append("\"");
      buffer.append(" ExecuteWeeks=\"").append(executeWeeks).append("\"");
      buffer.append(" UpdUserId=\"").append(updUserId).append("\"");
      buffer.append(" UpdDatim=\"").append(updDatim).append("\"");
      return buffer.toString();
   }
   
}
