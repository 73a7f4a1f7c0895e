package com.nortedor.enview.administration;

/**
 * Runs the stored batch schedules on their cron times.
 */
public interface BatchScheduleManager {

	/**
	 * Takes no arguments because the schedules come from stored data, not from the caller.
	 */
	public void initialize();
}
