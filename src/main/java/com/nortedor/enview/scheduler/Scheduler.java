/*
 * Contract for the service registered as "scheduler", which looks jobs up by id and adds, updates,
 * removes and lists JobEntry records.
 */
package com.nortedor.enview.scheduler;

import java.util.List;

public interface Scheduler {
	
	public static final String SERVICE_NAME = "scheduler";
	
	JobEntry getJob(int id) throws Exception;
	
	/* methods for scheduler */
	void addJob(JobEntry je) throws Exception;
	
    void updateJob(JobEntry je) throws Exception;
	
	void removeJob(JobEntry je) throws Exception;
	
	List listJobs();
}
