/*
 * Declares the data operations for batch schedules on top of BatchScheduleServiceDAC: paged
 * search, lookup and deletion by key with a lock flag, an existence check, insert, update, and
 * deletion by value object, key or list. Any concrete implementation must also provide the
 * inherited methods. Every method declared here may throw BaseException.
 */
package com.nortedor.enview.admin.batchSchedule.service;

import com.nortedor.enview.administration.BatchScheduleServiceDAC;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface BatchScheduleService extends BatchScheduleServiceDAC {
	public Collection findByPage(Map param) throws BaseException;
	
	public BatchScheduleVO detail(BatchSchedulePK pk, boolean lock) throws BaseException;
	
	public boolean exist(BatchScheduleVO vo) throws BaseException;
	
	public void insert(BatchScheduleVO vo) throws BaseException;
	
	public void update(BatchScheduleVO vo) throws BaseException;
	
	public void delete(BatchScheduleVO vo) throws BaseException;
	
	public void delete(BatchSchedulePK pk, boolean lock) throws BaseException;

	public void delete(List list, boolean lock) throws BaseException;
	
}
