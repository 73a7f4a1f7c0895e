/*
 * Declares the data operations for batch actions: paged search by a parameter map, lookup and
 * deletion by key with a lock flag, an existence check, insert and update of a BatchActionVO, and
 * deletion by value object, key or list. Every method may throw BaseException.
 */
package com.nortedor.enview.admin.batchSchedule.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface BatchActionService{
	
	public Collection findByPage(Map param) throws BaseException;
	
	public BatchActionVO detail(BatchActionPK pk, boolean lock) throws BaseException;
	
	public boolean exist(BatchActionVO vo) throws BaseException;
	
	public void insert(BatchActionVO vo) throws BaseException;
	
	public void update(BatchActionVO vo) throws BaseException;
	
	public void delete(BatchActionVO vo) throws BaseException;
	
	public void delete(BatchActionPK pk, boolean lock) throws BaseException;

	public void delete(List list, boolean lock) throws BaseException;

}
