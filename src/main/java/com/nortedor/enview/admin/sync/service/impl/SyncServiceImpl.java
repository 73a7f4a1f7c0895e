package com.nortedor.enview.admin.sync.service.impl;

import com.nortedor.enview.admin.sync.service.SyncPK;
import com.nortedor.enview.admin.sync.service.SyncService;
import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.util.ResultSetList;
import com.nortedor.enview.util.SystemUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Sync ServiceImpl Class
 *
 */
public class SyncServiceImpl implements SyncService {

	/**
	 * Logger.
	 */
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * Default constructor.
	 */
	public SyncServiceImpl() {
	}

	/**
	 * Retrieve list of Sync based on the primary keys in the
	 * specified Set.
	 *
	 * @return   A collection of serializable <code>Sync</code> objects
	 *           for the specified constraints.
	 * @throws  BaseException   The exception description.
	 */
	public Collection findByPage(Map criteria) throws BaseException {
		// Every call runs the same action and ignores the criteria, so the total count always
		// equals the number of rows returned and no paging is applied.
		ResultSetList resultList = new ResultSetList();
		try {
			Map cmd = new HashMap();
			// action code passed to SystemUtil
			cmd.put("action", String.valueOf(640103021));
			List results = SystemUtil.getInstance().execute(cmd);
			resultList.addAll(results);
			resultList.setTotalCount(results.size());

		} catch (Exception e) {
			// Any failure, including a runtime one, reaches callers as a BaseException wrapping
			// the cause.
			throw new BaseException(e);
		}
		return resultList;
	}

	/**
	 * Retrieve detail of Sync for the specified primary key.
	 *
	 * @return   A map with the detail of the specified <code>Sync</code>.
	 * @throws  BaseException   The exception description.
	 */
	public Map detail(SyncPK syncPK, boolean returnAssociations) throws BaseException {
		// Both arguments except the address are ignored; the result is whatever the action returns
		// for that address, possibly null.
		Map resultMap = null;
		try {
			Map cmd = new HashMap();
			cmd.put("action", String.valueOf(640103021));
			resultMap = SystemUtil.getInstance().execute(cmd, syncPK.getAddress());
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return resultMap;
	}

}// close the class
