/*
 * Batches user statistics. It accepts only UserLogRecord entries. On flush it stores the records
 * one call per record, or logs them as Strings, and then empties the buffer.
 */
package com.nortedor.statistics.impl;

import com.nortedor.enview.statistics.LogRecord;
import com.nortedor.enview.statistics.StatisticsManager;
import com.nortedor.enview.statistics.UserLogRecord;

import java.util.Iterator;

/**
 * Component that maintains a user statistics.
 */
public class BatchedUserStatistics extends BatchedStatistics
{
	@Override
	public boolean canDoRecordType (LogRecord rec) {
		return rec instanceof UserLogRecord;
	}

	public BatchedUserStatistics(StatisticsManager statisticsManager,
			boolean logToDatabase, int batchSize,
			long msElapsedTimeThreshold, String name) {
		super(statisticsManager, logToDatabase, batchSize,
				msElapsedTimeThreshold, name);

	}

	@Override
	public void flush() {

		try {
			if (logRecords.isEmpty()) {
				return;
			} else if ( !logToDatabase ) {

				for (Iterator it = logRecords.iterator(); it.hasNext();)
					logger.info((String) it.next());				

			} else {
				// Each record gets its own storeUserRecord call. A failure partway leaves the
				// whole list buffered, including the records already stored, so a later flush
				// passes them again.
				for (Iterator it = logRecords.iterator(); it.hasNext();)
					statisticsManager.storeUserRecord(it.next());
			}

			logRecords.clear();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} 
	}
}
