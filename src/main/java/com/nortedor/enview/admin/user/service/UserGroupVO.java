/*
 * Carries one user-group membership row: user and group ids, langKnd, principalName0 and
 * mileageTag for display, sort order, domain, domainId and domainNm, empNo, orgCd and three free
 * principal info strings. getPrimaryKey derives a UserGroupPK from userId, groupId and langKnd,
 * and setMasterKey ties the row to a parent by overwriting userId. Only getPrincipalName0 and
 * getMileageTag turn null into ""; every other getter returns the field as stored.
 */
package com.nortedor.enview.admin.user.service;

/**
 * The User Group Property Class
 * 		Method List
 * 		1. UserGroupPK getPrimaryKey();
 * 		2. Integer getGroupId();
 * 		3. void setGroupId(Integer groupid);
 * 		4. Integer getUserId();
 * 		5. void setUserId(Integer userid);
 * 		6. String getLangKnd();
 * 		7. void setLangKnd(String langknd);
 * 		8. String getPrincipalName0();
 * 		9. void setPrincipalName0(String principalname);
 * 		10. String getMileageTag();
 * 		11. void setMileageTag(String mileagetag);
 * 		12. Integer getSortOrder();
 * 		13. void setSortOrder(Integer sortOrder);
 * 		14. void setMasterKey(Integer parentkey);
 * 		15. String forJSON(String val);
 * 		16. String toString();
 * 		17. getDomain(), getShortPath , getDomainId , getDomainNm , setDomain(), setShortPath , setDomainId , setDomainNm
 */
public class UserGroupVO {

	private Integer groupId = 0; //GroupId
	private Integer userId = 0; //UserId
	private String langKnd; //User Language Kind
	private String principalName0 = null; //PrincipalName
	private String mileageTag = null; //MileageTag
	private Integer sortOrder = 0; //SortOrder
	private String shortPath = null; //File Storage File Path
	private String domain = null; //Domain Path
	/**
	 * This is a primitive int, so getDomainId returns 0 rather than null when no domain was set,
	 * unlike the Integer id fields.
	 */
	private int domainId = 0; //Domain Id
	private String domainNm = null;
	private String empNo = null;
	private String orgCd = null;

	private String principalInfo01 = null;
	private String principalInfo02 = null;
	private String principalInfo03 = null;
	
	public UserGroupVO() {
	}
	/**
	 * Sets only the two ids, so langKnd stays null until the three-argument constructor or
	 * setLangKnd supplies it.
	 */
	public UserGroupVO( Integer userid, Integer groupid ) {
		this();
		
		this.userId = userid;
		this.groupId = groupid;
	}
	
	public UserGroupVO( Integer userid, Integer groupid, String langknd ) {
		this(userid, groupid);
		
		this.langKnd = langknd;
	}
	/**
	 * Get User Group Primary Key Value
	 */
	public UserGroupPK getPrimaryKey() {
		// Only userId, groupId and langKnd reach the key; the domain, empNo, orgCd and display
		// fields are not copied. Two rows that differ only in those fields therefore give keys
		// with the same field values.
		UserGroupPK key = new UserGroupPK(this.userId, this.groupId, this.langKnd);
		key.setUserId(this.userId);
		
		return key;
	}  // end of getPrimaryKey
	
	public String getPrincipalInfo01() {
		return principalInfo01;
	}
	
	public void setPrincipalInfo01( String principalinfo ) {
		this.principalInfo01 = principalinfo;
	}
	
	public String getPrincipalInfo02() {
		return principalInfo02;
	}
	
	public void setPrincipalInfo02( String principalinfo ) {
		this.principalInfo02 = principalinfo;
	}

	public String getPrincipalInfo03() {
		return principalInfo03;
	}
	
	public void setPrincipalInfo03( String principalinfo ) {
		this.principalInfo03 = principalinfo;
	}

	
	public Integer getGroupId() {
		return groupId;
	}
	
	public void setGroupId( Integer groupid ) {
		this.groupId = groupid;
	}
	
	public Integer getUserId() {
		return userId;
	}
	
	public void setUserId( Integer userid ) {
		this.userId = userid;
	}

	public String getLangKnd() {
		return this.langKnd;
	}

	public void setLangKnd( String langknd ) {
		this.langKnd = langknd;
	}
	
	/**
	 * A null name comes back as "" here, so a row with no principal name shows as blank instead of
	 * null; forJSON sees only non-null values.
	 */
	public String getPrincipalName0() {
		return( this.principalName0 != null ? forJSON(this.principalName0) : "" );
	}
	
	public void setPrincipalName0( String principalname ) {
		this.principalName0 = principalname;
	}
	
	public String getMileageTag() {
		return( this.mileageTag != null ? forJSON(this.mileageTag) : "" );
	}
	
	public void setMileageTag( String mileagetag ) {
		this.mileageTag = mileagetag;
	}
	
	public Integer getSortOrder() {
		return sortOrder;
	}
	
	public void setSortOrder( Integer sortOrder ) {
		this.sortOrder = sortOrder;
	}
	public String getShortPath() {
		return shortPath;
	}
	public void setShortPath(String shortPath) {
		this.shortPath = shortPath;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public int getDomainId() {
		return domainId;
	}
	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}
	public String getDomainNm() {
		return domainNm;
	}
	public void setDomainNm(String domainNm) {
		this.domainNm = domainNm;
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
	
	/**
	 * The master key is the user id. After new UserGroupVO(5, 9) and setMasterKey(7), getUserId()
	 * returns 7 while groupId stays 9, and getPrimaryKey then builds its key from 7.
	 */
	public void setMasterKey( Integer masterkey ) {
		this.userId = masterkey;
	}
	
	/**
	 * Returns its argument unchanged; in this class, getPrincipalName0 and getMileageTag are its
	 * callers.
	 */
	public String forJSON( String val ) {
		return val;
	}  //end of forJSON
	
	/**
	 * Appends the raw fields, so a null principalName0 prints as "null" even though its getter
	 * returns "". langKnd and shortPath are not printed.
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();
		temp.append("[UserGroup] ");
		temp.append(" GroupId=\"").append(this.groupId).append("\"");
		temp.append(" UserId=\"").append(this.userId).append("\"");
		temp.append(" PrincipalName=\"").append(this.principalName0).append("\"");
		temp.append(" MileageTag=\"").append(this.mileageTag).append("\"");
		temp.append(" SortOrder=\"").append(this.sortOrder).append("\"");
		temp.append(" Domain=\"").append(this.domain).append("\"");
		temp.append(" DomainId=\"").append(this.domainId).append("\"");
		temp.append(" DomainNm=\"").append(this.domainNm).append("\"");
		temp.append(" empNo=\"").append(this.empNo).append("\"");
		temp.append(" orgCd=\"").append(this.orgCd).append("\"");
		temp.append(" principalInfo01=\"").append(this.principalInfo01).append("\"");
		temp.append(" principalInfo02=\"").append(this.principalInfo02).append("\"");
		temp.append(" principalInfo03=\"").append(this.principalInfo03).append("\"");

		return temp.toString();
	} // end of toString
	
} //end of UserGroupVO
