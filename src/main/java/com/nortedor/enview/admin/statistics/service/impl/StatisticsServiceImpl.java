/*
 * Adapts the StatisticsServiceDAC interface to the page and user statistics services, which must
 * both be set through their setters before use. Store calls go to the matching service, and any
 * failure is wrapped in a BaseException. Log file loading goes straight to the page service.
 */
package com.nortedor.enview.admin.statistics.service.impl;

import com.nortedor.enview.admin.statistics.service.PageStatisticsService;
import com.nortedor.enview.admin.statistics.service.UserStatisticsService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.statistics.StatisticsServiceDAC;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatisticsServiceImpl implements StatisticsServiceDAC {

	private final Log log = LogFactory.getLog(getClass());
	
	private PageStatisticsService pageStatisticsService;
	private UserStatisticsService userStatisticsService;
	
	public void setPageStatisticsService(PageStatisticsService pageStatisticsService) {
		this.pageStatisticsService = pageStatisticsService;
	}
	
	public void setUserStatisticsService(UserStatisticsService userStatisticsService) {
		this.userStatisticsService = userStatisticsService;
	}

	public void storeUserRecord(Object logRecord)
			throws BaseException {
		try{
			this.userStatisticsService.storeRecord(logRecord);
		}catch(Exception e){
			throw new BaseException(e);
		}
	}
	
	/**
	 * Both single page records and lists go to the page service, which runs
	 * pageStatistics.storeRecord for each record.
	 */
	public void storePageRecord(Object logRecord)
			throws BaseException {
		try{
			this.pageStatisticsService.storeRecord(logRecord);
		}catch(Exception e){
			throw new BaseException(e);
		}
	}
	
	public void storePageRecord(List logRecords)
			throws BaseException {
		try {
			this.pageStatisticsService.storeRecord(logRecords);
		} catch (Exception e){
			throw new BaseException(e);
		}
	}

	public void storePortletRecord(List logRecords) throws BaseException {
	}
	
	/**
	 * This call is not wrapped: the page service already throws BaseException, which passes
	 * through unchanged.
	 */
	public void writeLogToDB(String baseDir, String fileName) throws BaseException {
		pageStatisticsService.writeLogToDB(baseDir, fileName);
	}
 
}
