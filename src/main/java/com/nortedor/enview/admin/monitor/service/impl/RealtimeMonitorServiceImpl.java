/*
 * Implements the realtime monitor service with fixed answers and no data source. findByPage
 * returns a new empty ResultSetList, detail returns null, exist reports true for any argument, and
 * insert, update and each delete overload return without acting. The constructor resolves an
 * IdGenerator from the application component manager.
 */
package com.nortedor.enview.admin.monitor.service.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.admin.monitor.service.RealtimeMonitorPK;
import com.nortedor.enview.admin.monitor.service.RealtimeMonitorService;
import com.nortedor.enview.admin.monitor.service.RealtimeMonitorVO;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.idgenerator.IdGenerator;
import com.nortedor.enview.util.ResultSetList;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RealtimeMonitorServiceImpl implements RealtimeMonitorService {
	private final Log log = LogFactory.getLog(getClass());

	private IdGenerator idGenerator = null;

	public RealtimeMonitorServiceImpl() {
		// Resolved once per instance from the application-wide component manager under the key
		// "IdGenerator"; the cast throws ClassCastException if an object of another type is
		// registered under that key.
		idGenerator = (IdGenerator)Enview.getComponentManager().getComponent("IdGenerator");
	}

	public Collection findByPage(Map paramMap) throws BaseException {
        ResultSetList resultList = new ResultSetList();
        // No query runs, so callers always get an empty collection whose total count is whatever
        // ResultSetList holds by default, since setTotalCount is not called.
        return resultList;
	}

	public RealtimeMonitorVO detail(RealtimeMonitorPK realtimeMonitorPK,
			boolean lazyRetrieve) throws BaseException {
		RealtimeMonitorVO realtimeMonitorVO = null;
		
		return realtimeMonitorVO;
	}

	public boolean exist(RealtimeMonitorVO realtimeMonitorVO) throws BaseException {
		
		return true;
	}

	public void insert(RealtimeMonitorVO realtimeMonitorVO) throws com.nortedor.enview.exception.BaseException {
		
	}

	public void update(RealtimeMonitorVO realtimeMonitorVO) throws BaseException {
		
	}

	public void delete(RealtimeMonitorVO realtimeMonitorVO) throws BaseException {
		
	}

	public void delete(RealtimeMonitorPK realtimeMonitorPK,
			boolean cascade) throws BaseException {
		
	}

	public void delete(List removeKeys, boolean cascade) throws BaseException {
		
	}
}
