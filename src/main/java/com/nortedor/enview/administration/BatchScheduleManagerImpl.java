/*
 * Keeps a Quartz scheduler in step with the batch schedules stored behind BatchScheduleServiceDAC.
 * The constructor reads the local address and a per-instance second, then initialize clears the
 * default group, registers a BatchJobListener, adds one cron job per stored schedule and starts
 * the scheduler. Each job is named by its schedule id, so insert, update, delete and run all reach
 * the same Quartz job through that id. syncCache hands a command carrying the schedule id and a
 * method to SystemUtil, and invalidateCache(Map) applies such a command here by rereading the
 * schedule or deleting its job.
 */
package com.nortedor.enview.administration;

import com.nortedor.enview.Enview;
import com.nortedor.enview.cache.CacheMngr;
import com.nortedor.enview.util.SystemUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

public class BatchScheduleManagerImpl implements BatchScheduleManager, CacheMngr{
	private static final Log log = LogFactory.getLog(BatchScheduleManagerImpl.class);
	
	private BatchScheduleServiceDAC batchScheduleServiceDAC = null;
	protected PortalConfiguration configuration;
	/**
	 * Shared by every method and set in initialize, so the add, update, delete and run methods
	 * need initialize to have run first.
	 */
	private Scheduler scheduler;
	/**
	 * Local host address, only logged; it stays null when the host cannot be resolved.
	 */
	private String localIP = null;
	/**
	 * Second value from 0 to 59, chosen once per instance and written into schedules that have
	 * logging on.
	 */
	private int intRandom = 0;

	public BatchScheduleManagerImpl() {
		this.batchScheduleServiceDAC = (BatchScheduleServiceDAC) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.batchSchedule.service.BatchScheduleService");
		this.configuration = Enview.getConfiguration();
		try {
			localIP = java.net.InetAddress.getLocalHost().getHostAddress();
			log.info("*** BatchScheduleManagerImpl::localHost IP is " + localIP);
		} catch (UnknownHostException uhe) {
			log.error(uhe);
		}
		// Math.random() is below 1, so times 10000000 and modulo 60 gives 0 to 59; for example
		// 0.12345678 gives 1234567.8, and 1234567.8 % 60 is 7.8, cast to 7.
		intRandom = (int)((Math.random() * 10000000) % 60);

		// Runs last, after the DAC is set, since initialize reads every schedule through it.
		initialize();
	}

	public void initialize() {
		log.info("*** BatchScheduleManager start");
		try {
			SchedulerFactory schedFact = new StdSchedulerFactory();
			scheduler = schedFact.getScheduler();
			// 같은 스케줄러가 돌아오므로 등록된 배치작업을 지우고 다시 등록한다.
			String[] jobNames = scheduler.getJobNames(Scheduler.DEFAULT_GROUP);
			// Removes only default-group jobs, the group deleteBatchSchedule also targets, so a
			// reload does not meet jobs already stored under the same schedule ids.
			for (int i = 0; i < jobNames.length; i++) scheduler.deleteJob(jobNames[i], Scheduler.DEFAULT_GROUP);

			BatchJobListener listener = new BatchJobListener();
			scheduler.addJobListener(listener);
			
			List targetList = this.batchScheduleServiceDAC.findAll();
			
			BatchSchedule target;
			for(Iterator it=targetList.iterator(); it.hasNext(); ) {
			    target = (BatchSchedule)it.next();
				log.info("Data : " + target);
				// One schedule that throws here, such as a job class that cannot be loaded, is
				// logged and skipped, so the remaining schedules are still added.
				try {
					insertBatchSchedule(target);
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
			// Reached only after every schedule has been tried; an exception before this point,
			// such as findAll failing, is logged below and skips this start.
			scheduler.start();

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	public int getInvalidateCode() {
		return 4096;
	}

	/**
	 * The one-item code 304096 is the same number syncCache sends as its action value; 4096 is the
	 * code for a full reload.
	 */
	public int getInvalidateOneCode() {
		return 304096;
	}

	/**
	 * Full reload: reruns initialize, which deletes and re-adds every stored schedule.
	 */
	public void invalidateCache() {
	    this.initialize();
	}
	
	/**
	 * The key entry holds the schedule id and method picks update, insert or remove; update and
	 * insert reread the schedule from the DAC first. Any other method does nothing, and any
	 * exception, including a failed class load, is logged rather than thrown.
	 */
	public void invalidateCache(Map cmd) {
		String scheduleId = (String)cmd.get("key");
		String method = (String)cmd.get("method");
		
		try {
			if ("update".equals(method)) {
				BatchSchedule batchSchedule = batchScheduleServiceDAC.getBatchSchedule(scheduleId);
				this.updateBatchSchedule(batchSchedule);
			} else if ("insert".equals(method)) {
				BatchSchedule batchSchedule = batchScheduleServiceDAC.getBatchSchedule(scheduleId);
				this.insertBatchSchedule(batchSchedule);
			} else if ("remove".equals(method)) {
				this.deleteBatchSchedule(scheduleId);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Builds the command that invalidateCache(Map) reads and hands it to SystemUtil only when
	 * portal.cluster.autoSync is true; the local scheduler is not touched here. Each returned map
	 * is logged by its systemKey and result.
	 */
	public void syncCache(String key, String method) {
		Map cmd = new HashMap();
		cmd.put("action", String.valueOf(304096));
		cmd.put("key", key);
		cmd.put("method", method);
		
		if (configuration.getBoolean("portal.cluster.autoSync", false)) {
			log.debug("*** syncCache method=" + method);
			int totalSessionCount = 0;
			List resultList = SystemUtil.getInstance().execute(cmd);
			Iterator it = resultList.iterator();
			while (it.hasNext()) {
				Map result = (Map)it.next();
				log.debug("*** system:ip=" + (String)result.get("systemKey") + ", result=" + (String)result.get("result"));
			}
		}
	}
	
	/**
	 * Scheduler errors from scheduleJob, such as a schedule id already in use, are logged and
	 * swallowed, while a job class that fails to load or a bad cron expression escapes as an
	 * exception.
	 */
	public void insertBatchSchedule(BatchSchedule batchSchedule) throws Exception {
		log.info("*** 배치스케줄을 등록합니다. 배치스케줄ID : "+batchSchedule.getScheduleId()+", cronexpression="+batchSchedule.getCronExpression());
		JobDetail jobDetail = new JobDetail();
		jobDetail.setName(batchSchedule.getScheduleId()); 
		// Action type 01 runs BatchShellScriptJob and 02 loads the class named by the program
		// field; any other type leaves the job class unset.
		if ("01".equals(batchSchedule.getActionType())) {
			jobDetail.setJobClass(BatchShellScriptJob.class);
		} else if ("02".equals(batchSchedule.getActionType())) {
			String jobClassName = batchSchedule.getProgram();
			String para = batchSchedule.getParameter();
			Class jobClass = Class.forName(jobClassName);
			
			jobDetail.setJobClass(jobClass);
		}		
        // Only schedules with logging on get the per-instance second.
        if (batchSchedule.getIsLogging()) {
            // 실행 초를 인스턴스별 무작위 값으로 지정한다.
            batchSchedule.setExecuteSec(String.valueOf(intRandom));
        }		
		// Trigger and job both take the schedule id as name; the cron text is parsed here, so an
		// invalid expression throws out of this method before anything is scheduled.
		CronTrigger trigger = new CronTrigger(batchSchedule.getScheduleId(),null,batchSchedule.getCronExpression());
		log.debug("배치스케줄을 등록합니다. 배치스케줄ID : "+batchSchedule.getScheduleId());
		log.info(batchSchedule.getScheduleId() + " - cronexpression : "+ trigger.getCronExpression());

		trigger.setJobName(jobDetail.getName());
		
		// Links the job to a listener by this name, the class of the listener registered in
		// initialize.
		jobDetail.addJobListener(BatchJobListener.class.getName());
		// The job reads these entries when it runs; the program key is spelled batchProgrm, so
		// anything reading the job data must use that exact key.
		jobDetail.getJobDataMap().put("batchActionId",batchSchedule.getActionId());
		jobDetail.getJobDataMap().put("batchScheduleId",batchSchedule.getScheduleId());
		jobDetail.getJobDataMap().put("batchProgrm", batchSchedule.getProgram());
		jobDetail.getJobDataMap().put("parameter", batchSchedule.getParameter());
		jobDetail.getJobDataMap().put("isLogging", batchSchedule.getIsLogging());				
		try {
			scheduler.scheduleJob(jobDetail,trigger);
		} catch (SchedulerException e) {
			log.error("스케줄러에 배치작업추가할때 에러가 발생했습니다. 배치스케줄ID : "+batchSchedule.getScheduleId()
								+", 배치작업ID : "+batchSchedule.getActionId());
			log.error("에러내용 : " +e.getMessage());
			log.debug(e.getMessage(),e);
		}
		
		log.info("*** 배치스케줄 등록완료. 배치스케줄ID : "+batchSchedule.getScheduleId()+", cronexpression="+batchSchedule.getCronExpression());
	}
	
	/**
	 * Builds the job the same way as insertBatchSchedule but does not set the per-instance second.
	 */
	public void updateBatchSchedule(BatchSchedule batchSchedule) throws Exception {
		JobDetail jobDetail = new JobDetail();
		jobDetail.setName(batchSchedule.getScheduleId()); 
		if ("01".equals(batchSchedule.getActionType())) {
			jobDetail.setJobClass(BatchShellScriptJob.class);
		} else if ("02".equals(batchSchedule.getActionType())) {
			String jobClassName = batchSchedule.getProgram();
			String para = batchSchedule.getParameter();
			Class jobClass = Class.forName(jobClassName);
			
			jobDetail.setJobClass(jobClass);
		}		
		CronTrigger trigger = new CronTrigger(batchSchedule.getScheduleId(),null,batchSchedule.getCronExpression());
		log.debug("배치스케줄을 갱신합니다. 배치스케줄ID : "+batchSchedule.getScheduleId());
		log.info(batchSchedule.getScheduleId() + " - cronexpression : "+ trigger.getCronExpression());
		trigger.setJobName(jobDetail.getName());
		
		jobDetail.addJobListener(BatchJobListener.class.getName());
		jobDetail.getJobDataMap().put("batchActionId",batchSchedule.getActionId());
		jobDetail.getJobDataMap().put("batchScheduleId",batchSchedule.getScheduleId());
		jobDetail.getJobDataMap().put("batchProgrm", batchSchedule.getProgram());
		jobDetail.getJobDataMap().put("parameter", batchSchedule.getParameter());
		jobDetail.getJobDataMap().put("isLogging", batchSchedule.getIsLogging());		
		try {
			// Deleting first makes room for the new job and trigger under the same schedule id; if
			// deleting fails, scheduleJob is not reached and the error is only logged.
			scheduler.deleteJob(jobDetail.getName(),jobDetail.getGroup());
			scheduler.scheduleJob(jobDetail,trigger);
		} catch (SchedulerException e) {
			log.error("스케줄러에 배치작업갱신할때 에러가 발생했습니다. 배치스케줄ID : "+batchSchedule.getScheduleId()
								+", 배치작업ID : "+batchSchedule.getActionId());
			log.error("에러내용 : " +e.getMessage());
			log.debug(e.getMessage(),e);
		}
	}

	/**
	 * Deletes the job named by the schedule id in the default group along with its triggers;
	 * scheduler errors are logged, not thrown.
	 */
	public void deleteBatchSchedule(String batchScheduleId) throws Exception {
		try {
			log.debug("배치스케줄을 삭제합니다. 배치스케줄ID : "+batchScheduleId);
			scheduler.deleteJob(batchScheduleId,Scheduler.DEFAULT_GROUP);
		} catch (SchedulerException e) {
			log.error("스케줄러에 배치작업을 삭제할때 에러가 발생했습니다. 배치스케줄ID : "+batchScheduleId);
			log.error("에러내용 : " +e.getMessage());
			log.debug(e.getMessage(),e);
		}
	}

    /**
     * Fires a job at once, outside its cron times.
     */
    public void runBatchSchedule(BatchSchedule batchSchedule) throws Exception{
        JobDetail jobDetail = new JobDetail();
        jobDetail.setName(batchSchedule.getScheduleId());
		if ("01".equals(batchSchedule.getActionType())) {
			jobDetail.setJobClass(BatchShellScriptJob.class);
		} else if ("02".equals(batchSchedule.getActionType())) {
			String jobClassName = batchSchedule.getProgram();
			String para = batchSchedule.getParameter();
			Class jobClass = Class.forName(jobClassName);
			
			jobDetail.setJobClass(jobClass);
		}				
        jobDetail.getJobDataMap().put("batchActionId",batchSchedule.getActionId());
        jobDetail.getJobDataMap().put("batchScheduleId",batchSchedule.getScheduleId());
		jobDetail.getJobDataMap().put("batchProgrm", batchSchedule.getProgram());
		jobDetail.getJobDataMap().put("parameter", batchSchedule.getParameter());
		jobDetail.getJobDataMap().put("isLogging", batchSchedule.getIsLogging());		
        try {
        	log.info("*** start scheduler.triggerJob name=" + jobDetail.getName());
            // Only the name and group of the JobDetail built above reach the scheduler; triggerJob
            // fires the job already stored under them, with the data stored along with it.
            scheduler.triggerJob(jobDetail.getName(),jobDetail.getGroup());
        	log.info("*** finished scheduler.triggerJob name=" + jobDetail.getName());
        } catch (SchedulerException e) {
            log.error("스케줄러에 배치작업실핼할때 에러가 발생했습니다. 배치스케줄ID : "+batchSchedule.getScheduleId()
                    				+", 배치작업ID : "+batchSchedule.getActionId());
            log.error("에러내용 : " +e.getMessage());
            log.debug(e.getMessage(),e);
        }
    }	
}
