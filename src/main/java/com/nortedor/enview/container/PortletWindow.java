package com.nortedor.enview.container;

import com.nortedor.enview.om.page.Fragment;
import com.nortedor.enview.om.portlet.PortletDefinition;

/**
 * A portlet fragment of a page as the container renders it; its id is the fragment id.
 */
public interface PortletWindow {

	/**
	 * The same value as getFragment().getId().
	 */
	public String getId();

	public Fragment getFragment();

	public PortletDefinition getPortletDefinition();
}
