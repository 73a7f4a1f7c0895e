/*
 * Bean-style contract of getter and setter pairs over a schedule's ids, action, program,
 * parameter, timing parts and logging flag. Every timing part (cycle, day, hour, minute, second,
 * weeks) is a String, not a number. getCronExpression is the only getter without a setter.
 */
package com.nortedor.enview.administration;

/**
 * One stored batch schedule: the action it runs and when it runs.
 */
public interface BatchSchedule {

	public String getScheduleId();

	public void setScheduleId(String scheduleId);

	public String getActionId();

	public void setActionId(String actionId);

	public String getActionName();

	public void setActionName(String actionName);

	public String getExecuteCycle();

	public void setExecuteCycle(String executeCycle);

	public String getExecuteDay();

	public void setExecuteDay(String executeDay);

	public String getExecuteHour();

	public void setExecuteHour(String executeHour);

	public String getExecuteMin();

	public void setExecuteMin(String executeMin);

	public String getExecuteSec();

	public void setExecuteSec(String executeSec);

	public String getExecuteWeeks();

	public void setExecuteWeeks(String executeWeeks);

	/**
	 * A boxed Boolean, so the logging flag may be null as well as true or false.
	 */
	public Boolean getIsLogging();

	public void setIsLogging(Boolean isLogging);

	public String getActionType();

	public void setActionType(String actionType);

	public String getProgram();

	public void setProgram(String program);

	public String getParameter();

	public void setParameter(String parameter);

	/**
	 * Read-only here: callers can take the cron text but not assign it through this interface.
	 */
	public String getCronExpression();
}
