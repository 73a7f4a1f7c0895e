/*
 * Runs a list of EnviewMemoryJob objects again and again on a low-priority daemon thread. The
 * constructor reads enview.job.interval, one hour by default, and starts the thread at once; the
 * thread waits one interval, runs every job in list order, then waits again until stopped. The
 * interval and the job list are read through the manager on each pass, so a new configuration
 * value or setMemoryJobList reaches the next pass.
 */
package com.nortedor.enview.administration;

import com.nortedor.enview.Enview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EnviewMemoryJobManagerImpl implements EnviewMemoryJobManager
{
    private static final Log log = LogFactory.getLog(EnviewMemoryJobManagerImpl.class);
	
    public PortalConfiguration config;
    
    protected List memoryJobList;
    
    /**
     * Milliseconds; 60*60*1000 = 3600000, one hour, unless enview.job.interval sets another value.
     * Zero or less keeps start from creating the thread.
     */
    protected int changeMonitorInterval = 10000;
    
    protected ChangeMonitor monitor;

    protected boolean started;

    public EnviewMemoryJobManagerImpl(List jobList)
    {
        memoryJobList = jobList;
        this.config = (PortalConfiguration)Enview.getConfiguration();
        this.changeMonitorInterval = config.getInt("enview.job.interval", (60*60*1000));
        start();
    }

    public PortalConfiguration getConfig() {
		return config;
	}

	public void start() {
        if (this.changeMonitorInterval > 0) {
            try {
                monitor = new ChangeMonitor(Thread.currentThread().getThreadGroup(), "Change Monitor Thread", this, changeMonitorInterval);
                monitor.setContextClassLoader(this.getClass().getClassLoader());
                monitor.start();
                log.info("EnviewMemoryJobManager Change Monitor started!");
            } catch (Exception e) {
                log.warn("Unable to start EnviewMemoryManager Change Monitor: " +
                        e.toString(), e);
                monitor.safeStop();
                monitor = null;
            }
        }
        // Set even when no thread was started, so isStarted reports true with an interval of zero.
        started = true;
    }
    
	/**
	 * Clears the thread's flag without interrupting it, so the loop ends only when it next checks
	 * the flag, which can be after a full sleep or a pass of jobs.
	 */
	public void stop() {
        started = false;
        if (monitor != null)
        {
            monitor.safeStop();
            monitor = null;
        }
	}
	
    public boolean isStarted()
    {
        return started;
    }
    
    private void checkStarted()
    {
        if (!started)
            throw new IllegalStateException("Not started yet");
    }
    
	public List getMemoryJobList() {
		return memoryJobList;
	}

	public void setMemoryJobList(List memoryJobList) {
		this.memoryJobList = memoryJobList;
	}

    private static class ChangeMonitor extends Thread
    {
        private EnviewMemoryJobManager memoryJobManager;
        private long interval;
        private boolean started = true;
        
        public ChangeMonitor(ThreadGroup group, String name, EnviewMemoryJobManager jobManager, long interval)
        {
            super(group, name);
            this.memoryJobManager = jobManager;
            this.interval = interval;

            // 낮은 우선 순위로 설정하자.
            setPriority(Thread.MIN_PRIORITY);

            // 데몬 스레드로 설정한다.
            setDaemon(true);
        }

        public void run()
        {
        	try
        	{
        		// The first pass runs one interval after start, not at once.
        		sleep(this.memoryJobManager.getConfig().getInt("enview.job.interval", (60*60*1000)));
        	}
        	catch (InterruptedException e)
        	{
        	}
        	
            while (started)
            {
            	// A fresh map for each pass, shared by every job in that pass, so one job can
            	// leave values for the jobs after it.
            	Map jobContext = new HashMap();
            	for (Iterator it=this.memoryJobManager.getMemoryJobList().iterator(); it.hasNext(); ) {
            		EnviewMemoryJob job = (EnviewMemoryJob)it.next();
            		try {
                		// A failing job is logged and the rest of the pass still runs.
                		job.executeJob(jobContext);
            		} catch (Exception ee) {
            			log.error(ee);
            		}
            	}
            	
            	try
            	{
            		// An interrupt only cuts the wait short; the loop keeps going until safeStop
            		// clears the flag.
            		sleep(memoryJobManager.getConfig().getInt("enview.job.interval", (60*60*1000)));
            	}
            	catch (InterruptedException e)
            	{
            		// do nothing
            	}
            }
        }
        
        public synchronized void safeStop()
        {         
            started = false;
        }
    }
}
