/*
 * Key object for a user, holding the principal id, domain id, langKnd and a shortPath.
 * Constructors chain from one to three arguments, and each one delegates before setting its own
 * field, so new UserPK(3) keeps domainId 0 and langKnd null. shortPath can only be set through its
 * setter.
 */
package com.nortedor.enview.admin.user.service;

public class UserPK {

	private Integer principalId = 0; //PrincipalId
	private String shortPath = null; //File Storage File Path
	private Integer domainId = 0; //Domain Id
	private String langKnd = null;
	

	public UserPK() {
	}
	
	public UserPK( Integer principalid ) {
		this();
		
		this.principalId = principalid;
	}
	
	public UserPK( Integer principalid, Integer domainid ) {
		this(principalid);
		
		this.domainId = domainid;
	}
	
	public UserPK( Integer principalid, Integer domainid, String langkind ) {
		this(principalid, domainid);
		
		this.langKnd = langkind;
	}

	public Integer getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(Integer principalId) {
		this.principalId = principalId;
	}

	public String getShortPath() {
		return shortPath;
	}

	public void setShortPath(String shortPath) {
		this.shortPath = shortPath;
	}

	public Integer getDomainId() {
		return domainId;
	}

	public void setDomainId(Integer domainId) {
		this.domainId = domainId;
	}

	public String getLangKnd() {
		return langKnd;
	}

	public void setLangKnd(String langKnd) {
		this.langKnd = langKnd;
	}

	/**
	 * Prints only the principal id and domain id; shortPath and langKnd do not appear, so two keys
	 * that differ only in those print the same.
	 */
	public String toString() {
		StringBuffer temp = new StringBuffer();
		temp.append("[User] ");
		temp.append(" PrincipalId=\"").append(this.principalId).append("\"");
		temp.append(" DomainId=\"").append(this.domainId).append("\"");

		return temp.toString();
	} // end of toString
	
} //end of UserPK
