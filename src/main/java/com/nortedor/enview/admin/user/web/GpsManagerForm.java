/*
 * Holds the request values of a GPS management screen: the GPS fields of one record, paging and
 * sorting settings, search conditions with a date range, and the outcome of a save, delete or
 * update. Most setters ignore null or empty input so earlier or default values stay in place, and
 * the search-condition setters also drop any value containing an asterisk. getSearchCondition
 * turns the current state into the parameter map for a list query, while getUpdateObject copies
 * the four GPS fields into a GpsManagerVO.
 */
package com.nortedor.enview.admin.user.web;

import com.nortedor.enview.admin.user.service.GpsManagerPK;
import com.nortedor.enview.admin.user.service.GpsManagerVO;
import com.nortedor.enview.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class GpsManagerForm {

	// GPS attributes
	private String userId = null;
	private String latiTude = null;
	private String longiTude = null;
	private String addRess = null;

	// Default constructor
	public GpsManagerForm() {
		// Reset bean members.
		this.startTimeStampCond = new java.util.Date();
		// Both date bounds start at the moment of construction, and the setters never clear them,
		// so the search map always carries a date range.
		this.endTimeStampCond = new java.util.Date();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		// Null or empty input keeps the previous value instead of clearing it; the other GPS
		// setters follow the same rule.
		if ((userId != null) && (userId.length() > 0))
			this.userId = userId;
	}

	public String getLatiTude() {
		return latiTude;
	}

	public void setLatiTude(String latiTude) {
		if ((latiTude != null) && (latiTude.length() > 0))
			this.latiTude = latiTude;
	}

	public String getLongiTude() {
		return longiTude;
	}

	public void setLongiTude(String longiTude) {
		if ((longiTude != null) && (longiTude.length() > 0))
			this.longiTude = longiTude;
	}

	public String getAddRess() {
		return addRess;
	}

	public void setAddRess(String addRess) {
		if ((addRess != null) && (addRess.length() > 0))
			this.addRess = addRess;
	}

	// Paging & Sorting parameters
	private int pageNo = 1;
	/**
	 * Defaults give page 1 with 10 rows, sorted ascending, with no sort column.
	 */
	private int pageSize = 10;
	private String sortColumn = null;
	private String sortMethod = "ASC";

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		// A null argument is ignored; any other value is unboxed into the int field.
		if (pageNo != null)
			this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		if (pageSize != null)
			this.pageSize = pageSize;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public void setSortColumn(String sortColumn) {
		if ((sortColumn != null) && (sortColumn.length() > 0))
			this.sortColumn = sortColumn;
	}

	public String getSortMethod() {
		return sortMethod;
	}

	public void setSortMethod(String sortMethod) {
		// Unlike the other setters, this one accepts null or empty input, which then goes into the
		// search map as is.
		this.sortMethod = sortMethod;
	}

	public int getStartRow() {
		// Rows are 1-based and inclusive: pageNo 3 with pageSize 10 gives startRow 21 and endRow
		// 30.
		return (pageNo - 1) * pageSize + 1;
	}

	public int getEndRow() {
		return pageNo * pageSize;
	}

	// Search Condition (검색조건)
	private String groupIdCond = null;
	private String userIdCond = null;
	private String userNameCond = null;
	private String userIpCond = null;
	private String statusCond = null;

	public String getGroupIdCond() {
		return groupIdCond;
	}

	public void setGroupIdCond(String groupIdCond) {
		// A value containing an asterisk is ignored, as are null and empty values, leaving the
		// previous condition in place.
		if ((groupIdCond != null) && (groupIdCond.length() > 0) && (groupIdCond.indexOf("*") == -1))
			this.groupIdCond = groupIdCond;
	}

	public String getUserIdCond() {
		return userIdCond;
	}

	public void setUserIdCond(String userIdCond) {
		if ((userIdCond != null) && (userIdCond.length() > 0) && (userIdCond.indexOf("*") == -1))
			this.userIdCond = userIdCond;
	}

	public String getUserNameCond() {
		return userNameCond;
	}

	public void setUserNameCond(String userNameCond) {
		if ((userNameCond != null) && (userNameCond.length() > 0) && (userNameCond.indexOf("*") == -1))
			this.userNameCond = userNameCond;
	}

	public String getUserIpCond() {
		return userIpCond;
	}

	public void setUserIpCond(String userIpCond) {
		if ((userIpCond != null) && (userIpCond.length() > 0) && (userIpCond.indexOf("*") == -1))
			this.userIpCond = userIpCond;
	}

	public String getStatusCond() {
		return statusCond;
	}

	public void setStatusCond(String statusCond) {
		if ((statusCond != null) && (statusCond.length() > 0) && (statusCond.indexOf("*") == -1))
			this.statusCond = statusCond;
	}

	// Search Condition (날짜조건은 Timestamp로 별도로 처리)
	private java.util.Date startTimeStampCond = null;
  private java.util.Date endTimeStampCond = null;

	public String getStartTimeStampCond() {
		// Returns the Date's toString form, not the format the setter accepts, so the value cannot
		// be fed straight back into the setter.
		return (startTimeStampCond != null) ? startTimeStampCond.toString() : "";
	}

	public void setStartTimeStampCond(String startDateStr) {
	    try {
	    	// Input shorter than 8 characters is ignored and the previous bound stays; a start
	    	// time of 00:00:00 is appended so the range begins at the start of that day.
	    	if ( startDateStr != null && startDateStr.length() >= 8 ) {
	    		this.startTimeStampCond = DateUtil.toTimestamp(startDateStr+" 00:00:00", "yyyy-MM-dd HH:mm:s");
	    	}
	    }
	    catch (Exception ex) {
	        // Parse failures from DateUtil surface as unchecked RuntimeException.
	        throw new RuntimeException(ex);
	    }
	}

	public String getEndTimeStampCond() {
		return (endTimeStampCond != null) ? endTimeStampCond.toString() : "";
	}

	public void setEndTimeStampCond(String endDateStr) {
	    try {
	    	if ( endDateStr != null && endDateStr.length() >= 8 ) {
	    		// 23:59:59 is appended so the end bound covers the whole given day.
	    		this.endTimeStampCond = DateUtil.toTimestamp(endDateStr+" 23:59:59", "yyyy-MM-dd HH:mm:s");
	    	}
	    }
	    catch (Exception ex) {
	        throw new RuntimeException(ex);
	    }
	}

	// Operation Result (저장, 삭제, 변경)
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
	 * 빈 복합키 객체를 Return한다.
	 */
	public GpsManagerPK getPrimaryKey() {
		// Each call returns a new empty key that is not filled from the form's fields.
		return new GpsManagerPK();
	}

	// GPS관리 목록 조회용 search map
	public Map getSearchCondition() {
		Map hshMap = new HashMap();

		// Sorting & Paging을 위한 조건을 map에 저장한다.
		hshMap.put("pageNo", String.valueOf(this.pageNo));
		hshMap.put("pageSize", String.valueOf(this.pageSize));
		// sortColumn is stored even when null, so the key is always present.
		hshMap.put("sortColumn", this.sortColumn);
		hshMap.put("sortMethod", this.sortMethod);
		hshMap.put("startRow", (this.pageNo - 1) * this.pageSize + 1);
		hshMap.put("endRow", this.pageNo * this.pageSize);
		hshMap.put("limit", this.pageSize);
		hshMap.put("offset", (this.pageNo - 1) * this.pageSize);

		// 설정된 bean 멤버를 search용 map에 저장한다.
		if (this.userId != null) hshMap.put("userId", this.userId);
		if (this.latiTude != null) hshMap.put("latiTude", this.latiTude);
		if (this.longiTude != null) hshMap.put("longiTude", this.longiTude);
		// The address value is stored under the key phoneType.
		if (this.addRess != null) hshMap.put("phoneType", this.addRess);

		// 날짜 조건 이외의 검색조건을 map에 저장한다.
		if (this.groupIdCond != null) hshMap.put("groupIdCond", this.groupIdCond);
		if (this.userIdCond != null) hshMap.put("userIdCond", this.userIdCond);
		if (this.userNameCond != null) hshMap.put("userNameCond", this.userNameCond);
		if (this.userIpCond != null) hshMap.put("userIpCond", this.userIpCond);
		if (this.statusCond != null) hshMap.put("statusCond", this.statusCond);

		// 날짜 조건은 Date 객체 그대로 map에 저장한다.
		if (this.startTimeStampCond != null) hshMap.put("startTimeStampCond", this.startTimeStampCond);
		if (this.endTimeStampCond != null) hshMap.put("endTimeStampCond", this.endTimeStampCond);

		return hshMap;
	}

	// GPS관리 수정용 VO
	public GpsManagerVO getUpdateObject() {
		GpsManagerVO table = new GpsManagerVO();

		// Only the four GPS fields are copied; any that were never set pass through as null.
		table.setUserId(this.userId);
		table.setLatiTude(this.latiTude);
		table.setLongiTude(this.longiTude);
		table.setAddRess(this.addRess);

		return table;
	}

	/**
	 * 테이블 데이터를 format string으로 Return한다.
	 */
	@Override
	public String toString() {
		StringBuffer strBuff = new StringBuffer();
		// For userId u1 and nothing else set this yields [GpsManager]  UserId="u1" LatiTude="null"
		// LongiTude="null" AddRess="null", with two spaces after the tag.
		strBuff.append("[GpsManager] ").append(" UserId=\"").append(userId).append("\"").append(" LatiTude=\"").append(latiTude).append("\"").append(" LongiTude=\"").append(longiTude).append("\"").append(" AddRess=\"").append(addRess).append("\"");
		return strBuff.toString();
	}

}
