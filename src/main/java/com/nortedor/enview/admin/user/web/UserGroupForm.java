/*
 * Holds one user-group request: the column values, search filters, paging, domain and result
 * fields. getSearchCondition turns the paging and filter state into a parameter map, and
 * getUpdateObject copies the column values into a UserGroupVO. setPks parses submitted key strings
 * into a UserGroupPK list. getRemoveKeyList and getUpdateKeyList both read that same list.
 */
package com.nortedor.enview.admin.user.web;

import com.nortedor.enview.admin.user.service.UserGroupPK;
import com.nortedor.enview.admin.user.service.UserGroupVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGroupForm {
	
	//컬럼 정보
	private Integer groupId =0; //그룹 아이디
	/**
	 * groupId and userId start at 0, not null, so getSearchCondition adds them as filters unless a
	 * setter has stored null.
	 */
	private Integer userId =0; //사용자 아이디
	private String langKnd; //언어종류
	
	// 조회 조건
	private String shortPathCond;  //그룹(노드)전체경로
	private String principalNameCond; //그룹(노드)명
	
	/*
	 * shortPathCond, principalNameCond 에 대한 getter, setter 
	 */
	public String getShortPathCond() { return shortPathCond; }
	public void setShortPathCond(String shortPathCond) {
		this.shortPathCond = shortPathCond;
	}
	public String getPrincipalNameCond() { return principalNameCond; }
	public void setPrincipalNameCond(String principalNameCond) {
		this.principalNameCond = principalNameCond;
	}
	
	/*
	 * groupId, userId, langKnd 에 대한 getter, setter 
	 */
	public Integer getGroupId() { return groupId; }
	public void setGroupId(Integer groupId) { this.groupId = groupId; }
	public Integer getUserId() { return userId; }
	public void setUserId(Integer userId) { this.userId = userId; }
	public String getLangKnd() {
		return langKnd;
	}
	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}
	
	private String mileageTag = null;
	private Integer sortOrder =0;
	private String empNo = null;
	private String orgCd = null;

	public String getMileageTag() {
		return mileageTag;
	}
	public void setMileageTag(String mileageTag) {
		// A null or empty tag is ignored, so the field keeps its earlier value, which is null by
		// default.
		if (mileageTag != null && mileageTag.length() > 0) this.mileageTag = mileageTag;
	}
	public Integer getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public String getEmpNo() {
		return empNo;
	}
	
	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	
	public String getOrgCd() {
		return orgCd;
	}
	public void setOrgCd(String orgCd) {
		this.orgCd = orgCd;
	}
	
	public void setPrincipalName0(String principalName) {
		if (principalName != null){
			int len = principalName.length();
		}
	}
	
	//페이지 정보
	private int pageNo = 1;
	private int pageSize = 10;
	private String sortColumn = null;
	private String sortMethod = "ASC";
	
	public Integer getPageNo() { return pageNo; }
	/**
	 * A null page number or size keeps the current value, which is 1 and 10 by default.
	 */
	public void setPageNo(Integer pageNo) { if(pageNo != null) this.pageNo = pageNo; }
	public Integer getPageSize() { return pageSize; }
	public void setPageSize(Integer pageSize) { if(pageSize != null) this.pageSize = pageSize; }
	public String getSortColumn() { return sortColumn; }
	/**
	 * A null or empty column keeps the previous sort column, so sorting stays unset until a real
	 * value arrives.
	 */
	public void setSortColumn(String sortColumn) { if (sortColumn != null && sortColumn.length() > 0) this.sortColumn = sortColumn; }
	public String getSortMethod() { return sortMethod; }
	public void setSortMethod(String sortMethod) { this.sortMethod = sortMethod; }
	/**
	 * The range is 1-based and inclusive. For example, pageNo 3 with pageSize 10 gives startRow 21
	 * and endRow 30.
	 */
	public int getStartRow() { return ((pageNo - 1) * pageSize) + 1; }
	public int getEndRow() { return pageNo * pageSize; }
	
	//Domain 정보
	private int domainId = -1;
	public int getDomainId() { return domainId; }
	public void setDomainId(int domainId) { this.domainId = domainId; }
	
	//결과 관련 정보 
	private String resultStatus = null;
	private String failureReason = null;
	private int totalSize = 0;
	private int resultSize = 0;
	private String[] pks;
	
	public String getResultStatus() { return resultStatus; }
	public void setResultStatus(String resultStatus) { this.resultStatus = resultStatus; }
	public String getFailureReason() { return failureReason; }
	public void setFailureReason(String failureReason) { this.failureReason = failureReason; }
	public int getTotalSize() { return totalSize; }
	public void setTotalSize(int totalSize) { this.totalSize = totalSize; }
	public int getResultSize() { return resultSize; }
	public void setResultSize(int resultSize) { this.resultSize = resultSize; }
	
	
	// 기본키 정보
	public UserGroupPK getPrimaryKey() {
		// All three parts go into the key here, while setPks builds its keys from only the two
		// numbers.
		return new UserGroupPK(userId, groupId, langKnd);
	}
	
	/*
	 * 조회 파라미터 정보 반환
	 */
	public Map getSearchCondition() {
		Map condition = new HashMap();
		
		// pageNo and pageSize are stored as Strings, but the derived row bounds, limit and offset
		// are stored as Integers.
		condition.put("pageNo", String.valueOf(pageNo));
		condition.put("pageSize", String.valueOf(pageSize));
		condition.put("sortColumn", sortColumn);
		condition.put("sortMethod", sortMethod);
		condition.put("startRow", ((pageNo - 1) * pageSize) + 1);
		condition.put("endRow", pageNo * pageSize);
		condition.put("limit", pageSize);
		// offset is 0-based and pairs with limit. For example, pageNo 3 with pageSize 10 gives
		// offset 20 and limit 10, covering rows 21 to 30.
		condition.put("offset", (pageNo - 1) * pageSize);
		condition.put("domainId", domainId);
		condition.put("langKnd", langKnd);
		
		if (userId != null) condition.put("userId", userId);
		if (groupId != null) condition.put("groupId", groupId);
		if (shortPathCond != null) condition.put("shortPathCond", shortPathCond);
		if (principalNameCond != null) condition.put("principalNameCond", principalNameCond);
		return condition;
	}
	
	// 수정용 vo 반환
	public UserGroupVO getUpdateObject() {
		// Only the column fields are copied. Paging, filters and domain stay on the form.
		UserGroupVO userGroupVO = new UserGroupVO();
		
		userGroupVO.setGroupId(groupId);
		userGroupVO.setUserId(userId);
		userGroupVO.setMileageTag(mileageTag);
		userGroupVO.setSortOrder(sortOrder);
		userGroupVO.setLangKnd(langKnd);
		userGroupVO.setEmpNo(empNo);
		userGroupVO.setOrgCd(orgCd);
		
		return userGroupVO;
	}
	
	private List updateKeyList = null;
	public List getRemoveKeyList()
	{
		// This returns the same list as getUpdateKeyList. Without parsed keys it hands back a
		// fresh empty list each call, so adding to that list is not kept.
		return (updateKeyList != null) ? updateKeyList : new ArrayList();		
	}
	// "userId:groupId" 형태의 키 목록을 UserGroupPK 목록으로 변환
	public void setPks(String[] pks)
	{
		if (pks != null && pks.length > 0)
		{
			// A null or empty array leaves both pks and any earlier parsed list unchanged.
			this.pks = pks;
			updateKeyList = new ArrayList();
			for (int i = 0; i < pks.length; i++)
			{
				// Blank entries are skipped. An entry with no colon, or with a part that is not an
				// integer, throws from split indexing or Integer.valueOf. The list then keeps only
				// the entries parsed before it.
				if (pks[i] != null && pks[i].length() > 0)
				{
					String[] pk = pks[i].split(":");
					// For example, "12:34" passes 12 as the first argument and 34 as the second.
					UserGroupPK userGroupPK = new UserGroupPK(Integer.valueOf(pk[0]),Integer.valueOf(pk[1]));
					updateKeyList.add(userGroupPK);
				}
			}
		}
	}
	public List getUpdateKeyList()
	{
		return (updateKeyList != null) ? updateKeyList : new ArrayList();		
	}

	/**
	 * 로그기록을 위해 toString 처리를 한다
	 */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("[UserGroup] ");
        // Only the group, user, tag and sort values are logged. langKnd, empNo and orgCd are left
        // out.
        buffer.append(" GroupId=\"").append(groupId).append("\"");
        buffer.append(" UserId=\"").append(userId).append("\"");
        buffer.append(" MileageTag=\"").append(mileageTag).append("\"");
        buffer.append(" SortOrder=\"").append(sortOrder).append("\"");

        return buffer.toString();
    }
}
