package com.nortedor.enview.administration;

import java.util.Map;

/**
 * A job the memory job manager runs at every interval.
 */
public interface EnviewMemoryJob {

	/**
	 * Any exception is passed on to the manager that runs the job.
	 */
	public void executeJob(Map jobContext) throws Exception;
}
