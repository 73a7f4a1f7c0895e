package com.nortedor.enview.administration;

/**
 * 배치스케줄 클래스
 *
 */
public class BatchScheduleImpl implements BatchSchedule {
	
	/**
	 * ID 정보
	 */
	private String scheduleId = null;
	/**
	 * 배치작업 ID
	 */
	private String actionId = null;
	
	/**
	 * 배치작업명
	 */
	private String actionName = null;
	
	/**
	 * 실행주기구분
	 */
	private String executeCycle = null;
	
	/**
	 * 실행일자
	 */
	private String executeDay = null;
	
	/**
	 * 실행 시간
	 */
	private String executeHour = null;
	
	/**
	 * 실행분
	 */
	private String executeMin = null;
	
	/**
	 * 실행 초
	 */
	private String executeSec = null;
	
	/**
	 * 요일목록
	 */
	private String executeWeeks = null;
	
	/**
	 * 이력기록 여부
	 */
	private Boolean isLogging = new Boolean(true);
	
	/**
	 * 배치작업 구분
	 */
	private String actionType = null;
	
	/**
	 * 배치프로그램
	 */
	private String program = null;
	
	/**
	 * 파라미터
	 */
	private String parameter = null;
	
	

	/**
	 * @return scheduleId
	 */
	@Override
	public String getScheduleId() {
		return scheduleId;
	}
	
	/**
	 * @param scheduleId 설정할 scheduleId
	 */
	@Override
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}
	/**
	 * @return actionId
	 */
	@Override
	public String getActionId() {
		return actionId;
	}
	
	/**
	 * @param actionId 설정할 actionId
	 */
	@Override
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}
	/**
	 * @return actionName
	 */
	public String getActionName() {
		return actionName;
	}
	
	/**
	 * @param actionName 설정할 actionName
	 */
	@Override
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	/**
	 * @return executeCycle
	 */
	public String getExecuteCycle() {
		return executeCycle;
	}
	
	/**
	 * @param executeCycle 설정할 executeCycle
	 */
	@Override
	public void setExecuteCycle(String executeCycle) {
		this.executeCycle = executeCycle;
	}
	/**
	 * @return executeDay
	 */
	public String getExecuteDay() {
		return executeDay;
	}
	
	/**
	 * @param executeDay 설정할 executeDay
	 */
	@Override
	public void setExecuteDay(String executeDay) {
		this.executeDay = executeDay;
	}
	/**
	 * @return executeHour
	 */
	public String getExecuteHour() {
		return executeHour;
	}
	
	/**
	 * @param executeHour 설정할 executeHour 
	 */
	@Override
	public void setExecuteHour(String executeHour) {
		this.executeHour = executeHour;
	}
	/**
	 * @return executeMin
	 */
	public String getExecuteMin() {
		return executeMin;
	}
	
	/**
	 * @param executeMin 설정할 executeMin 
	 */
	@Override
	public void setExecuteMin(String executeMin) {
		this.executeMin = executeMin;
	}
	/**
	 * @return executeSec
	 */
	public String getExecuteSec() {
		return executeSec;
	}
	
	/**
	 * @param executeSec 설정할 executeSec  
	 */
	@Override
	public void setExecuteSec(String executeSec) {
		this.executeSec = executeSec;
	}
	
	/**
	 * @return executeWeeks
	 */
	public String getExecuteWeeks() {
		return executeWeeks;
	}
	
	/**
	 * @param executeWeeks 설정할 executeWeeks 
	 */
	@Override
	public void setExecuteWeeks(String executeWeeks) {
		this.executeWeeks = executeWeeks;
	}
	/**
	 * @return isLogging
	 */
	@Override
	public Boolean getIsLogging() {
		return isLogging;
	}
	
	/**
	 * @param isLogging 설정할 isLogging 
	 */
	@Override
	public void setIsLogging(Boolean isLogging) {
		this.isLogging = isLogging;
	}
	
	/**
	 * @return actionType
	 */
	@Override
	public String getActionType() {
		return actionType;
	}
	
	/**
	 * @param actionType 설정할 actionType
	 */
	@Override
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	
	/**
	 * @return program
	 */
	@Override
	public String getProgram() {
		return program;
	}
	
	/**
	 * @param program 설정할 program
	 */
	@Override
	public void setProgram(String program) {
		this.program = program;
	}
	
	/**
	 * @return parameter
	 */
	@Override
	public String getParameter() {
		return parameter;
	}
	
	/**
	 * @param parameter 설정할 parameter
	 */
	@Override
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}	
	/**
	 * 설정한 각 값을 조합해 스케쥴러에 사용되는 값을 리턴하는 메소드
	 * 실행주기구분 - 01:매일, 02:매주, 03:매월, 05:특정년도, 06:매시간, 07:매분
	 * @return "초 분 시 일 월 요일 [년]" 형태의 스트링
	 */
	@Override
	public String getCronExpression() {
		// Builds a Quartz cron string in the order sec min hour day month weekday [year].
		// executeCycle must not be null, and for 03 and 05 executeDay must hold at least 8
		// characters as yyyyMMdd.
		String cronExpression = "";
		
		// 초
		cronExpression += executeSec;
		
		// 분
		if (executeCycle.equals("07")) {
			// Cycle 07 runs every executeMin minutes: sec 0, min 5 gives "0 0/5 * * * ?".
			cronExpression += " 0/"+executeMin;
		} // end if
		else {
			cronExpression += (" " + executeMin);
		} // end else
		
		// 시
		if (executeCycle.equals("06")) {
			// Cycle 06 runs every executeHour hours, at the given minute and second.
			cronExpression += (" 0/"+executeHour);
		} // end if
		else if (executeCycle.equals("07")) {
			cronExpression += (" " + "*");
		} // end else if
		else {
			cronExpression += (" " + executeHour);
		} // end else
		
		// 일
		if (executeCycle.equals("01") 
			||executeCycle.equals("06")
			||executeCycle.equals("07")) {
			cronExpression += (" " + "*");
		} // end if
		else if (executeCycle.equals("02")) {
			// Quartz accepts '?' in only one of day-of-month and day-of-week, so weekly (02) puts
			// '?' here and the weekday list below.
			cronExpression += (" " + "?");
		} // end else if
		else {
			// For monthly (03) and specific-year (05), the day is taken from yyyyMMdd; 20240315
			// gives "15".
			String day = executeDay.substring(6, 8);
			cronExpression += (" " + day);
		} // end else
		
		// 월
		if (executeCycle.equals("01")
				|| executeCycle.equals("02")
				|| executeCycle.equals("03")
				|| executeCycle.equals("06")
				||executeCycle.equals("07")) {
			cronExpression += (" " + "*");
		} // end if
		else {
			// Only cycle 05 gets a fixed month (positions 4–6); monthly runs every month.
			String month = executeDay.substring(4, 6);
			cronExpression += (" " + month);
		} // end else
		
		// 요일
		if (executeCycle.equals("02")) {
			// executeWeeks is placed as it is, so it must already be a valid Quartz day-of-week
			// field.
			cronExpression += (" " + executeWeeks);
		} // end if
		else {
			cronExpression += (" " + "?");
		} // end else
		
		// 년
		if (executeCycle.equals("05")) {
			// Only cycle 05 adds the optional year field, so the expression fires in that one year
			// only.
			String year = executeDay.substring(0, 4);
			cronExpression += (" " + year);
		} // end if
		
		return cronExpression;
	} // end getCronExpression

} // end class
