/*
 * Read-only contract for current sessions: a paged lookup by condition map and a detail lookup by
 * key that returns a UserpassVO instead of a session object.
 */
package com.nortedor.enview.admin.monitor.service;

import com.nortedor.enview.admin.user.service.UserpassVO;
import com.nortedor.enview.exception.BaseException;

import java.util.Collection;
import java.util.Map;

public interface CurrentSessionService {

	public Collection findByPage(Map condition) throws BaseException;

	public UserpassVO detail(CurrentSessionPK currentSessionPK, boolean deep) throws BaseException;
}
