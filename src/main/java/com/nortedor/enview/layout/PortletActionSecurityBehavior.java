package com.nortedor.enview.layout;

import com.nortedor.enview.request.RequestContext;

/**
 * Decides whether the current user may perform a layout action.
 */
public interface PortletActionSecurityBehavior {

	/**
	 * Returns true when the current user of context may perform action.
	 */
	boolean checkAccess(RequestContext context, String action);
}
