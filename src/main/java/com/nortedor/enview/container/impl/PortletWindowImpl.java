/*
 * Pairs a page fragment with its portlet definition. The window id is read from the fragment on
 * each call, not copied at construction.
 */
package com.nortedor.enview.container.impl;

import com.nortedor.enview.container.PortletWindow;
import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.portlet.PortletDefinition;

/**
 * The window of a portlet fragment.
 */
public class PortletWindowImpl implements PortletWindow {

	private Fragment fragment;
	private PortletDefinition portletDefinition;

	public PortletWindowImpl(Fragment fragment, PortletDefinition portletDefinition) {
		this.fragment = fragment;
		this.portletDefinition = portletDefinition;
	}

	public String getId() {
		// Throws NullPointerException if the window was built with a null fragment, since the
		// constructor does not check it.
		return fragment.getId();
	}

	public Fragment getFragment() {
		return fragment;
	}

	public PortletDefinition getPortletDefinition() {
		return portletDefinition;
	}
}
