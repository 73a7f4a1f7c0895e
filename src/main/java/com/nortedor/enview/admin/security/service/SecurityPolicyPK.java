/*
 * Holds the policyId key, 0 by default, and renders it as [SecurityPolicy]  PolicyId="n"; a null
 * argument prints as "null".
 */
package com.nortedor.enview.admin.security.service;

public class SecurityPolicyPK{

	private Integer policyId = 0;

	public SecurityPolicyPK(){	}
	public SecurityPolicyPK( Integer policyId){
		this();
		this.policyId = policyId;
	}
	public Integer getPolicyId(){
		return policyId;
	}
	public void setPolicyId( Integer policyId){
		this.policyId = policyId;
	}
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[SecurityPolicy] ");
		buf.append(" PolicyId=\"" + policyId + "\"");
		return buf.toString();
	}

}
