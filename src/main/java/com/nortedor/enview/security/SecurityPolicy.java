/*
 * Property contract for one access policy. EnviewSecurityManager reads resUrl with isPattern for
 * prefix or exact path matching, along with enabled, the start and end dates, the IP prefix,
 * authMethod and allow.
 */
package com.nortedor.enview.security;

import java.util.Date;

/**
 * 자원 url에 대한 접근 정책(접속 IP, 인증 방식, 기간).
 */
public interface SecurityPolicy {

	String getPolicyId();
	void setPolicyId(String policyId);
	String getIpAddress();
	void setIpAddress(String ipAddress);
	String getResUrl();
	void setResUrl(String resUrl);
	boolean isPattern();
	void setPattern(boolean pattern);
	Integer getAuthMethod();
	void setAuthMethod(Integer authMethod);
	Boolean getAllow();
	void setAllow(Boolean allow);
	Boolean getEnabled();
	void setEnabled(Boolean enabled);
	Date getStartDate();
	void setStartDate(Date startDate);
	Date getEndDate();
	void setEndDate(Date endDate);
}
