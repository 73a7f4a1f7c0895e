package com.nortedor.enview.admin.group.web;

import com.nortedor.enview.admin.group.service.GroupPK;
import com.nortedor.enview.admin.group.service.GroupVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 이 객체는 GroupVO 객체의 데이터를 클라이언트와 송수신하기 위한 객체 입니다.<br>
 */

public class GroupForm {

	private Integer principalId;//사용자 or 그룹 ID

	private Integer parentId;//계정 상위 주체 ID

	private String shortPath;//주체명 Path(사용자 로그인 ID 포함)

	private String principalName;//주체 이름(사용자 명 포함)

	private String theme;//사용자 Theme 정보

	private String siteName;//사용자 화면 Site명(무시-서비스/화면 이동 용)

	private String defaultPage;//사용자/그룹 접근 Page명(무시 - 서비스 접근/화면 이동 용)

	private String subPage;//목록보기 조회 후 화면 하단 하위목록(무시 - 서비스 접근/화면 이동 용)

	private String principalType;//주체 구분 - User,Group,Admin

	private Integer principalOrder;//화면 표시 순서 - 사용자 정렬 순서 결정

	private java.util.Date creationDate;//계정 생성 일시(자동생성)

	private java.util.Date modifiedDate;//레코드 Modified 일시(자동생성, AuditLog 생성 시간 필요)

	private String principalInfo01;

	private String principalInfo02;

	private String principalInfo03;

	private String principalDesc;

	private String gradeId;

	private Integer domainId;

	private String domain;

	public GroupForm() {
		this.principalId = 0;
		this.parentId = 0;
		this.shortPath = null;
		this.principalName = null;
		this.theme = null;
		this.siteName = null;
		this.defaultPage = null;
		this.subPage = null;
		this.principalType = null;
		this.principalOrder = 0;
		// Both timestamps default to the moment the form is built, not to the stored record's
		// times.
		this.creationDate = new java.util.Date(System.currentTimeMillis());
		this.modifiedDate = new java.util.Date(System.currentTimeMillis());
		this.principalInfo01 = null;
		this.principalInfo02 = null;
		this.principalInfo03 = null;
		this.principalDesc = null;
		this.gradeId = null;
		this.domainId = 0;
		this.domain = null;

	}

	/**
	 * 사용자 or 그룹 ID 값을 리턴합니다.
	 * @return Integer
	 */
	public Integer getPrincipalId() {
		return this.principalId;
	}

	/**
	 * 사용자 or 그룹 ID 값을 설정합니다.
	 * @param principalId Integer
	 */
	public void setPrincipalId(Integer principalId) {

		this.principalId = principalId;
	}

	/**
	 * 계정 상위 주체 ID 값을 리턴합니다.
	 * @return Integer
	 */
	public Integer getParentId() {
		return this.parentId;
	}

	/**
	 * 계정 상위 주체 ID 값을 설정합니다.
	 * @param parentId Integer
	 */
	public void setParentId(Integer parentId) {

		this.parentId = parentId;
	}

	/**
	 * 주체명 Path(사용자 로그인 ID 포함) 값을 리턴합니다.
	 * @return String
	 */
	public String getShortPath() {
		return this.shortPath;
	}

	/**
	 * 주체명 Path(사용자 로그인 ID 포함) 값을 설정합니다.
	 * @param shortPath String
	 */
	public void setShortPath(String shortPath) {
		// Null or empty input is ignored and the previous value kept, so an empty form field never
		// clears a value. The other string setters with this check behave the same.
		if (shortPath != null && shortPath.length() > 0) {
			this.shortPath = shortPath;
		}
	}

	/**
	 * 주체 이름(사용자 명 포함) 값을 리턴합니다.
	 * @return String
	 */
	public String getPrincipalName() {
		return this.principalName;
	}

	/**
	 * 주체 이름(사용자 명 포함) 값을 설정합니다.
	 * @param principalName String
	 */
	public void setPrincipalName(String principalName) {
		if (principalName != null && principalName.length() > 0) {
			this.principalName = principalName;
		}
	}

	/**
	 * 사용자 Theme 정보 값을 리턴합니다.
	 * @return String
	 */
	public String getTheme() {
		return this.theme;
	}

	/**
	 * 사용자 Theme 정보 값을 설정합니다.
	 * @param theme String
	 */
	public void setTheme(String theme) {
		if (theme != null && theme.length() > 0) {
			this.theme = theme;
		}
	}

	/**
	 * 사용자 화면 Site명(무시-서비스/화면 이동 용) 값을 리턴합니다.
	 * @return String
	 */
	public String getSiteName() {
		return this.siteName;
	}

	/**
	 * 사용자 화면 Site명(무시-서비스/화면 이동 용) 값을 설정합니다.
	 * @param siteName String
	 */
	public void setSiteName(String siteName) {

		this.siteName = siteName;
	}

	/**
	 * 사용자/그룹 접근 Page명(무시 - 서비스 접근/화면 이동 용) 값을 리턴합니다.
	 * @return String
	 */
	public String getDefaultPage() {
		return this.defaultPage;
	}

	/**
	 * 사용자/그룹 접근 Page명(무시 - 서비스 접근/화면 이동 용) 값을 설정합니다.
	 * @param defaultPage String
	 */
	public void setDefaultPage(String defaultPage) {
		if (defaultPage != null && defaultPage.length() > 0) {
			this.defaultPage = defaultPage;
		}
	}

	/**
	 * 목록보기 조회 후 화면 하단 하위목록(무시 - 서비스 접근/화면 이동 용) 값을 리턴합니다.
	 * @return String
	 */
	public String getSubPage() {
		return this.subPage;
	}

	/**
	 * 목록보기 조회 후 화면 하단 하위목록(무시 - 서비스 접근/화면 이동 용) 값을 설정합니다.
	 * @param subPage String
	 */
	public void setSubPage(String subPage) {
		if (subPage != null && subPage.length() > 0) {
			this.subPage = subPage;
		}
	}

	/**
	 * 주체 구분 - User,Group,Admin 값을 리턴합니다.
	 * @return String
	 */
	public String getPrincipalType() {
		return this.principalType;
	}

	/**
	 * 주체 구분 - User,Group,Admin 값을 설정합니다.
	 * @param principalType String
	 */
	public void setPrincipalType(String principalType) {
		if (principalType != null && principalType.length() > 0) {
			this.principalType = principalType;
		}
	}

	/**
	 * 화면 표시 순서 - 사용자 정렬 순서 결정 값을 리턴합니다.
	 * @return Integer
	 */
	public Integer getPrincipalOrder() {
		return this.principalOrder;
	}

	/**
	 * 화면 표시 순서 - 사용자 정렬 순서 결정 값을 설정합니다.
	 * @param principalOrder Integer
	 */
	public void setPrincipalOrder(Integer principalOrder) {

		this.principalOrder = principalOrder;
	}

	/**
	 * 계정 생성 일시(자동생성) 값을 문자열로 리턴합니다.
	 * @return String
	 */
	public String getCreationDate() {
		// Returns the Date.toString() text, or "" when null. The Date itself is read and set
		// through the 4Timestamp methods.
		return this.creationDate != null ? this.creationDate.toString() : "";
	}

	public java.util.Date getCreationDate4Timestamp() {
		return this.creationDate;
	}

	/**
	 * 계정 생성 일시(자동생성) 값을 설정합니다.
	 * @param creationDate java.util.Date
	 */
	public void setCreationDate4Timestamp(java.util.Date creationDate) {

		this.creationDate = creationDate;
	}

	/**
	 * 레코드 Modified 일시(자동생성, AuditLog 생성 시간 필요) 값을 문자열로 리턴합니다.
	 * @return String
	 */
	public String getModifiedDate() {
		return this.modifiedDate != null ? this.modifiedDate.toString() : "";
	}

	public java.util.Date getModifiedDate4Timestamp() {
		return this.modifiedDate;
	}

	/**
	 * 레코드 Modified 일시(자동생성, AuditLog 생성 시간 필요) 값을 설정합니다.
	 * @param modifiedDate java.util.Date
	 */
	public void setModifiedDate4Timestamp(java.util.Date modifiedDate) {

		this.modifiedDate = modifiedDate;
	}

	/**
	 * 값을 리턴합니다.
	 * @return String
	 */
	public String getPrincipalInfo01() {
		return this.principalInfo01;
	}

	/**
	 * 값을 설정합니다.
	 * @param principalInfo01 String
	 */
	public void setPrincipalInfo01(String principalInfo01) {
		if (principalInfo01 != null && principalInfo01.length() > 0) {
			this.principalInfo01 = principalInfo01;
		}
	}

	/**
	 * 값을 리턴합니다.
	 * @return String
	 */
	public String getPrincipalInfo02() {
		return this.principalInfo02;
	}

	/**
	 * 값을 설정합니다.
	 * @param principalInfo02 String
	 */
	public void setPrincipalInfo02(String principalInfo02) {
		if (principalInfo02 != null && principalInfo02.length() > 0) {
			this.principalInfo02 = principalInfo02;
		}
	}

	/**
	 * 값을 리턴합니다.
	 * @return String
	 */
	public String getPrincipalInfo03() {
		return this.principalInfo03;
	}

	/**
	 * 값을 설정합니다.
	 * @param principalInfo03 String
	 */
	public void setPrincipalInfo03(String principalInfo03) {
		if (principalInfo03 != null && principalInfo03.length() > 0) {
			this.principalInfo03 = principalInfo03;
		}
	}

	/**
	 * 값을 리턴합니다.
	 * @return String
	 */
	public String getPrincipalDesc() {
		return this.principalDesc;
	}

	/**
	 * 값을 설정합니다.
	 * @param principalDesc String
	 */
	public void setPrincipalDesc(String principalDesc) {
		if (principalDesc != null && principalDesc.length() > 0) {
			this.principalDesc = principalDesc;
		}
	}

	/**
	 * 값을 리턴합니다.
	 * @return Integer
	 */
	public Integer getDomainId() {
		return this.domainId;
	}

	/**
	 * 값을 설정합니다.
	 * @param domainId Integer
	 */
	public void setDomainId(Integer domainId) {

		this.domainId = domainId;
	}

	/**
	 * 사용자 등급 값을 리턴합니다.
	 * @return String
	 */
	public String getGradeId() {
		return this.gradeId;
	}

	/**
	 * 사용자 등급 값을 설정합니다.
	 * @param gradeId String
	 */
	public void setGradeId(String gradeId) {

		this.gradeId = gradeId;
	}

	/**
	 * 값을 리턴합니다.
	 * @return String
	 */
	public String getDomain() {
		return this.domain;
	}

	/**
	 * 값을 설정합니다.
	 * @param domain String
	 */
	public void setDomain(String domain) {

		this.domain = domain;
	}

	private int pageNo;

	private int pageSize = 10;

	private String sortColumn;

	private String sortMethod;

	{
		// Instance initializer blocks run before the constructor body, so these defaults hold for
		// every new form.
		pageNo = 1;
		pageSize = 10;
		sortColumn = null;
		sortMethod = "ASC";
	}

	/**
	 * 현재 페이지번호 값을 리턴합니다.
	 * @return Integer
	 */
	public Integer getPageNo() {
		return this.pageNo;
	}

	/**
	 * 현재 페이지번호 값을 설정합니다.
	 * @param pageNo Integer
	 */
	public void setPageNo(Integer pageNo) {
		// Null keeps the current page, which starts at 1, because the field is a primitive int.
		if (pageNo != null) {
			this.pageNo = pageNo.intValue();
		}
	}

	/**
	 * 현재 페이지당 출력되는 로우에 갯수 값을 리턴합니다.
	 * @return Integer
	 */
	public Integer getPageSize() {
		return this.pageSize;
	}

	/**
	 * 현재 페이지당 출력되는 로우에 갯수 값을 설정합니다.
	 * @param pageSize Integer
	 */
	public void setPageSize(Integer pageSize) {
		if (pageSize != null) {
			this.pageSize = pageSize.intValue();
		}
	}

	/**
	 * 정렬된 항목의 컬럼 명 값을 리턴합니다.
	 * @return String
	 */
	public String getSortColumn() {
		return this.sortColumn;
	}

	/**
	 * 정렬된 항목의 컬럼 명 값을 설정합니다.
	 * @param sortColumn String
	 */
	public void setSortColumn(String sortColumn) {
		if (sortColumn != null && sortColumn.length() > 0) {
			this.sortColumn = sortColumn;
		}
	}

	/**
	 * 정렬된 방향 값을 리턴합니다.
	 * @return String
	 */
	public String getSortMethod() {
		return this.sortMethod;
	}

	/**
	 * 정렬된 방향 값을 설정합니다.
	 * @param sortMethod String
	 */
	public void setSortMethod(String sortMethod) {
		// Unlike most setters, null and empty are stored as given here.
		this.sortMethod = sortMethod;
	}

	/**
	 * 현재 페이지의 시작 로우 번호 값을 리턴합니다.
	 * @return int
	 */
	public int getStartRow() {
		// Same formula as startRow in getSearchCondition, e.g. page 2 of size 10 starts at row 11.
		// pageNo and pageSize are stored without range checks.
		return (this.pageNo - 1) * this.pageSize + 1;
	}

	/**
	 * 현재 페이지의 마지막 로우 번호 값을 리턴합니다.
	 * @return int
	 */
	public int getEndRow() {
		// Last row of the page, inclusive, e.g. page 2 of size 10 ends at row 20.
		return this.pageNo * this.pageSize;
	}

	private String shortPathCond;

	private String principalNameCond;

	{
		shortPathCond = null;
		principalNameCond = null;
	}

	/**
	 * Path 조회조건 값을 리턴합니다.
	 * @return String
	 */
	public String getShortPathCond() {
		return this.shortPathCond;
	}

	/**
	 * Path 조회조건 값을 설정합니다.
	 * @param shortPathCond String
	 */
	public void setShortPathCond(String shortPathCond) {
		// Values containing "*" are ignored just like empty ones. The condition then stays null
		// and getSearchCondition leaves the key out.
		if (shortPathCond != null && shortPathCond.length() > 0
				&& shortPathCond.indexOf("*") == -1) {
			this.shortPathCond = shortPathCond;
		}
	}

	/**
	 * 주체이름 조회조건 값을 리턴합니다.
	 * @return String
	 */
	public String getPrincipalNameCond() {
		return this.principalNameCond;
	}

	/**
	 * 주체이름 조회조건 값을 설정합니다.
	 * @param principalNameCond String
	 */
	public void setPrincipalNameCond(String principalNameCond) {
		if (principalNameCond != null && principalNameCond.length() > 0
				&& principalNameCond.indexOf("*") == -1) {
			this.principalNameCond = principalNameCond;
		}
	}

	// 자식 GroupUser List
	private Collection aGroupUserList;

	// 자식 GroupRole List
	private Collection aGroupRoleList;

	// 자식 PagePermission List
	private Collection aPagePermissionList;

	// 자식 PortletPermission List
	private Collection aPortletPermissionList;

	{
		aGroupUserList = null;
		aGroupRoleList = null;
		aPagePermissionList = null;
		aPortletPermissionList = null;
	}

	/**
	 *  제외된 자식 GroupUser의 목록을 리턴합니다.
	 * @return Collection
	 */
	public Collection getGroupUser() {
		return this.aGroupUserList;
	}

	/**
	 *  제외된 자식 GroupUser의 목록을 설정합니다.
	 * @param aGroupUserList Collection
	 */
	@SuppressWarnings("rawtypes")
	public void setGroupUser(Collection aGroupUserList) {
		this.aGroupUserList = aGroupUserList;
	}

	/**
	 *  제외된 자식 GroupRole의 목록을 리턴합니다.
	 * @return Collection
	 */
	public Collection getGroupRole() {
		return this.aGroupRoleList;
	}

	/**
	 *  제외된 자식 GroupRole의 목록을 설정합니다.
	 * @param aGroupRoleList Collection
	 */
	@SuppressWarnings("rawtypes")
	public void setGroupRole(Collection aGroupRoleList) {
		this.aGroupRoleList = aGroupRoleList;
	}

	/**
	 *  제외된 자식 PagePermission의 목록을 리턴합니다.
	 * @return Collection
	 */
	public Collection getPagePermission() {
		return this.aPagePermissionList;
	}

	/**
	 *  제외된 자식 PagePermission의 목록을 설정합니다.
	 * @param aPagePermissionList Collection
	 */
	@SuppressWarnings("rawtypes")
	public void setPagePermission(Collection aPagePermissionList) {
		this.aPagePermissionList = aPagePermissionList;
	}

	/**
	 *  제외된 자식 PortletPermission의 목록을 리턴합니다.
	 * @return Collection
	 */
	public Collection getPortletPermission() {
		return this.aPortletPermissionList;
	}

	/**
	 *  제외된 자식 PortletPermission의 목록을 설정합니다.
	 * @param aPortletPermissionList Collection
	 */
	@SuppressWarnings("rawtypes")
	public void setPortletPermission(Collection aPortletPermissionList) {
		this.aPortletPermissionList = aPortletPermissionList;
	}

	private String resultStatus;

	private String failureReason;

	private int totalSize;

	private int resultSize;

	{
		resultStatus = null;
		failureReason = null;
		totalSize = 0;
		resultSize = 0;
	}

	/**
	 *  요청한 서비스의 결과값을 리턴합니다.
	 * @return String
	 */
	public String getResultStatus() {
		return this.resultStatus;
	}

	/**
	 *  요청한 서비스의 결과값을 설정합니다.
	 * @param resultStatus String
	 */
	public void setResultStatus(String resultStatus) {
		this.resultStatus = resultStatus;
	}

	/**
	 *  서비스 실패 시 실패사유를 전송하기 위한 실패 오류 메시지를 리턴합니다.
	 * @return String
	 */
	public String getFailureReason() {
		return this.failureReason;
	}

	/**
	 *  서비스 실패 시 실패사유를 전송하기 위한 실패 오류 메시지를 설정합니다.
	 * @param failureReason String
	 */
	public void setFailureReason(String failureReason) {
		this.failureReason = failureReason;
	}

	/**
	 *  전체 조회 로우수를 리턴합니다.
	 * @return int
	 */
	public int getTotalSize() {
		return this.totalSize;
	}

	/**
	 *  전체 조회 로우수를 설정합니다.
	 * @param totalSize int
	 */
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 *  실제 조회된 로우수를 리턴합니다.
	 * @return int
	 */
	public int getResultSize() {
		return this.resultSize;
	}

	/**
	 *  실제 조회된 로우수를 설정합니다.
	 * @param resultSize int
	 */
	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

	/**
	 * 이 함수는 사용자 or 그룹 정보 참조를 위해 참조객체의 주키객체를 리턴합니다.
	 * @return GroupPK
	 */
	public GroupPK getPrimaryKey() {
		// Built from the current principalId, which is 0 on a new form.
		return new GroupPK(principalId);
	}

	/**
	 * 이 함수는 사용자 or 그룹 정보 조회 조건을 Map객체로 변환합니다.
	 * @return Map
	 */
	public Map getSearchCondition() {
		Map condition = new HashMap();

		// pageNo and pageSize go in as strings, while startRow, endRow, limit and offset are
		// Integers.
		condition.put("pageNo", String.valueOf(pageNo));
		condition.put("pageSize", String.valueOf(pageSize));
		condition.put("sortColumn", sortColumn);
		condition.put("sortMethod", sortMethod);
		// 1-based inclusive row range for ROWNUM-style paging, e.g. page 3 of size 10 gives rows
		// 21 to 30.
		condition.put("startRow", ((pageNo - 1) * pageSize) + 1);
		condition.put("endRow", pageNo * pageSize);
		// Zero-based form of the same page: page 3 of size 10 gives limit 10, offset 20.
		condition.put("limit", pageSize);
		condition.put("offset", (pageNo - 1) * pageSize);

		if (shortPathCond != null) {
			condition.put("shortPathCond", shortPathCond);
		}

		if (principalNameCond != null) {
			condition.put("principalNameCond", principalNameCond);
		}

		// parentId starts at 0, so it is only absent when explicitly set to null. A parent of 0 is
		// still sent as a condition.
		if ((parentId != null)) {
			condition.put("parentId", parentId);
		}
		// domainId is always sent, even when null.
		condition.put("domainId", domainId);

		return condition;
	}

	/**
	 * 이 함수는 사용자 or 그룹 정보 Entity DB 갱신을 위한 VO객체를 리턴합니다.
	 * @return GroupVO
	 */
	public GroupVO getUpdateObject() {
		// Only entity fields are copied. domain and the paging, search and result fields stay on
		// the form.
		GroupVO groupVO = new GroupVO();

		groupVO.setPrincipalId(principalId);

		groupVO.setParentId(this.parentId);

		groupVO.setShortPath(this.shortPath);

		groupVO.setPrincipalName(this.principalName);

		groupVO.setTheme(this.theme);

		groupVO.setSiteName(this.siteName);

		groupVO.setDefaultPage(this.defaultPage);

		groupVO.setSubPage(this.subPage);

		groupVO.setPrincipalType(this.principalType);

		groupVO.setPrincipalOrder(this.principalOrder);

		groupVO.setCreationDate(this.creationDate);

		groupVO.setModifiedDate(this.modifiedDate);

		groupVO.setPrincipalInfo01(this.principalInfo01);

		groupVO.setPrincipalInfo02(this.principalInfo02);

		groupVO.setPrincipalInfo03(this.principalInfo03);

		groupVO.setPrincipalDesc(this.principalDesc);

		groupVO.setGradeId(this.gradeId);

		groupVO.setDomainId(this.domainId);

		return groupVO;
	}

	private List removeKeyList;

	{
		removeKeyList = null;
	}

	/**
	 * 이 함수는 삭제할 PK 목록을 리턴합니다.
	 * @return List
	 */
	public List getRemoveKeyList() {
		// When nothing was set, a new empty list is returned on each call, so additions to it are
		// not kept.
		return (removeKeyList != null ? removeKeyList : new ArrayList());
	}

	/**
	 * 이 함수는 삭제할 지정된 사용자 or 그룹 정보 리스트의 주키값 배열을 삭제할 PK 목록객체로 설정합니다.
	 * @param pks String[]
	 */
	public void setPks(String[] pks) {
		// A null or empty array leaves both pks and the previous remove list unchanged. Null or
		// empty entries inside it are skipped.
		if (pks != null && pks.length > 0) {
			this.pks = pks;

			this.removeKeyList = new ArrayList();

			for (int i = 0; i < pks.length; i++) {
				if (pks[i] != null && pks[i].length() > 0) {
					// Only the part before the first ":" is used, e.g. "15:abc" gives GroupPK(15).
					// A non-numeric first part throws NumberFormatException.
					String[] pk = pks[i].split(":");
					GroupPK groupPK = new GroupPK(Integer.valueOf(pk[0]));

					removeKeyList.add(groupPK);
				}
			}
		}
	}

	/**
	 * 이 함수는 이 GroupForm 객체의 값을 문자열로 변환합니다.
	 * @return String
	 */
	@Override
	public String toString() {
		// siteName, gradeId, domainId, domain and the paging fields are not included.
		StringBuffer buffer = new StringBuffer();

		buffer.append("[Group] ");

		buffer.append(" PrincipalId=\"").append(principalId).append("\"");

		buffer.append(" ParentId=\"").append(parentId).append("\"");

		buffer.append(" ShortPath=\"").append(shortPath).append("\"");

		buffer.append(" PrincipalName=\"").append(principalName).append("\"");

		buffer.append(" Theme=\"").append(theme).append("\"");

		buffer.append(" DefaultPage=\"").append(defaultPage).append("\"");

		buffer.append(" SubPage=\"").append(subPage).append("\"");

		buffer.append(" PrincipalType=\"").append(principalType).append("\"");

		buffer.append(" PrincipalOrder=\"").append(principalOrder).append(
				"\"");

		buffer.append(" CreationDate=\"").append(creationDate).append("\"");

		buffer.append(" ModifiedDate=\"").append(modifiedDate).append("\"");

		buffer.append(" PrincipalInfo01=\"").append(principalInfo01).append(
				"\"");

		buffer.append(" PrincipalInfo02=\"").append(principalInfo02).append(
				"\"");

		buffer.append(" PrincipalInfo03=\"").append(principalInfo03).append(
				"\"");

		buffer.append(" PrincipalDesc=\"").append(principalDesc).append("\"");

		return buffer.toString();
	}

	/**
	 * 이 함수는 지정된 사용자 or 그룹 정보 리스트를 선택해서 삭제하고자 할때
	 * 전송된 값을 List 객체로 변환하기 위한 버퍼입니다.
	 */
	private String[] pks;
}
