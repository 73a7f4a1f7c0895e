/*
 * Gates portlet actions and mode changes on the current page. Requests with neither _action nor
 * _mode pass untouched. Any other request needs a page and a user who passes the page check with
 * action 8, or it gets 403. An allowed request is marked with enview.portal.mayEdit; a POST naming
 * a fragment in _action then runs that portlet's processAction through the renderer and redirects
 * to the same URI. Any failure is wrapped in a PipelineException.
 */
package com.nortedor.enview.pipeline.valve.impl;

import com.nortedor.enview.Enview;
import com.nortedor.enview.aggregator.impl.PortletRendererImpl;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ActionValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;
import com.nortedor.enview.security.SecurityException;
import com.nortedor.enview.security.SecurityPermissionManager;
import com.nortedor.enview.security.UserInfo;

import javax.servlet.http.HttpServletResponse;

/**
 * 포틀릿 action 단계. _action(window id)을 POST한 요청은 그 window의 processAction을 부른 뒤 페이지로
 * redirect하고, _mode(NavigationalStateImpl)를 가진 요청은 그대로 그린다. 둘 다 로그인한 사용자가
 * 페이지 권한 검사(action 8)를 통과할 때만 허용하고, 아니면 403이다.
 */
public class ActionValveImpl extends AbstractValve implements ActionValve {

	private PortletRendererImpl renderer;

	public ActionValveImpl(PortletRendererImpl renderer) {
		this.renderer = renderer;
	}

	public void invoke(RequestContext requestContext, ValveContext context) throws PipelineException {
		String windowId = requestContext.getRequestParameter("_action");
		if (windowId == null && requestContext.getRequestParameter("_mode") == null) {
			return;
		}
		Page page = requestContext.getPage();
		HttpServletResponse response = requestContext.getResponse();
		try {
			if (page == null || !mayEdit(requestContext, page)) {
				// sendError commits the response, so the pipeline's loop skips every later valve.
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			requestContext.getRequest().setAttribute("enview.portal.mayEdit", Boolean.TRUE);
			// An _action id that matches no fragment yields null, and the request then renders
			// like a _mode request.
			Fragment fragment = (windowId == null) ? null : page.getFragmentById(windowId);
			if (fragment != null && "POST".equals(requestContext.getRequest().getMethod())) {
				renderer.processAction(fragment, requestContext);
				// The redirect commits the response, so no later valve renders this POST.
				response.sendRedirect(requestContext.getRequest().getRequestURI());
			}
		}
		catch (Exception e) {
			throw new PipelineException(e);
		}
	}

	/** 로그인한 사용자가 페이지 권한 검사(action 8)를 통과하는가 */
	public static boolean mayEdit(RequestContext requestContext, Page page) {
		UserInfo userInfo = (UserInfo) requestContext.getUserData();
		if (userInfo == null) {
			return false;
		}
		SecurityPermissionManager securityPermissionManager = (SecurityPermissionManager) Enview.getComponentManager().getComponent(
				SecurityPermissionManager.class.getName());
		try {
			// Refusal comes as SecurityException and gives false; any other exception escapes
			// mayEdit and, inside invoke, becomes a PipelineException.
			securityPermissionManager.checkPage(page.getCheckPath(), 8, userInfo.getUserInfoMap());
			return true;
		}
		catch (SecurityException e) {
			return false;
		}
	}
}
