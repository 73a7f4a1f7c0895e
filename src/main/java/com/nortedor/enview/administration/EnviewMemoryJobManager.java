package com.nortedor.enview.administration;

import java.util.List;

/**
 * Runs the memory jobs in a background thread at the configured interval.
 */
public interface EnviewMemoryJobManager {

	public PortalConfiguration getConfig();

	public List getMemoryJobList();

	public void setMemoryJobList(List memoryJobList);

	public void start();

	public void stop();

	/**
	 * Reports whether the background thread is running, between start and stop.
	 */
	public boolean isStarted();
}
