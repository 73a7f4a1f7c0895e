/*
 * Holds the search, paging and sort criteria for an access-statistics query, plus a few result
 * fields, and flattens the criteria into a map through getSearchCondition. Most text setters
 * ignore null, empty or "*"-containing input, so the previous value stays. The two date bounds are
 * kept as Date objects and default to the whole current day; their setters stretch a date string
 * to the start or end of that day. Paging is exposed both as 1-based start and end rows and as
 * limit and offset, so queries of either style can use it.
 */
package com.nortedor.enview.admin.statistics.web;

import com.nortedor.enview.util.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AccessStatisticsForm {
	
	// The default search range covers the whole current day
	public AccessStatisticsForm() {
		// Field initializers run before this body, so on success both bounds are replaced; if
		// parsing throws, the exception is only printed and both bounds keep the current instant.
		try{
			startTimeStampCond = DateUtil.toTimestamp(DateUtil.getCurrentTime("yyyy-MM-dd") + " 00:00:00", "yyyy-MM-dd HH:mm:s");
			endTimeStampCond = DateUtil.toTimestamp(DateUtil.getCurrentTime("yyyy-MM-dd") + " 23:59:59", "yyyy-MM-dd HH:mm:s");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	private int pageNo = 1;
	
	private int pageSize = 10;
	
	public Integer getPageNo() {
		return pageNo;
	}


	/**
	 * A null page keeps the current value (1 by default); any other value, including zero or a
	 * negative number, is stored as given.
	 */
	public void setPageNo(Integer pageNo) {
		
		if (pageNo != null) {
			this.pageNo = pageNo.intValue();
		}
	}


	public Integer getPageSize() {
		return pageSize;
	}


	public void setPageSize(Integer pageSize) {
		if (pageSize != null) {
			this.pageSize = pageSize.intValue();
		}
	}

	private String sortColumn = null;
	
	
	public String getSortColumn() {
		
		return sortColumn;
	}
	public void setSortColumn(String sortColumn) {
		// A null or empty column leaves the previous column, which starts as null, so the caller
		// cannot clear a column once it is set.
		if (sortColumn != null && sortColumn.length() > 0) {
			this.sortColumn = sortColumn;
		}
	}
	
	private String sortMethod = "ASC";
	
	public String getSortMethod() {
		return sortMethod;
	}
	public void setSortMethod(String sortMethod) {
		this.sortMethod = sortMethod;
	}
	/**
	 * Rows are 1-based and inclusive: with pageNo 3 and pageSize 10, startRow is 21 and endRow is
	 * 30.
	 */
	public int getStartRow() {
		int startRow = ((pageNo - 1)*pageSize + 1);
		return startRow;
	}
	public int getEndRow() {
		int endRow = (pageNo * pageSize);
		return endRow;
	}
	
	private String groupIdCond = null;
	private String groupIdCond2 = null;
	private String roleIdCond = null;	
	private String roleIdCond2 = null;
	private String roleIds = null;	
	private String userIdCond = null;	
	private String userNameCond = null;
	private Date startTimeStampCond = new Date(Calendar.getInstance().getTimeInMillis());	
	private Date endTimeStampCond = new Date(Calendar.getInstance().getTimeInMillis());
	

	public String getGroupIdCond() {
		return (groupIdCond != null)?groupIdCond.toString():null;
	}

	public void setGroupIdCond(String groupIdCond) {
		// Input that is empty or contains "*" is silently dropped rather than stored, so the
		// previous condition remains in force.
		if((groupIdCond != null) && (groupIdCond.length() > 0) && (groupIdCond.indexOf("*") == -1 )){
			this.groupIdCond = groupIdCond;
		}
	}

	public String getGroupIdCond2() {
		return (groupIdCond2 != null)?groupIdCond2.toString():null;
	}

	public void setGroupIdCond2(String groupIdCond2) {
		if((groupIdCond2 != null) && (groupIdCond2.length() > 0) && (groupIdCond2.indexOf("*") == -1 )){
			this.groupIdCond2 = groupIdCond2;
		}
	}

	public String getRoleIdCond() {
		return (roleIdCond != null)?roleIdCond.toString():null;
	}

	public void setRoleIdCond(String roleIdCond) {
		// Unlike the guarded setters, this one and setRoleIds store any value, including null or
		// empty, so these two conditions can be cleared.
		this.roleIdCond = roleIdCond;
	}
	
	public String getRoleIdCond2() {
		return (roleIdCond2 != null)?roleIdCond2.toString():null;
	}

	public void setRoleIdCond2(String roleIdCond2) {
		
		if((roleIdCond2 != null) && (roleIdCond2.length() > 0) && (roleIdCond2.indexOf("*") == -1 )){
			this.roleIdCond2 = roleIdCond2;
		}
	}
	

	public String getRoleIds() {
		return (roleIds != null)?roleIds.toString():null;
	}

	public void setRoleIds(String roleIds) {

		this.roleIds = roleIds;
	}

	public String getUserIdCond() {
		return (userIdCond != null)?userIdCond.toString():null;
	}

	public void setUserIdCond(String userIdCond) {
		if((userIdCond != null) && (userIdCond.length() > 0) && (userIdCond.indexOf("*") == -1 )){
			this.userIdCond = userIdCond;
		}
	}

	public String getUserNameCond() {
		return (userNameCond != null)?userNameCond.toString():null;
	}

	public void setUserNameCond(String userNameCond) {
		if((userNameCond != null) && (userNameCond.length() > 0) && (userNameCond.indexOf("*") == -1 )){
			this.userNameCond = userNameCond;
		}
	}


	public String getStartTimeStampCond() {
		// Returns the stored Date's toString, so the text is whatever the Date subtype from
		// DateUtil prints, not the yyyy-MM-dd string the setter accepted.
		return (startTimeStampCond!= null)?startTimeStampCond.toString():null;
	}

	public void setStartTimeStampCond(String startTimeStampCond) {
		try{
			// Strings shorter than 8 characters are ignored, and parse failures are rethrown as
			// RuntimeException, whereas the constructor only prints them.
			if((startTimeStampCond != null) && (startTimeStampCond.length() >= 8)){
				this.startTimeStampCond = DateUtil.toTimestamp(startTimeStampCond + " 00:00:00", "yyyy-MM-dd HH:mm:s");
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public String getEndTimeStampCond() {
		return (endTimeStampCond!= null)?endTimeStampCond.toString():null;
	}

	public void setEndTimeStampCond(String endTimeStampCond) {
		try{
			if((endTimeStampCond != null) && (endTimeStampCond.length() >= 8)){
				// " 23:59:59" is appended so the end bound covers the whole chosen day.
				this.endTimeStampCond = DateUtil.toTimestamp(endTimeStampCond + " 23:59:59", "yyyy-MM-dd HH:mm:s");
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	private String searchMonth = null;
	private String searchYear = null;

	public String getSearchMonth() {
		return searchMonth;
	}

	public void setSearchMonth(String searchMonth) {
		this.searchMonth = searchMonth;
	}

	public String getSearchYear() {
		return searchYear;
	}

	public void setSearchYear(String searchYear) {
		this.searchYear = searchYear;
	}
	
	private int queryType = 1;
	
	public Integer getQueryType() {
		return queryType;
	}

	public void setQueryType(Integer queryType) {
		// A null argument throws NullPointerException on unboxing, unlike the null-tolerant paging
		// setters.
		this.queryType =queryType.intValue();
	}


	public int getDomainId() {
		return domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	private int domainId = 0;
  
	/**
	 * These fields are plain holders that getSearchCondition never reads.
	 */
	private String resultStatus = null;
	private String failureReason = null;
	private int totalSize = 0;
	private int resultSize = 0;

	public String getResultStatus() {
		return resultStatus;
	}

	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	public String getFailureReason() {
		return failureReason;
	}

	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	
	
	public int getResultSize() {
		return resultSize;
	}

	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}
	
	/**
	 * The map mixes types: pageNo, pageSize and domainId are Strings, the row and limit/offset
	 * values are boxed Integers, and the date bounds stay Date objects. Optional keys are left out
	 * when null, and groupIdCond2, roleIdCond2 and queryType are never added.
	 */
	public Map getSearchCondition() {
		
		Map condition = new HashMap();
		
		condition.put("pageNo", String.valueOf(pageNo));
		condition.put("pageSize", String.valueOf(pageSize));
		condition.put("sortColumn", sortColumn);
		condition.put("sortMethod", sortMethod);
		
		condition.put("startRow", ((pageNo - 1)*pageSize + 1));
		condition.put("endRow", (pageNo * pageSize));
		
		condition.put("limit", pageSize);
		// Offset is 0-based: with pageNo 3 and pageSize 10, offset is 20 and limit 10, the same
		// rows as startRow 21 to endRow 30.
		condition.put("offset", ((pageNo - 1)*pageSize + 0));
		
		
		condition.put("domainId", String.valueOf(domainId) );
		
		if (groupIdCond != null) {
			condition.put("groupIdCond", groupIdCond);
		}
		if (userIdCond != null) {
			condition.put("userIdCond", userIdCond);
		}
		if (userNameCond != null) {
			condition.put("userNameCond", userNameCond);
		}
		if (roleIdCond != null) {
			condition.put("roleIdCond", roleIdCond);
		}
		if (roleIds != null) {
			condition.put("roleIds", roleIds);
		}
		if (startTimeStampCond != null) {
			condition.put("startTimeStampCond", startTimeStampCond);
		}
		if (endTimeStampCond != null) {
			condition.put("endTimeStampCond", endTimeStampCond);
		}    	
		if (searchMonth != null) {
			condition.put("searchMonth", searchMonth);                
		}
		if (searchYear != null) {
			condition.put("searchYear", searchYear);                
		}
		
		return condition;
		
	}
	
	
	@Override
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
        // Only the fixed label is printed; no field values appear in the text.
        buffer.append("[AccessStatistics] " );

        return buffer.toString();

	 }
}
