package com.nortedor.enview.statistics;

/**
 * A login or logout of a user.
 */
public class UserLogRecord extends LogRecord {

	private String userBrowser;

	public UserLogRecord() {
	}

	public UserLogRecord(String[] fields) {
		super(fields);
		userBrowser = field(fields, 13);
	}

	public String getType() {
		return TYPE_USER;
	}

	protected String[] getKindFields() {
		return new String[] {userBrowser};
	}

	public String getUserBrowser() {
		return userBrowser;
	}

	public void setUserBrowser(String userBrowser) {
		this.userBrowser = userBrowser;
	}
}
