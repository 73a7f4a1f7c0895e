/*
 * Key object that names a user-group link by user id and group id, with langKnd, empNo and orgCd
 * carried alongside. Constructors chain: the three-argument form first sets userId and groupId
 * through the two-argument form, then sets langKnd. Fields not passed keep their declared
 * defaults.
 */
package com.nortedor.enview.admin.user.service;

public class UserGroupPK {

	private Integer groupId = 0; //GroupId
	private Integer userId = 0; //UserId
	/**
	 * This field has no initializer, so it stays null unless the three-argument constructor or
	 * setLangKnd fills it, while the two ids start at 0.
	 */
	private String langKnd;
	private Integer principalId = 0;
	private String empNo = null;
	private String orgCd = null;


	public UserGroupPK() {
	}


	public UserGroupPK( Integer userid, Integer groupid ) {
		this();

		this.userId = userid;
		this.groupId = groupid;
	}
	
	public UserGroupPK( Integer userid, Integer groupid, String langknd ) {
		this(userid, groupid);

		this.langKnd = langknd;
	}


	public Integer getGroupId() {
		return this.groupId;
	}


	public void setGroupId( Integer groupid ) {
		this.groupId = groupid;
	}


	public Integer getUserId() {
		return this.userId;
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
	 * Prints the fields as stored, so an unset langKnd, empNo or orgCd shows as "null".
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();
		temp.append("[UserGroup] ");
		temp.append(" GroupId=\"").append(this.groupId).append("\"");
		temp.append(" UserId=\"").append(this.userId).append("\"");
		temp.append(" langKnd=\"").append(this.langKnd).append("\"");
		temp.append(" empNo=\"").append(this.empNo).append("\"");
		temp.append(" orgCd=\"").append(this.orgCd).append("\"");

		return temp.toString();
	} //end of toString

} //end of UserGroupPK
