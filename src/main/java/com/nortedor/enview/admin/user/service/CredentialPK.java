/*
 * Holds credentialId and principalId, both 0 by default; the constructor sets only credentialId,
 * so principalId stays 0 until setPrincipalId, and toString prints both as [Credential]
 * CredentialId="n" PrincipalId="m".
 */
package com.nortedor.enview.admin.user.service;

public class CredentialPK{

	private Integer credentialId = 0;
	private Integer principalId = 0;

	public CredentialPK(){	}
	public CredentialPK( Integer credentialId){
		this();
		this.credentialId = credentialId;
	}
	public Integer getCredentialId(){
		return credentialId;
	}
	public void setCredentialId( Integer credentialId){
		this.credentialId = credentialId;
	}
	public Integer getPrincipalId(){
		return principalId;
	}
	public void setPrincipalId( Integer principalId){
		this.principalId = principalId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Credential] ");
		buf.append(" CredentialId=\"" + credentialId + "\"");
		buf.append(" PrincipalId=\"" + principalId + "\"");
		return buf.toString();
	}

}
