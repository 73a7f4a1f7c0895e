package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

import javax.servlet.http.HttpSession;

/**
 * 로그아웃: 세션을 끝내고 포털 첫 페이지로 보낸다.
 */
public class LogoutValveImpl extends AbstractValve {

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		HttpSession session = requestContext.getRequest().getSession(false);
		if (session != null) {
			session.invalidate();
		}
		PipelineException redirect = new PipelineException();
		redirect.setRedirectUrl(requestContext.getRequest().getContextPath() + "/portal/");
		throw redirect;
	}
}
