/*
 * Quartz job that copies the statistics log file into the database through the StatisticsService
 * component. The constructor finds the log file from the "statistics" appender of the
 * com.nortedor.statistics.impl logger. If there is no such appender, it builds a default path from
 * configuration and the system.id property. It then derives the directory from that path. Both
 * execute and test pass that directory and file to writeLogToDB. Only execute reads job data and
 * can skip the run.
 */
package com.nortedor.statistics.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.statistics.StatisticsServiceDAC;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class EnviewLogToDB  implements Job{

	private final String ARRLICATION_ROOT = "${applicationRoot}";

	private int timeout;

	private String baseDir;

	private String baseFileName;
	
	private String prefix = "__enview_page__";	
	
	private StatisticsServiceDAC statisticsServiceDAC;
	
	public EnviewLogToDB() {
		
		String systemId = "";		
		// With system.id "n1" the suffix is "_n1", so the default file is
		// <dir>/statistics/statistics_n1.log; without the property it is statistics.log.
		if (System.getProperty("system.id")!=null) {
			systemId =  "_"+ System.getProperty("system.id");
		}
		
		Logger logger = Logger.getLogger("com.nortedor.statistics.impl");
		
		// The cast expects the appender to be a FileAppender; any other appender type throws
		// ClassCastException here.
		FileAppender appender = (FileAppender)logger.getAppender("statistics");
		
		if (appender != null) {
			baseFileName = appender.getFile();
		} else {			
			// This local baseDir hides the field; the field is set only below, from baseFileName.
			String baseDir =Enview.getConfiguration().getString("log.default.dir",
											"/was/jboss/servers/jboss-0/log/nortedor");
			baseFileName = baseDir + "/statistics/statistics" + systemId + ".log";
		}
		
		// Takes everything before the last '/', so "/logs/statistics/statistics.log" gives
		// "/logs/statistics". A path with no '/' makes substring(0, -1) throw.
		baseDir = baseFileName.substring(0, baseFileName.lastIndexOf("/"));
			
		statisticsServiceDAC = (StatisticsServiceDAC)Enview.getComponentManager()
								.getComponent("com.nortedor.enview.admin.statistics.service.StatisticsService");	
		
	    
	    
	}
	
	public void setTimeout(int timeout) {
		      this.timeout = timeout;
	}
			
	public void execute(JobExecutionContext ctx) throws JobExecutionException {		
		
				
		// determine if a previous execution of this same job is already running
		// just in case the the execution time exceeds the execution interval.
		JobDataMap dataMap = ctx.getJobDetail().getJobDataMap();
		
		boolean alreadyRunningJob = dataMap.getBoolean("alreadyRunningJob");	
		String batchScheduleId = dataMap.getString("batchScheduleId");
		String batchActionId = dataMap.getString("batchActionId");
		String parameter = dataMap.getString("parameter");
			
		System.out.println("### batchScheduleId=" + batchScheduleId + ", batchActionId="+ batchActionId
				+ ", alreadyRunningJob="+alreadyRunningJob+ ", parameter="+parameter);
			
		// A true alreadyRunningJob flag in the job data skips the write; nothing in this class
		// sets that flag.
		if (alreadyRunningJob)
		    return;
		
		try {
			
			statisticsServiceDAC.writeLogToDB(baseDir, baseFileName);
			
		} catch (Exception e) {
			throw new JobExecutionException(e);
		}
	}	

	/**
	 * Runs the same write outside the scheduler, with no job data and no flag check.
	 */
	public void test() throws JobExecutionException {		
		try {			
				
			statisticsServiceDAC.writeLogToDB(baseDir, baseFileName);
			
		} catch (Exception e) {
			throw new JobExecutionException(e);
		}
	}
}
