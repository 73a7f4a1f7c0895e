/*
 * Batches portlet statistics. It accepts only PortletLogRecord entries and flushes the buffer
 * either to the statistics manager as one list or to the logger one String per entry.
 */
package com.nortedor.statistics.impl;

import com.nortedor.enview.statistics.LogRecord;
import com.nortedor.enview.statistics.PortletLogRecord;
import com.nortedor.enview.statistics.StatisticsManager;

import java.util.Iterator;

/**
 * Component that maintains portlet statistics.
 *
 */

public class BatchedPortletStatistics extends BatchedStatistics
{
	public BatchedPortletStatistics(StatisticsManager statisticsManager,
			boolean logToDatabase, int batchSize,
			long msElapsedTimeThreshold, String name) {
		super(statisticsManager, logToDatabase, batchSize,
				msElapsedTimeThreshold, name);

	}

	@Override
	public boolean canDoRecordType (LogRecord rec) {
		return rec instanceof PortletLogRecord;
	}

	@Override
	public void flush() {
		try {
			if (logRecords.isEmpty()) {
				return;
			}
			else if ( logToDatabase ) {
				// The whole batch is passed in a single storePortletRecord call.
				statisticsManager.storePortletRecord(logRecords);
			} 
			else {
				for (Iterator it = logRecords.iterator(); it.hasNext();)
					logger.info((String) it.next());				
			}
			// The buffer is cleared only when storing or logging finished without an exception;
			// otherwise it is kept for the next flush.
			logRecords.clear();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
}
