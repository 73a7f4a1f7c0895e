package com.nortedor.enview.security;

import com.nortedor.enview.exception.BaseException;

import java.util.List;

/**
 * Data access for security policies (implemented by the admin SecurityPolicyService).
 */
public interface SecurityPolicyServiceDAC {

	/**
	 * Any exception thrown here makes checkAccess deny the request.
	 */
	public List findAll() throws BaseException;
}
