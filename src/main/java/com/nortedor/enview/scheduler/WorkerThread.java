/*
 * Runs one JobEntry on a thread: marks it active, instantiates and executes the task class named
 * by getTask, then clears the flag, recording completed or failed.
 */
package com.nortedor.enview.scheduler;

public class WorkerThread implements Runnable {
    private JobEntry je = null;

    public WorkerThread(JobEntry je) {
        this.je = je;
    }

    public void run() {
    	
        if ((je != null) && !(je.isActive())) {
            String endState = "completed";
            try {
                if (!(je.isActive())) {
                    je.setActive(true);
                    logStateChange("started");

                    final String taskKey = je.getTask();
                    // The class needs a public no-argument constructor and must extend
                    // ScheduledJob, else the run ends failed.
                    final ScheduledJob sc = (ScheduledJob) Class.forName(taskKey).newInstance();
                    sc.execute(je);
                }
            } catch (Exception e) {
                endState = "failed";
                e.printStackTrace();
            } finally {
                if (je.isActive()) {
                    je.setActive(false);
                    logStateChange(endState);
                }
            }
        }
    }

    private final void logStateChange(String state) {

    }

}
