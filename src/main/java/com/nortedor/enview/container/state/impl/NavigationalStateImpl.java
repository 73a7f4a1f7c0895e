package com.nortedor.enview.container.state.impl;

import com.nortedor.enview.container.PortletWindow;
import com.nortedor.enview.container.impl.PortletWindowImpl;
import com.nortedor.enview.container.state.NavigationalState;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.page.Page;
import com.nortedor.enview.om.portlet.PortletDefinition;
import com.nortedor.enview.request.RequestContext;

import java.util.Iterator;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;

/**
 * Navigational state of a request: each window has the state and mode stored with its
 * fragment (NORMAL and VIEW when none is stored); the window named by the request parameter
 * _window has the state of parameter _state, and the mode of parameter _mode once ActionValveImpl
 * has let it through. The maximized window is the first window of the page whose state is maximized.
 */
public class NavigationalStateImpl implements NavigationalState {

	private RequestContext context;

	public NavigationalStateImpl(RequestContext context) {
		this.context = context;
	}

	/**
	 * Scans in getAllFragments order and returns a new window each call. With several maximized
	 * fragments, the first one wins.
	 */
	public PortletWindow getMaximizedWindow() {
		Page page = context.getPage();
		if (page == null || page.getRootFragment() == null) {
			return null;
		}
		for (Iterator it = page.getRootFragment().getAllFragments().iterator(); it.hasNext();) {
			Fragment f = (Fragment) it.next();
			if (WindowState.MAXIMIZED.equals(getMappedState(f.getId()))) {
				return new PortletWindowImpl(f, (PortletDefinition) f.getPortlet());
			}
		}
		return null;
	}

	public WindowState getMappedState(String windowId) {
		String state = context.getRequestParameter("_state");
		// The request parameters override the stored state, but only for the window named by
		// _window.
		if (state != null && windowId.equals(context.getRequestParameter("_window"))) {
			return new WindowState(state);
		}
		Fragment f = getFragment(windowId);
		// An empty stored state counts as none.
		if (f != null && f.getState() != null && f.getState().length() > 0) {
			return new WindowState(f.getState());
		}
		return WindowState.NORMAL;
	}

	public PortletMode getMappedMode(String windowId) {
		String mode = context.getRequestParameter("_mode");
		// A requested mode is used only when the request carries enview.portal.mayEdit. Otherwise
		// the stored mode or VIEW applies.
		if (mode != null && windowId.equals(context.getRequestParameter("_window"))
				&& context.getRequest().getAttribute("enview.portal.mayEdit") != null) {
			return new PortletMode(mode);
		}
		Fragment f = getFragment(windowId);
		if (f != null && f.getMode() != null && f.getMode().length() > 0) {
			return new PortletMode(f.getMode());
		}
		return PortletMode.VIEW;
	}

	private Fragment getFragment(String windowId) {
		Page page = context.getPage();
		// Null when there is no page or no fragment with this id.
		return page != null ? page.getFragmentById(windowId) : null;
	}
}
