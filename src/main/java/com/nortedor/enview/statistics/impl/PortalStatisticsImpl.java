package com.nortedor.enview.statistics.impl;

import com.nortedor.enview.statistics.LogRecord;
import com.nortedor.enview.statistics.PageLogRecord;
import com.nortedor.enview.statistics.PortalStatistics;
import com.nortedor.enview.statistics.PortletLogRecord;
import com.nortedor.enview.statistics.StatisticsManager;
import com.nortedor.enview.statistics.UserLogRecord;
import com.nortedor.enview.statistics.UserStats;
import com.nortedor.statistics.impl.BatchedPageStatistics;
import com.nortedor.statistics.impl.BatchedPortletStatistics;
import com.nortedor.statistics.impl.BatchedStatistics;
import com.nortedor.statistics.impl.BatchedUserStatistics;
import com.nortedor.statistics.impl.UserStatsImpl;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 포털 통계 구현체: 레코드를 종류별 배치로 모아 DB 또는 통계 로그에 기록한다.
 */
public class PortalStatisticsImpl implements PortalStatistics {
	private static final Log log = LogFactory.getLog(PortalStatisticsImpl.class);

	private BatchedStatistics[] batches;
	private Map loggedInUsers = Collections.synchronizedMap(new LinkedHashMap());

	public PortalStatisticsImpl(StatisticsManager statisticsManager, boolean logToDatabase, int batchSize, long msElapsedTimeThreshold) {
		batches = new BatchedStatistics[] {
			new BatchedUserStatistics(statisticsManager, logToDatabase, batchSize, msElapsedTimeThreshold, "UserStatistics"),
			new BatchedPageStatistics(statisticsManager, logToDatabase, batchSize, msElapsedTimeThreshold, "PageStatistics"),
			new BatchedPortletStatistics(statisticsManager, logToDatabase, batchSize, msElapsedTimeThreshold, "PortletStatistics")
		};
		for (int i = 0; i < batches.length; i++)
			batches[i].startThread();
	}

	public void logUserLogin(UserLogRecord record) {
		String key = record.getUserId() + "@" + record.getIpAddress();
		synchronized (loggedInUsers) {
			UserStats stats = (UserStats) loggedInUsers.get(key);
			if (stats == null) {
				stats = new UserStatsImpl();
				stats.setUserid(record.getUserId());
				stats.setUsername(record.getUserName());
				try {
					stats.setInetAddressFromIp(record.getIpAddress());
				} catch (UnknownHostException e) {
					log.warn(e.getMessage());
				}
				loggedInUsers.put(key, stats);
			}
			stats.setNumberOfSession(stats.getNumberOfSessions() + 1);
		}
		store(record);
	}

	public void logUserLogout(UserLogRecord record) {
		String key = record.getUserId() + "@" + record.getIpAddress();
		synchronized (loggedInUsers) {
			UserStats stats = (UserStats) loggedInUsers.get(key);
			if (stats != null) {
				stats.setNumberOfSession(stats.getNumberOfSessions() - 1);
				if (stats.getNumberOfSessions() <= 0)
					loggedInUsers.remove(key);
			}
		}
		store(record);
	}

	public void logPageAccess(PageLogRecord record) {
		store(record);
	}

	public void logPortletAccess(PortletLogRecord record) {
		store(record);
	}

	public List getListOfLoggedInUsers() {
		synchronized (loggedInUsers) {
			List users = new ArrayList(loggedInUsers.values());
			Collections.sort(users);
			return users;
		}
	}

	public void forceFlush() {
		for (int i = 0; i < batches.length; i++)
			batches[i].forceFlush();
	}

	public void destroy() {
		for (int i = 0; i < batches.length; i++)
			batches[i].tellThreadToStop();
	}

	private void store(LogRecord record) {
		if (record.getTimeStamp() == null)
			record.setTimeStamp(new java.sql.Timestamp(System.currentTimeMillis()));
		for (int i = 0; i < batches.length; i++) {
			if (batches[i].canDoRecordType(record)) {
				batches[i].addStatistic(record);
				return;
			}
		}
	}
}
