/*
 * Holds one batch schedule: its id, an action id and action name, and cycle, day, hour, minute,
 * second and weeks settings kept as strings. It also holds a logging flag, the last updater with
 * time, and three more fields for action type, program and parameter. Getters for the stored
 * schedule strings pass non-null values through forJSON, which returns them unchanged, while the
 * three extra fields' getters return them directly. getPrimaryKey wraps the schedule id in a new
 * BatchSchedulePK.
 */
package com.nortedor.enview.admin.batchSchedule.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;

public class BatchScheduleVO{

	private Integer scheduleId = 0;
	private Integer actionId = 0;
	private String actionName0 = null;
	/**
	 * All timing parts are plain strings with no parsing or range check here, so a value such as
	 * 25 for the hour is kept as given.
	 */
	private String executeCycle = null;
	private String executeDay = null;
	private String executeHour = null;
	private String executeMin = null;
	private String executeSec = null;
	private String executeWeeks = null;
	/**
	 * Logging starts as true, unlike the use flag in BatchActionVO, which starts as false.
	 */
	private Boolean isLogging = true;
	private String updUserId = null;
	private Date updDatim = null;
  
	//data search join
	private String actionType0 = null;
	/**
	 * Like actionType0, these values are read back through plain getters that skip forJSON.
	 */
	private String program0 = null;
	private String parameter0 = null;

	public BatchScheduleVO(){
	}
	public BatchScheduleVO( Integer pk){
		this();
		scheduleId = pk;
	}
	/**
	 * Returns a new key on each call, built from the current schedule id.
	 */
	public BatchSchedulePK getPrimaryKey(){
		BatchSchedulePK pk = new BatchSchedulePK(scheduleId);
		return pk;
	}
	public Integer getScheduleId(){
		return scheduleId;
	}
	public void setScheduleId( Integer scheduleId){
		this.scheduleId = scheduleId;
	}
	public Integer getActionId(){
		return actionId;
	}
	public void setActionId( Integer actionId){
		this.actionId = actionId;
	}
	public String getActionName0(){
		return actionName0 != null ? forJSON(actionName0) : null;
	}
	public void setActionName0( String actionName){
		this.actionName0 = actionName;
	}
	public String getExecuteCycle(){
		return executeCycle != null ? forJSON(executeCycle) : null;
	}
	public void setExecuteCycle( String executeCycle){
		this.executeCycle = executeCycle;
	}
	public String getExecuteDay(){
		return executeDay != null ? forJSON(executeDay) : null;
	}
	public void setExecuteDay( String executeDay){
		this.executeDay = executeDay;
	}
	public String getExecuteHour(){
		return executeHour != null ? forJSON(executeHour) : null;
	}
	public void setExecuteHour( String executeHour){
		this.executeHour = executeHour;
	}
	public String getExecuteMin(){
		return executeMin != null ? forJSON(executeMin) : null;
	}
	public void setExecuteMin( String executeMin){
		this.executeMin = executeMin;
	}
	public String getExecuteSec(){
		return executeSec != null ? forJSON(executeSec) : null;
	}
	public void setExecuteSec( String executeSec){
		this.executeSec = executeSec;
	}
	public String getExecuteWeeks(){
		return executeWeeks != null ? forJSON(executeWeeks) : null;
	}
	public void setExecuteWeeks( String executeWeeks){
		this.executeWeeks = executeWeeks;
	}
	public Boolean getIsLogging(){
		return isLogging;
	}
	public void setIsLogging( Boolean isLogging){
		this.isLogging = isLogging;
	}
	public String getUpdUserId(){
		return updUserId != null ? forJSON(updUserId) : null;
	}
	public void setUpdUserId( String updUserId){
		this.updUserId = updUserId;
	}
	public Date getUpdDatim(){
		return updDatim;
	}
	public void setUpdDatim( Date updDatim){
		this.updDatim = updDatim;
	}
  
	public String getActionType0() {
      return actionType0;
    }
    public void setActionType0( String actionType0) {
      this.actionType0 = actionType0;
    }
    public String getProgram0() {
      return program0;
    }
    public void setProgram0( String program0) {
      this.program0 = program0;
    }
    public String getParameter0() {
      return parameter0;
    }
    public void setParameter0( String parameter0) {
      this.parameter0 = parameter0;
    }

	/**
	 * Only the update time has a formatted getter in this class; it uses the yyyy-MM-dd HH:mm:ss
	 * pattern.
	 */
	public String getUpdDatimByFormat(){
		return DateUtil.toString(updDatim, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Identity hook used by the getters of the stored schedule strings; changing it does not
	 * affect actionType0, program0 or parameter0.
	 */
	public String forJSON(String str){
		return str;
	}
	
	/**
	 * Lists fields straight from storage and leaves out isLogging and the three extra fields, so
	 * two schedules that differ only in those print the same.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[BatchSchedule] ");
		buf.append(" ScheduleId=\"" + scheduleId + "\"");
		buf.append(" ActionId=\"" + actionId + "\"");
		buf.append(" ActionName=\"" + actionName0 + "\"");
		buf.append(" ExecuteCycle=\"" + executeCycle + "\"");
		buf.append(" ExecuteDay=\"" + executeDay + "\"");
		buf.append(" ExecuteHour=\"" + executeHour + "\"");
		buf.append(" ExecuteMin=\"" + executeMin + "\"");
		buf.append(" ExecuteSec=\"" + executeSec + "\"");
		buf.append(" ExecuteWeeks=\"" + executeWeeks + "\"");
		buf.append(" UpdUserId=\"" + updUserId + "\"");
		buf.append(" UpdDatim=\"" + updDatim + "\"");
		return buf.toString();
	}

}
