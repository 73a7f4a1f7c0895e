/*
 * Holds one batch run record: its id, a schedule id and action id, an action name, parameter,
 * status, error text, start and end times, and last updater with time. Non-null String getters go
 * through forJSON, which returns its argument unchanged. The three ByFormat getters render the
 * dates as yyyy-MM-dd HH:mm:ss text, and getPrimaryKey wraps the result id in a new BatchResultPK.
 */
package com.nortedor.enview.admin.batchSchedule.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;

public class BatchResultVO{

	private Integer resultId = 0;
	/**
	 * The schedule and action ids default to 0 rather than null, so an id that was never set reads
	 * as 0.
	 */
	private Integer scheduleId = 0;
	private Integer actionId = 0;
	/**
	 * Its accessors make the bean property name actionName0, while toString labels the value
	 * ActionName.
	 */
	private String actionName0 = null;
	private String parameter = null;
	private String status = null;
	private String errorInfo = null;
	private Date executStart = null;
	private Date executEnd = null;
	private String updUserId = null;
	private Date updDatim = null;
	public BatchResultVO(){
	}
	public BatchResultVO( Integer pk){
		this();
		resultId = pk;
	}
	public BatchResultPK getPrimaryKey(){
		BatchResultPK pk = new BatchResultPK(resultId);
		return pk;
	}
	public Integer getResultId(){
		return resultId;
	}
	public void setResultId( Integer resultId){
		this.resultId = resultId;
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
	public String getParameter(){
		return parameter != null ? forJSON(parameter) : null;
	}
	public void setParameter( String parameter){
		this.parameter = parameter;
	}
	public String getStatus(){
		return status != null ? forJSON(status) : null;
	}
	public void setStatus( String status){
		this.status = status;
	}
	public String getErrorInfo(){
		return errorInfo != null ? forJSON(errorInfo) : null;
	}
	public void setErrorInfo( String errorInfo){
		this.errorInfo = errorInfo;
	}
	public Date getExecutStart(){
		return executStart;
	}
	/**
	 * Uses the same pattern as the end and update times, so 9:03:07 in the evening appears as
	 * 21:03:07 in the time part.
	 */
	public String getExecutStartByFormat(){
		return DateUtil.toString(executStart, "yyyy-MM-dd HH:mm:ss");
	}
	public void setExecutStart( Date executStart){
		this.executStart = executStart;
	}
	public Date getExecutEnd(){
		return executEnd;
	}
	public String getExecutEndByFormat(){
		return DateUtil.toString(executEnd, "yyyy-MM-dd HH:mm:ss");
	}
	public void setExecutEnd( Date executEnd){
		this.executEnd = executEnd;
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
	public String getUpdDatimByFormat(){
		return DateUtil.toString(updDatim, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Identity hook shared by every String getter; editing it changes all of their outputs at
	 * once.
	 */
	public String forJSON(String str){
		return str;
	}
	
	/**
	 * Uses the raw fields, so values appear without forJSON and unset ones appear as null.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[BatchResult] ");
		buf.append(" ResultId=\"" + resultId + "\"");
		buf.append(" ScheduleId=\"" + scheduleId + "\"");
		buf.append(" ActionId=\"" + actionId + "\"");
		buf.append(" ActionName=\"" + actionName0 + "\"");
		buf.append(" Parameter=\"" + parameter + "\"");
		buf.append(" Status=\"" + status + "\"");
		buf.append(" ErrorInfo=\"" + errorInfo + "\"");
		buf.append(" ExecutStart=\"" + executStart + "\"");
		buf.append(" ExecutEnd=\"" + executEnd + "\"");
		buf.append(" UpdUserId=\"" + updUserId + "\"");
		buf.append(" UpdDatim=\"" + updDatim + "\"");
		return buf.toString();
	}

}
