package com.nortedor.enview.administration;

import com.nortedor.enview.Enview;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

/**
 * 배치프로그램 스케쥴의 JobListener 클래스
 *
 */
public class BatchJobListener implements JobListener {
	// logger 선언
	private final Logger log = Logger.getLogger(this.getClass());
	
	// 배치스케줄 서비스 인터페이스
	private BatchScheduleServiceDAC batchScheduleServiceDAC = null;
	
	/**
	 * 생성자 겸 초기화 메소드
	 */
	public BatchJobListener() {
		
		// init dao
		batchScheduleServiceDAC = (BatchScheduleServiceDAC) Enview.getComponentManager().getComponent("com.nortedor.enview.admin.batchSchedule.service.BatchScheduleService");
		
	} // end constructor

	/**
	 * JobListener 명, 여기선 클래스 이름을 넘겨줌
	 */
	public String getName() {
		// The class name serves as the listener name, so only one listener of this class can be
		// registered by name.
		return getClass().getName();
	} // end getName

	/**
	 * Job 실행 전 수행
	 * - 파라미터로 넘어온 JobExecutionContext 객체에서 Job 에 설정되어있는 DataMap 객체를 얻음
	 * - DataMap 의 설정값으로 배치결과를 등록
	 */
	public void jobToBeExecuted(JobExecutionContext jobContext) {
		log.debug(new StringBuilder().append("job[").append(jobContext.getJobDetail().getName()).append("] ").append("jobToBeExecuted ").toString());

		// 배치결과 등록 시 사용할 파라미터 MAP
		Map batchResult = new HashMap();
		
		// JobDetail의 jobDataMap 조회
		JobDataMap dataMap = jobContext.getJobDetail().getJobDataMap();
		
		String batchScheduleId = dataMap.getString("batchScheduleId");
		String batchActionId = dataMap.getString("batchActionId");
		String parameter = dataMap.getString("parameter");
		
		// isLogging 이 false 일 경우엔 이력을 남기지 않음
		boolean isLogging = dataMap.getBoolean("isLogging");
		// With isLogging false, no history row is written and the alreadyRunningJob flag is not
		// set.
		if (!isLogging) {
			return;
		} // end if
		
		try {
			// 같은 배치스케줄ID, 배치작업ID, 파라미터로 처리 중인 작업이 있는지 조회하여 중복처리를 방지한다.
			Map paramMap = new HashMap();
			paramMap.put("batchScheduleId", batchScheduleId);
			paramMap.put("batchActionId", batchActionId);
			paramMap.put("parameter", parameter);
			
			// Looks for a result already running with the same schedule ID, action ID and
			// parameter.
			boolean alreadyRunningJob = batchScheduleServiceDAC.checkBatchResult(paramMap);
			
			if (alreadyRunningJob == true) {
				// This flag is stored in the shared JobDataMap so the later callbacks can skip
				// their update when this run was judged a duplicate.
				dataMap.put("alreadyRunningJob", new Boolean(true));
				return;
			} // end if
			else {
				dataMap.put("alreadyRunningJob", new Boolean(false));
			} // end else
			
			
			// 배치결과 등록용 MAP 데이터 입력
			batchResult.put("batchScheduleId", batchScheduleId);  // 배치스케줄ID
			batchResult.put("batchActionId", batchActionId);      // 배치작업ID
			batchResult.put("parameter", dataMap.getString("parameter"));  //파라미터값
			// The row starts as 03 (running); jobWasExecuted changes it to 01 or 02.
			batchResult.put("status", "03");        // 상태 - 03:실행중
			batchResult.put("errorInfo", "");        // 오류내용
			batchResult.put("executStart", new Date(System.currentTimeMillis()));   // 시작일시
			batchResult.put("updUserId", "system");      // 수정자 - system
			batchResult.put("updDatim", new Date(System.currentTimeMillis()));       // 수정일시
			
			// 배치결과 등록
			String batchResultId = batchScheduleServiceDAC.insertBatchResult(batchResult);
			
			// 배치결과 ID를 job data map에 넣어둔다.
            dataMap.put("batchResultId", batchResultId);                
		}
		catch (Exception e) {
			// Any failure is logged and swallowed so the job still runs; batchResultId then stays
			// unset or keeps its old value.
			log.error(e.getMessage(), e);
			log.error(new StringBuilder().append("배치스케줄ID : ").append(batchScheduleId)
					 .append(", 배치작업ID : ").append(batchActionId)
					 .append(", 배치결과저장(insert) 에러 : ").append(e.getMessage()).toString());
			log.debug(e.getMessage(), e);
		} // end try catch
	} // end jobToBeExecuted

	/**
	 * Job 실행 후 수행
	 * - 파라미터로 넘어온 JobExecutionContext 객체에서 Job 에 설정되어있는 DataMap 객체를 얻음
	 * - DataMap 의 설정값과 처리결과로 배치결과를 갱신
	 */
	public void jobWasExecuted(JobExecutionContext jobContext, JobExecutionException jee) {
		
		// 배치처리결과값
		int jobResult = 0;
		
		// 배치결과 등록 시 사용할 파라미터 MAP
		Map batchResult = new HashMap();
		
		// JobDetail의 jobDataMap 조회
		JobDataMap dataMap = jobContext.getJobDetail().getJobDataMap();
		
		// 배치스케줄ID
		String batchScheduleId = dataMap.getString("batchScheduleId");
		// 배치작업ID
		String batchActionId = dataMap.getString("batchActionId");
		// 배치결과ID
		String batchResultId = dataMap.getString("batchResultId");
		// isLogging 이 false 일 경우엔 이력을 남기지 않음
		boolean isLogging = dataMap.getBoolean("isLogging");
		// Must match the check in jobToBeExecuted, since no result row exists when logging is off.
		if (!isLogging) {
			return;
		} // end if
		
		// 중복처리인지 체크 여부 정보 조회
		boolean alreadyRunningJob = dataMap.getBoolean("alreadyRunningJob");
		
		// 중복처리이면 더이상 수행하지 않는다.
		if (alreadyRunningJob == true) {
			return;
		} else {
			// 중복처리가 아닌 경우에는 아래의 프로세스를 수행한다.
		} // end else
		
		try {
			// 배치결과 등록용 MAP 데이터 입력
			batchResult.put("batchResultId", batchResultId);  // 배치결과ID
			batchResult.put("batchScheduleId", batchScheduleId);  // 배치스케줄ID
			batchResult.put("batchActionId", batchActionId);      // 배치작업ID
			batchResult.put("parameter", dataMap.getString("parameter"));   // 파라미터값
			
			// 처리결과값을 성공으로 볼지, 실패로 볼지 정해줌
			if (jobContext.getResult() != null) {
				// The job result has to be an Integer; a different type throws ClassCastException,
				// which the catch below only logs.
				jobResult = (Integer) jobContext.getResult();
			} // end if
			
			// A null result leaves jobResult at 0, so a job that sets no result counts as a
			// success.
			if (jobResult == 0) {
				batchResult.put("status", "01");              // 상태 - 01:성공
				batchResult.put("errorInfo", "");				// 오류내용
			} // end if
			else {
				batchResult.put("status", "02");              // 상태 - 02:실패
				batchResult.put("errorInfo", new StringBuilder().append("배치작업이 결과값 [").append(jobResult).append("]를 리턴했습니다. \n")
					 .append("배치프로그램 [").append(dataMap.getString("batchProgrm")).append("]의 ")
					 .append("로그를 확인하세요").toString());   // 오류내용
			} // end else
			
			// An exception from the job forces failure even when the result was 0, and its text is
			// appended to any result-code message.
			if (jee != null) {
				log.error(new StringBuilder().append("JobExecutionException 발생 : ").append(jee).toString());
				// 상태 - 02:실패
				batchResult.put("status", "02");  
				// 오류내용 - 넘어온 예외 저장
				String errorInfo = (String) batchResult.get("errorInfo");
				errorInfo += "\n";
				errorInfo += "JobExecutionException 발생 : " + jee;
				batchResult.put("errorInfo", errorInfo);     
			}
			
			// 실행종료
			Date current = new Date(System.currentTimeMillis());
			// The same timestamp is used for both the end time and the update time.
			batchResult.put("executEnd", current);
			
			batchResult.put("updUserId", "system");      // 수정자 - system
			batchResult.put("updDatim", current);       // 수정일시
			
			// 배치결과 수정	
			batchScheduleServiceDAC.updateBatchResult(batchResult);
			
			// 배치결과 ID를 job data map에 넣어둔다.
            dataMap.put("batchResultId", batchResultId);             			
		} // end try
		catch (Exception e) {
			log.error(e.getMessage(), e);
			log.error(new StringBuilder().append("배치결과ID : ").append(batchResultId)
					 .append(", 배치스케줄ID : ").append(batchScheduleId)
					 .append(", 배치작업ID : ").append(batchActionId)
					 .append(", 배치결과저장(update) 에러 : ").append(e.getMessage()).toString());
			log.debug(e.getMessage(), e);
		} // end try catch
    }
	
	/**
	 * Job 가 Vetoed 되었을 경우에 수행 - 실패
	 * 
	 */
	public void jobExecutionVetoed(JobExecutionContext jobContext) {
		log.debug(new StringBuilder().append("job[").append(jobContext.getJobDetail().getName()).append("] ").append("jobExecutionVetoed ").toString());

		// 배치결과 등록 시 사용할 파라미터 MAP
		Map batchResult = new HashMap();
		
		// JobDetail의 jobDataMap 조회
		JobDataMap dataMap = jobContext.getJobDetail().getJobDataMap();
		
		// 배치스케줄ID
		String batchScheduleId = dataMap.getString("batchScheduleId");
		// 배치작업ID
		String batchActionId = dataMap.getString("batchActionId");
		// 배치결과ID
		String batchResultId = dataMap.getString("batchResultId");
		
		// isLogging 이 false 일 경우엔 이력을 남기지 않음
		boolean isLogging = dataMap.getBoolean("isLogging");
		if (!isLogging) {
			return;
		} // end if
		
		// 중복처리인지 체크 여부 정보 조회
		boolean alreadyRunningJob = dataMap.getBoolean("alreadyRunningJob");
		
		// 중복처리이면 더이상 수행하지 않는다.
		if (alreadyRunningJob == true) {
			return;
		}
		else {
			// 중복처리가 아닌 경우에는 아래의 프로세스를 수행한다.
		}
		
		try {
			
			// 배치결과 등록용 MAP 데이터 입력
			batchResult.put("batchResultId", batchResultId);  // 배치결과ID
			batchResult.put("batchScheduleId", batchScheduleId);  // 배치스케줄ID
			batchResult.put("batchActionId", batchActionId);      // 배치작업ID
			batchResult.put("parameter", dataMap.getString("parameter"));   // 파라미터값
			batchResult.put("status", "02");              // 상태 - 02:실패
			batchResult.put("errorInfo", "스케줄러가 배치작업을 실행하지 않았습니다(jobExecutionVetoed 이벤트). 스케줄러 로그를 확인하세요");   // 오류내용
			
			Date executEndTime = new Date();
			
			// 실행종료
			// Unlike jobWasExecuted, updDatim is not set.
			batchResult.put("executEnd", executEndTime);
			
			batchResult.put("updUserId", "system");      // 수정자 - system
			// 배치결과 수정	
			batchScheduleServiceDAC.updateBatchResult(batchResult);
			
			// 배치결과 ID를 job data map에 넣어둔다.
            dataMap.put("batchResultId", batchResultId);    			
		} // end try
		catch (Exception e) {
			log.error(e.getMessage(), e);
			log.error(new StringBuilder().append("배치결과ID : ").append(batchResultId)
					 .append(", 배치스케줄ID : ").append(batchScheduleId)
					 .append(", 배치작업ID : ").append(batchActionId)
					 .append(", 배치결과저장(update) 에러 : ").append(e.getMessage()).toString());
			log.debug(e.getMessage(), e);
		} // end try catch
	} // end jobExecutionVetoed

} // end class
