/*
 * Value object for one current-session row, keyed by user id. The string getters return "" for
 * null and otherwise pass the value through forJSON, so they never return null. getPrimaryKey
 * wraps the raw userId in a CurrentSessionPK, and toString prints the stored fields directly.
 */
package com.nortedor.enview.admin.monitor.service;

public class CurrentSessionVO {

	private java.lang.String userId = null;
	/**
	 * A primitive int, so an unset domain reads as 0.
	 */
	private int domainId = 0;
	private java.lang.String userName = null;
	private java.lang.String userIp = null;
	private java.lang.String userAgent = null;
	/**
	 * Starts at 0 through autoboxing; the setter accepts null, and the getter then returns null.
	 */
	private java.lang.Integer elapsedTime = 0;

	public CurrentSessionVO() {
	}

	public CurrentSessionVO(String userId) {
		this();
		this.userId = userId;
	}

	/**
	 * Builds a new key on each call from the stored userId, which may be null, not from the ""
	 * that getUserId returns.
	 */
	public com.nortedor.enview.admin.monitor.service.CurrentSessionPK getPrimaryKey() {

		com.nortedor.enview.admin.monitor.service.CurrentSessionPK currentSessionPK = new com.nortedor.enview.admin.monitor.service.CurrentSessionPK(
				this.userId);

		return currentSessionPK;
	}


	public java.lang.String getUserId() {
		return this.userId != null ? forJSON(this.userId) : "";
	}

	public void setUserId(java.lang.String userId) {
		this.userId = userId;
	}


	public int getDomainId() {
		return this.domainId;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}


	public java.lang.String getUserName() {
		return this.userName != null ? forJSON(this.userName) : "";
	}

	public void setUserName(java.lang.String userName) {
		this.userName = userName;
	}


	public java.lang.String getUserIp() {
		return this.userIp != null ? forJSON(this.userIp) : "";
	}

	public void setUserIp(java.lang.String userIp) {
		this.userIp = userIp;
	}


	public java.lang.String getUserAgent() {
		return this.userAgent != null ? forJSON(this.userAgent) : "";
	}

	public void setUserAgent(java.lang.String userAgent) {
		this.userAgent = userAgent;
	}

	public java.lang.Integer getElapsedTime() {
		return this.elapsedTime;
	}

	public void setElapsedTime(java.lang.Integer elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * The collection is stored and returned as the same reference and stays null until it is set.
	 */
	private java.util.Collection aUserStatisticsList = null;

	public java.util.Collection getUserStatistics() {
		return this.aUserStatisticsList;
	}

	public void setUserStatistics(java.util.Collection aUserStatisticsList) {
		this.aUserStatisticsList = aUserStatisticsList;
	}

	/**
	 * Returns its argument unchanged, so each getter yields the stored text as it is.
	 */
	public String forJSON(String str) {
		return str;
	}

	/**
	 * Reads the fields directly, so unset values print as "null" rather than "".
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("[CurrentSession] ");

		buffer.append(" DomainId=\"").append(this.domainId).append("\"");
		buffer.append(" UserId=\"").append(this.userId).append("\"");
		buffer.append(" UserName=\"").append(this.userName).append("\"");
		buffer.append(" UserIp=\"").append(this.userIp).append("\"");
		buffer.append(" UserAgent=\"").append(this.userAgent).append("\"");
		buffer.append(" ElapsedTime=\"").append(this.elapsedTime).append("\"");

		return buffer.toString();
	}
}
