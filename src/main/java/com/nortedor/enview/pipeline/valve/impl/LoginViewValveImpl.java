/*
 * Renders the login screen by including the JSP at the configured path into the current response.
 * Include leaves the rest of the response to the caller. Any servlet or I/O failure becomes a
 * PipelineException.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.LoginViewValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

/**
 * 로그인 화면 JSP를 그린다(요청 속성 LOGIN_ERROR가 있으면 함께 보인다).
 */
public class LoginViewValveImpl extends AbstractValve implements LoginViewValve {

	private String loginView;

	public LoginViewValveImpl(String loginView) {
		this.loginView = loginView;
	}

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		try {
			requestContext.getRequest().getRequestDispatcher(loginView).include(requestContext.getRequest(), requestContext.getResponse());
		}
		catch (Exception e) {
			throw new PipelineException(e);
		}
	}
}
