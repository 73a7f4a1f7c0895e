/*
 * Contract for CPU monitor records: a paged lookup driven by a condition map, a detail lookup by
 * key, an existence check, insert, update, and three delete forms that take a value object, a key,
 * or a list of keys. Every method reports failure as BaseException.
 */
package com.nortedor.enview.admin.monitor.service;

import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface CpuMonitorService
{

	public Collection findByPage(Map condition) throws BaseException;

	public CpuMonitorVO detail(CpuMonitorPK cpuMonitorPK, boolean deep) throws BaseException;

	public boolean exist(CpuMonitorVO cpuMonitorVO) throws BaseException;

	public void insert(CpuMonitorVO cpuMonitorVO) throws BaseException;

	public void update(CpuMonitorVO cpuMonitorVO) throws BaseException;

	public void delete(CpuMonitorVO cpuMonitorVO) throws BaseException;

	public void delete(CpuMonitorPK cpuMonitorPK, boolean deep) throws BaseException;

	public void delete(List removeKeyList, boolean deep) throws BaseException;
}
