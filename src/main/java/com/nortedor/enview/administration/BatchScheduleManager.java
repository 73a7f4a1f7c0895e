package com.nortedor.enview.administration;

/**
 * Runs the stored batch schedules on their cron times.
 */
public interface BatchScheduleManager {

	public void initialize();

	public void syncCache(String key, String method);

	public void insertBatchSchedule(BatchSchedule batchSchedule) throws Exception;

	public void updateBatchSchedule(BatchSchedule batchSchedule) throws Exception;

	public void deleteBatchSchedule(String batchScheduleId) throws Exception;

	public void runBatchSchedule(BatchSchedule batchSchedule) throws Exception;
}
