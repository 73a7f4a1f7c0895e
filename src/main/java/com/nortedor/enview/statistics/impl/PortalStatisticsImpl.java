/*
 * Routes portal statistics records into background batches. The constructor builds a user batch
 * and a page batch and starts a thread for each. The log methods pass a record to the first batch
 * whose canDoRecordType accepts it. destroy asks each batch thread to stop.
 */
package com.nortedor.enview.statistics.impl;

import com.nortedor.enview.statistics.LogRecord;
import com.nortedor.enview.statistics.PageLogRecord;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.statistics.StatisticsManager;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.statistics.impl.BatchedPageStatistics;
import com.nortedor.statistics.impl.BatchedStatistics;
import com.nortedor.statistics.impl.BatchedUserStatistics;

/**
 * 포털 통계 구현체: 레코드를 종류별 배치로 모아 DB 또는 통계 로그에 기록한다.
 */
public class PortalStatisticsImpl implements PortalStatistics {
	private BatchedStatistics[] batches;

	public PortalStatisticsImpl(StatisticsManager statisticsManager, boolean logToDatabase, int batchSize, long msElapsedTimeThreshold) {
		batches = new BatchedStatistics[] {
			new BatchedUserStatistics(statisticsManager, logToDatabase, batchSize, msElapsedTimeThreshold, "UserStatistics"),
			new BatchedPageStatistics(statisticsManager, logToDatabase, batchSize, msElapsedTimeThreshold, "PageStatistics")
		};
		for (int i = 0; i < batches.length; i++)
			batches[i].startThread();
	}

	public void logUserLogin(UserLogRecord record) {
		store(record);
	}

	public void logUserLogout(UserLogRecord record) {
		// A logout differs from a login only by this status, so both reach the same batch.
		record.setStatus(UserLogRecord.STATUS_LOGOUT);
		store(record);
	}

	public void logPageAccess(PageLogRecord record) {
		store(record);
	}

	public void destroy() {
		for (int i = 0; i < batches.length; i++)
			batches[i].tellThreadToStop();
	}

	private void store(LogRecord record) {
		// A timestamp the caller already set is kept; only a missing one is filled with the
		// current time.
		if (record.getTimeStamp() == null)
			record.setTimeStamp(new java.sql.Timestamp(System.currentTimeMillis()));
		for (int i = 0; i < batches.length; i++) {
			if (batches[i].canDoRecordType(record)) {
				batches[i].addStatistic(record);
				// A record goes to at most one batch; a record that no batch accepts is dropped
				// without notice.
				return;
			}
		}
	}
}
