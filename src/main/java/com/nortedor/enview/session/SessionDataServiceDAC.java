package com.nortedor.enview.session;

import com.nortedor.enview.exception.BaseException;
import com.nortedor.enview.security.UserInfo;

/**
 * Data access for the shared session data (implemented by the admin SessionDataServiceImpl).
 */
public interface SessionDataServiceDAC {

	/**
	 * Every method is keyed by the session id; update also takes the user id.
	 */
	public boolean validate(String sid) throws BaseException;

	public UserInfo findBySid(String sid) throws BaseException;

	public void update(String sid, String userId, UserInfo userInfo) throws BaseException;

	public void delete(String sid) throws BaseException;

	public int getTotalCount() throws BaseException;
}
