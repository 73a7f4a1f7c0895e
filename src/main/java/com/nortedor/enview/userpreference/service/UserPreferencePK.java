/*
 * Key of a stored user preference: user id, domain id, system code and name, built by
 * UserPreferenceVO.getPrimaryKey. A new key has null strings and domain 0.
 */
package com.nortedor.enview.userpreference.service;

/**
 * 사용자 환경설정 키. systemCode, name 이 null 이면 deleteAll 에서 전체를 뜻한다.
 */
public class UserPreferencePK {

	private String userId = null;
	private long domainId = 0;
	private String systemCode = null;
	private String name = null;

	public UserPreferencePK() {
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
	/**
	 * Each part is quoted, so a null field shows as "null" and an empty one as ""; the prefix's
	 * trailing space and each part's leading space give two spaces after the tag.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[UserPreference] ");
		buf.append(" UserId=\"" + userId + "\"");
		buf.append(" DomainId=\"" + domainId + "\"");
		buf.append(" SystemCode=\"" + systemCode + "\"");
		buf.append(" Name=\"" + name + "\"");
		return buf.toString();
	}
}
