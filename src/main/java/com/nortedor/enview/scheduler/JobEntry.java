package com.nortedor.enview.scheduler;

/**
 * A job of the scheduler: the ScheduledJob class it runs and whether it is running.
 */
public class JobEntry {

	/**
	 * active tells whether the job runs; task holds the ScheduledJob class name.
	 */
	private boolean active;
	private String task;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}
}
