/*
 * Checks a login POST before authentication: a userId that is missing or only whitespace, or a
 * password that is missing or empty, stores a fixed message under request attribute LOGIN_ERROR.
 * Other methods pass untouched. PasswordCredentialValveImpl skips authentication whenever that
 * attribute is set.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.LoginValidationValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

/**
 * 로그인 요청(POST)에 아이디와 비밀번호가 모두 있는지 확인한다. 빠졌으면 오류 메시지를
 * 요청 속성 LOGIN_ERROR에 둔다.
 */
public class LoginValidationValveImpl extends AbstractValve implements LoginValidationValve {

	public static final String LOGIN_ERROR = "com.nortedor.enview.login.error";

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		if (!"POST".equals(requestContext.getRequest().getMethod())) {
			return;
		}
		String userId = requestContext.getRequestParameter("userId");
		String password = requestContext.getRequestParameter("password");
		// The password is not trimmed, so a password of three spaces passes while a userId of
		// three spaces fails.
		if (userId == null || userId.trim().length() == 0 || password == null || password.length() == 0) {
			requestContext.setAttribute(LOGIN_ERROR, "아이디와 비밀번호를 입력하세요.");
		}
	}
}
