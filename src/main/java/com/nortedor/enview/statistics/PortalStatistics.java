package com.nortedor.enview.statistics;

/**
 * Records logins, logouts and page visits as statistics records.
 */
public interface PortalStatistics {

	/**
	 * Logins and logouts both take a UserLogRecord.
	 */
	public void logUserLogin(UserLogRecord record);

	public void logUserLogout(UserLogRecord record);

	public void logPageAccess(PageLogRecord record);
}
