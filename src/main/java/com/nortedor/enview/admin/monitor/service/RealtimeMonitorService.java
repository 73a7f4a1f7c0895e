/*
 * Contract for realtime monitor records: a paged lookup driven by a condition map, a detail lookup
 * by key, an existence check, insert, update, and three delete forms that take a value object, a
 * key, or a list of keys. Every method reports failure as BaseException.
 */
package com.nortedor.enview.admin.monitor.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface RealtimeMonitorService
{
	
	public Collection findByPage(Map condition) throws BaseException;
	
	public RealtimeMonitorVO detail(RealtimeMonitorPK realtimeMonitorPK, boolean deep) throws BaseException;
	
	public boolean exist(RealtimeMonitorVO realtimeMonitorVO) throws BaseException;
	
	public void insert(RealtimeMonitorVO realtimeMonitorVO) throws BaseException;
	
	public void update(RealtimeMonitorVO realtimeMonitorVO) throws BaseException;
	
	public void delete(RealtimeMonitorVO realtimeMonitorVO) throws BaseException;
	
	public void delete(RealtimeMonitorPK realtimeMonitorPK, boolean deep) throws BaseException;
	
	public void delete(List removeKeyList, boolean deep) throws BaseException;
}
