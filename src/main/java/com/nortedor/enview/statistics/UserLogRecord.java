package com.nortedor.enview.statistics;

/**
 * A login or logout of a user.
 */
public class UserLogRecord extends LogRecord {

	/** STATUS of a logout; a login keeps 0 */
	public static final int STATUS_LOGOUT = 1;

	private String userBrowser;

	public UserLogRecord() {
	}

	/**
	 * Builds the record from the fields of a split log line, with the browser at index 13.
	 */
	public UserLogRecord(String[] fields) {
		super(fields);
		userBrowser = field(fields, 13);
	}

	public String getType() {
		return TYPE_USER;
	}

	/**
	 * The browser is the only field of this kind.
	 */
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
