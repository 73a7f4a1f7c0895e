/*
 * Implements the CPU monitor service with fixed answers and no data source. findByPage returns a
 * new empty ResultSetList, detail returns null, exist reports true for any argument, and insert,
 * update and each delete overload return without acting. The constructor resolves an IdGenerator
 * from the application component manager.
 */
package com.nortedor.enview.admin.monitor.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.monitor.service.CpuMonitorPK;
import com.nortedor.enview.admin.monitor.service.CpuMonitorService;
import com.nortedor.enview.admin.monitor.service.CpuMonitorVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CpuMonitorServiceImpl implements CpuMonitorService {
	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator idGenerator = null;

	public CpuMonitorServiceImpl() {
		// Resolved once per instance from the application-wide component manager under the key
		// "IdGenerator"; the cast throws ClassCastException if an object of another type is
		// registered there.
		idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}

	public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        // No query runs, so callers get an empty collection whose total count is whatever
        // ResultSetList holds by default, since setTotalCount is not called.
        return resultList;
	}

	public CpuMonitorVO detail(CpuMonitorPK cpuMonitorPK,
			boolean lazyRetrieve) throws BaseException {
		CpuMonitorVO cpuMonitorVO = null;
		
		return cpuMonitorVO;
	}

	public boolean exist(CpuMonitorVO cpuMonitorVO) throws BaseException {
		
		return true;
	}

	public void insert(CpuMonitorVO cpuMonitorVO) throws com.nortedor.enview.exception.BaseException {
		
	}

	public void update(CpuMonitorVO cpuMonitorVO) throws BaseException {
		
	}

	public void delete(CpuMonitorVO cpuMonitorVO) throws BaseException {
		
	}

	public void delete(CpuMonitorPK cpuMonitorPK,
			boolean cascade) throws BaseException {
		
	}

	public void delete(List removeKeys, boolean cascade) throws BaseException {
		
	}
}
