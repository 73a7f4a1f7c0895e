package com.nortedor.enview.desktop;

import com.nortedor.enview.request.RequestContext;

/**
 * Renders the requested page as a desktop.
 */
public interface EnviewDesktop {

	/**
	 * Exceptions from rendering are passed to the caller.
	 */
	void render(RequestContext request) throws Exception;
}
