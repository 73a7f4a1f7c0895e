/*
 * Declares the storage calls for statistics records: single user and page records, and lists of
 * portlet and page records.
 */
package com.nortedor.enview.statistics;

import java.util.List;

/**
 * Stores statistics records in the database.
 */
public interface StatisticsManager {

	public void storeUserRecord(Object logRecord);

	public void storePortletRecord(List logRecords);

	public void storePageRecord(Object logRecord);

	public void storePageRecord(List logRecords);
}
