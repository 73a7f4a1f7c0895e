/*
 * Carries one user-role membership row: user and role ids, principalName0 and mileageTag for
 * display, sort order, a shortPath and three free principal info strings. getPrimaryKey derives a
 * UserRolePK from the two ids, and setMasterKey ties the row to a parent by overwriting userId.
 * Only getPrincipalName0 and getMileageTag turn null into ""; the other getters return the stored
 * value, and the Integer fields start at 0.
 */
package com.nortedor.enview.admin.user.service;

/**
 * The User Role Property Class
 * 		Method List
 * 		1. UserRolePK getPrimaryKey();
 * 		2. Integer getRoleId();
 * 		3. void setRoleId(Integer roleid);
 * 		4. Integer getUserId();
 * 		5. void setUserId(Integer userid);
 * 		6. String getPrincipalName0();
 * 		7. void setPrincipalName0(String principalname);
 * 		8. String getMileageTag();
 * 		9. void setMileageTag(String mileagetag);
 * 		10. Integer getSortOrder();
 * 		11. void setSortOrder(Integer sortorder);
 * 		12. void setMasterKey(Integer masterkey);
 * 		13. String forJSON(String val);
 * 		14. String toString();
 */
public class UserRoleVO {

	private Integer roleId = 0; //RoleId
	private Integer userId = 0; //UserId
	private String principalName0 = null; //PrincipalName
	private String mileageTag = null; //MileageTag
	private Integer sortOrder = 0; //SortOrder
	private String shortPath = null; //File Storage File Path
	private String principalInfo01 = null;
	private String principalInfo02 = null;
	private String principalInfo03 = null;

	public UserRoleVO() {
	}


	/**
	 * The parameters come user first, then role, which is the same order getPrimaryKey passes to
	 * UserRolePK.
	 */
	public UserRoleVO( Integer userid, Integer roleid ) {
		this();

		this.userId = userid;
		this.roleId = roleid;
	}


	/**
	 * Get User Role Primary Key Value
	 */
	public UserRolePK getPrimaryKey() {
		// Only the two ids reach the key; the display fields, sort order, shortPath and info
		// strings are left out.
		UserRolePK key = new UserRolePK(this.userId, this.roleId);
		key.setUserId(this.userId);

		return key;
	}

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

	public Integer getRoleId() {
		return this.roleId;
	}


	public void setRoleId( Integer roleid ) {
		this.roleId = roleid;
	}


	public Integer getUserId() {
		return this.userId;
	}


	public void setUserId( Integer userid ) {
		this.userId = userid;
	}


	/**
	 * A null name comes back as "", and a non-null one goes through forJSON, which returns it
	 * unchanged.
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


	public String getShortPath() {
		return this.shortPath;
	}


	public void setShortPath( String shortpath ) {
		this.shortPath = shortpath;
	}


	public Integer getSortOrder() {
		return this.sortOrder;
	}


	public void setSortOrder( Integer sortorder ) {
		this.sortOrder = sortorder;
	}


	/**
	 * The master key is the user id. new UserRoleVO(5, 2) followed by setMasterKey(8) leaves
	 * roleId at 2, and getPrimaryKey then builds its key from 8 and 2.
	 */
	public void setMasterKey( Integer masterkey ) {
		this.userId = masterkey;
	}


	public String forJSON( String val ) {
		return val;
	}


	/**
	 * Uses the raw fields, so a missing mileage tag prints as MileageTag="null"; shortPath is not
	 * included.
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();
		temp.append("[UserRole] ");
		temp.append(" RoleId=\"").append(this.roleId).append("\"");
		temp.append(" UserId=\"").append(this.userId).append("\"");
		temp.append(" PrincipalName=\"").append(this.principalName0).append("\"");
		temp.append(" MileageTag=\"").append(this.mileageTag).append("\"");
		temp.append(" SortOrder=\"").append(this.sortOrder).append("\"");
		temp.append(" principalInfo01=\"").append(this.principalInfo01).append("\"");
		temp.append(" principalInfo02=\"").append(this.principalInfo02).append("\"");
		temp.append(" principalInfo03=\"").append(this.principalInfo03).append("\"");

		return temp.toString();
	}

}
