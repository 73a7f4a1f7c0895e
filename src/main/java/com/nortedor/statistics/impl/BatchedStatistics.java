package com.nortedor.statistics.impl;

import com.nortedor.enview.statistics.LogRecord;
import com.nortedor.enview.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Collects statistics records and flushes them when the batch is full or the time threshold has
 * passed: to the database through the StatisticsManager, or as lines of the statistics log
 * (logger com.nortedor.statistics.impl, appender "statistics") that EnviewLogToDB loads.
 */
public abstract class BatchedStatistics implements Runnable {

	protected final Logger logger = Logger.getLogger("com.nortedor.statistics.impl");

	protected StatisticsManager statisticsManager;
	protected boolean logToDatabase;
	protected List logRecords = new ArrayList();

	private int batchSize;
	private long msElapsedTimeThreshold;
	private long lastBatchFlushTime = System.currentTimeMillis();
	private String name;
	private Thread thread;
	private boolean keepRunning = true;

	public BatchedStatistics(StatisticsManager statisticsManager, boolean logToDatabase, int batchSize,
			long msElapsedTimeThreshold, String name) {
		this.statisticsManager = statisticsManager;
		this.logToDatabase = logToDatabase;
		this.batchSize = batchSize;
		this.msElapsedTimeThreshold = msElapsedTimeThreshold;
		this.name = name;
	}

	/**
	 * Called with this object's lock held.
	 */
	public abstract boolean canDoRecordType(LogRecord rec);

	/**
	 * Called with the lock held, from addStatistic or from the thread. It must empty logRecords,
	 * or the same records go out again.
	 */
	public abstract void flush();

	/**
	 * Adds the record (as its log line in file mode) and flushes a full batch.
	 */
	public synchronized void addStatistic(LogRecord rec) {
		// Database mode keeps the record and file mode keeps its log line, so flush gets one kind
		// or the other.
		logRecords.add(logToDatabase ? (Object) rec : rec.toLogLine());
		if (logRecords.size() >= batchSize) {
			flush();
			// Restarts the timer, so the thread does not flush the next few records straight away.
			lastBatchFlushTime = System.currentTimeMillis();
		}
	}

	public void startThread() {
		thread = new Thread(this, name);
		// A daemon, so it does not keep the JVM alive. Only tellThreadToStop leads to the final
		// flush.
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void tellThreadToStop() {
		keepRunning = false;
		notifyAll();
	}

	public void run() {
		synchronized (this) {
			while (keepRunning) {
				try {
					// wait releases the lock, so addStatistic can run while the thread sleeps. A
					// threshold of 0 waits until notifyAll.
					wait(msElapsedTimeThreshold);
				} catch (InterruptedException e) {
					return;
				}
				// An early wake-up, e.g. from a notify, flushes only when the threshold has really
				// passed.
				if (System.currentTimeMillis() - lastBatchFlushTime >= msElapsedTimeThreshold) {
					try {
						flush();
					} catch (RuntimeException e) {
						logger.error(e.getMessage(), e);
					}
					lastBatchFlushTime = System.currentTimeMillis();
				}
			}
			// The last records after the stop signal, flushed while the lock is still held.
			flush();
		}
	}
}
