/*
 * Base for scheduled tasks; execute only delegates to the subclass's run.
 */
package com.nortedor.enview.scheduler;

public abstract class ScheduledJob {
	public abstract void run(JobEntry je) throws Exception;
	
	public void execute(JobEntry je) throws Exception {
		run(je);
	}
}
