/*
 * A stored user preference: the four key fields of UserPreferencePK plus the value.
 */
package com.nortedor.enview.userpreference.service;

/**
 * 사용자 환경설정
 */
public class UserPreferenceVO {

	private String userId = null;
	private long domainId = 0;
	private String systemCode = null;
	private String name = null;
	private String value = null;

	public UserPreferenceVO() {
	}

	/**
	 * Builds a new key from the current fields on each call, so later setter calls do not change a
	 * key already returned; the value is not part of the key.
	 */
	public UserPreferencePK getPrimaryKey() {
		UserPreferencePK pk = new UserPreferencePK();
		pk.setUserId(userId);
		pk.setDomainId(domainId);
		pk.setSystemCode(systemCode);
		pk.setName(name);
		return pk;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public long getDomainId() {
		return domainId;
	}
	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}
	public String getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
