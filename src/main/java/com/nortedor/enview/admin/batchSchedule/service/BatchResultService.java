/*
 * Declares the data operations for batch results: search by condition and by page from a parameter
 * map, lookup and deletion by key with a lock flag, an existence check, insert and update of a
 * BatchResultVO, and deletion by value object, key or list. Every method may throw BaseException.
 */
package com.nortedor.enview.admin.batchSchedule.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface BatchResultService{
	
	public Collection findByCondition(Map param) throws BaseException;
	
	public Collection findByPage(Map param) throws BaseException;
	
	public BatchResultVO detail(BatchResultPK pk, boolean lock) throws BaseException;
	
	public boolean exist(BatchResultVO vo) throws BaseException;
	
	public void insert(BatchResultVO vo) throws BaseException;
	
	public void update(BatchResultVO vo) throws BaseException;
	
	public void delete(BatchResultVO vo) throws BaseException;
	
	public void delete(BatchResultPK pk, boolean lock) throws BaseException;

	public void delete(List list, boolean lock) throws BaseException;

}
