/*
 * Batches page statistics. It accepts only PageLogRecord entries. On flush it either hands the
 * whole buffered list to the statistics manager in one call or writes each entry to the logger.
 */
package com.nortedor.statistics.impl;

import com.nortedor.enview.statistics.LogRecord;
import com.nortedor.enview.statistics.PageLogRecord;
import com.nortedor.enview.statistics.StatisticsManager;

import java.util.Iterator;

/**
 * Component that maintains a statistics of page rendering time
 *
 */

public class BatchedPageStatistics extends BatchedStatistics
{
	public BatchedPageStatistics(StatisticsManager statisticsManager,
			boolean logToDatabase, int batchSize,
			long msElapsedTimeThreshold, String name) {
		super(statisticsManager, logToDatabase, batchSize,
				msElapsedTimeThreshold, name);

	}

	@Override
	public boolean canDoRecordType (LogRecord rec) {
		return rec instanceof PageLogRecord;
	}

	/**
	 * Empty batches return early; records are always cleared after a successful pass.
	 */
	@Override
	public void flush() {
		try {
			if (logRecords.isEmpty()) {
				return;
			} 
			if ( logToDatabase ) {
				statisticsManager.storePageRecord(logRecords);
			} else {
				// In logging mode every buffered entry must be a String, or the cast throws and
				// flush fails through the catch below.
				for (Iterator it = logRecords.iterator(); it.hasNext();)
					logger.info((String) it.next());
			}
			logRecords.clear();
		} catch (Exception e) {
			// On failure the records stay in logRecords, so the next flush sends them again, and
			// the error is rethrown unchecked.
			throw new RuntimeException(e);
		} 
	}
}
