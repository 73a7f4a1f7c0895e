package com.nortedor.enview.admin.user.service;

import com.nortedor.enview.util.DateUtil;

import java.util.Date;

/**
 * The Principal Credential Property Class
 * 		Method List
 * 		1. CredentialPK getPrimaryKey();
 * 		2. Integer getCredentialId();
 * 		3. void setCredentialId(Integer credentialid);
 * 		4. Integer getPrincipalId();
 * 		5. void setPrincipalId(Integer principalid);
 * 		6. String getColumnValue();
 * 		7. void setColumnValue(String columnvalue);
 * 		8. Boolean getUpdateRequired();
 * 		9. void setUpdateRequired(Boolean updaterequired);
 * 		10. Integer getAuthFailures();
 * 		11. void setAuthFailures(Integer authfailures);
 * 		12. Date getModifiedDate();
 * 		13. void setModifiedDate(Date modifieddate);
 * 		14. String getModifiedDateByFormat();
 * 		15. String getUserId();
 * 		16. void setUserId(String userid);
 * 		17. void setMasterKey(Integer parentkey);
 * 		18. String forJSON(String val);
 * 		19. String toString();
 */
public class CredentialVO {

	/**
	 * Defaults are 0, false or null, so an unset id reads as 0 rather than null until a setter
	 * replaces it.
	 */
	private Integer credentialId = 0; //CredentialId
	private Integer principalId = 0; //PrincipalId
	private String columnValue = null; //ColumnValue
	private Boolean updateRequired = false; //UpdateRequired
	private Integer authFailures = 0; //AuthFailures
	private Date modifiedDate = null; //ModifiedDate
	private String userId = null;	//UserId

	public CredentialVO() {
	}

	public CredentialVO( Integer credentialid ) {
		this();

		this.credentialId = credentialid;
	}

	/**
	 * Get Principal Credential Primary Key Value
	 */
	public CredentialPK getPrimaryKey() {
		// The key carries both credentialId and principalId. Callers that look up or delete by key
		// depend on both being set.
		CredentialPK key = new CredentialPK(this.credentialId);
		key.setPrincipalId(this.principalId);

		return key;
	}

	public Integer getCredentialId() {
		return this.credentialId;
	}

	public void setCredentialId( Integer credentialid ) {
		this.credentialId = credentialid;
	}

	public Integer getPrincipalId() {
		return this.principalId;
	}

	public void setPrincipalId( Integer principalid ) {
		this.principalId = principalid;
	}

	public String getColumnValue() {
		// This returns the field as stored. A null value stays null here, unlike the GpsManagerVO
		// getters, which turn null into "".
		return( this.columnValue != null ? this.columnValue : null );
	}

	public void setColumnValue( String columnvalue ) {
		this.columnValue = columnvalue;
	}

	public Boolean getUpdateRequired() {
		return this.updateRequired;
	}

	public void setUpdateRequired( Boolean updaterequired ) {
		this.updateRequired = updaterequired;
	}

	public Integer getAuthFailures() {
		return this.authFailures;
	}

	public void setAuthFailures( Integer authfailures ) {
		this.authFailures = authfailures;
	}

	/**
	 * Get ModifiedDate
	 */
	public Date getModifiedDate() {
		return this.modifiedDate;
	}

	/**
	 * Set ModifiedDate
	 */
	public void setModifiedDate( Date modifieddate ) {
		this.modifiedDate = modifieddate;
	}

	/**
	 * getModifiedDate According to Format
	 * @return String
	 */
	public String getModifiedDateByFormat() {
		// Gives a 24-hour timestamp such as 2020-03-05 14:07:09. What a null modifiedDate yields
		// depends on DateUtil.
		return DateUtil.toString(this.modifiedDate, "yyyy-MM-dd HH:mm:ss");
	}
	
	public String getUserId() {
		return( this.userId != null ? this.userId : null );
	}
	
	public void setUserId( String userid ) {
		this.userId = userid;
	}
	
	/**
	 * The master key is stored as principalId. findByMaster results are linked to their owning
	 * principal through this field.
	 */
	public void setMasterKey( Integer masterkey ) {
		this.principalId = masterkey;
	}

	public String forJSON( String val ) {
		return val;
	}//end of forJSON

	/**
	 * userId is not printed here, so log lines built from this method do not show it.
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();
		temp.append("[Credential] ");
		temp.append(" CredentialId=\"").append(this.credentialId).append("\"");
		temp.append(" PrincipalId=\"").append(this.principalId).append("\"");
		temp.append(" ColumnValue=\"").append(this.columnValue).append("\"");
		temp.append(" UpdateRequired=\"").append(this.updateRequired).append("\"");
		temp.append(" AuthFailures=\"").append(this.authFailures).append("\"");
		temp.append(" ModifiedDate=\"").append(this.modifiedDate).append("\"");

		return temp.toString();
	}
}
