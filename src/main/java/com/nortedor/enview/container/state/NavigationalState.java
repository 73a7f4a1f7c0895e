package com.nortedor.enview.container.state;

import com.nortedor.enview.container.PortletWindow;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;

/**
 * Window states and portlet modes of the windows of a page.
 */
public interface NavigationalState {

	/** The maximized window of the request, or null. */
	public PortletWindow getMaximizedWindow();

	/** The state of the window with the given id; NORMAL when none was requested. */
	public WindowState getMappedState(String windowId);

	/**
	 * VIEW when no mode is requested or stored.
	 */
	public PortletMode getMappedMode(String windowId);
}
