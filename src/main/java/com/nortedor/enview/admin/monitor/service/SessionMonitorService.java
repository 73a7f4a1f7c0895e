/*
 * Read-only contract for session monitoring: a paged lookup by condition map and a detail lookup
 * by key that returns a UserpassVO.
 */
package com.nortedor.enview.admin.monitor.service;

import com.nortedor.enview.admin.user.service.UserpassVO;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.Map;

public interface SessionMonitorService {

	public Collection findByPage(Map condition) throws BaseException;

	public UserpassVO detail(SessionMonitorPK sessionMonitorPK, boolean deep) throws BaseException;
}
