/*
 * Holds one batch action record: id, name, type, program, parameter, use flag, and last updater
 * with time. String getters pass non-null values through forJSON, which returns its argument
 * unchanged, so they yield the stored text as is. getPrimaryKey wraps the id in a new
 * BatchActionPK, and getUpdDatimByFormat renders the update time as text.
 */
package com.nortedor.enview.admin.batchSchedule.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;

public class BatchActionVO{

	private Integer actionId = 0;
	private String name = null;
	private String actionType = null;
	private String program = null;
	private String parameter = null;
	/**
	 * The flag starts as false rather than null, so getUseYn returns false until it is set.
	 */
	private Boolean useYn = false;
	private String updUserId = null;
	private Date updDatim = null;
	public BatchActionVO(){
	}
	public BatchActionVO( Integer pk){
		this();
		actionId = pk;
	}
	/**
	 * Each call builds a new key from the current id, so a later change to either object does not
	 * reach the other.
	 */
	public BatchActionPK getPrimaryKey(){
		BatchActionPK pk = new BatchActionPK(actionId);
		return pk;
	}
	public Integer getActionId(){
		return actionId;
	}
	public void setActionId( Integer actionId){
		this.actionId = actionId;
	}
	public String getName(){
		return name != null ? forJSON(name) : null;
	}
	public void setName( String name){
		this.name = name;
	}
	public String getActionType(){
		return actionType != null ? forJSON(actionType) : null;
	}
	public void setActionType( String actionType){
		this.actionType = actionType;
	}
	public String getProgram(){
		return program != null ? forJSON(program) : null;
	}
	public void setProgram( String program){
		this.program = program;
	}
	public String getParameter(){
		return parameter != null ? forJSON(parameter) : null;
	}
	public void setParameter( String parameter){
		this.parameter = parameter;
	}
	public Boolean getUseYn(){
		return useYn;
	}
	public void setUseYn( Boolean useYn){
		this.useYn = useYn;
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
		// The pattern uses a 24-hour clock, so a time of 2:05:09 in the afternoon is written as
		// 14:05:09 after the date part.
		return DateUtil.toString(updDatim, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Every String getter applies this hook to non-null values and it returns the input unchanged;
	 * changing it changes what all of them return.
	 */
	public String forJSON(String str){
		return str;
	}
	
	/**
	 * Reads the fields directly, bypassing forJSON, and prints unset strings and dates as the text
	 * null.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[BatchAction] ");
		buf.append(" ActionId=\"" + actionId + "\"");
		buf.append(" Name=\"" + name + "\"");
		buf.append(" ActionType=\"" + actionType + "\"");
		buf.append(" Program=\"" + program + "\"");
		buf.append(" Parameter=\"" + parameter + "\"");
		buf.append(" UseYn=\"" + useYn + "\"");
		buf.append(" UpdUserId=\"" + updUserId + "\"");
		buf.append(" UpdDatim=\"" + updDatim + "\"");
		return buf.toString();
	}

}
