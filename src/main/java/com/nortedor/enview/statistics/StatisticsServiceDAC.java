/*
 * Declares the data-access side of statistics storage: the store calls of StatisticsManager, each
 * able to throw BaseException, plus writeLogToDB, which takes a base directory and a file name.
 */
package com.nortedor.enview.statistics;

import com.nortedor.enview.exception.BaseException;

import java.util.List;

/**
 * Data access for statistics records (implemented by the admin StatisticsServiceImpl).
 */
public interface StatisticsServiceDAC {

	public void storeUserRecord(Object logRecord) throws BaseException;

	public void storePageRecord(Object logRecord) throws BaseException;

	public void storePageRecord(List logRecords) throws BaseException;

	public void storePortletRecord(List logRecords) throws BaseException;

	public void writeLogToDB(String baseDir, String fileName) throws BaseException;
}
