/*
 * A Quartz job that reads a program path and a parameter string from the job data map and starts
 * the program as a child process. It logs each output line under the program's name and stores the
 * process exit code as the job result. Any failure to start, read or wait becomes a
 * JobExecutionException.
 */
package com.nortedor.enview.administration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 쉘스크립트 배치작업(작업유형 01): 배치프로그램을 파라미터와 함께 실행하고 종료코드를 결과로 남긴다.
 */
public class BatchShellScriptJob implements Job {
	private final Logger log = Logger.getLogger(this.getClass());

	public void execute(JobExecutionContext jobContext) throws JobExecutionException {
		JobDataMap dataMap = jobContext.getJobDetail().getJobDataMap();
		// 같은 작업이 실행 중이면 수행하지 않는다.
		if (dataMap.getBoolean("alreadyRunningJob")) {
			return;
		}
		String program = dataMap.getString("batchProgrm");
		String parameter = dataMap.getString("parameter");

		List command = new ArrayList();
		command.add(program);
		if (parameter != null && parameter.trim().length() > 0) {
			// Trimmed parameters are split on runs of whitespace, so "-a   -b" gives two
			// arguments. Quotes are not honoured, and a null or blank string adds no arguments.
			command.addAll(Arrays.asList(parameter.trim().split("\\s+")));
		}
		try {
			// Merging stderr into stdout lets the one read loop drain both streams, so the child
			// cannot stall on an unread error pipe.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				log.info("[" + program + "] " + line);
			}
			reader.close();
			// 종료코드 0 이 성공이다.
			jobContext.setResult(Integer.valueOf(process.waitFor()));
		} catch (Exception e) {
			throw new JobExecutionException(e);
		}
	}
}
