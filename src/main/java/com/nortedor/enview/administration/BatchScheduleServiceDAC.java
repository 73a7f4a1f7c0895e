package com.nortedor.enview.administration;

import com.nortedor.enview.exception.BaseException;

import java.util.List;
import java.util.Map;

/**
 * Data access for batch schedules and their result rows (implemented by the admin BatchScheduleService).
 */
public interface BatchScheduleServiceDAC {

	/**
	 * Returns a raw List, so callers cast each element themselves.
	 */
	public List findAll() throws BaseException;

	public BatchSchedule getBatchSchedule(String scheduleId) throws BaseException;

	public String insertBatchResult(Map batchResult) throws BaseException;

	public void updateBatchResult(Map batchResult) throws BaseException;

	/**
	 * Gives a yes or no for the given parameter map. The implementation decides which keys it
	 * reads.
	 */
	public boolean checkBatchResult(Map paramMap) throws BaseException;
}
