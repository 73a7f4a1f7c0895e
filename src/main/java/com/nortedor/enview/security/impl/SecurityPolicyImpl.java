/*
 * Mutable bean for one policy with no validation; its nullable wrapper fields carry meaning in
 * EnviewSecurityManager.
 */
package com.nortedor.enview.security.impl;

import com.nortedor.enview.security.SecurityPolicy;

import java.io.Serializable;
import java.util.Date;

/**
 * 접근 정책 구현.
 */
public class SecurityPolicyImpl implements SecurityPolicy, Serializable {

	private String policyId;
	/**
	 * Client IP prefix; null or empty matches every IP.
	 */
	private String ipAddress;
	private String resUrl;
	/**
	 * True means resUrl is matched as a path prefix, false means it must equal the path exactly.
	 */
	private boolean pattern;
	/**
	 * Matched against the request's auth method as decimal text; null matches any method.
	 */
	private Integer authMethod;
	/**
	 * Null is treated like false, which makes the policy deny matching clients.
	 */
	private Boolean allow;
	/**
	 * Only TRUE puts the policy in force; null or false skips it.
	 */
	private Boolean enabled;
	/**
	 * A null start or end date leaves that side of the active window open.
	 */
	private Date startDate;
	private Date endDate;

	public String getPolicyId() { return policyId; }
	public void setPolicyId(String policyId) { this.policyId = policyId; }
	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	public String getResUrl() { return resUrl; }
	public void setResUrl(String resUrl) { this.resUrl = resUrl; }
	public boolean isPattern() { return pattern; }
	public void setPattern(boolean pattern) { this.pattern = pattern; }
	public Integer getAuthMethod() { return authMethod; }
	public void setAuthMethod(Integer authMethod) { this.authMethod = authMethod; }
	public Boolean getAllow() { return allow; }
	public void setAllow(Boolean allow) { this.allow = allow; }
	public Boolean getEnabled() { return enabled; }
	public void setEnabled(Boolean enabled) { this.enabled = enabled; }
	public Date getStartDate() { return startDate; }
	public void setStartDate(Date startDate) { this.startDate = startDate; }
	public Date getEndDate() { return endDate; }
	public void setEndDate(Date endDate) { this.endDate = endDate; }
}
