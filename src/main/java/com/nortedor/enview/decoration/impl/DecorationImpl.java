/*
 * Builds a portlet fragment's title-bar actions from its text/html supports and the current
 * navigational state; action wraps each name and URL in an anonymous DecoratorAction.
 */
package com.nortedor.enview.decoration.impl;

import com.nortedor.enview.container.state.NavigationalState;
import com.nortedor.enview.decoration.Decoration;
import com.nortedor.enview.decoration.DecoratorAction;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.om.portlet.Supports;
import com.nortedor.enview.pipeline.valve.impl.ActionValveImpl;
import com.nortedor.enview.request.RequestContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * portlet fragment 장식. 제목줄 동작은 portlet이 portlet.xml에서 text/html에 지원하는 mode와
 * window state 중 지금 것이 아닌 것마다 하나이고, 그 URL은 페이지 URL에 _window와 _mode 또는 _state를
 * 붙인 것이다. mode 동작은 페이지를 편집할 수 있는 사용자에게만 보인다.
 */
public class DecorationImpl implements Decoration {

	private String name;
	private Fragment fragment;
	private RequestContext requestContext;

	public DecorationImpl(String name, Fragment fragment, RequestContext requestContext) {
		this.name = name;
		this.fragment = fragment;
		this.requestContext = requestContext;
	}

	public String getName() {
		return name;
	}

	/**
	 * Requires a non-null fragment; returns an empty list when the fragment has no portlet or the
	 * portlet declares no text/html support.
	 */
	public List getActions() {
		List actions = new ArrayList();
		PortletDefinition portlet = (PortletDefinition) fragment.getPortlet();
		Supports supports = (portlet == null) ? null : portlet.getSupports("text/html");
		if (supports == null) {
			return actions;
		}
		NavigationalState state = requestContext.getPortalURL().getNavigationalState();
		// Every action URL starts from the request URI with the fragment id as _window, e.g.
		// /portal/home?_window=f1, and then gets exactly one more parameter appended.
		String url = requestContext.getRequest().getRequestURI() + "?_window=" + fragment.getId();
		for (Iterator it = supports.getPortletModes().iterator(); it.hasNext();) {
			String mode = (String) it.next();
			// Modes equal to the fragment's current mapped mode are skipped, and
			// ActionValveImpl.mayEdit is checked for each remaining mode, so a user who may not
			// edit the page sees no mode action at all.
			if (!mode.equals(state.getMappedMode(fragment.getId()).toString()) && ActionValveImpl.mayEdit(requestContext, requestContext.getPage())) {
				actions.add(action(mode, url + "&_mode=" + mode));
			}
		}
		for (Iterator it = supports.getWindowStates().iterator(); it.hasNext();) {
			String windowState = (String) it.next();
			// The current window state is skipped: when supports lists normal, maximized and
			// minimized and the window is maximized, the actions offered are restore and minimize.
			if (!windowState.equals(state.getMappedState(fragment.getId()).toString())) {
				// maximized -> maximize, minimized -> minimize, normal -> restore
				actions.add(action("normal".equals(windowState) ? "restore" : windowState.substring(0, windowState.length() - 1),
						url + "&_state=" + windowState));
			}
		}
		return actions;
	}

	/**
	 * Name, action name and alt text are the same string; target is always null.
	 */
	private static DecoratorAction action(final String actionName, final String url) {
		return new DecoratorAction() {
			public String getAction() { return url; }
			public String getActionName() { return actionName; }
			public String getName() { return actionName; }
			public String getTarget() { return null; }
			public String getAlt() { return actionName; }
		};
	}
}
