/*
 * Holds the scheduleId key, 0 by default, and renders it as [BatchSchedule]  ScheduleId="n".
 */
package com.nortedor.enview.admin.batchSchedule.service;

public class BatchSchedulePK{

	private Integer scheduleId = 0;

	public BatchSchedulePK(){	}
	/**
	 * A null argument replaces the 0 default and prints as "null".
	 */
	public BatchSchedulePK( Integer scheduleId){
		this();
		this.scheduleId = scheduleId;
	}
	public Integer getScheduleId(){
		return scheduleId;
	}
	public void setScheduleId( Integer scheduleId){
		this.scheduleId = scheduleId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[BatchSchedule] ");
		buf.append(" ScheduleId=\"" + scheduleId + "\"");
		return buf.toString();
	}

}
