/*
 * Holds the request parameters of a push manager list screen and turns them into a search
 * condition map or a PushManagerVO for the service layer. The parameters are a device key, user id
 * and phone type, plus paging, sorting and search filters. Most setters filter their input: they
 * ignore null or empty strings and, for the filter fields, any value containing "*". A field
 * therefore keeps its earlier value when a rejected value arrives. Paging state feeds both
 * getStartRow/getEndRow and the row, limit and offset entries of getSearchCondition, while the
 * result fields are only stored and returned.
 */
package com.nortedor.enview.admin.pushManager.web;

import com.nortedor.enview.admin.pushManager.service.PushManagerPK;
import com.nortedor.enview.admin.pushManager.service.PushManagerVO;
import com.nortedor.enview.util.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * PushManager Form
 *
 */
public class PushManagerForm
{
	/**
	 * Default Constructor
	 *
	 */
	public PushManagerForm()
	{
		// Both date filters start as the current time, so getSearchCondition includes
		// startTimeStampCond and endTimeStampCond even when no date was submitted; the date
		// setters can only replace them.
		try
        {
            this.startTimeStampCond = new Date();
            this.endTimeStampCond = new Date();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * These three fields are both the record being edited, which getUpdateObject copies, and
	 * search keys that getSearchCondition adds when they are non-null.
	 */
	private String deviceKey = null;
 	private String userId = null;
 	private String phoneType = null;
 	
 	/**
	 * @return the deviceKey
	 */
	public String getDeviceKey() {
		return deviceKey;
	}

	/**
	 * @param deviceKey the deviceKey to set
	 */
	public void setDeviceKey(String deviceKey) {
		// Null or empty input is ignored rather than clearing the field, so once a value is set it
		// can only be replaced by another non-empty value.
		if(deviceKey != null && deviceKey.length()>0)
			this.deviceKey = deviceKey;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		if(userId != null && userId.length()>0)
			this.userId = userId;
	}

	/**
	 * @return the phoneType
	 */
	public String getPhoneType() {
		return phoneType;
	}

	/**
	 * @param phoneType the phoneType to set
	 */
	public void setPhoneType(String phoneType) {
		if(phoneType != null && phoneType.length()>0)
			this.phoneType = phoneType;
	}

 	/**
 	 * pageNo counts from 1; the paging arithmetic below relies on pageNo >= 1 and pageSize > 0,
 	 * and the setters do not check either.
 	 */
 	private int pageNo = 1;
    private int pageSize = 10;
    private String sortColumn = null;
    private String sortMethod = "ASC";

    /**
     * The getters box the int fields and the setters take Integer, so a missing request value
     * (null) leaves the defaults of page 1 and size 10 in place.
     */
    public Integer getPageNo() { return this.pageNo; }
    public void setPageNo(Integer pageNo) { if(pageNo != null) this.pageNo = pageNo; }

    public Integer getPageSize() { return this.pageSize; }
    public void setPageSize(Integer pageSize) { if(pageSize != null) this.pageSize = pageSize; }

    public String getSortColumn() { return this.sortColumn; }
    public void setSortColumn(String sortColumn) { if(sortColumn != null && sortColumn.length()>0) this.sortColumn = sortColumn; }

    public String getSortMethod() { return this.sortMethod; }
    /**
     * Unlike the other setters, this one stores null or empty input as given, replacing the "ASC"
     * default.
     */
    public void setSortMethod(String sortMethod) { this.sortMethod = sortMethod; }

	/**
	 * First row of the current page, counted from 1: pageNo 3 and pageSize 10 give (2 * 10) + 1 =
	 * 21.
	 */
	public int getStartRow() {
		return ((pageNo - 1) * pageSize) + 1;
	}
	/**
	 * Last row of the current page, inclusive: pageNo 3 and pageSize 10 give 30, so that page
	 * covers rows 21 to 30.
	 */
	public int getEndRow() {
		return pageNo * pageSize;
	}

	private String groupIdCond = null;
	private String userIdCond = null;
	private String userNameCond = null;
	private String userIpCond = null;
	private String statusCond = null;

	public String getGroupIdCond() { return this.groupIdCond; }
    public void setGroupIdCond(String groupIdCond) {
    	// Values containing "*" are dropped along with null or empty ones, and the field keeps its
    	// earlier value; the four setters below follow the same rule.
    	if(groupIdCond != null && groupIdCond.length()>0 && groupIdCond.indexOf("*") == -1)
    		this.groupIdCond = groupIdCond;
    }

    public String getUserIdCond() { return this.userIdCond; }
    public void setUserIdCond(String userIdCond) {
    	if(userIdCond != null && userIdCond.length()>0 && userIdCond.indexOf("*") == -1)
    		this.userIdCond = userIdCond;
    }

    public String getUserNameCond() { return this.userNameCond; }
    public void setUserNameCond(String userNameCond) {
    	if(userNameCond != null && userNameCond.length()>0 && userNameCond.indexOf("*") == -1)
    		this.userNameCond = userNameCond;
    }

    public String getUserIpCond() { return this.userIpCond; }
    public void setUserIpCond(String userIpCond) {
    	if(userIpCond != null && userIpCond.length()>0 && userIpCond.indexOf("*") == -1)
    		this.userIpCond = userIpCond;
    }

    public String getStatusCond() { return this.statusCond; }
    public void setStatusCond(String statusCond) {
    	if(statusCond != null && statusCond.length()>0 && statusCond.indexOf("*") == -1)
    		this.statusCond = statusCond;
    }

    private Date startTimeStampCond = null;
	public String getStartTimeStampCond()
	{
	    // Returns the Date.toString() form rather than the yyyy-MM-dd input format, or "" when the
	    // field is null.
	    return (startTimeStampCond != null) ? startTimeStampCond.toString() : "";
	}
	public void setStartTimeStampCond(String startTimeStampCond)
	{
	    try
	    {
            // Input shorter than 8 characters is ignored. Otherwise " 00:00:00" is appended so the
            // filter starts at midnight of the given yyyy-MM-dd day. A parse failure is printed
            // and the previous value stays, which at first is the construction time.
            if(startTimeStampCond != null && startTimeStampCond.length() >= 8)
                this.startTimeStampCond = DateUtil.toTimestamp(startTimeStampCond+" 00:00:00", "yyyy-MM-dd HH:mm:s");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

	private Date endTimeStampCond = null;
    public String getEndTimeStampCond()
    {
        return (endTimeStampCond != null) ? endTimeStampCond.toString() : "";
    }
	public void setEndTimeStampCond(String endTimeStampCond)
	{
	    try
	    {
            // " 23:59:59" is appended so the end filter reaches the last second of the given day;
            // short input or a parse failure leaves the previous value.
            if(endTimeStampCond != null && endTimeStampCond.length() >= 8)
                this.endTimeStampCond  = DateUtil.toTimestamp(endTimeStampCond+" 23:59:59", "yyyy-MM-dd HH:mm:s");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // ================================================================================

    private String resultStatus = null;
    private String failureReason = null;
    private int totalSize = 0;
    private int resultSize = 0;

    /**
	 * @return the resultStatus
	 */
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

    // ================================================================================

    /**
	 * Gets this primary key.
	 * @return primary key
	 */
	public PushManagerPK getPrimaryKey()
	{
		// The key is returned empty; no field of this form is copied into it.
		PushManagerPK pk = new PushManagerPK();
		return pk;
	}

    /**
	 * Gets this Search Condition Map.
	 * @return Search Condition Map
	 */
	public Map getSearchCondition()
	{
        Map condition = new HashMap();
        // pageNo and pageSize go in as strings, while startRow, endRow, limit and offset go in as
        // boxed Integers, so each consumer must read a key with the matching type.
        condition.put("pageNo", String.valueOf(this.pageNo));
        condition.put("pageSize", String.valueOf(this.pageSize));
        condition.put("sortColumn", this.sortColumn);
        condition.put("sortMethod", this.sortMethod);
        // Both a row range and a limit/offset pair describe the same page: pageNo 3 with pageSize
        // 10 gives startRow 21, endRow 30, limit 10 and offset 20.
        condition.put("startRow", ((pageNo - 1) * pageSize) + 1);
        condition.put("endRow", pageNo * pageSize);
        condition.put("limit", pageSize);
        condition.put("offset", (pageNo - 1) * pageSize);

        // The optional keys are added only when set, so an absent key means no filter on that
        // column; the two dates go in as Date objects, not strings.
        if(this.userId != null) condition.put("userId", this.userId);
        if(this.deviceKey != null) condition.put("deviceKey", this.deviceKey);
        if(this.phoneType != null) condition.put("phoneType", this.phoneType);

        if(this.groupIdCond != null) condition.put("groupIdCond", this.groupIdCond);
        if(this.userIdCond != null) condition.put("userIdCond", this.userIdCond);
        if(this.userNameCond != null) condition.put("userNameCond", this.userNameCond);
        if(this.userIpCond != null) condition.put("userIpCond", this.userIpCond);
        if(this.statusCond != null) condition.put("statusCond", this.statusCond);
        if(this.startTimeStampCond != null) condition.put("startTimeStampCond", this.startTimeStampCond);
        if(this.endTimeStampCond != null) condition.put("endTimeStampCond", this.endTimeStampCond);

        return condition;
	}

    /**
	 * Gets this Updatable object.
	 * @return a new PushManagerVO filled from this form
	 */
	public PushManagerVO getUpdateObject()
	{
		// Only deviceKey, userId and phoneType are copied; the paging, filter and result fields
		// stay on the form.
		PushManagerVO pushManagerVO = new PushManagerVO();
		pushManagerVO.setDeviceKey(deviceKey);
		pushManagerVO.setUserId(userId);
		pushManagerVO.setPhoneType(phoneType);
		return pushManagerVO;
	}
	/**
	 * Returns a string representation of the object. This can be used
	 * for debugging.
	 * @return a string representation of the object.
	 */
	@Override
	public String toString()
	{
		// Lists only the three record fields, and any unset one prints as null.
		StringBuffer buffer = new StringBuffer();
		buffer.append("[PushManager] ");
		buffer.append(" DeviceKey=\"").append(deviceKey).append("\"");
		buffer.append(" UserId=\"").append(userId).append("\"");
		buffer.append(" PhoneType=\"").append(phoneType).append("\"");

		return buffer.toString();
	}
}
