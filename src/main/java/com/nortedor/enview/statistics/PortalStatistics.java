package com.nortedor.enview.statistics;

import java.util.List;

/**
 * Records user, page and portlet visits as statistics records and reports the logged-in users.
 */
public interface PortalStatistics {

	public void logUserLogin(UserLogRecord record);

	public void logUserLogout(UserLogRecord record);

	public void logPageAccess(PageLogRecord record);

	public void logPortletAccess(PortletLogRecord record);

	/**
	 * @return UserStats of the logged-in users, one per user and address
	 */
	public List getListOfLoggedInUsers();

	public void forceFlush();
}
