/*
 * Serializable entry of the session store that pairs a session id with its UserInfo and its
 * creation time in milliseconds.
 */
package com.nortedor.enview.session;

import com.nortedor.enview.security.UserInfo;

import java.io.Serializable;

/**
 * 세션 저장소의 한 항목: 세션 아이디, 사용자 정보, 등록 시각.
 */
public class SessionUserData implements Serializable {

	private String sid;
	private UserInfo userData;
	private long startTime;
	/**
	 * Transient, so it is null after the entry is deserialized.
	 */
	private transient SessionManagerImpl sessionManager;

	public SessionUserData(String sid, UserInfo userData, SessionManagerImpl sessionManager) {
		this.sid = sid;
		this.userData = userData;
		this.sessionManager = sessionManager;
		this.startTime = System.currentTimeMillis();
	}

	public UserInfo getUserData() {
		return userData;
	}

	public long getStartTime() {
		return startTime;
	}

	public String toString() {
		// Prints the UserInfo map's own text after the id.
		return sid + "=" + userData;
	}
}
