package com.nortedor.enview.admin.statistics.web;

import com.nortedor.enview.admin.statistics.service.UserStatisticsPK;
import com.nortedor.enview.admin.statistics.service.UserStatisticsVO;
import com.nortedor.enview.util.DateUtil;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form bean for listing, searching and updating user statistics.
 */
public class UserStatisticsForm {

	/** 사용자접속브라우저 : AccessBrowser */
	private String  accessBrowser = null;

	/** 사용자아이피 : UserIp */
	private String  userIp = null;

	/** 사용자소속명 : OrgName */
	private String  orgName = null;

	/** 사용자아이디 : UserId */
	private String  userId = null;

	/** 사용자명 : UserName */
	private String  userName = null;

	/** 상태코드 : Status */
	private Integer status = 0;

	/** 이력일시 : TimeStamp */
	private Date timeStamp = new Date( System.currentTimeMillis() );

	/** 이력주체 : PrincipalId */
	private Integer principalId = 0;

	/** 사용자조직도코드 : OrgCd */
	private String  orgCd = null;

	/** 소요시간초단위 : ElapsedTime */
	private Integer elapsedTime = 0;

	/** 추가정보1 : ExtraInfo01 */
	private String  extraInfo01 = null;

	/** 추가정보2 : ExtraInfo02 */
	private String  extraInfo02 = null;

	/** 추가정보3 : ExtraInfo03 */
	private String  extraInfo03 = null;

	/** 추가정보4 : ExtraInfo04 */
	private String  extraInfo04 = null;

	/** 추가정보5 : ExtraInfo05 */
	private String  extraInfo05 = null;

	/** 기관ID : ENVIEW.DomainId */
	private int domainId = 0;


	/** 이력일시 : TimeStamp_cond1 */
	private Date startTimeStampCond = null;

	/** 이력일시 : TimeStamp_cond2 */
	private Date endTimeStampCond = null;
	

	

	/**
	 * Constructor: Create a default instance.
	 */
	public UserStatisticsForm() {
		// 시작날짜 및 종료날짜를  오늘날짜로 셋팅한다.
		try {
		// Both bounds start from today's date with a fixed time of day, so a form that is never
		// bound still searches one whole day. A parse failure is only printed, which leaves the
		// bounds null.
		startTimeStampCond = DateUtil.toTimestamp(DateUtil.getCurrentTime("yyyy-MM-dd")+" 00:00:00", "yyyy-MM-dd HH:mm:s");
		endTimeStampCond = DateUtil.toTimestamp(DateUtil.getCurrentTime("yyyy-MM-dd")+" 23:59:59", "yyyy-MM-dd HH:mm:s");
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	// UserStatistics getters / setters
	/**
	 * getter for AccessBrowser.
	 * @return java.lang.String
	 */
	public String getAccessBrowser() {
		return this.accessBrowser;
	}

	/**
	 * setter for AccessBrowser.
	 * @param  accessBrowser : value for AccessBrowser.
	 */
	public void setAccessBrowser(String accessBrowser) {
		// Null and empty strings are ignored rather than stored, so once a value is set, a blank
		// request parameter cannot clear it. The other String setters with this guard behave the
		// same.
		if( accessBrowser != null && accessBrowser.length() > 0 ) {
			this.accessBrowser = accessBrowser;
		}
	}

	/**
	 * getter for UserIp.
	 * @return java.lang.String
	 */
	public String getUserIp() {
		return this.userIp;
	}

	/**
	 * setter for UserIp.
	 * @param  userIp : value for UserIp.
	 */
	public void setUserIp(String userIp) {
		if( userIp != null && userIp.length() > 0 ) {
			this.userIp = userIp;
		}
	}

	/**
	 * getter for OrgName.
	 * @return java.lang.String
	 */
	public String getOrgName() {
		return this.orgName;
	}

	/**
	 * setter for OrgName.
	 * @param  orgName : value for OrgName.
	 */
	public void setOrgName(String orgName) {
		if( orgName != null && orgName.length() > 0 ) {
			this.orgName = orgName;
		}
	}

	/**
	 * getter for UserId.
	 * @return java.lang.String
	 */
	public String getUserId() {
		return this.userId;
	}

	/**
	 * setter for UserId.
	 * @param  userId : value for UserId.
	 */
	public void setUserId(String userId) {
		if( userId != null && userId.length() > 0 ) {
			this.userId = userId;
		}
	}

	/**
	 * getter for UserName.
	 * @return java.lang.String
	 */
	public String getUserName() {
		return this.userName;
	}

	/**
	 * setter for UserName.
	 * @param  userName : value for UserName.
	 */
	public void setUserName(String userName) {
		if( userName != null && userName.length() > 0 ) {
			this.userName = userName;
		}
	}

	/**
	 * getter for Status.
	 * @return java.lang.Integer
	 */
	public Integer getStatus() {
		return this.status;
	}

	/**
	 * setter for Status.
	 * @param  status : value for Status.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * getter for TimeStamp.
	 * @return java.lang.String
	 */
	public String getTimeStamp() {
		// An unset timestamp is returned as an empty string rather than null, so this getter and
		// setTimeStamp can round-trip through text fields.
		return this.timeStamp!=null?new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(this.timeStamp):"";
	}

	/**
	 * setter for TimeStamp.
	 * @param  timeStamp : value for TimeStamp.
	 */
	public void setTimeStamp(String timeStamp) {
		try {
			// Only strings of 22 characters or more are parsed, which is long enough for a date, a
			// time and at least one millisecond digit. Shorter input is ignored, and the current
			// value, which defaults to the creation time, is kept.
			if( timeStamp != null && timeStamp.length() >= 22 ) {
				this.timeStamp = DateUtil.toTimestamp(timeStamp, "yyyy-MM-dd HH:mm:ss.SSS");
			}
		}
		catch( Exception e ) { throw new RuntimeException( e ); }
	}

	/**
	 * getter for TimeStamp.
	 * @return java.util.Date
	 */
	public Date getTimeStamp4Timestamp() {
		return this.timeStamp;
	}

	/**
	 * setter for TimeStamp.
	 * @param  timeStamp : value for TimeStamp.
	 */
	public void setTimeStamp4Timestamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * getter for PrincipalId.
	 * @return java.lang.Integer
	 */
	public Integer getPrincipalId() {
		return this.principalId;
	}

	/**
	 * setter for PrincipalId.
	 * @param  principalId : value for PrincipalId.
	 */
	public void setPrincipalId(Integer principalId) {
		this.principalId = principalId;
	}

	/**
	 * getter for OrgCd.
	 * @return java.lang.String
	 */
	public String getOrgCd() {
		return this.orgCd;
	}

	/**
	 * setter for OrgCd.
	 * @param  orgCd : value for OrgCd.
	 */
	public void setOrgCd(String orgCd) {
		if( orgCd != null && orgCd.length() > 0 ) {
			this.orgCd = orgCd;
		}
	}

	/**
	 * getter for ElapsedTime.
	 * @return java.lang.Integer
	 */
	public Integer getElapsedTime() {
		return this.elapsedTime;
	}

	/**
	 * setter for ElapsedTime.
	 * @param  elapsedTime : value for ElapsedTime.
	 */
	public void setElapsedTime(Integer elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * getter for ExtraInfo01.
	 * @return java.lang.String
	 */
	public String getExtraInfo01() {
		return this.extraInfo01;
	}

	/**
	 * setter for ExtraInfo01.
	 * @param  extraInfo01 : value for ExtraInfo01.
	 */
	public void setExtraInfo01(String extraInfo01) {
		if( extraInfo01 != null && extraInfo01.length() > 0 ) {
			this.extraInfo01 = extraInfo01;
		}
	}

	/**
	 * getter for ExtraInfo02.
	 * @return java.lang.String
	 */
	public String getExtraInfo02() {
		return this.extraInfo02;
	}

	/**
	 * setter for ExtraInfo02.
	 * @param  extraInfo02 : value for ExtraInfo02.
	 */
	public void setExtraInfo02(String extraInfo02) {
		if( extraInfo02 != null && extraInfo02.length() > 0 ) {
			this.extraInfo02 = extraInfo02;
		}
	}

	/**
	 * getter for ExtraInfo03.
	 * @return java.lang.String
	 */
	public String getExtraInfo03() {
		return this.extraInfo03;
	}

	/**
	 * setter for ExtraInfo03.
	 * @param  extraInfo03 : value for ExtraInfo03.
	 */
	public void setExtraInfo03(String extraInfo03) {
		if( extraInfo03 != null && extraInfo03.length() > 0 ) {
			this.extraInfo03 = extraInfo03;
		}
	}

	/**
	 * getter for ExtraInfo04.
	 * @return java.lang.String
	 */
	public String getExtraInfo04() {
		return this.extraInfo04;
	}

	/**
	 * setter for ExtraInfo04.
	 * @param  extraInfo04 : value for ExtraInfo04.
	 */
	public void setExtraInfo04(String extraInfo04) {
		if( extraInfo04 != null && extraInfo04.length() > 0 ) {
			this.extraInfo04 = extraInfo04;
		}
	}

	/**
	 * getter for ExtraInfo05.
	 * @return java.lang.String
	 */
	public String getExtraInfo05() {
		return this.extraInfo05;
	}

	/**
	 * setter for ExtraInfo05.
	 * @param  extraInfo05 : value for ExtraInfo05.
	 */
	public void setExtraInfo05(String extraInfo05) {
		if( extraInfo05 != null && extraInfo05.length() > 0 ) {
			this.extraInfo05 = extraInfo05;
		}
	}

	/**
	 * getter for DomainId.
	 * @return int
	 */
	public int getDomainId() {
		return this.domainId;
	}

	/**
	 * setter for DomainId.
	 * @param  domainId : value for DomainId.
	 */
	public void setDomainId(int domainId) {
		 this.domainId = domainId;
	}


	// Paged List support getters / setters
	private int pageNo = 1;
	private int pageSize = 10;
	private String sortColumn = null;
	private String sortMethod = "ASC";



	public Integer getPageNo() {
		return pageNo;
	}
	public void setPageNo(Integer pageNo) {
		// A null page number keeps the current value, which starts at 1. Page numbers below 1 are
		// not rejected, and they would give a negative offset.
		if( pageNo != null ) {
			this.pageNo = pageNo;
		}
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		if( pageSize != null ) {
			this.pageSize = pageSize;
		}
	}
	public String getSortColumn() {
		return sortColumn;
	}
	public void setSortColumn(String sortColumn) {
		if( sortColumn != null && sortColumn.length() > 0 ) {
			this.sortColumn = sortColumn;
		}
	}
	public String getSortMethod() {
		return sortMethod;
	}
	public void setSortMethod(String sortMethod) {
		// There is no guard here, so a null argument replaces the "ASC" default with null.
		this.sortMethod = sortMethod;
	}
	public int getStartRow() {
		return ( ( this.pageNo - 1) * pageSize ) + 1;
	}
	public int getEndRow() {
		return this.pageNo * pageSize;
	}
	
	// UserStatistics - search condition getters / setters
	
	private String groupIdCond = null;
	private String groupIdCond2 = null;
	private String roleIdCond = null;
	private String roleIdCond2 = null;
	private String roleIds = null;	
	private String userIdCond = null;
	private String userNameCond = null;
	private String userIpCond = null;
	private String statusCond = null;

	

	/**
	 * getter for GroupIdCond.
	 * @return java.lang.String
	 */
	public String getGroupIdCond() {
		return (groupIdCond != null ? groupIdCond.toString() : null);
	}

	/**
	 * setter for GroupIdCond.
	 * @param  groupIdCond : value for GroupIdCond.
	 */
	public void setGroupIdCond(String groupIdCond) {
		// A value containing "*" is dropped as well as a blank one, so a wildcard entry leaves
		// this condition unset and leaves it out of the search.
		if( groupIdCond != null && groupIdCond.length() > 0 && groupIdCond.indexOf("*") == -1) {
			this.groupIdCond = groupIdCond;
		}
	}

	/**
	 * getter for GroupIdCond2.
	 * @return java.lang.String
	 */
	public String getGroupIdCond2() {
		return (groupIdCond2 != null ? groupIdCond2.toString() : null);
	}

	/**
	 * setter for GroupIdCond2.
	 * @param  groupIdCond2 : value for GroupIdCond2.
	 */
	public void setGroupIdCond2(String groupIdCond2) {
		if( groupIdCond2 != null && groupIdCond2.length() > 0 && groupIdCond2.indexOf("*") == -1) {
			this.groupIdCond2 = groupIdCond2;
		}
	}	
	

	/**
	 * getter for RoleIdCond.
	 * @return java.lang.String
	 */
	public String getRoleIdCond() {
		return (roleIdCond != null ? roleIdCond.toString() : null);
	}

	/**
	 * setter for RoleIdCond.
	 * @param  roleIdCond : value for RoleIdCond.
	 */
	public void setRoleIdCond(String roleIdCond) {
		// Unlike the other condition setters, this one stores null, empty and "*" values as given.
		this.roleIdCond = roleIdCond;
	}	
	
	/**
	 * getter for RoleIdCond2.
	 * @return java.lang.String
	 */
	public String getRoleIdCond2() {
		return (roleIdCond2 != null ? roleIdCond2.toString() : null);
	}

	/**
	 * setter for RoleIdCond2.
	 * @param  roleIdCond2 : value for RoleIdCond2.
	 */
	public void setRoleIdCond2(String roleIdCond2) {
		if( roleIdCond2 != null && roleIdCond2.length() > 0 && roleIdCond2.indexOf("*") == -1) {
			this.roleIdCond2 = roleIdCond2;
		}
	}

	/**
	 * getter for RoleIds.
	 * @return java.lang.String
	 */
	public String getRoleIds() {
		return (roleIds != null ? roleIds.toString() : null);
	}

	/**
	 * setter for RoleIds.
	 * @param  roleIds : value for RoleIds.
	 */
	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}
	
	/**
	 * getter for UserIdCond.
	 * @return java.lang.String
	 */
	public String getUserIdCond() {
		return (userIdCond != null ? userIdCond.toString() : null);
	}

	/**
	 * setter for UserIdCond.
	 * @param  userIdCond : value for UserIdCond.
	 */
	public void setUserIdCond(String userIdCond) {
		if( userIdCond != null && userIdCond.length() > 0 && userIdCond.indexOf("*") == -1) {
			this.userIdCond = userIdCond;
		}
	}

	/**
	 * getter for UserNameCond.
	 * @return java.lang.String
	 */
	public String getUserNameCond() {
		return (userNameCond != null ? userNameCond.toString() : null);
	}

	/**
	 * setter for UserNameCond.
	 * @param  userNameCond : value for UserNameCond.
	 */
	public void setUserNameCond(String userNameCond) {
		if( userNameCond != null && userNameCond.length() > 0 && userNameCond.indexOf("*") == -1) {
			this.userNameCond = userNameCond;
		}
	}
	
	/**
	 * getter for UserIpCond.
	 * @return java.lang.String
	 */
	public String getUserIpCond() {
		return (userIpCond != null ? userIpCond.toString() : null);
	}

	/**
	 * setter for UserIpCond.
	 * @param  userIpCond : value for UserIpCond.
	 */
	public void setUserIpCond(String userIpCond) {
		if( userIpCond != null && userIpCond.length() > 0 && userIpCond.indexOf("*") == -1) {
			this.userIpCond = userIpCond;
		}
	}
	
	/**
	 * getter for StatusCond.
	 * @return java.lang.String
	 */
	public String getStatusCond() {
		return (statusCond != null ? statusCond.toString() : null);
	}	

	/**
	 * setter for StatusCond.
	 * @param  statusCond : value for StatusCond.
	 */
	public void setStatusCond(String statusCond) {
		if( statusCond != null && statusCond.length() > 0 && statusCond.indexOf("*") == -1) {
			this.statusCond = statusCond;
		}
	}

	/**
	 * getter for TimeStamp_cond1.
	 * @return java.lang.String
	 */
	public String getStartTimeStampCond() {
		return this.startTimeStampCond!=null?this.startTimeStampCond.toString():"";
	}


	/**
	 * setter for TimeStamp_cond1.
	 * @param  startTimeStampCond : value for TimeStamp_cond1.
	 */
	public void setStartTimeStampCond(String startTimeStampCond) {
		try {
			if( startTimeStampCond != null && startTimeStampCond.length() >= 8 && startTimeStampCond.indexOf("*") == -1) {
				// The time of day is added here, so the input must be a date in yyyy-MM-dd form.
				// The start bound is moved to 00:00:00 and the end bound to 23:59:59, which makes
				// the range include the whole end day. Values with "*" or shorter than 8
				// characters are ignored, so the previous bound stays.
				this.startTimeStampCond = DateUtil.toTimestamp(startTimeStampCond +" 00:00:00", "yyyy-MM-dd HH:mm:s");
			}
		}
		catch( Exception e ) { throw new RuntimeException( e ); }
	}

	/**
	 * getter for TimeStamp_cond2.
	 * @return java.lang.String
	 */
	public String getEndTimeStampCond() {
		return this.endTimeStampCond!=null?this.endTimeStampCond.toString():"";
	}

	/**
	 * setter for TimeStamp_cond2.
	 * @param  endTimeStampCond : value for TimeStamp_cond2.
	 */
	public void setEndTimeStampCond(String endTimeStampCond) {
		try {
			if( endTimeStampCond != null && endTimeStampCond.length() >= 8 && endTimeStampCond.indexOf("*") == -1) {
				// Fixing the end at 23:59:59 makes the range inclusive of the whole last day; for
				// 2020-01-31 the bound becomes 2020-01-31 23:59:59.
				this.endTimeStampCond = DateUtil.toTimestamp(endTimeStampCond +" 23:59:59", "yyyy-MM-dd HH:mm:s");
			}
		}
		catch( Exception e ) { throw new RuntimeException( e ); }
	}	
	


	// UserStatistics updator support getters / setters
	// UserStatistics update result setter/ getter  
	private String resultStatus = null;
	private String failureReason = null;

	
	
	/**
	 * getter for resultStatus.
	 * @return java.lang.String
	 */
	public String getResultStatus() {
		return this.resultStatus;
	}

	/**
	 * setter for resultStatus.
	 * @param  resultStatus : value for resultStatus.
	 */
	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	public String getFailureReason() {
		return failureReason;
	}
	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	/**
	 * These counts are only stored here; callers fill them in after a query has run.
	 */
	private int totalSize	= 0;		// 전체 Row 수 	
	private int resultSize	= 0;		// 결과 Row 수
	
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
	 * Returns a new, empty UserStatisticsPK object.
	 * @return com.nortedor.enview.admin.statistics.service.UserStatisticsPK
	 */
	public UserStatisticsPK getPrimaryKey() {
		// This always returns a new empty key; no field of this form is copied into it.
		return new UserStatisticsPK();
	}


	
	/**
	 * UserStatistics 의 search condition값으로 파라미터로 전달될 Map을 생성하여 반환한다.
	 * @return Map
	 */
	public Map getSearchCondition(){
		Map condition = new HashMap();
		// pageNo, pageSize and domainId go in as strings, while startRow, endRow, limit and offset
		// go in as boxed integers; consumers of the map depend on these types.
		condition.put("pageNo", String.valueOf(pageNo));	
		condition.put("pageSize", String.valueOf(pageSize));
		// sortColumn and sortMethod are always put, even when null, unlike the conditions below,
		// which are put only when set.
		condition.put("sortColumn", sortColumn);
		condition.put("sortMethod", sortMethod);
		// startRow is 1-based and inclusive, endRow inclusive: pageNo 3 with pageSize 10 gives
		// rows 21 to 30. The same figures come from getStartRow and getEndRow, so a change to one
		// formula must be made in both places.
		condition.put("startRow", ( ( this.pageNo - 1) * pageSize ) + 1);
		condition.put("endRow", this.pageNo * pageSize);

		condition.put("limit", pageSize);
		// offset is 0-based and is paired with limit: pageNo 3 with pageSize 10 gives offset 20,
		// limit 10, which selects the same rows as startRow 21 to endRow 30.
		condition.put("offset", ( ( this.pageNo - 1) * pageSize ));
		
		// 기관ID 설정 
		condition.put("domainId", String.valueOf(domainId));
		
		
		if( userId != null ) condition.put("userId", userId);
		
		// groupIdCond is put into the map whenever it is set, independently of groupIdCond2.
		if( groupIdCond!=null )
			condition.put("groupIdCond", groupIdCond);
		if( groupIdCond2!=null )
			condition.put("groupIdCond2", groupIdCond2);		
		
		// roleIdCond is likewise put into the map whenever it is set, independently of roleIdCond2.
		if( roleIdCond!=null )
			condition.put("roleIdCond", roleIdCond);		
		if( roleIdCond2!=null )
			condition.put("roleIdCond2", roleIdCond2);

		if( roleIds!=null )
			condition.put("roleIds", roleIds);

		if( userIdCond!=null )
			condition.put("userIdCond", userIdCond);
		if( userNameCond!=null )
			condition.put("userNameCond", userNameCond);
		if( userIpCond!=null )
			condition.put("userIpCond", userIpCond);
		if(statusCond != null)
			condition.put("statusCond", statusCond);
		// Both date bounds are set to today in the constructor, so unless a setter replaces them
		// the search covers the current day from 00:00:00 to 23:59:59.
		if( startTimeStampCond!=null )
			condition.put("startTimeStampCond", startTimeStampCond);
		if( endTimeStampCond!=null )
			condition.put("endTimeStampCond", endTimeStampCond);		
		// principalId starts at 0, so it is present in the map unless it is explicitly set to
		// null.
		if( principalId!=null )
			condition.put("principalId", principalId);
		System.out.println();
		return condition;
	}

	/**
	 * Returns the instance of UserStatistics for value object use.
	 * @return com.nortedor.enview.admin.statistics.service.UserStatisticsVO
	 */
	public UserStatisticsVO getUpdateObject() {
		// Only the record fields are copied. Search conditions, paging, domainId and result fields
		// stay on the form.
		UserStatisticsVO userStatisticsVO = new UserStatisticsVO();

		userStatisticsVO.setAccessBrowser(accessBrowser);
		userStatisticsVO.setUserIp(userIp);
		userStatisticsVO.setOrgName(orgName);
		userStatisticsVO.setUserId(userId);
		userStatisticsVO.setUserName(userName);
		userStatisticsVO.setStatus(status);
		userStatisticsVO.setTimeStamp(timeStamp);
		userStatisticsVO.setPrincipalId(principalId);
		userStatisticsVO.setOrgCd(orgCd);
		userStatisticsVO.setElapsedTime(elapsedTime);
		userStatisticsVO.setExtraInfo01(extraInfo01);
		userStatisticsVO.setExtraInfo02(extraInfo02);
		userStatisticsVO.setExtraInfo03(extraInfo03);
		userStatisticsVO.setExtraInfo04(extraInfo04);
		userStatisticsVO.setExtraInfo05(extraInfo05);

		return userStatisticsVO;
	}	

	
	// support getter/ setters for list type form data bindings

	private List removeKeyList = null;
	public List getRemoveKeyList() {
		// When no keys were bound, a fresh empty list is returned, and adding to it does not
		// change the form.
		return removeKeyList != null ? removeKeyList : new ArrayList();
	}
	public void setPks(String[] pks) {
		// A null or empty array keeps the previous key list and pks.
		if( pks == null || pks.length <= 0) return;

		this.pks = pks;
		removeKeyList = new ArrayList();
		for( int i = 0; i<pks.length; i++ ) {
			if( pks[i] != null && pks[i].length() > 0 ) {
				// Each non-empty entry adds one empty key, so the list size matches the number of
				// non-empty entries. The split parts are not copied into the key.
				String[] pkStrs = pks[i].split(":");
				UserStatisticsPK userStatisticsPK = new UserStatisticsPK();


				removeKeyList.add(userStatisticsPK);
			}
		}
	}
	private String[] pks;
	
	
	/**
	 * UserStatisticsForm's toString method.
	 * @return java.lang.String
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[UserStatistics] ");

		buffer.append(" AccessBrowser=\"").append(accessBrowser).append("\"");
		buffer.append(" UserIp=\"").append(userIp).append("\"");
		buffer.append(" OrgName=\"").append(orgName).append("\"");
		buffer.append(" UserId=\"").append(userId).append("\"");
		buffer.append(" UserName=\"").append(userName).append("\"");
		buffer.append(" Status=\"").append(status).append("\"");
		buffer.append(" TimeStamp=\"").append(timeStamp).append("\"");
		buffer.append(" PrincipalId=\"").append(principalId).append("\"");
		buffer.append(" OrgCd=\"").append(orgCd).append("\"");
		buffer.append(" ElapsedTime=\"").append(elapsedTime).append("\"");
		buffer.append(" ExtraInfo01=\"").append(extraInfo01).append("\"");
		buffer.append(" ExtraInfo02=\"").append(extraInfo02).append("\"");
		buffer.append(" ExtraInfo03=\"").append(extraInfo03).append("\"");
		buffer.append(" ExtraInfo04=\"").append(extraInfo04).append("\"");
		buffer.append(" ExtraInfo05=\"").append(extraInfo05).append("\"");
		return buffer.toString();
	}
		
	
}
